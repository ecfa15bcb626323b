/*
 * Installs an APK file through a PackageInstaller session and blocks until the system reports the
 * outcome. registerInstallReceiver must run first on API 28 or higher to create the shared static
 * receiver; without it doPackageStage hands the job to InstallMethodCommand.execCommand.
 * doPackageStage sets hidden SessionParams fields by reflection (originating uid and install flags
 * read from PackageManager constants), streams the file into the session, and commits it with a
 * broadcast PendingIntent carrying a unique key. The receiver routes the result for that key to a
 * PackageInstall listener, which fills the returned InstallResult and releases the latch the
 * caller waits on.
 */
package com.mobile.iroaming.installer;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageInstaller.Session;
import android.content.pm.PackageInstaller.SessionParams;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.security.SecureRandom;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class InstallMethodReflect {
	private static final String TAG = "InstallMethodReflect";
	private static final String PACKAGE_INSTALL_SUCCESS_LOWCASE = "success";
	/**
	 * In minutes, as passed to latch.await; after a timeout the result holds only what the
	 * listener managed to write, otherwise the defaults.
	 */
	private static final int LATCH_AWAIT_TIMEOUT = 20;
	private static final String SEPORATOR = "_";
	private static final String SESSION_PARAMS_INSTALLFLAG = "installFlags";
	private static final String SESSION_PARAMS_ORIGINATINGUID = "originatingUid";
	private static final String PACKAGE_MANAGER_INSTALL_REPLACE_EXISTING = "INSTALL_REPLACE_EXISTING";
	private static final String PACKAGE_MANAGER_INSTALL_ALLOW_DOWNGRADE = "INSTALL_ALLOW_DOWNGRADE";
	private static final String PACKAGE_MANAGER_CLASS = "android.content.pm.PackageManager";
	private static final String DEFAULT_INSTALL_MESSAGE = "";
	private static final int DEFAULT_INSTALL_RESULT = -1;
	private static final int DEFAULT_UID = -1;
	/**
	 * Static and shared by every call; listeners inside it are keyed so concurrent installs do not
	 * receive each other's results.
	 */
	private static InstallReflectReceiver mInstallReflectReceiver;
	/**
	 * Supplies the random part of each install key, so two installs started in the same second
	 * still get distinct keys.
	 */
	private static final SecureRandom KEY_RANDOM = new SecureRandom();

	/**
	 * Creates the receiver only on API 28 and above and only once; below 28 the field stays null,
	 * so doPackageStage falls back to the command path.
	 */
	public static void registerInstallReceiver(Context context) {
		if (context == null) {
			InstallLog.i(TAG, "registerInstallReceiver context == null");
			return;
		}
		InstallLog.d(TAG, "Build.VERSION.SDK_INT " + Build.VERSION.SDK_INT);
		if (InstallUtils.isAboveAndroidP()
				&& mInstallReflectReceiver == null) {
			mInstallReflectReceiver = new InstallReflectReceiver();
			IntentFilter intentFilter = new IntentFilter();
			// This action must match the one on the commit intent in doPackageStage, or results
			// never reach a listener.
			intentFilter.addAction("com.vivo.packageinstaller.ACTION_INSTALL");
			context.registerReceiver(mInstallReflectReceiver, intentFilter);
		}
	}

	/**
	 * The calling thread blocks up to LATCH_AWAIT_TIMEOUT minutes waiting for the commit result.
	 * Any exception removes the listener and, only below API 28, retries through the command path;
	 * at 28 and above the default result of -1 is returned.
	 */
	protected static InstallResult doPackageStage(Context context, File file, String downLoadMode,
												  String moduleName, InstallParams installParams) {
		InstallResult commandResult = new InstallResult(DEFAULT_INSTALL_RESULT,
				DEFAULT_INSTALL_MESSAGE, DEFAULT_INSTALL_MESSAGE);
		// Without a receiver the commit result could never be observed, so the command path is
		// used instead.
		if (mInstallReflectReceiver == null || context == null) {
			InstallLog.i(TAG, "doPackageStage mPackageInstallReceiver null");
			return InstallMethodCommand.execCommand(downLoadMode, moduleName, installParams);
		}
		// 获取PackageInstaller
		SessionParams sessionParams = new SessionParams(
				SessionParams.MODE_FULL_INSTALL);
		// getUid returns -1 when moduleName cannot be resolved, and that -1 is written as is.
		setFieldValue(sessionParams, SESSION_PARAMS_ORIGINATINGUID,
				getUid(context, moduleName));
		// setFieldValue skips a field that this SessionParams class does not declare, leaving the
		// default value in place.
		setFieldValue(sessionParams, SESSION_PARAMS_INSTALLFLAG,
				getInstallFlags(context, installParams));
		PackageManager pm = context.getPackageManager();
		PackageInstaller mPackageInstaller = pm.getPackageInstaller();

		int sessionId;
		Session session = null;
		// Starts empty so the catch block can call removePackageInstallListener even when the
		// failure happens before a key is built.
		String key=DEFAULT_INSTALL_MESSAGE;
		Intent broadcastIntent;
		try {
			sessionId = mPackageInstaller.createSession(sessionParams);
			InstallLog.d(TAG, "doPackageStage creat sessionId is : " + sessionId);
			byte[] buffer = new byte[64 * 1024];
			session = mPackageInstaller.openSession(sessionId);
			InputStream in = null;
			OutputStream out = null;
			try {
				in = new FileInputStream(file);
				long sizeBytes = file.length();
				out = session.openWrite("PackageInstaller", 0, sizeBytes);
				int length;
				while ((length = in.read(buffer)) != -1) {
					out.write(buffer, 0, length);
				}
				// fsync flushes the written bytes before commit; an IOException is rethrown so the
				// outer catch handles cleanup and fallback.
				session.fsync(out);
			} catch (IOException e) {
				InstallLog.e(TAG, "doPackageStage ioException : " + e.getMessage(), e);
				throw e;
			} finally {
				// Streams close here whether or not the copy succeeded; the session itself is
				// closed in the outer finally.
				InstallUtils.closeQuietly(in);
				InstallUtils.closeQuietly(out);
			}
			if (installParams.getPackageInstallProcess() != null) {
				installParams.getPackageInstallProcess().installingPro(installParams.getPackageName());
			}

			String time = getTime();
			// Key layout is epoch seconds, 32 hex characters, an underscore, then the package
			// name, e.g. seconds + 32 hex + "_com.example.app".
			key = time + newKeyToken() + SEPORATOR + installParams.getPackageName();
			InstallLog.d(TAG, "doPackageStage install package key: " + key);
			CountDownLatch latch = new CountDownLatch(1);
			// The listener is registered before commit so a fast result broadcast never arrives
			// with no listener for its key.
			mInstallReflectReceiver.addPackageInstallListener(
					new PackageInstall(commandResult, latch), key);
			InstallLog.d(TAG, "doPackageStage start session commit");
			broadcastIntent = new Intent("com.vivo.packageinstaller.ACTION_INSTALL");
			broadcastIntent.setPackage(context.getPackageName());
			broadcastIntent.putExtra(InstallReflectReceiver.INSTALL_KEY, key);
			// The session id is the request code, so concurrent installs get separate
			// PendingIntents instead of FLAG_UPDATE_CURRENT overwriting one install's key extra
			// with another's.
			session.commit(PendingIntent.getBroadcast(context, sessionId,
					broadcastIntent, PendingIntent.FLAG_UPDATE_CURRENT)
					.getIntentSender());
			InstallLog.d(TAG, "doPackageStage latch.await ");
			// The boolean from await is ignored; on timeout execution continues and returns
			// whatever commandResult holds.
			latch.await(LATCH_AWAIT_TIMEOUT, TimeUnit.MINUTES);
			InstallLog.d(TAG, "doPackageStage latch.await() finish ");
			// Removed once waiting ends so the receiver keeps no listener for a finished install.
			mInstallReflectReceiver.removePackageInstallListener(key);
		} catch (Exception e) {
			InstallLog.e(TAG, "doPackageStage Exception : " + e.getMessage(), e);
			mInstallReflectReceiver.removePackageInstallListener(key);
			if (!InstallUtils.isAboveAndroidP()) {
				commandResult = InstallMethodCommand.execCommand(downLoadMode, moduleName, installParams);
			}
		} finally {
			InstallUtils.closeQuietly(session);
		}
		return commandResult;
	}

	/**
	 * Bound to one install: it writes into the same InstallResult object that doPackageStage
	 * returns and counts down that call's latch.
	 */
	private static class PackageInstall implements
			InstallReflectReceiver.IPackageInstallListener {
		InstallResult mCommandResult;
		CountDownLatch mLatch;

		private PackageInstall(InstallResult commandResult, CountDownLatch latch) {
			this.mCommandResult = commandResult;
			this.mLatch = latch;
		}

		@Override
		public void notifyInstallStatus(int value, String statusMsg) {
			// Success sets mResult and mSuccessMsg; failure sets only mErrorMsg, so mResult keeps
			// its -1 default.
			if (value == PackageInstaller.STATUS_SUCCESS) {
				mCommandResult.mResult = value;
				mCommandResult.mSuccessMsg = PACKAGE_INSTALL_SUCCESS_LOWCASE;
			} else {
				mCommandResult.mErrorMsg = statusMsg;
			}
			// Counting down after the writes makes them visible to the thread returning from
			// await.
			mLatch.countDown();
			InstallLog.d(TAG, "latch countDown ");
		}
	}

	/**
	 * Failures are logged, not thrown: a missing field or a rejected set leaves the object
	 * unchanged.
	 */
	private static void setFieldValue(Object object, String fieldName, Object value) {
		if (object == null) {
			InstallLog.d(TAG, "object null ");
			return;
		}
		Field field = getDeclaredField(object, fieldName);
		if (field == null) {
			InstallLog.d(TAG, "field null ");
			return;
		}
		field.setAccessible(true);
		try {
			field.set(object, value);
		} catch (Exception e) {
			InstallLog.e(TAG, "setFieldValue setFieldValue error " + e.getMessage(), e);
		}
	}

	/**
	 * Looks only at the runtime class itself, so a field declared in a superclass yields null.
	 */
	private static Field getDeclaredField(Object object, String fieldName) {
		if (object == null) {
			InstallLog.d(TAG, "object null ");
			return null;
		}
		Field field = null;
		Class<?> clazz = object.getClass();
		try {
			field = clazz.getDeclaredField(fieldName);
		} catch (Exception e) {
			InstallLog.e(TAG, "getDeclaredField getDeclaredField error " + e.getMessage(), e);
		}
		return field;
	}

	/**
	 * Returns -1 when context is null or the package lookup throws.
	 */
	private static int getUid(Context context, String pkgName) {
		if (context == null) {
			InstallLog.d(TAG, "context null ");
			return DEFAULT_UID;
		}
		int uid = DEFAULT_UID;
		try {
			PackageManager pm = context.getPackageManager();
			ApplicationInfo appinfo = pm.getApplicationInfo(pkgName, 0);
			uid = appinfo.uid;
			InstallLog.d(TAG, "getUid com.evmerel.appstore uid = " + uid);
		} catch (Exception e) {
			InstallLog.e(TAG, "getUid get Uid Exception error " + e.getMessage(), e);
		}
		return uid;
	}

	/**
	 * getPackageInfo throws for a package that is not installed, so a fresh install gets 0; an
	 * installed one gets replace-existing, plus allow-downgrade when isDownLoadGrade is true.
	 */
	private static int getInstallFlags(Context context, InstallParams installParams) {
		String pkgName = installParams.getPackageName();
		int flags = 0;
		if (pkgName != null) {
			try {
				PackageManager pm = context.getPackageManager();
				PackageInfo pkgInfo = pm.getPackageInfo(pkgName, 0);
				if (pkgInfo != null) {
					flags |= getValueOfSystemAppFlag(PACKAGE_MANAGER_CLASS, PACKAGE_MANAGER_INSTALL_REPLACE_EXISTING);
					if (installParams.isDownLoadGrade()) {
						flags |= getValueOfSystemAppFlag(PACKAGE_MANAGER_CLASS, PACKAGE_MANAGER_INSTALL_ALLOW_DOWNGRADE);
					}
				}
			} catch (Exception ex) {
				InstallLog.e(TAG, "getInstallFlags Exception " + ex.getMessage(), ex);
			}
		}
		InstallLog.d(TAG, "getInstallFlags installFlags = " + flags);
		return flags;
	}

	/**
	 * Reads a public static int by name; a missing class or field yields 0, so OR-ing it into the
	 * flags adds nothing.
	 */
	private static int getValueOfSystemAppFlag(String className, String fieldName) {
		int fieldValue = 0;
		try {
			Class<?> clazz = Class.forName(className);
			Field fieldUpdate = clazz.getField(fieldName);
			fieldUpdate.setAccessible(true);
			fieldValue = fieldUpdate.getInt(null);
			InstallLog.d(TAG, "getValueOfSystemAppFlag get field value is : "
					+ fieldValue);
		} catch (Exception e) {
			InstallLog.e(TAG, "getValueOfSystemAppFlag get exception message is : "
					+ e.getMessage(), e);
		}
		return fieldValue;
	}

	private static String getTime() {
		long time = System.currentTimeMillis() / 1000;
		return String.valueOf(time);
	}

	/**
	 * 16 random bytes become 32 lowercase hex characters; masking with 0xff maps negative bytes to
	 * 0–255, e.g. -1 becomes "ff".
	 */
	private static String newKeyToken() {
		byte[] bytes = new byte[16];
		KEY_RANDOM.nextBytes(bytes);
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
