// Stand-in for the maker's core-utils library class com.torviria.core.utils.DensityUtils (no registry serves it): dp to px.
package com.torviria.core.utils;

import android.content.res.Resources;

public final class DensityUtils {
    private DensityUtils() {
    }

    public static int dp2Px(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
