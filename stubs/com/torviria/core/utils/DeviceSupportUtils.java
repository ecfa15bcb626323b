// Stand-in for the maker's core-utils library class com.torviria.core.utils.DeviceSupportUtils (no registry serves it): night mode, global theme
// and resource lookups. No global theme on a plain Android build: lookups return the given default.
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;

public final class DeviceSupportUtils {
    private DeviceSupportUtils() {
    }

    public static boolean isNightMode(Context context) {
        return context != null && (context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    public static boolean isSupported(Context context) {
        return false;
    }

    public static boolean isSdkSupported(Context context) {
        return false;
    }

    public static boolean supportsGlobalTheme(Context context) {
        return false;
    }

    public static boolean isGlobalThemeActive(Context context) {
        return false;
    }

    public static boolean isApplyGlobalTheme(Context context) {
        return false;
    }

    /** whether the context is the application's own (not themed by the ROM) */
    public static boolean isDefaultContext(Context context) {
        return true;
    }

    public static boolean shouldUseDefaultColor(Context context) {
        return true;
    }

    public static int getIdentifier(Context context, String name, String type, String pkg) {
        return context == null ? 0 : context.getResources().getIdentifier(name, type, pkg);
    }

    /** the global-theme resource named, if the global theme applies; else the given resource */
    public static int getGlobalIdentifier(Context context, int resId, boolean nightMode, String name, String type,
            String pkg) {
        return resId;
    }

    /** the global-theme colour named, if the global theme applies; else the given colour resource */
    public static int getGlobalThemeColorRes(Context context, int colorRes, boolean nightMode, String name) {
        return colorRes;
    }

    public static int resolveIdentifier(Context context, int resId, boolean apply, String name, String type,
            String pkg) {
        return resId;
    }

    /** a resource of the ROM's global theme looked up by name (0 if absent) */
    public static int getGlobalIdentifier(Context context, String name, String type, String pkg) {
        return getIdentifier(context, name, type, pkg);
    }

    public static int getThemeResId(Context context, int resId, boolean globalTheme, String name, String type,
            String pkg) {
        return getGlobalIdentifier(context, resId, globalTheme, name, type, pkg);
    }

    public static int getGlobalColorResId(Context context, int colorRes, boolean globalTheme, String name) {
        return getGlobalThemeColorRes(context, colorRes, globalTheme, name);
    }
}
