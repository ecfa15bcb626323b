/*
 * Static helpers that query the device and the account package, plus a recursive converter from
 * Map and ArrayList values to JSON. The device checks read the manufacturer from a system property
 * and the device type from a hidden platform class through reflection. The account checks read the
 * account package's version code, version name and meta-data. getDeviceType caches its answer in a
 * static field, and isFoldableDevice and isTabletOrFoldable build on it. isSplitScreenEnabled
 * combines ROM version, device type, a meta-data flag and isInSplitMode, and startSplitActivity
 * uses it to choose how to launch an intent. Lookup failures are logged and become fallback values
 * such as -1, "", false or null rather than exceptions.
 */
package app.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

import account.sdk.AccountLog;
import account.sdk.AccountSystemProperties;
import account.sdk.OpenPlanManager;

import appcore.AppContextHolder;

import vivo.util.VLog;

public class AccountUtils {


	private static final String TAG = "Utils";

	/**
	 * Cached result of getDeviceType; null until the first call, and always a non-empty string
	 * after it.
	 */
	private static String deviceType;



	/**
	 * Looks up the package's uid and compares its signatures with uid 1000. Only a result of 0,
	 * PackageManager.SIGNATURE_MATCH, returns true, and any exception gives false.
	 */
	public static boolean isSystemSign(Context context,String packageName){
		boolean flag = false;
		try{
			PackageManager packageManager = context.getPackageManager();
			int packageUid = getPackageUid(packageManager, packageName);
			if (packageManager.checkSignatures(packageUid, 1000) == 0) {
				flag = true;
			}
		}catch(Exception e){
			VLog.d(TAG,"[isSystemSign], e = ",e);
		}
		return flag;
	}
	/**
	 * True when the manufacturer property matches any of three names, ignoring case; the "unknown"
	 * default used when the property is missing matches none of them.
	 */
	public static boolean isVivoDevice() {
		String manufacturer = AccountSystemProperties.getSystemProperty("ro.product.manufacturer", "unknown");
		return "vivo".equalsIgnoreCase(manufacturer) || "bbk".equalsIgnoreCase(manufacturer) ||
				"jovi".equalsIgnoreCase(manufacturer);
	}

	/**
	 * Converts children first, so {"a": [1, 2]} has its list become a JSONArray before the map is
	 * written through JSONStringer and parsed back into a JSONObject. Only Map and ArrayList are
	 * converted; any other value, including other List types, is returned unchanged. Any exception
	 * is logged and gives null.
	 */
	public static Object toJsonObject(Object value) {
		try {
			if (value instanceof Map) {
				Map<String, Object> map = (HashMap<String, Object>)value;
				Set<Map.Entry<String, Object>> entrys = map.entrySet();
				JSONStringer jsonString = new JSONStringer().object();
				Iterator<Map.Entry<String, Object>> it = entrys.iterator() ;
				while(it.hasNext()){
					Map.Entry<String, Object> entry = it.next();
					String key = entry.getKey();
					Object obj = entry.getValue();
					jsonString.key(key).value(toJsonObject(obj));
				}
				// The built text is parsed again so the caller receives a JSONObject rather than
				// the stringer.
				value = new JSONObject(new JSONTokener(jsonString.endObject().toString()));
				return value;
			} else if (value instanceof ArrayList) {
				ArrayList list = (ArrayList)value;
				JSONStringer jsonString = new JSONStringer().array();
				for (int i = 0; i < list.size(); i++) {
					jsonString.value(toJsonObject(list.get(i)));
				}
				value = new JSONArray(new JSONTokener(jsonString.endArray().toString()));
				return value;
			} else {
				return value;
			}
		} catch (Exception e) {
			AccountLog.errorWithThrowable(TAG, "", e);
			return null;
		}
	}

	/**
	 * On a foldable whose ROM version meets the threshold, 14 when the overseas flag is false and
	 * 7 when it is true, a meta-data value of 1 or more returns false. A missing key reads as 0
	 * and a failed lookup as -1, so neither of these returns false at this step. Otherwise the
	 * result is true only on a tablet or foldable that isInSplitMode reports as split. For
	 * example, an overseas foldable on ROM 7.5 with the value 1 gives false.
	 */
	public static boolean isSplitScreenEnabled(Activity activity) {
		boolean isOrEarlier12Above = false;
		if (!AccountSystemProperties.getInstance().overseas) {
			isOrEarlier12Above = OpenPlanManager.getRomVersion() >= 14.0F;
		} else {
			isOrEarlier12Above = OpenPlanManager.getRomVersion() >= 7.0F;
		}
		boolean isDeviceOfChinaAbove = isOrEarlier12Above;
		if (isFoldableDevice() && isDeviceOfChinaAbove) {
			int supportedMultiWindow = getAccountMetaInt(AppContextHolder.getContext(),
					"com.evmerel.account.screen.split.support");
			if (supportedMultiWindow >= 1) {
				return false;
			}
		}
		return isTabletOrFoldable() && isInSplitMode(activity);
	}

