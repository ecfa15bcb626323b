// Stand-in for the maker's core-utils library class com.torviria.core.utils.DimensionUtils (no registry serves it): dp to px.
package com.torviria.core.utils;

import android.content.res.Resources;

public final class DimensionUtils {
    private DimensionUtils() {
    }

    public static int dp2Px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
