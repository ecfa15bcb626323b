// Stand-in for the maker's core-utils library class com.torviria.core.utils.LoginHelper (scrambled name of a screen helper;
// no registry serves it).
package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;

public final class LoginHelper {
    private LoginHelper() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isTablet() {
        return false;
    }

    public static boolean isInMultiWindow(Activity activity) {
        return activity != null && activity.isInMultiWindowMode();
    }

    public static boolean isFontWeightSupported() {
        return false;
    }
}
