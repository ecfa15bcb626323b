// Stand-in for the maker's core-utils library class com.torviria.core.utils.SizeUtils (no registry serves it): dp/px conversion.
package com.torviria.core.utils;

import android.content.res.Resources;

public final class SizeUtils {
    private SizeUtils() {
    }

    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float px2dp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }
}
