/*
 * Static helpers for the installer: API level checks, a manufacturer check, a system-app test
 * using ApplicationInfo flags, a reflective system property read, and quiet closing of streams and
 * sessions.
 */
package com.mobile.iroaming.installer;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import java.io.Closeable;
import java.lang.reflect.Method;

public class InstallUtils {

	public static final String TAG = "InstallUtils";
	/**
	 * isSupportMoveThree compares the property against the string form of this value, "1".
	 */
	public static final int BOOL_TRUE = 1;
	public static final String FILE_ALL_ACCESS = "777";
	private static final String MOVE_THREE_POS = "persist.sys.new.install.policy";
	private static final int SDK_28 = 28;
	
	/**
	 * Strictly above N (API 24): level 24 gives false, 25 gives true.
	 */
	protected static boolean isAboveAndroidSeven() {
		return (Build.VERSION.SDK_INT > Build.VERSION_CODES.N);
	}

	/**
	 * Inclusive: level 28 itself gives true.
	 */
	protected static boolean isAboveAndroidP() {
		return (Build.VERSION.SDK_INT >= SDK_28);
	}

	/**
	 * Compares the lowercased manufacturer by substring or prefix; a null or empty manufacturer
	 * gives false.
	 */
	private static boolean isVivoPhone() {
		if (TextUtils.isEmpty(Build.MANUFACTURER)) {
			InstallLog.i(TAG, "Build.MANUFACTURER is null");
			return false;
		}
		InstallLog.i(TAG, "Build.MANUFACTURER is " + Build.MANUFACTURER);

		if (Build.MANUFACTURER.toLowerCase().contains("bbk")
				|| Build.MANUFACTURER.toLowerCase().startsWith("vivo")) {
			return true;
		}
		return false;
	}

	protected static boolean isSystemApplication(Context context) {
		if (context == null) {
			InstallLog.i(TAG, "isSystemApplication context null");
			return false;
		}
		return isSystemApplication(context, context.getPackageName());
	}

	/**
	 * Returns only the manufacturer check; no permission is queried.
	 */
	protected static boolean checkVivoRootPermission() {
		return isVivoPhone();
	}

	private static boolean isSystemApplication(Context context, String pkgName) {
		boolean isSysApp = false;
		if (context != null && !TextUtils.isEmpty(pkgName)) {
			try {
				ApplicationInfo app = generateAppInfo(pkgName, context);
				if (app != null) {
					// FLAG_SYSTEM test; a failed lookup returns null info and leaves the result
					// false.
					isSysApp = (app.flags & ApplicationInfo.FLAG_SYSTEM) > 0;
				}
			} catch (Exception e) {
				InstallLog.e(TAG, "isSystemApplication error: " + e.getMessage(), e);
			}
		}
		return isSysApp;
	}

	private static ApplicationInfo generateAppInfo(String pkgName, Context context) {
		if (context == null) {
			return null;
		} else {
			try {
				PackageManager pm = context.getPackageManager();
				return pm.getApplicationInfo(pkgName, 0);
			} catch (Exception e) {
				InstallLog.e(TAG, "generateAppInfo error: " + e.getMessage(), e);
				return null;
			}
		}
	}

	/**
	 * True only when the property reads exactly "1"; missing, empty or failed reads become "-1"
	 * and give false.
	 */
	protected static boolean isSupportMoveThree() {
		String mMoveThreePos = getSystemProperties(MOVE_THREE_POS);
		return String.valueOf(BOOL_TRUE).equals(mMoveThreePos);
	}

	/**
	 * SystemProperties is reached by reflection; any reflection failure, null or empty value
	 * becomes "-1", so callers never receive null.
	 */
	private static String getSystemProperties(String key) {
		String value = "-1";
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method method = c.getMethod("get", String.class);
			value = (String) method.invoke(null, key);
		} catch (Exception e) {
			InstallLog.e(TAG, "getSystemProperties error: " + e.getMessage(), e);
		}
		if (value == null || value.length() == 0) {
			value = "-1";
		}
		return value;
	}

	/**
	 * Exceptions from close are logged and swallowed, so a finally block using this cannot throw
	 * and replace an earlier exception.
	 */
	protected static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (Exception e) {
				InstallLog.e(TAG, "closeQuietly error: " + e.getMessage(), e);
			}
		}
	}
}
