/*
 * Reads device facts and toggles system behavior, mostly through reflection on non-public platform
 * classes. Property reads and writes go through android.os.SystemProperties, and feature checks go
 * through android.util.FtFeature.isFeatureSupport. isNewOutboundMenu and isUserCareSupport cache
 * their answers in static Boolean fields for the life of the process. Failures are logged and
 * turned into a fallback value: "" for properties and languages, -1 or -100 for version codes,
 * false for features.
 */
package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;

import androidx.annotation.NonNull;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.lang.reflect.Method;

public class SystemUtils2 {
    /**
     * Each cache field stays null until its first query and then holds the answer, or FALSE if the
     * query failed.
     */
    private static Boolean newOutboundMenuCache = null;
    private static Boolean userCareCache = null;

    public static String getSystemProperty(String key) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method declaredMethod = cls.getDeclaredMethod("get", String.class, String.class);
            Object[] args = new Object[2];
            args[0] = key;
            // An empty default means a missing property also comes back as "".
            args[1] = "";
            Object value = declaredMethod.invoke(null, args);
            VLog.d("SystemUtils", "proKey: " + key + " value:" + value.toString());
            return value.toString();
        } catch (Exception e) {
            // Reflection failures, such as the class being absent, return "" just like a missing
            // property.
            VLog.e("SystemUtils", "get System error", e);
            return "";
        }
    }

    public static int getAppVersionCode(Context context, String packageName) {
        if (context == null) {
            VLog.d("SystemUtils", "getAppVersionCode : context is null");
            // -100 marks a missing context, distinct from the -1 returned when the package is not
            // found or the lookup fails.
            return -100;
        }
        int versionCode = -1;
        try {
            // The application context's PackageManager is used; a package that is not installed
            // throws and is caught, leaving -1.
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
            if (packageInfo != null) {
                versionCode = packageInfo.versionCode;
                VLog.d("SystemUtils", "<getAppVersionCode> pkgName=" + packageName + ", verCode=" + versionCode);
            }
        } catch (Exception e) {
            VLog.e("SystemUtils", "getAppVersionCode Exception:", e);
        }
        return versionCode;
    }

    public static String getDeviceModel() {
        // An absent property gives "", which matches none of the names isPoModel compares against.
        return getSystemProperty("ro.vivo.product.model");
    }

    public static void hideKeyboard(Context context, View view) {
        if (context == null) {
            return;
        }
        // A view not attached to a window has no token, so nothing is hidden; a null view throws
        // here.
        IBinder windowToken = view.getWindowToken();
        if (windowToken == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService("input_method");
        if (inputMethodManager == null) {
            return;
        }
        inputMethodManager.hideSoftInputFromWindow(windowToken, 0);
    }

    public static boolean isPoModel() {
        String deviceModel = getDeviceModel();
        VLog.d("SystemUtils", "po model:" + deviceModel);
        // The model must equal one of seven fixed names, ignoring case; an unread property gives
        // "" and so false.
        return deviceModel.equalsIgnoreCase("PD1522A") || deviceModel.equalsIgnoreCase("PD1616A") || deviceModel.equalsIgnoreCase("PD1616LG4") || deviceModel.equalsIgnoreCase("PD1619A") || deviceModel.equalsIgnoreCase("PD1619LG4") || deviceModel.equalsIgnoreCase("PD1610") || deviceModel.equalsIgnoreCase("PD1624");
    }

    public static boolean isFendeVexSupported() {
        String systemProperty = getSystemProperty("ro.build.feature.fendevex");
        // Only a value of "yes", in any case, counts as supported.
        return !TextUtils.isEmpty(systemProperty) && systemProperty.equalsIgnoreCase("yes");
    }

    public static boolean isNightModeSupported() {
        boolean supported;
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            // On API 28 the answer comes from a platform feature query, on 29 and above it is
            // always true, and below 28 it is false.
            if (sdkInt == 28) {
                Class<?> cls = Class.forName("android.util.FtFeature");
                Method declaredMethod = cls.getDeclaredMethod("isFeatureSupport", String.class);
                declaredMethod.setAccessible(true);
                supported = ((Boolean) declaredMethod.invoke(null, "vivo.software.nightmode")).booleanValue();
            } else {
                supported = sdkInt >= 29;
            }
            return supported;
        } catch (Exception e) {
            VLog.e("SystemUtils", "isFeatureSupport error", e);
            return false;
        }
    }

    public static boolean isNewOutboundMenu() {
        Boolean cached = newOutboundMenuCache;
        if (cached != null) {
            VLog.d("SystemUtils", "isNewOutboundMenu: " + cached);
            return newOutboundMenuCache.booleanValue();
        }
        // FALSE is stored before the query, so a failed or null answer stays cached and the query
        // is not repeated.
        newOutboundMenuCache = Boolean.FALSE;
        try {
            Class<?> cls = Class.forName("android.util.FtFeature");
            Method declaredMethod = cls.getDeclaredMethod("isFeatureSupport", String.class);
            declaredMethod.setAccessible(true);
            Boolean supported = (Boolean) declaredMethod.invoke(null, "vivo.software.outboardroaming.newmenu");
            // Unboxing throws if invoke returned null, so the cache is only replaced by a real
            // Boolean.
            supported.booleanValue();
            newOutboundMenuCache = supported;
        } catch (Throwable th) {
            VLog.e("SystemUtils", "sIsNewOutboundMenu check isFeatureSupport FAILED!", th);
        }
        VLog.d("SystemUtils", "sIsNewOutboundMenu: " + newOutboundMenuCache);
        return newOutboundMenuCache.booleanValue();
    }

    public static boolean isDarkMode(@NonNull Context context) {
        boolean darkMode = true;
        // Tests the night bits only.
        if ((context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) != Configuration.UI_MODE_NIGHT_YES) {
            darkMode = false;
        }
        return darkMode;
    }

    public static boolean isUserCareSupport() {
        Boolean cached = userCareCache;
        if (cached != null) {
            VLog.d("SystemUtils", "isUserCareSupport: " + cached);
            return userCareCache.booleanValue();
        }
        // Same caching rule as isNewOutboundMenu: set to FALSE first and replaced only by a
        // non-null answer.
        userCareCache = Boolean.FALSE;
        try {
            Class<?> cls = Class.forName("android.util.FtFeature");
            Method declaredMethod = cls.getDeclaredMethod("isFeatureSupport", String.class);
            declaredMethod.setAccessible(true);
            Boolean supported = (Boolean) declaredMethod.invoke(null, "vivo.software.telephony.usercare");
            supported.booleanValue();
            userCareCache = supported;
        } catch (Throwable th) {
            VLog.e("SystemUtils", "isUserCareSupport check isFeatureSupport FAILED!", th);
        }
        VLog.d("SystemUtils", "isUserCareSupport: " + userCareCache);
        return userCareCache.booleanValue();
    }

    public static void setSystemProperty(String key, String value) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            // Any failure is only logged, so the caller cannot tell whether the value was written.
            cls.getDeclaredMethod("set", String.class, String.class).invoke(null, key, value);
            VLog.d("SystemUtils", "set proKey: " + key + " value:" + value);
        } catch (Throwable th) {
            VLog.e("SystemUtils", "set System error", th);
        }
    }

    /**
     * Below API 29, or with null settings, nothing changes. Algorithmic darkening is preferred. If
     * the WebView lacks it, force dark is used instead.
     */
    public static void setWebDarkMode(WebSettings webSettings, boolean enabled) {
        // The API 29 check also covers setForceDark, which exists only from that level.
        if (webSettings != null && Build.VERSION.SDK_INT >= 29) {
            if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                WebSettingsCompat.setAlgorithmicDarkeningAllowed(webSettings, enabled);
                // Returning here keeps force dark from being set as well when algorithmic
                // darkening is available.
                return;
            }
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                webSettings.setForceDark(enabled ? WebSettings.FORCE_DARK_ON : WebSettings.FORCE_DARK_OFF);
            }
        }
    }

    public static String getSysLanguage() {
        String language = "";
        try {
            Class<?> cls = Class.forName("android.content.res.Configuration");
            Method declaredMethod = cls.getDeclaredMethod("getLocales", new Class[0]);
            declaredMethod.setAccessible(true);
            // getLocales is called on the current Configuration and its first entry is taken, so
            // the result looks like "en_US"; any failure leaves "".
            Object locales = declaredMethod.invoke(BaseLib.getContext().getResources().getConfiguration(), new Object[0]);
            Class<?> localeListClass = Class.forName("android.os.LocaleList");
            Method getLocale = localeListClass.getDeclaredMethod("get", Integer.TYPE);
            getLocale.setAccessible(true);
            language = getLocale.invoke(locales, 0).toString();
            VLog.d("SystemUtils", "--sysLanguageLocales-- : language=" + language);
        } catch (Exception e) {
            VLog.d("SystemUtils", "not find language");
            e.printStackTrace();
        }
        return language;
    }

    public static void unsetNightMode(View view) {
        String viewClassName;
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            // Nothing happens below API 28 or when isNightModeSupported is false.
            if (sdkInt >= 28 && isNightModeSupported()) {
                // API 29 and above use View's own setNightMode, API 28 uses a vendor base view
                // class, and 0 is passed in either case.
                if (sdkInt >= 29) {
                    viewClassName = "android.view.View";
                } else {
                    viewClassName = "android.view.VivoBaseView";
                }
                Class<?> cls = Class.forName(viewClassName);
                Method declaredMethod = cls.getDeclaredMethod("setNightMode", Integer.TYPE);
                declaredMethod.setAccessible(true);
                declaredMethod.invoke(view, 0);
            }
        } catch (Exception e) {
            VLog.e("SystemUtils", "unUseNightMode error", e);
        }
    }
    /**
     * The home page offers the network check entry only when the security app that runs the
     * diagnosis (HotspotSettingsUtil.jumpToNetworkCheck) is installed.
     */
    public static boolean isNetworkCheckEnabled() {
        // The result is not cached; each call queries PackageManager through PackageUtil.
        return PackageUtil.isPackageInstalled("com.iqoo.secure");
    }
}
