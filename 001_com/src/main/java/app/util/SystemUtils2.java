package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
    private static Boolean newOutboundMenuCache = null;
    private static Boolean userCareCache = null;

    /**
     * Returns "" both when the property is unset and when the reflective call fails, so callers
     * cannot tell them apart.
     */
    public static String getSystemProperty(String str) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method declaredMethod = cls.getDeclaredMethod("get", String.class, String.class);
            Object[] objArr = new Object[2];
            objArr[0] = str;
            objArr[1] = "";
            Object invoke = declaredMethod.invoke(null, objArr);
            VLog.d("SystemUtils", "proKey: " + str + " value:" + invoke.toString());
            return invoke.toString();
        } catch (Exception e) {
            VLog.e("SystemUtils", "get System error", e);
            return "";
        }
    }

    /**
     * Returns -100 for a null context, and -1 when the package is missing or the lookup throws.
     */
    public static int getAppVersionCode(Context context, String str) {
        if (context == null) {
            VLog.d("SystemUtils", "getAppVersionCode : context is null");
            return -100;
        }
        int i = -1;
        try {
            PackageManager packageManager = context.getApplicationContext().getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(str, 0);
            if (packageInfo != null) {
                i = packageInfo.versionCode;
                VLog.d("SystemUtils", "<getAppVersionCode> pkgName=" + str + ", verCode=" + i);
            }
        } catch (Exception e) {
            VLog.e("SystemUtils", "getAppVersionCode Exception:", e);
        }
        return i;
    }

    public static String getDeviceModel() {
        return getSystemProperty("ro.vivo.product.model");
    }

    /**
     * view must not be null. A view not attached to a window has no token, and then nothing
     * happens.
     */
    public static void hideKeyboard(Context context, View view) {
        if (context == null) {
            return;
        }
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

    /**
     * Compares against a fixed list of model strings. A failed property read yields "" and so
     * false.
     */
    public static boolean isPoModel() {
        String deviceModel = getDeviceModel();
        VLog.d("SystemUtils", "po model:" + deviceModel);
        return deviceModel.equalsIgnoreCase("PD1522A") || deviceModel.equalsIgnoreCase("PD1616A") || deviceModel.equalsIgnoreCase("PD1616LG4") || deviceModel.equalsIgnoreCase("PD1619A") || deviceModel.equalsIgnoreCase("PD1619LG4") || deviceModel.equalsIgnoreCase("PD1610") || deviceModel.equalsIgnoreCase("PD1624");
    }

    public static boolean isFendeVexSupported() {
        String systemProperty = getSystemProperty("ro.build.feature.fendevex");
        // Only "yes", in any case, counts as supported.
        return !TextUtils.isEmpty(systemProperty) && systemProperty.equalsIgnoreCase("yes");
    }

    /**
     * API 28 asks the vendor feature flag, and API 29 and above are always supported. Below 28, or
     * on a reflection error, the result is false.
     */
    public static boolean isNightModeSupported() {
        boolean z;
        try {
            int i = Build.VERSION.SDK_INT;
            if (i == 28) {
                Class<?> cls = Class.forName("android.util.FtFeature");
                Method declaredMethod = cls.getDeclaredMethod("isFeatureSupport", String.class);
                declaredMethod.setAccessible(true);
                z = ((Boolean) declaredMethod.invoke(null, "vivo.software.nightmode")).booleanValue();
            } else {
                z = i >= 29;
            }
            return z;
        } catch (Exception e) {
            VLog.e("SystemUtils", "isFeatureSupport error", e);
            return false;
        }
    }

    public static boolean isNewOutboundMenu() {
        Boolean bool = newOutboundMenuCache;
        if (bool != null) {
            VLog.d("SystemUtils", "isNewOutboundMenu: " + bool);
            return newOutboundMenuCache.booleanValue();
        }
        // FALSE is stored before the probe, so a failed probe is cached and never retried.
        newOutboundMenuCache = Boolean.FALSE;
        try {
            Class<?> cls = Class.forName("android.util.FtFeature");
            Method declaredMethod = cls.getDeclaredMethod("isFeatureSupport", String.class);
            declaredMethod.setAccessible(true);
            Boolean bool2 = (Boolean) declaredMethod.invoke(null, "vivo.software.outboardroaming.newmenu");
            // Unboxing here makes a null result throw before it is cached, leaving FALSE.
            bool2.booleanValue();
            newOutboundMenuCache = bool2;
        } catch (Throwable th) {
            VLog.e("SystemUtils", "sIsNewOutboundMenu check isFeatureSupport FAILED!", th);
        }
        VLog.d("SystemUtils", "sIsNewOutboundMenu: " + newOutboundMenuCache);
        return newOutboundMenuCache.booleanValue();
    }

    public static boolean isDarkMode(@NonNull Context context) {
        boolean z = true;
        // 48 is UI_MODE_NIGHT_MASK and 32 is UI_MODE_NIGHT_YES, so this tests the night bits only.
        if ((context.getResources().getConfiguration().uiMode & 48) != 32) {
            z = false;
        }
        return z;
    }

    public static boolean isUserCareSupport() {
        Boolean bool = userCareCache;
        if (bool != null) {
            VLog.d("SystemUtils", "isUserCareSupport: " + bool);
            return userCareCache.booleanValue();
        }
        // Same caching as isNewOutboundMenu: FALSE is stored first, so errors stick for the life
        // of the class.
        userCareCache = Boolean.FALSE;
        try {
            Class<?> cls = Class.forName("android.util.FtFeature");
            Method declaredMethod = cls.getDeclaredMethod("isFeatureSupport", String.class);
            declaredMethod.setAccessible(true);
            Boolean bool2 = (Boolean) declaredMethod.invoke(null, "vivo.software.telephony.usercare");
            // Forces a null result to throw before it replaces FALSE.
            bool2.booleanValue();
            userCareCache = bool2;
        } catch (Throwable th) {
            VLog.e("SystemUtils", "isUserCareSupport check isFeatureSupport FAILED!", th);
        }
        VLog.d("SystemUtils", "isUserCareSupport: " + userCareCache);
        return userCareCache.booleanValue();
    }

    /**
     * Any failure is only logged; the caller gets no result.
     */
    public static void setSystemProperty(String str, String str2) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            cls.getDeclaredMethod("set", String.class, String.class).invoke(null, str, str2);
            VLog.d("SystemUtils", "set proKey: " + str + " value:" + str2);
        } catch (Throwable th) {
            VLog.e("SystemUtils", "set System error", th);
        }
    }

    /**
     * Below API 29, or with null settings, nothing changes. Algorithmic darkening is preferred. If
     * the WebView lacks it, force dark is used instead: 2 is FORCE_DARK_ON and 0 is
     * FORCE_DARK_OFF.
     */
    public static void setWebDarkMode(WebSettings webSettings, boolean z) {
        if (webSettings != null && Build.VERSION.SDK_INT >= 29) {
            String str = WebViewFeature.ALGORITHMIC_DARKENING;
            if (WebViewFeature.isFeatureSupported(str)) {
                WebSettingsCompat.setAlgorithmicDarkeningAllowed(webSettings, z);
                return;
            }
            String str2 = WebViewFeature.FORCE_DARK;
            if (WebViewFeature.isFeatureSupported(str2)) {
                webSettings.setForceDark(z ? 2 : 0);
            }
        }
    }

    /**
     * Returns the first configured locale as Locale.toString, e.g. "en_US". Any failure gives "".
     */
    public static String getSysLanguage() {
        String str = "";
        try {
            Class<?> cls = Class.forName("android.content.res.Configuration");
            Method declaredMethod = cls.getDeclaredMethod("getLocales", new Class[0]);
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(BaseLib.getContext().getResources().getConfiguration(), new Object[0]);
            Class<?> cls2 = Class.forName("android.os.LocaleList");
            Method declaredMethod2 = cls2.getDeclaredMethod("get", Integer.TYPE);
            declaredMethod2.setAccessible(true);
            str = declaredMethod2.invoke(invoke, 0).toString();
            VLog.d("SystemUtils", "--sysLanguageLocales-- : language=" + str);
        } catch (Exception e) {
            VLog.d("SystemUtils", "not find language");
            e.printStackTrace();
        }
        return str;
    }

    public static void unsetNightMode(View view) {
        String str;
        try {
            int i = Build.VERSION.SDK_INT;
            // From API 29 setNightMode(0) is called on View, and on API 28 on the vendor base view
            // class. Otherwise, or when night mode is unsupported, nothing runs.
            if (i >= 28 && isNightModeSupported()) {
                if (i >= 29) {
                    str = "android.view.View";
                } else {
                    str = "android.view.VivoBaseView";
                }
                Class<?> cls = Class.forName(str);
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
        return PackageUtil.isPackageInstalled("com.iqoo.secure");
    }
}
