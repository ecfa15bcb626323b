// Stand-in for the maker's core-utils library class com.torviria.core.utils.FoldableUtils (no registry serves it): form factor; a plain phone.
package com.torviria.core.utils;

import android.app.Activity;

public final class FoldableUtils {
    private FoldableUtils() {
    }

    public static boolean isFlip() {
        return false;
    }

    public static boolean isPad() {
        return false;
    }

    public static boolean isInMultiWindow(Activity activity) {
        return activity != null && activity.isInMultiWindowMode();
    }
}
