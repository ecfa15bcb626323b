/*
 * Collects recent logcat output into a zip file under a module folder and hands it to
 * VivoCloudData for upload, all on its own HandlerThread. Callers get the singleton from
 * getInstance, which stores the application context before the constructor reads it. startLog sets
 * the listed system properties to "V" and schedules an AUTOLOG_FLAG message, and each new startLog
 * replaces the message still pending. stopLog lowers a shared counter and, at zero, resets the
 * properties and cancels the message. When the message fires, doCollectLog resets that state,
 * checks shouldUpload, then dumps, zips, sets permissions and uploads, reaching system properties
 * and the daemon shell through reflection.
 */
package com.mobile.cos.fendevex.client.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.vivo.analysis.VivoCloudData;
import com.vivo.analysis.VivoCloudFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public class AutoLogHandler extends Handler
{
    
    public static String TAG = "AutoLogUtil";
    
    public static final int AUTOLOG_FLAG = 1;
    
    /**
     * Root folder, which doCollectLog creates; the .info and .zip files go in its subfolder named
     * after COSLOG_MODULE_ID.
     */
    public static final String AUTOLOG_FILE_DIR = "/data/logData/modules";
    
    /**
     * Serves both as the subfolder name under AUTOLOG_FILE_DIR and as the module id given to
     * sendData.
     */
    public static final int COSLOG_MODULE_ID = 2200;
    
    public static final String COSLOG_FILE_PREFIX = "open_error_hash@";
    
    public static final String COSLOG_FILE_SUFFIX = ".info";
    
    public static final String COSLOG_ZIPFILE_SUFFIX = ".zip";
    
    /**
     * System property key whose value is the first piece of the hash source built in doCollectLog.
     */
    public static final String COSLOG_PRODUCT_VERSION = "ro.vivo.product.version";
    
    public static final int COSLOG_CALLINGNO= 1;    
    
    /**
     * Passed unchanged as the first argument of VivoCloudData.initOneData.
     */
    public static final String COSLOG_ENV = "00041|012";
    
    /**
     * Upper bound that shouldUpload compares the module folder's file count against.
     */
    public static final int COSLOG_COUNT_MAX = 10;
    
    /**
     * Set only inside getInstance, before the constructor runs; the constructor dereferences it,
     * so building a handler any other way before getInstance throws NullPointerException.
     */
    private static Context appContext;
    
    private ConnectivityManager connectivityManager;
    
    /**
     * Volatile so that the unlocked first check in getInstance sees a fully built handler.
     */
    public static volatile AutoLogHandler instance = null;
    
    /**
     * Each array given to startLog is kept here so clearPendingProperties can reset the same keys
     * to empty; repeated arrays are stored and reset again.
     */
    private ArrayList<String[]> pendingProperties = new ArrayList<String[]>();
    
    /**
     * Number of startLog calls not yet matched by stopLog; doCollectLog sets it back to zero when
     * collection starts.
     */
    private int logCount;
    
    /**
     * System property keys that callers can hand to startLog and stopLog; each is set to "V" while
     * collection is pending and reset to empty afterwards.
     */
    public static final String[] LOG_TAGS = {"log.tag._V_CommandSocket", 
        "log.tag._V_LuSocket", "log.tag._V_ApduSocket",
        "log.tag._V_ConnectivityService", "log.tag._V_VivoNetworkController",
        "log.tag._V_SIMAndNetworkHelper",
        "log.tag._V_CosClientStub_cos",
        "log.tag._V_CosServiceStub_cos", "log.tag._V_RoamingVsimImpl_cos",
        "log.tag._V_AuthImpl_cos", "log.tag._V_SeckeysdkUtil_cos",
        "log.tag._V_FendeVexServiceServer", "log.tag._V_RILJ",
        "log.tag._V_QtiDCT", "log.tag._V_OrderController",
        "log.tag._V_OrderUIUtil", "log.tag._V_FendeVexConsole",
        "log.tag._V_FendeVexController", "log.tag._V_SimauthManagerFactory",
        "log.tag._V_SimauthServiceManager", "log.tag._V_SimauthSdkWrapper",
        "log.tag._V_SimauthService"};
    
    /**
     * Adds basePath+compressfile to zos, naming entries by their path relative to basePath. A
     * directory recurses with its name appended to basePath, and an empty directory becomes an
     * entry ending in the separator so it still appears in the archive. Example: basePath "/d/"
     * and compressfile "a.info" give the entry "a.info". Does nothing when zos is null; I/O errors
     * propagate to the caller.
     */
    private static void zipFileRecursive(String basePath, String compressfile,
        ZipOutputStream zos) throws Exception
    {
        if (zos == null)
        {
            return;
        }
        File file = new File(basePath + compressfile);
        if (file.isFile())
        {
            ZipEntry entry = new ZipEntry(compressfile);
            FileInputStream in = new FileInputStream(file);
            try
            {
                zos.putNextEntry(entry);
                int count;
                byte[] buf = new byte[4096];
                while ((count = in.read(buf)) != -1)
                {
                    zos.write(buf, 0, count);
                }
                zos.closeEntry();
            }
            finally
            {
                // Closing in finally releases the input file even when writing the entry throws.
                in.close();
            }
        }
        else
        {
            // list() returns null for a path that is neither a file nor a readable directory, and
            // reading length then throws; doCollectLog catches that, logs "zip log error" and
            // returns.
            String fileList[] = file.list();
            if (fileList.length <= 0)
            {
                ZipEntry entry = new ZipEntry(compressfile + File.separator);
                zos.putNextEntry(entry);
                zos.closeEntry();
            }
            for (int i = 0; i < fileList.length; i++)
            {
                zipFileRecursive(basePath + compressfile + "/", fileList[i], zos);
            }
        }
    }
    
    /**
     * Reads the static appContext, so getInstance must have stored it first.
     */
    public AutoLogHandler(Looper looper)
    {
        super(looper);
        connectivityManager = (ConnectivityManager) appContext
            .getSystemService(Context.CONNECTIVITY_SERVICE);
    }
    
    /**
     * Resets every key recorded by enableProperties to empty, then forgets them. Keys already
     * empty are skipped by setSystemProperty. Runs at the start of each collection and when the
     * last stopLog arrives.
     */
    private void clearPendingProperties()
    {
        if (pendingProperties != null && pendingProperties.size() > 0)
        {
            for (String[] properties : pendingProperties)
            {
                if (properties != null && properties.length > 0)
                {
                    for (String property : properties)
                    {
                        setSystemProperty(property, "");
                    }
                }
            }
            pendingProperties.clear();
        }
    }
    
    /**
     * Runs on the handler thread when an AUTOLOG_FLAG message fires. Folder creation and chmod
     * failures are only logged, so later steps still run. The dump, zip, chmod and upload happen
     * only when shouldUpload allows them.
     */
    private void doCollectLog()
    {
        LogUtil.info(TAG,
            "start make log" + " mobileData=" + isMobileDataConnected() + " wifion="
                + isWifiConnected());
        
        // Zeroing the counter and clearing properties here ends the current round, so properties
        // set by earlier startLog calls are reset even if no stopLog follows.
        logCount = 0;
        clearPendingProperties();
        // 2.建立文件夹目录AUTOLOG_FILE_DIR
        File file = new File(AUTOLOG_FILE_DIR);
        try
        {
            if (!file.exists())
            {
                // mkdir creates just this one level; the module subfolder is created separately
                // below.
                file.mkdir();
            }
        }
        catch (Exception e)
        {
            LogUtil.info(TAG, "make file error " + e.toString());
        }
        try
        {
            String cmd = "chmod 770 " + AUTOLOG_FILE_DIR;
            Process process = Runtime.getRuntime().exec(cmd);
            // Waiting for chmod means the permissions are in place before the next file step.
            process.waitFor();
        }
        catch (Exception e)
        {
            LogUtil.info(TAG, "chmod fail!!!!");
            LogUtil.info(TAG, "exception = " + e.toString());
        }
        
        if (shouldUpload())
        {
            // 2.建立模块文件夹
            String moduleFileDir = AUTOLOG_FILE_DIR + "/" + COSLOG_MODULE_ID;
            File moduleFile = new File(moduleFileDir);
            try
            {
                if (!moduleFile.exists())
                {
                    moduleFile.mkdir();
                }
            }
            catch (Exception e)
            {
                LogUtil.info(TAG, "make file error " + e.toString());
            }
            // chmod 770 打开文件夹权限
            try
            {
                String cmd = "chmod 770 " + moduleFileDir;
                Process process = Runtime.getRuntime().exec(cmd);
                process.waitFor();
            }
            catch (Exception e)
            {
                LogUtil.info(TAG, "chmod fail!!!!");
                LogUtil.info(TAG, "exception = " + e.toString());
            }
            
            // currentTimeMillis is read separately for each name, so the two stamps can differ;
            // for example the info file may end "@1000.info" and the zip "@1001.zip".
            String infoFileUrl = moduleFileDir + "/" + COSLOG_FILE_PREFIX
                + System.currentTimeMillis() + COSLOG_FILE_SUFFIX;
            String zipFileUrl = moduleFileDir + "/" + COSLOG_FILE_PREFIX
                + System.currentTimeMillis() + COSLOG_ZIPFILE_SUFFIX;
            File infoFile = new File(infoFileUrl);
            try
            {
                // A file left over with the same name is deleted so the dump starts from an empty
                // file.
                if (infoFile.exists())
                {
                    infoFile.delete();
                }
                infoFile.createNewFile();
            }
            catch (Exception e)
            {
                LogUtil.info(TAG, "make file error " + e.toString());
            }
            // chmod 770 打开文件权限
            try
            {
                String cmd = "chmod 770 " + infoFileUrl;
                Process process = Runtime.getRuntime().exec(cmd);
                process.waitFor();
            }
            catch (Exception e)
            {
                LogUtil.info(TAG, "chmod fail!!!!");
                LogUtil.info(TAG, "exception = " + e.toString());
            }
            
            // 3.抓Log
            String result;
            String shellCmd = "logcat -b main -b radio -t 50000 > @@" + infoFileUrl;
            // The daemon command is the fixed string followed by "?" and the info file path.
            // runDaemonShell returns "" on any failure and that result is only logged, so zipping
            // goes ahead either way.
            result = runDaemonShell(
                "bhSnoQLCob6yiTyKtOJaH6fKhtoC02PDTGvKx9OBiEYzu2w6pbnJO/38xzyRI0zBV/05+0tFnAPhnf68aL8a00z9rTegGOmahtJRWoHbvKqoOnsJdCx5TgICw8C5xgjXEc9g6MvGC6Y8XFWMiLUfqzLdAzP4WU0FVM7u5nfIuA/QrPKlC+YbbabFKAyvfbTKXN1lXxCDnawF0q+6z+R6EEqqvhVtz2Ul33tt1o3rV9tCxTY90yPA7Yxl5BPERbuY9IfMre0OYYx6ewZgRguRi4BTKW2E797sK8bfkRtHX3peCmfAG5WG9iRdyjGEcKoLf4AlkNGQaIP7ybGmn1E4rg=="
                    + "?" + infoFileUrl);
            LogUtil.info(TAG, "write log result is " + result);
            
            // 3.压缩log为zip包
            ZipOutputStream zos = null;
            try
            {
                zos = new ZipOutputStream(new FileOutputStream(zipFileUrl));
                // Passing the parent folder plus separator as the base makes the zip entry name
                // just the info file's name.
                zipFileRecursive(infoFile.getParent() + File.separator,
                    infoFile.getName(), zos);
            }
            catch (Exception e)
            {
                LogUtil.error(TAG, "zip log error " + e.toString());
                // The finally block below still runs before this return, so the info file is
                // deleted, while the chmod and upload are skipped.
                return;
            }
            finally
            {
                // Closes the zip and deletes the info file whether or not zipping succeeded,
                // leaving only the zip behind; errors here are ignored.
                try
                {
                    if (zos != null)
                    {
                        zos.finish();
                        zos.close();
                    }
                    infoFile.delete();
                }
                catch (Exception e)
                {
                }
            }
            
            // chmod 770 打开zip文件权限
            try
            {
                String cmd = "chmod 770 " + zipFileUrl;
                Process process = Runtime.getRuntime().exec(cmd);
                process.waitFor();
            }
            catch (Exception e)
            {
                LogUtil.info(TAG, "chmod fail!!!!");
                LogUtil.info(TAG, "exception = " + e.toString());
            }
            
            // 4.上传日志数据
            VivoCloudData data = VivoCloudData.getInstance(appContext);
            ArrayList<String> cloudList = new ArrayList<>();
            JSONObject dt2 = new JSONObject();
            try
            {
                
                // If any put throws, the remaining fields are skipped and the upload below still
                // goes ahead with the fields already set.
                dt2.put("extype", 1);
                dt2.put("otime", System.currentTimeMillis());
                dt2.put("times", 1);
                dt2.put("location",
                    VivoCloudData.getInstance(appContext).getLocation());
            }
            catch (Exception e)
            {
                LogUtil.info(TAG, "dt2.put error " + e.toString());
            }
            
            try
            {
                // Hash source: product version + package + version code + calling number
                String hashSource = getSystemProperty(
                        COSLOG_PRODUCT_VERSION, "")
                    + "+com.mobile.cos.iroaming+"
                    + getVersionCode(appContext)
                    + "+" + COSLOG_CALLINGNO;
                LogUtil.info(TAG, "hashSource is " + hashSource);
                String fullHashStr = VivoCloudFile.computeStrHash(hashSource);
                LogUtil.info(TAG, "full hash is " + fullHashStr);
                // One entry is built from the env string, dt2, the hash and the zip path, and sent
                // under module id 2200.
                cloudList.add(VivoCloudData.initOneData(COSLOG_ENV, dt2,
                    fullHashStr,
                    zipFileUrl));
                data.sendData(COSLOG_MODULE_ID, cloudList);
            }
            catch (Exception e)
            {
                LogUtil.error(TAG, "upload data error " + e.toString());
            }
        }
    }
    
    /**
     * Sets each key to "V" and records the array for later reset; null or empty arrays are neither
     * set nor recorded.
     */
    private void enableProperties(String[] properties)
    {
        if (properties != null && properties.length > 0)
        {
           pendingProperties.add(properties);
           for (String property : properties)
           {
                 setSystemProperty(property, "V");
           }
        }
    }
    
    /**
     * Returns 0 when PackageManager cannot find this context's package.
     */
    public static int getVersionCode(Context context)
    {
        int versionCode = 0;
        try
        {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            LogUtil.info(TAG, "exception = " + e.toString());
        }
        return versionCode;
    }
    
    /**
     * Double-checked locking creates one handler. Only the first caller's context is kept, as its
     * application context, and later contexts are ignored. getLooper waits until the new thread
     * has prepared its looper, so the handler is bound to that background thread.
     */
    public static AutoLogHandler getInstance(Context context)
    {
        if (instance == null)
        {
            synchronized (AutoLogHandler.class)
            {
                if (instance == null)
                {
                    appContext = context.getApplicationContext();
                    HandlerThread mThread = new HandlerThread("AutoLogUtil");
                    mThread.start();
                    instance = new AutoLogHandler(mThread.getLooper());
                }
            }
        }
        return instance;
    }
    
    /**
     * Reads the property through SystemProperties.get by reflection. Any failure returns
     * defaultValue: Exceptions are logged, and other Throwables are dropped without a log.
     */
    @SuppressWarnings("deprecation")
    public String getSystemProperty(String key, String defaultValue)
    {
        String value = defaultValue;
        try
        {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, key, defaultValue));
        }
        catch (Exception e)
        {
            LogUtil.info(TAG, "exception = " + e.toString());
        }
        catch (Throwable e)
        {
        }
        return value;
    }
    
    /**
     * True only when the mobile-type NetworkInfo exists and reports connected.
     */
    private boolean isMobileDataConnected()
    {
        NetworkInfo networkInfo = connectivityManager
            .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (connectivityManager != null
            && networkInfo != null && networkInfo.isConnected())
        {
            return true;
        }
        return false;
    }
    
    private boolean isWifiConnected()
    {
        NetworkInfo activeNetInfo = connectivityManager
            .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (connectivityManager != null)
        {
            // Same as activeNetInfo != null && activeNetInfo.isConnected().
            return !(activeNetInfo == null || !activeNetInfo.isConnected());
        }
        return false;
    }
    
    /**
     * Compares each running process name with processName exactly, so a name that is only a prefix
     * of another does not match.
     */
    public static boolean isProcessRunning(final Context ctx, String processName)
    {
        String packageName = processName;
        ActivityManager am = (ActivityManager) ctx
            .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo info : processInfos)
        {
            if (info.processName.equals(packageName))
            {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // Only AUTOLOG_FLAG starts a collection; every other message code is ignored.
        switch (msg.what)
        {
            case AUTOLOG_FLAG:
                doCollectLog();
                break;
            default:
                break;
        }
    }
    
    /**
     * Fetches the service binder by name through ServiceManager, wraps it with the proxy class's
     * asInterface and calls runShellWithResult with the command, all by reflection. Returns the
     * call's string, or "" after logging when any step fails.
     */
    public static String runDaemonShell(String commond)
    {
        String value = "";
        try
        {
            Class<?> sm = Class.forName("android.os.ServiceManager");
            Method getService = sm.getMethod("getService", String.class);
            Object oBinder = getService.invoke(sm, "vivo_daemon.service");
            Class<?> clsproxy = Class
                .forName("com.vivo.services.daemon.VivoDmServiceProxy");
            Method asInterface = clsproxy.getMethod("asInterface", IBinder.class);
            Object instance = asInterface.invoke(clsproxy, oBinder);
            Method runShellWithResult = clsproxy
                .getMethod("runShellWithResult", String.class);
            LogUtil.info(TAG, "run");
            value = (String) runShellWithResult.invoke(instance, commond);
        }
        catch (Exception ex)
        {
            LogUtil.infoWithThrowable(TAG, "Get vivo_daemon.service failed", ex);
        }
        return value;
    }
    
    private boolean shouldUpload()
    {
        // 1.Vsim条件判断
        boolean isSim0Vsim = SimUtils.isSlotVsimEnabled(0);
        boolean isSim1Vsim = SimUtils.isSlotVsimEnabled(1);
        int slotId = isSim0Vsim ? 0 : -1;
        // Slot 1 wins when both slots are enabled, and -1 means neither is; for example both
        // enabled gives slotId 1.
        slotId = isSim1Vsim ? 1 : slotId;
        int subId = SimUtils.getSubIdBySlot(slotId);
        
      //2.网络条件判断
        boolean hasPsNetwork = (((1 == slotId) || (0 == slotId))
            && (0 != SimUtils.getDataNetworkType(appContext, subId)));
        boolean hasMobileData = (isMobileDataConnected()
            || isWifiConnected());
      
      //3.其它条件判断
        boolean isDataSimVsim = (-1 != subId
            && subId == SimUtils.getDefaultDataSubId());
        boolean isProcessExist = isProcessRunning(appContext, "com.mobile.iroaming");
        int fileCount = 0;
        File file = new File(AUTOLOG_FILE_DIR + "/" + COSLOG_MODULE_ID);
        File[] files = file.listFiles();
        // Cleanup runs whatever the decision below: 5 or more files are all deleted and the count
        // drops to 0; for example 6 files leave 0, while 3 files stay and count as 3.
        if (files != null && (fileCount = files.length) > 0)
        {
            if (fileCount >= 5)
            {
                for (File deleteFile : files)
                {
                    deleteFile.delete();
                }
                fileCount = 0;
            }
        }
        
        LogUtil.info(TAG, "isSim0Vsim=" + isSim0Vsim + " isSim1Vsim="
            + isSim1Vsim + "hasPs=" + hasPsNetwork + " hasData=" + hasMobileData
            + " isDataSimMatch=" + isDataSimVsim + " isProcessExist="
            + isProcessExist + " fileCount=" + fileCount);
        
        // Returns false only when a slot is enabled and PS network, mobile or Wi-Fi connection and
        // a data-SIM match all hold while the named process is not running. Otherwise the result
        // is fileCount <= 10; for example with no slot enabled, isVsimFilter is true and the count
        // check decides.
        boolean isVsimFilter = !(isSim0Vsim || isSim1Vsim);
        boolean isNetworkFilter = !(hasPsNetwork && hasMobileData
            && isDataSimVsim && !isProcessExist);
        if (!isNetworkFilter && !isVsimFilter)
        {
            return false;
        }
        return fileCount <= COSLOG_COUNT_MAX;
    }
    
    public void setSystemProperty(String key, String value)
    {
        // Skips the write when the current value, read with "" as default, already equals value,
        // so writing "" to an unset key is skipped too; a null value goes on to the reflective
        // set.
        if (value != null && value.equals(getSystemProperty(key, "")))
        {
            return;
        }
        
        try
        {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method set = c.getMethod("set", String.class, String.class);
            set.invoke(c, key, value);
        }
        catch (Exception e)
        {
            LogUtil.info(TAG, "exception = " + e.toString());
        }
    }
    
    /**
     * Each call bumps the counter, sets the tags to "V" and replaces any pending collection with
     * one delayed by logCollectDelay milliseconds. Example: startLog(5000, t) and another
     * startLog(5000, t) two seconds later give a single collection five seconds after the second
     * call. removeMessages(1) targets the same code as AUTOLOG_FLAG.
     */
    public void startLog(long logCollectDelay, String[] logTags)
    {
        logCount++;
        LogUtil.info(TAG, "startLog count = " + logCount);
        enableProperties(logTags);
        removeMessages(1);
        sendEmptyMessageDelayed(AUTOLOG_FLAG, logCollectDelay);
    }
    
    /**
     * The counter never goes below zero. When it reaches zero, every recorded property is reset,
     * whatever array is passed, and any pending collection is cancelled.
     */
    public void stopLog(String[] logTags)
    {
        if (logCount > 0)
        {
            logCount--;
        }
        LogUtil.info(TAG, "stopLog count = " + logCount);
        if (logCount <= 0)
        {
            clearPendingProperties();
            removeMessages(1);
        }
    }
}
