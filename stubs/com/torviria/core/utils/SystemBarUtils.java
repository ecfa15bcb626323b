// Stand-in for the maker's core-utils library class com.torviria.core.utils.SystemBarUtils (no registry serves it): navigation bar height.
package com.torviria.core.utils;

import android.content.Context;

public final class SystemBarUtils {
    private SystemBarUtils() {
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
