// Stand-in for the maker's core-utils library class com.torviria.core.utils.ViewBlurUtils (no registry serves it): ROM view
// blur; none on a plain Android build (the callback hears the blur failed).
package com.torviria.core.utils;

import android.content.Context;
import android.view.View;

public final class ViewBlurUtils {
    private ViewBlurUtils() {
    }

    public static boolean isViewBlurEnabled(Context context) {
        return false;
    }

    public static void refreshBlurBackground(View view, int material, Object blurParams, boolean b1, boolean enabled,
            boolean globalTheme, boolean custom, int uiMode, int level, effect.BlurCallback callback) {
        if (callback != null) {
            callback.onBlurResult(false);
        }
    }

    public static void setBlurAlpha(View view, float alpha) {
    }
}
