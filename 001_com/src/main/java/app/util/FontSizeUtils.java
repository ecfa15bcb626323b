/*
 * Builds and applies a Configuration override that caps the system font scale at a chosen level
 * and, on API 30 and later, pins the density to the display's initial density. The level scales
 * come from a system property holding a semicolon-separated list of floats, parsed once and
 * cached, with a seven-entry default list if the property can't be read or parsed. Both the
 * property and the initial density are read by reflection on hidden platform classes, which return
 * null or -1 on failure. Static fields record the last effective scale and whether the system
 * scale exceeds 1.1.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.view.ContextThemeWrapper;

import com.vivo.ic.VLog;

import java.lang.reflect.Method;

public class FontSizeUtils {
    /**
     * Last effective scale: the system scale, or the level's scale if that is smaller; it is 1.0
     * until the first call.
     */
    private static float currentFontScale = 1.0f;
    private static boolean largeFontEnabled;
    private static float[] fontScaleLevels;
    /**
     * -1 means not yet read or read failed; since the check is <= 0, a failed read is retried on
     * the next call.
     */
    private static int defaultDensity = -1;

    public static Configuration createFontScaleConfiguration(Context context, int fontLevel, int displayId) {
        Configuration configuration = new Configuration();
        int sdkInt = Build.VERSION.SDK_INT;
        float fontScaleTarget = getFontScaleLevel(fontLevel);
        float fontScale = context.getApplicationContext().getResources().getConfiguration().fontScale;
        currentFontScale = fontScale;
        // Only ever lowers the scale: a system scale of 1.3 with level 4 (1.12 in the default
        // list) gives a fontScale of 1.12, and at a system scale of 1.0 the override leaves
        // fontScale alone.
        if (fontScale > fontScaleTarget) {
            configuration.fontScale = fontScaleTarget;
            currentFontScale = fontScaleTarget;
        }
        // Uses the raw system scale, not the capped one, so a system scale of 1.25 capped to 1.12
        // still counts as large.
        if (fontScale > 1.1f) {
            largeFontEnabled = true;
        } else {
            largeFontEnabled = false;
        }
        if (sdkInt >= 30) {
            if (defaultDensity <= 0) {
                defaultDensity = getDefaultDisplayDensity(displayId);
            }
            // A fresh Configuration has an undefined densityDpi, so any successfully read density
            // is copied in.
            if (defaultDensity != -1 && configuration.densityDpi != defaultDensity) {
                VLog.e("FontSizeUtils", "overwrite density dpi");
                configuration.densityDpi = defaultDensity;
            }
        }
        return configuration;
    }

    public static float getCurrentFontScale() {
        return currentFontScale;
    }

    public static int getDefaultDisplayDensity(int displayId) {
        try {
            Class<?> cls = Class.forName("android.view.WindowManagerGlobal");
            Method method = cls.getMethod("getWindowManagerService");
            method.setAccessible(true);
            // getWindowManagerService is static, so invoke ignores the receiver argument.
            Object windowManager = method.invoke(cls);
            // Looked up on the runtime class of the returned service; any failure, including a
            // null service, lands in the catch and yields -1.
            method = windowManager.getClass().getMethod("getInitialDisplayDensity", int.class);
            method.setAccessible(true);
            int density = (int) method.invoke(windowManager, displayId);
            return density;
        } catch (Exception e) {
            VLog.e("FontSizeUtils", "getDefaultDisplayDensity," + e.getMessage());
        }
        return -1;
    }

    public static float getFontScaleLevel(int level) {
        // The level is 1-based, so level 1 maps to index 0; a level of 0, or one beyond the list
        // length, throws ArrayIndexOutOfBoundsException.
        float[] levels = getFontScaleLevels();
        // 由于level是从1开始，数组是从0开始这里减1
        return levels[level - 1];
    }

    public static float[] getFontScaleLevels() {
        // The class lock guards the one-time parse; once the array is set, it is returned as is
        // and the property is never read again.
        synchronized (FontSizeUtils.class) {
            if (fontScaleLevels == null) {
                try {
                    String sysLevel = getSystemProperty("persist.vivo.font_size_level");
                    VLog.d("FontSizeUtils", "getSysLevel: " + sysLevel);
                    // Null from a failed reflection selects the defaults; a non-null value is
                    // split on ';' and each piece is parsed, so a single bad piece throws and the
                    // whole list falls back to the defaults.
                    if (sysLevel != null) {
                        String[] levels = sysLevel.split(";");
                        fontScaleLevels = new float[levels.length];
                        for (int i = 0; i < levels.length; i++) {
                            fontScaleLevels[i] = Float.parseFloat(levels[i]);
                        }
                    } else {
                        fontScaleLevels = new float[]{0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f};
                    }
                } catch (Exception e) {
                    VLog.e("FontSizeUtils", "getSysLevel error=" + e.getMessage());
                    //解析失败时，给定默认值
                    fontScaleLevels = new float[]{0.8f, 0.9f, 1.0f, 1.12f, 1.25f, 1.54f, 1.88f};
                }
            }
            return fontScaleLevels;
        }
    }

    public static String getSystemProperty(String key) {
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            // Reaches the hidden static get(String) and invokes it with a null receiver; any
            // failure returns null.
            Method getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class);
            getMethod.setAccessible(true);
            return (String) getMethod.invoke(null, key);
        } catch (Exception e) {
            VLog.e("FontSizeUtils", "getSystemProperties exception, e = " + e.getMessage());
        }
        return null;
    }

    public static boolean isLargeFontEnabled() {
        return largeFontEnabled;
    }


    public static void applyFontScale(ContextThemeWrapper context, int fontSizeLevel, int displayId) {
        // A null context is ignored; any exception, such as from an out-of-range level or from an
        // override applied after the context's resources were created, is logged and swallowed.
        if (context == null) {
            return;
        }
        try {
            Configuration configuration = createFontScaleConfiguration(context, fontSizeLevel, displayId);
            context.applyOverrideConfiguration(configuration);
        } catch (Exception e) {
            VLog.e("FontSizeUtils", "applyOverrideConfiguration for context " + context + "with exception " + e.getMessage());
        }
    }
}