	/**
	 * A null activity or intent starts nothing. With split handling on Android 12 or later,
	 * setFlags replaces any flags already on the intent. The activity is then started from the
	 * Application context, followed by the platform open animations looked up by name;
	 * getIdentifier yields 0 for a missing name. Below Android 12, a pending break is cancelled
	 * first. Every other path, including a null Application, ends in activity.startActivity.
	 */
	public static void startSplitActivity(Activity activity, Intent intent) {
		if (activity == null || intent == null) {
			return;
		}
		if (isSplitScreenEnabled(activity)) {
			if (isAndroid12OrLater()) {
				intent.setFlags(335544320);
				if (activity.getApplication() != null) {
					activity.getApplication().startActivity(intent);
					activity.overridePendingTransition(activity.getResources().getIdentifier("activity_open_enter", "anim", "android"),
							activity.getResources().getIdentifier("activity_open_exit", "anim", "android"));
					// Returning here keeps the intent from being launched a second time by
					// activity.startActivity below.
					return;
				}
			} else {
				cancelActivityBreak(activity, intent);
			}
		}
		activity.startActivity(intent);
	}

	/**
	 * Calls Activity's non-public canBeBreak method through reflection. A missing method, a failed
	 * call or a null result all end in the catch and give false.
	 */
	public static boolean isActivityBreakable(Activity activity) {
		boolean isBreakable = false;
		try {
			Method canBeBreak = Class.forName("android.app.Activity")
					.getDeclaredMethod("canBeBreak");
			canBeBreak.setAccessible(true);
			isBreakable = (Boolean) canBeBreak.invoke(activity);
		} catch (Exception e) {
			VLog.d(TAG, "", e);
		}
		return isBreakable;
	}

	/**
	 * Reads the hidden windowConfiguration field from the current Configuration and calls
	 * isEmbedding on it. A null activity or any reflection failure gives false.
	 */
	private static boolean isInEmbeddedWindow(Activity activity) {
		boolean isEmbedding = false;
		if (activity == null) {
			return false;
		}
		try {
			Configuration configuration = activity.getResources().getConfiguration();
			Method isEmbeddingMethod = Class.forName("android.app.WindowConfiguration")
					.getDeclaredMethod("isEmbedding");
			isEmbeddingMethod.setAccessible(true);
			Field windowConfiguration = configuration.getClass().getDeclaredField("windowConfiguration");
			windowConfiguration.setAccessible(true);
			Object windowConfigurationObject = windowConfiguration.get(configuration);
			isEmbedding = (Boolean) isEmbeddingMethod.invoke(windowConfigurationObject);
		} catch (Exception e) {
			VLog.d(TAG, "isEmbedding error", e);
		}
		return isEmbedding;
	}

	/**
	 * Acts only when isActivityBreakable is true. It then fetches or creates the splitter instance
	 * for this activity and calls its cancelBreak method with the intent. Any reflection error is
	 * logged and the launch goes on.
	 */
	public static void cancelActivityBreak(Activity activity, Intent intent) {
		if (!isActivityBreakable(activity)) {
			return;
		}
		try {
			Class<?> clazz = Class.forName("android.app.VivoActivitySplitterImpl");
			Method method = clazz.getMethod("cancelBreak", Intent.class);
			Object perf = getSplitterInstance(clazz, activity);
			method.invoke(perf, intent);
		} catch (Exception e) {
			AccountLog.errorWithThrowable(TAG, "cancelBreak error", e);
		}
	}

	/**
	 * Reads an int from the account package's meta-data. An absent key reads as 0 through
	 * Bundle.getInt. A missing package or a null meta-data bundle reaches the catch and returns
	 * -1, so callers can tell these cases apart.
	 */
	public static int getAccountMetaInt(Context ctx, String metaKey) {
		try {
			PackageManager pm = ctx.getPackageManager();
			ApplicationInfo applicationInfo = pm.getApplicationInfo("com.evmerel.account", PackageManager.GET_META_DATA);
			Bundle bundle = applicationInfo.metaData;
			return bundle.getInt(metaKey);
		} catch (Exception e) {
			AccountLog.error(TAG, "getAccountMetaInt err");
			return -1;
		}
	}

