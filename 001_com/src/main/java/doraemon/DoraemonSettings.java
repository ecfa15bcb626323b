/*
 * Static accessors for environment switches stored in shared preferences through SharedPrefUtils
 * with the BaseLib context, plus helpers that open system settings screens or launch another app.
 * Two values are cached in static fields, the un-net-buy flag and the app environment string, and
 * their setters update the cache and storage together. The other flags are read from storage on
 * every call.
 */
package doraemon;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ic.BaseLib;

import app.util.SharedPrefUtils;
import app.util.ToastUtils;

public class DoraemonSettings {
    /**
     * volatile so that a value written by setUnNetBuy or by the first load is visible to threads
     * that read it outside the lock.
     */
    private static volatile Boolean unNetBuyCache;
    private static String appEnv;

    /**
     * "activity" is the Context.ACTIVITY_SERVICE name, and
     * ActivityManager.clearApplicationUserData erases this app's data.
     */
    public static void clearAppData() {
        ((ActivityManager) BaseLib.getContext().getSystemService("activity")).clearApplicationUserData();
    }

    /**
     * The lock covers only the first load, so two threads cannot both read the preference; the
     * return reads the volatile field after the block.
     */
    public static boolean isUnNetBuy() {
        synchronized (DoraemonSettings.class) {
            if (unNetBuyCache == null) {
                unNetBuyCache = Boolean.valueOf(SharedPrefUtils.getBoolean(BaseLib.getContext(), "sp_check_un_net_buy_key", false));
            }
        }
        return unNetBuyCache.booleanValue();
    }

    public static boolean isExportVersion() {
        return SharedPrefUtils.getBoolean(BaseLib.getContext(), "sp_export_version_key", false);
    }

    /**
     * appEnv loads lazily and defaults to "online" when nothing is stored. An empty stored string
     * counts as unset and is reloaded on every call, and the comparison is exact and
     * case-sensitive.
     */
    public static boolean isGrayEnv() {
        if (TextUtils.isEmpty(appEnv)) {
            appEnv = SharedPrefUtils.getString(BaseLib.getContext(), "sp_app_env", "online");
        }
        return "gray".equals(appEnv);
    }

    public static boolean isTestMcc() {
        return SharedPrefUtils.getBoolean(BaseLib.getContext(), "sp_test_mcc_key", false);
    }

    public static boolean isNetTypeTest() {
        return SharedPrefUtils.getBoolean(BaseLib.getContext(), "sp_net_type_test_key", false);
    }

    /**
     * With no stored value the app counts as online, so isTestEnv and isGrayEnv both return false.
     */
    public static boolean isOnlineEnv() {
        if (TextUtils.isEmpty(appEnv)) {
            appEnv = SharedPrefUtils.getString(BaseLib.getContext(), "sp_app_env", "online");
        }
        return "online".equals(appEnv);
    }

    public static boolean isTestEnv() {
        if (TextUtils.isEmpty(appEnv)) {
            appEnv = SharedPrefUtils.getString(BaseLib.getContext(), "sp_app_env", "online");
        }
        return "test".equals(appEnv);
    }

    /**
     * Opens the system details screen for this app, identified by a package: URI built from its
     * package name.
     */
    public static void openAppSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        activity.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.fromParts("package", BaseLib.getContext().getPackageName(), null)));
    }

    /**
     * Tries three intents in order, each only if the previous one threw: the standard development
     * settings action, then an explicit settings component, then an alternative action. If all
     * three fail, the exception is swallowed and nothing opens.
     */
    public static void openDevSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent("android.settings.APPLICATION_DEVELOPMENT_SETTINGS"));
        } catch (Exception e) {
            try {
                ComponentName componentName = new ComponentName("com.android.settings", "com.android.settings.DevelopmentSettings");
                Intent intent = new Intent();
                intent.setComponent(componentName);
                intent.setAction("android.intent.action.View");
                activity.startActivity(intent);
            } catch (Exception e2) {
                try {
                    activity.startActivity(new Intent("com.android.settings.APPLICATION_DEVELOPMENT_SETTINGS"));
                } catch (Exception e3) {
                }
            }
        }
    }

    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no launcher
     * activity, and then nothing is started.
     */
    public static boolean launchDoraemon(Activity activity) {
        if (activity == null) {
            return false;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.vivo.doraemon");
        if (intent == null) {
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    /**
     * The cache is written first so the environment checks see the new value at once; a null or
     * empty env makes the next check reload it from storage.
     */
    public static void setAppEnv(String env) {
        appEnv = env;
        SharedPrefUtils.putString(BaseLib.getContext(), "sp_app_env", env);
    }

    public static void setUnNetBuy(boolean unNetBuy) {
        unNetBuyCache = Boolean.valueOf(unNetBuy);
        SharedPrefUtils.putBoolean(BaseLib.getContext(), "sp_check_un_net_buy_key", unNetBuy);
    }

    public static void setExportVersion(boolean exportVersion) {
        SharedPrefUtils.putBoolean(BaseLib.getContext(), "sp_export_version_key", exportVersion);
    }

    public static void setNetTypeTest(boolean netTypeTest) {
        SharedPrefUtils.putBoolean(BaseLib.getContext(), "sp_net_type_test_key", netTypeTest);
    }

    public static void setTestMcc(boolean testMcc) {
        SharedPrefUtils.putBoolean(BaseLib.getContext(), "sp_test_mcc_key", testMcc);
    }

    /**
     * Builds the tag from the version name and "release"; for example, version name X gives
     * "X_release".
     */
    public static void markRelease() {
        ToastUtils.setMarkTag(String.format("%s_%s", new Object[]{ToastUtils.getVersionName(BaseLib.getContext()), "release"}));
    }
}
