// Stand-in for the maker's core-utils library class com.torviria.core.utils.AppPackageInfo (scrambled name of a shadow
// helper; no registry serves it): elevation shadows; the ROM shadow tuning (light position, alphas) is not there.
package com.torviria.core.utils;

import android.view.View;

public final class AppPackageInfo {
    private AppPackageInfo() {
    }

    public static void enableShadow(View view) {
        if (view != null) {
            view.setOutlineProvider(android.view.ViewOutlineProvider.BACKGROUND);
        }
    }

    public static void setElevation(View view, float elevation) {
        if (view != null) {
            view.setElevation(elevation);
        }
    }

    /** ROM shadow alphas; false = not applied */
    public static boolean setShadowAlpha(View view, float ambient, float spot) {
        return false;
    }

    /** ROM shadow light position; false = not applied */
    public static boolean setShadowLightPosition(View view, float x, float y, float centerX, float centerY) {
        return false;
    }
}