	/**
	 * Returns -1 both when the manufacturer check fails and when the account package is not
	 * installed, so every version threshold check in this class is false in those cases.
	 */
	public static int getAccountVersionCode() {
		if (!isVivoDevice()) {
			return -1;
		}
		try {
			PackageManager pm = AppContextHolder.getContext().getPackageManager();
			PackageInfo info = pm.getPackageInfo("com.evmerel.account", 0);
			int version = info.versionCode;
			AccountLog.debug(TAG, "getAccountAPKVersion APK Version=" + version);
			return version;
		} catch (Exception e) {
			AccountLog.error(TAG, "getAccountVersion have no account apk");
			return -1;
		}
	}

	/**
	 * Has the same guards as getAccountVersionCode, with an empty string as the fallback.
	 */
	public static String getAccountVersionName() {
		if (!isVivoDevice()) {
			return "";
		}
		try {
			PackageManager pm = AppContextHolder.getContext().getPackageManager();
			PackageInfo info = pm.getPackageInfo("com.evmerel.account", 0);
			String version = info.versionName;
			AccountLog.debug(TAG, "getAccountAPKVersion APK VersionName=" + version);
			return version;
		} catch (Exception e) {
			AccountLog.error(TAG, "getAccountVersionName have no account apk");
			return "";
		}
	}

	public static String getPackageName(Context ctx) {
		return ctx.getPackageName();
	}

	/**
	 * Reads the version code of the calling app's own package; returns -1 if the lookup throws.
	 */
	public static int getVersionCode(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		try {
			return pm.getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			AccountLog.errorWithThrowable(TAG, "", e);
			return -1;
		}
	}

	/**
	 * Returns null on failure, unlike getAccountVersionName, which returns "".
	 */
	public static String getVersionName(Context ctx) {
		PackageManager pm = ctx.getPackageManager();
		try {
			return pm.getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (Exception e) {
			AccountLog.errorWithThrowable(TAG, "", e);
			return null;
		}
	}

	/**
	 * Stores the value from the hidden device info class when it is non-empty. Otherwise it stores
	 * "phone", which is also used when the class or method is missing. Since the cache is then
	 * non-empty, later calls return it without reflection.
	 */
	public static String getDeviceType() {
		if (!TextUtils.isEmpty(deviceType)) {
			return deviceType;
		}
		try {
			String value = "";
			Method getDeviceTypeMethod = Class.forName("android.util.FtDeviceInfo")
					.getDeclaredMethod("getDeviceType");
			getDeviceTypeMethod.setAccessible(true);
			// A null receiver is passed because the method is invoked as a static method.
			value = (String)getDeviceTypeMethod.invoke(null);
			if (!TextUtils.isEmpty(value)) {
				deviceType = value;
			} else {
				deviceType = "phone";
			}
		} catch (Exception e) {
			deviceType = "phone";
			AccountLog.debug(TAG, "getDeviceType is not rom ");
		}
		return deviceType;
	}

	/**
	 * Calls the static getOrCreateInstance(activity, true) on the splitter class. Returns null
	 * when that method is missing or throws.
	 */
	private static Object getSplitterInstance(Class<?> clazz, Activity activity) {
		try {
			Method internalGetPerf = clazz.getMethod("getOrCreateInstance", Activity.class, boolean.class);
			Object perf = internalGetPerf.invoke(null, activity, true);
			AccountLog.debug(TAG, "getOrCreateInstance(), mPerf:" + perf);
			return perf;
		} catch (Exception e) {
			AccountLog.errorWithThrowable(TAG, "addVivoFlags error", e);
			return null;
		}
	}

	/**
	 * Only NameNotFoundException is caught here, giving -1; any other exception reaches the
	 * caller.
	 */
	public static int getPackageUid(PackageManager packageManager, String packageName) {
		try {
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
			return applicationInfo.uid;
		} catch (PackageManager.NameNotFoundException e) {
			VLog.d(TAG, "[getPackagesForUid], e = ", e);
			return -1;
		}
	}

	/**
	 * Builds "<package>:<pid>"; for example, pid 4321 gives "<package>:4321". A null context gives
	 * an empty string.
	 */
	public static String getPackageAndProcess(Context ctx) {
		String pkgAndProcess = "";
		if (ctx != null) {
			pkgAndProcess = ctx.getPackageName() + ":" + getProcessId();
			AccountLog.debug(TAG, "pkgAndProcess is: " + pkgAndProcess);
		}
		return pkgAndProcess;
	}

	public static String getProcessId() {
		final int pID = Process.myPid();
		AccountLog.debug(TAG, "PID is: " + pID);
		return String.valueOf(pID);
	}


	/**
	 * @return 是否引入PassportSDK
	 */
	public static boolean isPassportSdkImported() {
		boolean result;
		try {
			// Only loading the class is tried. Because Throwable is caught, linkage errors such as
			// NoClassDefFoundError also give false.
			Class.forName("com.evmerel.account.base.passport.provider.AccountPassportProvider");
			result = true;
		} catch (final Throwable e) {
			AccountLog.error(TAG, "implPassportSdk Error");
			result = false;
		}
		AccountLog.info(TAG, "isImportPassportSDK: " + result);
		return result;
	}


	public static boolean isAndroid12OrLater() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S;
	}

