// Stand-in for the maker's core-utils library class com.torviria.core.utils.BlurUtils (no registry serves it): the ROM blur service. A plain
// Android build has no blur service: every query answers "unsupported" and blur requests change nothing.
package com.torviria.core.utils;

import android.content.Context;
import android.view.View;

public final class BlurUtils {
    private BlurUtils() {
    }

    public static boolean isBlurSupported(Context context) {
        return false;
    }

    public static boolean isSupportBlur(Context context) {
        return false;
    }

    public static boolean isBlurEnabled() {
        return false;
    }

    public static boolean isViewBlurEnabled() {
        return false;
    }

    public static boolean isGlobalBlurEnabled(Context context) {
        return false;
    }

    public static boolean isSystemBlurEnabled() {
        return false;
    }

    public static int getBlurLevel(Context context) {
        return 0;
    }

    /** no blur service: nothing is blurred, the callback hears it failed */
    public static void blurBackground(View view, int material, Object blurParams, boolean b1, boolean enabled,
            boolean nightMode, boolean b3, int materialNightMode, int blurSource, effect.BlurCallback callback) {
        if (callback != null) {
            callback.onResult(false);
        }
    }

    /** no blur service: nothing is blurred, the callback hears it failed */
    public static void blurBackgroundCustomized(View view, Object blurParams, boolean enabled, boolean nightMode,
            boolean b2, int blurSource, effect.BlurCallback callback) {
        if (callback != null) {
            callback.onResult(false);
        }
    }

    public static void setBlur(View view, int material, Object blurParams, boolean b1, boolean enabled,
            boolean supported, boolean b3, int i1, int i2, Object callback) {
    }

    public static void setMaterialGroupFlag(View view, boolean flag) {
    }

    public static void setMaterialGroupId(View view, int id) {
    }

    public static void setViewBlurAlpha(View view, float alpha) {
    }

    public static void updateBackground(View view) {
        if (view != null) {
            view.invalidate();
        }
    }
}
