// Stand-in for the maker's core-utils library class com.torviria.core.utils.DeviceUtils (no registry serves it): device form factor; a plain
// phone build: no flip, no fold, no pad.
package com.torviria.core.utils;

import android.content.Context;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isFlip() {
        return false;
    }

    public static boolean isFlipOuterScreen(Context context) {
        return false;
    }

    public static boolean isFoldable() {
        return false;
    }

    public static boolean isPad() {
        return false;
    }

    public static boolean isNewRomStyle(float osVersion) {
        return osVersion >= 14f;
    }

    public static boolean isSmallScreen(float romVersion) {
        return false;
    }

    public static boolean supportsSystemFontStyle() {
        return false;
    }
}