	/**
	 * getAccountVersionCode returns -1 on failure, which is below each of the three thresholds
	 * used by these checks.
	 */
	public static boolean isAccountVersionAtLeast5100() {
		return getAccountVersionCode() >= 5100;
	}

	public static boolean isAccountVersionAtLeast24() {
		return getAccountVersionCode() >= 24;
	}

	public static boolean isAccountVersionAtLeast5300() {
		return getAccountVersionCode() >= 5300;
	}


	/**
	 * True only when the recovery string in the account package's meta-data equals "1st". A
	 * missing key gives null and so false, and a missing package or bundle is caught and gives
	 * false.
	 */
	public static boolean isAccountRecoveryFirstLevel() {
		AccountLog.info(TAG,"isAccountSupportAIDLVerifyPassword");
		String account_level = null;
		try {
			PackageManager pm = AppContextHolder.getContext().getPackageManager();
			ApplicationInfo applicationInfo = pm.getApplicationInfo("com.evmerel.account", PackageManager.GET_META_DATA);
			Bundle bundle = applicationInfo.metaData;
			account_level = bundle.getString("com.evmerel.account.recovery");
			AccountLog.info(TAG,"vivo account account_level :"+account_level);
			return "1st".equals(account_level);
		} catch (Exception e) {
			AccountLog.errorWithThrowable(TAG, "",e);
			return false;
		}
	}


	/**
	 * Needs the meta-data flag to equal exactly 1. Because && short-circuits, the version code is
	 * read only after that, and it must then be at least 6080215.
	 */
	public static boolean isDatabaseExtrasSupported() {
		return AccountUtils.getAccountMetaInt(AppContextHolder.getContext(),
				"com.evmerel.account.database.support_extras") == 1 && AccountUtils.getAccountVersionCode() >= 6080215;
	}





	/**
	 * Tests bit value 2 of the application flags; a null ApplicationInfo gives false.
	 */
	public static boolean isDebuggable(Context context) {
		ApplicationInfo applicationInfo = context.getApplicationInfo();
		return applicationInfo != null && (applicationInfo.flags & 2) != 0;
	}

	/**
	 * Relies on the cached string from getDeviceType, so only the first call costs reflection.
	 */
	public static boolean isFoldableDevice() {
		return "foldable".equals(getDeviceType());
	}

	/**
	 * Picks one detector by platform. ROM version 14 or higher uses the embedded-window check.
	 * Otherwise, Android 13 (TIRAMISU) or higher uses isInMultiWindowMode. Anything older uses the
	 * canBeBreak flag. A null activity returns false before the package override below is reached.
	 */
	public static boolean isInSplitMode(Activity activity) {
		if (activity == null) {
			return false;
		}
		boolean isINSplitMode = false;
		if (OpenPlanManager.getRomVersion() >= 14.0F) {
			isINSplitMode = isInEmbeddedWindow(activity);
			VLog.i(TAG, "isInSplitMode above 14: " + isINSplitMode);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			isINSplitMode = activity.isInMultiWindowMode();
			VLog.i(TAG, "isInSplitMode isInMultiWindowMode: " + isINSplitMode);
		} else {
			isINSplitMode = isActivityBreakable(activity);
			VLog.i(TAG, "isInSplitMode canBeBreak: " + isINSplitMode);
		}
		// 设置应用始终按分屏处理
		String packageName = activity.getPackageName();
		if("com.android.settings".equals(packageName)){
			isINSplitMode = true;
		}
		return isINSplitMode;
	}

	public static boolean isNonEmpty(String string) {
		return !TextUtils.isEmpty(string);
	}

	public static boolean isTabletOrFoldable() {
		String deviceType = getDeviceType();
		return "tablet".equals(deviceType) || "foldable".equals(deviceType);
	}

}
