/*
 * Installs an APK file without user interaction and reports the outcome as an integer code, both
 * as the return value and through an optional callback. The caller gets the shared instance and
 * calls init with a Context first, because the context drives wake locks and install-location
 * lookup, and the module name is passed to both install paths. installSilent checks the file,
 * picks a location flag from the already installed copy, holds a partial wake lock around each
 * attempt, and retries on internal data storage. If the error text shows an invalid URI, it
 * changes the temp directory's mode and tries again, then maps the error text onto numeric codes.
 */
package com.mobile.iroaming.installer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.PowerManager;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class PackageInstallManager {
    public static final String VERSION_CODE = "2.0.1";
    /**
     * Wake lock timeouts in milliseconds: 200000 ms (200 s) for the SD-card flag, and 90000 ms (90
     * s) for every other flag, including null.
     */
    private static final int INSTALL_WAKE_LOCK_TIME_LONG = 200000;
    private static final int INSTALL_WAKE_LOCK_TIME_SHORT = 90000;
    /**
     * Temp directory whose permission string is compared with "755" and then changed recursively
     * when an install fails with INSTALL_FAILED_INVALID_URI.
     */
    private static final String COPY_INSTALL_TEMP_FILE_PATH = "/data/bbkcore/pmInstallAppTemp";
    /**
     * Substring of an installed app's sourceDir that marks it as living under the platform's asec
     * mount, which selects the "-iu" or "-s" flag for updates.
     */
    private static final String EXTER_INSTALLOCATIN = "/mnt/asec";
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile PackageInstallManager sInstance = null;
    private static final String TAG = "PackageInstallManager";
    /**
     * Location flags passed through as installParam; "-f" is also the fallback flag used when an
     * attempt with any other flag, or with null, fails.
     */
    private static final String INSTALL_IN_DATA = "-f";
    private static final String INSTALL_IN_SDCARD = "-s";
    private static final String INSTALL_IN_UDISK = "-iu";


    private Context mContext;
    /**
     * Replaced with a fresh lock by every perPowLock call, and not reference counted, so one
     * release frees it.
     */
    private PowerManager.WakeLock mWakeLock = null;
    private PowerManager mPowerManager = null;
    private String mModuleName;

    /**
     * Must run before installSilent; with a null context the module name stays null, perPowLock
     * does nothing, and getInstallLocationParams returns null, yet receiver registration is still
     * attempted.
     */
    public void init(Context context) {
        mContext = context;
        if (mContext != null) {
            mModuleName = mContext.getPackageName();
            InstallLog.d(TAG, "moduleName:" + mContext.getPackageName());
        }
        InstallLog.d(TAG, "constructor finish ");
        InstallMethodReflect.registerInstallReceiver(context);
    }

    /**
     * 获取单例
     *
     * @return PackageInstallManager
     */
    public static PackageInstallManager getInstance() {
        if (sInstance == null) {
            synchronized (PackageInstallManager.class) {
                // Checked again under the lock because another thread may have created the
                // instance between the first check and entering the synchronized block.
                if (sInstance == null) {
                    sInstance = new PackageInstallManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * Chooses the install mechanism by platform level: on Android 7 and above the file is handed
     * to the reflection-based staging call, otherwise only the flag, module name and params go to
     * the command path. installParam may be null here.
     */
    private InstallResult startInstall(InstallParams installParams, File file, String installParam) {
        InstallResult dataCommandResult;
        if (InstallUtils.isAboveAndroidSeven()) {
            InstallLog.d(TAG, "isAboveAndroidN() true");
            dataCommandResult = InstallMethodReflect.doPackageStage(mContext, file, installParam, mModuleName, installParams);
        } else {
            InstallLog.d(TAG, "isAboveAndroidN() false");
            dataCommandResult = InstallMethodCommand.execCommand(installParam, mModuleName, installParams);
        }
        return dataCommandResult;
    }

    /**
     * 安装
     *
     * @param installParams installParams
     * @return errCode
     */
    public int installSilent(InstallParams installParams) {
        // A null params object gets -1000000, the same code that is returned later for a failure
        // with an empty error message.
        if (installParams == null) {
            return -1000000;
        } else if (installParams.getFilePath() == null || installParams.getFilePath().length() == 0) {
            return -3;
        }

        File file = new File(installParams.getFilePath());
        // length() is 0 for a missing path, so the first test already rejects nonexistent files;
        // empty files and directories also return -3 without notifying the callback.
        if (file.length() <= 0 || !file.exists() || !file.isFile()) {
            return -3;
        }

        // Null for fresh installs or when the lookup fails; because "-f".equals(null) is false, a
        // null flag still gets the data-storage retry below.
        String installParam = getInstallLocationParams(mContext, installParams.getPackageName(), installParams.getIsUpdate());
        // The lock is taken before and released after each attempt so the device stays awake for
        // the install, with the timeout as an upper bound if release is never reached.
        perPowLock(installParam);
        InstallResult dataCommandResult = startInstall(installParams, file, installParam);
        releasePowLock();
        if (isInstallSuccess(dataCommandResult)) {
            notifyInstallProcess(installParams.getPackageInstallProcess(), installParams.getPackageName(), 1);
            return 1;
        } else {
            // For example, an update first tried with "-s" is retried with "-f". The retry's lock
            // still uses the original flag, so it gets the 200 s timeout. If the retry fails, its
            // result is only logged; the error code below comes from the first attempt.
            if (!INSTALL_IN_DATA.equals(installParam)) {
                perPowLock(installParam);
                InstallResult commandResultInData = startInstall(installParams, file, INSTALL_IN_DATA);
                if (isInstallSuccess(commandResultInData)) {
                    releasePowLock();
                    notifyInstallProcess(installParams.getPackageInstallProcess(), installParams.getPackageName(), 1);
                    return 1;
                }
                releasePowLock();
                InstallLog.d(TAG, "installInData successMsg:" + commandResultInData.mSuccessMsg + ", ErrorMsg:" + commandResultInData.mErrorMsg);
            }

            // Only for an invalid-URI failure, and only when the temp directory's mode is not
            // already "755", the source file still exists, and the temp path is an existing
            // directory. Then the mode is set and the same two-step sequence, original flag and
            // then "-f", runs once more.
            if (dataCommandResult.mErrorMsg != null && dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_INVALID_URI")) {
                String fileChown = InstallMethodCommand.getFilePermission(COPY_INSTALL_TEMP_FILE_PATH);
                InstallLog.i(TAG, "tempPathPer:" + fileChown);
                if (!"755".equals(fileChown)) {
                    File installFileTemp = new File(installParams.getFilePath());
                    File installFileTempPath = new File(COPY_INSTALL_TEMP_FILE_PATH);
                    if (installFileTemp.exists() && installFileTempPath.exists()) {
                        if (installFileTempPath.isDirectory()) {
                            InstallLog.i(TAG, "directoryChmod 755");
                            directoryChmod(COPY_INSTALL_TEMP_FILE_PATH, "755");
                            perPowLock(installParam);
                            // Overwrites the first result, so when this attempt also fails, the
                            // error code below is derived from this newer error text.
                            dataCommandResult = startInstall(installParams, file, installParam);
                            releasePowLock();
                            if (isInstallSuccess(dataCommandResult)) {
                                notifyInstallProcess(installParams.getPackageInstallProcess(), installParams.getPackageName(), 1);
                                return 1;
                            } else {
                                if (!INSTALL_IN_DATA.equals(installParam)) {
                                    perPowLock(installParam);
                                    InstallResult commandResultInData = startInstall(installParams, file, INSTALL_IN_DATA);
                                    if (isInstallSuccess(commandResultInData)) {
                                        releasePowLock();
                                        notifyInstallProcess(installParams.getPackageInstallProcess(), installParams.getPackageName(), 1);
                                        return 1;
                                    }
                                    releasePowLock();
                                    InstallLog.d(TAG, "dataCommandResult = "
                                            + commandResultInData + " installInData successMsg:" + commandResultInData.mSuccessMsg + ", ErrorMsg:" + commandResultInData.mErrorMsg);
                                }
                            }
                        }
                    }
                }
            }


            // Default code used when the error text is empty or contains none of the markers
            // below.
            int errCode = -1000000;
            if (TextUtils.isEmpty(dataCommandResult.mErrorMsg)) {
                notifyInstallProcess(installParams.getPackageInstallProcess(), installParams.getPackageName(), errCode);
                return errCode;
            }
            // Each check is a substring test on the whole message, and a later match overwrites an
            // earlier one. A message containing both INSTALL_FAILED_ALREADY_EXISTS and
            // INSTALL_FAILED_INVALID_APK therefore yields -2.
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_ALREADY_EXISTS")) {
                errCode = -1;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_INVALID_APK")) {
                errCode = -2;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_INVALID_URI")) {
                errCode = -3;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_INSUFFICIENT_STORAGE")) {
                errCode = -4;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_DUPLICATE_PACKAGE")) {
                errCode = -5;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_NO_SHARED_USER")) {
                errCode = -6;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_UPDATE_INCOMPATIBLE")) {
                errCode = -7;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_SHARED_USER_INCOMPATIBLE")) {
                errCode = -8;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_MISSING_SHARED_LIBRARY")) {
                errCode = -9;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_REPLACE_COULDNT_DELETE")) {
                errCode = -10;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_DEXOPT")) {
                errCode = -11;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_OLDER_SDK")) {
                errCode = -12;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_CONFLICTING_PROVIDER")) {
                errCode = -13;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_NEWER_SDK")) {
                errCode = -14;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_TEST_ONLY")) {
                errCode = -15;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_CPU_ABI_INCOMPATIBLE")) {
                errCode = -16;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_MISSING_FEATURE")) {
                errCode = -17;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_CONTAINER_ERROR")) {
                errCode = -18;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_INVALID_INSTALL_LOCATION")) {
                errCode = -19;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_MEDIA_UNAVAILABLE")) {
                errCode = -20;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_VERIFICATION_TIMEOUT")) {
                errCode = -21;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_VERIFICATION_FAILURE")) {
                errCode = -22;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_PACKAGE_CHANGED")) {
                errCode = -23;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_UID_CHANGED")) {
                errCode = -24;
            }
            // Parse failures map to the -100 range, while most INSTALL_FAILED markers map to -1
            // through -25; a few others use -110 to -115 or -301.
            if (dataCommandResult.mErrorMsg.contains("INSTALL_PARSE_FAILED_NOT_APK")) {
                errCode = -100;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_PARSE_FAILED_BAD_MANIFEST")) {
                errCode = -101;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_PARSE_FAILED_UNEXPECTED_EXCEPTION")) {
                errCode = -102;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_PARSE_FAILED_NO_CERTIFICATES")) {
                errCode = -103;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_PARSE_FAILED_INCONSISTENT_CERTIFICATES")) {
                errCode = -104;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_PARSE_FAILED_CERTIFICATE_ENCODING")) {
                errCode = -105;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_PARSE_FAILED_BAD_PACKAGE_NAME")) {
                errCode = -106;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_PARSE_FAILED_BAD_SHARED_USER_ID")) {
                errCode = -107;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_PARSE_FAILED_MANIFEST_MALFORMED")) {
                errCode = -108;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_PARSE_FAILED_MANIFEST_EMPTY")) {
                errCode = -109;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_INTERNAL_ERROR")) {
                errCode = -110;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_PERMISSION_MODEL_DOWNGRADE")) {
                errCode = -111;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_DUPLICATE_PERMISSION")) {
                errCode = -112;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_VERSION_DOWNGRADE")) {
                errCode = -25;
            }
            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_APK_SOURCE_NOT_IN_TRUSTED_LIST")) {
                errCode = -301;
            }

            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_NO_MATCHING_ABIS")) {
                errCode = -113;
            }

            if (dataCommandResult.mErrorMsg.contains("INSTALL_FAILED_ABORTED")) {
                errCode = -115;
            }
            // The callback receives exactly the code that is returned.
            notifyInstallProcess(installParams.getPackageInstallProcess(), installParams.getPackageName(), errCode);
            return errCode;
        }
    }

    /**
     * Expects a non-null result; success means the success text contains "Success" or "success",
     * and a null success text counts as failure whatever the error text says.
     */
    private boolean isInstallSuccess(InstallResult dataCommandResult) {
        return dataCommandResult.mSuccessMsg != null &&
                (dataCommandResult.mSuccessMsg.contains("Success")
                        || dataCommandResult.mSuccessMsg.contains("success"));
    }


    /**
     * Without a context no lock is taken and the install proceeds unguarded. The PowerManager is
     * fetched once and cached, but a new wake lock is created on each call. A timed acquire lets
     * the lock expire by itself even if release is skipped. Exceptions are logged and swallowed,
     * so a lock failure never blocks the install.
     */
    private void perPowLock(String installParam) {
        if (mContext == null) {
            InstallLog.i(TAG, "perPowLock mContext == null ");
            return;
        }
        if (mPowerManager == null) {
            InstallLog.i(TAG, "perPowLock mPowerManager == null ");
            mPowerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        }
        try {
            mWakeLock = mPowerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK, TAG);
            mWakeLock.setReferenceCounted(false);
            if (INSTALL_IN_SDCARD.equals(installParam)) {
                this.mWakeLock.acquire(INSTALL_WAKE_LOCK_TIME_LONG);
            } else {
                this.mWakeLock.acquire(INSTALL_WAKE_LOCK_TIME_SHORT);
            }
        } catch (Exception e) {
            InstallLog.e(TAG, "newWakeLock Exception error : " + e.getMessage(), e);
        }
    }

    private void releasePowLock() {
        // isHeld skips a lock that was never created or has already timed out.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            this.mWakeLock.release();
        }
    }

    private void notifyInstallProcess(IPackageInstallProcess iPackageInstallProcess, String packageName, int installEvent) {
        // The callback is optional; with null, the outcome is only returned.
        if (iPackageInstallProcess != null) {
            iPackageInstallProcess.installEndPro(packageName, installEvent);
        }
    }

    /**
     * The parameter shadows the field of the same name. A flag comes only from updates of an
     * installed package: the external-storage flag gives "-s"; a sourceDir under the asec mount
     * gives "-iu" when the device supports it, otherwise "-s"; any other location gives "-f".
     * Fresh installs, an empty package name, or any exception, such as the package not being
     * installed, fall through to null.
     */
    private String getInstallLocationParams(Context mContext, String packageName, boolean isUpdate) {
        if (mContext == null) {
            InstallLog.i(TAG, "getInstallLocationParams context = null");
        } else {
            if (isUpdate && !TextUtils.isEmpty(packageName)) {
                try {
                    ApplicationInfo applicationInfo = mContext.getPackageManager().getApplicationInfo(packageName, 0);
                    if (applicationInfo != null) {
                        String apkPath = applicationInfo.sourceDir;
                        InstallLog.d(TAG, "getInstallLocationParams apkPath : " + apkPath);
                        if ((applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                            //on SDcard
                            InstallLog.d(TAG, packageName + "update install on SDcard");
                            return INSTALL_IN_SDCARD;
                        } else {
                            if (apkPath.contains(EXTER_INSTALLOCATIN)) {
                                //on Upan
                                if (InstallUtils.isSupportMoveThree()) {
                                    InstallLog.d(TAG, packageName + "update install on Upan -iu");
                                    return INSTALL_IN_UDISK;  //-iu
                                } else {
                                    InstallLog.d(TAG, packageName + "update install on Upan -s");
                                    return INSTALL_IN_SDCARD;  //-s
                                }
                            } else {
                                //on Data
                                InstallLog.d(TAG, packageName + "update install on data -f");
                                return INSTALL_IN_DATA;  //-f
                            }
                        }
                    }
                } catch (Exception e) {
                    InstallLog.e(TAG, "getInstallLocationParams error : " + e.getMessage(), e);
                }

            }
        }
        return null;
    }

    private void directoryChmod(String path, String permissions) {
        // Builds a single command string, for example "chmod -R 755 " followed by the path, split
        // on whitespace by Runtime.exec, so a path containing spaces would become separate
        // arguments.
        StringBuilder cmd = new StringBuilder("chmod -R ").append(permissions);
        cmd.append(' ').append(path);
        try {
            // Blocks until chmod exits; the exit status is not checked, so the caller retries the
            // install whether or not the mode changed.
            Runtime.getRuntime().exec(cmd.toString()).waitFor();
        } catch (IOException e) {
            InstallLog.e(TAG, "directoryChmod error : " + e.getMessage(), e);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that waitFor cleared, so code further up the call stack
            // can still see the interruption.
            Thread.currentThread().interrupt();
            InstallLog.e(TAG, "directoryChmod error : " + e.getMessage(), e);
        }
    }
}
