// Stand-in for the maker's core-utils library class com.torviria.core.utils.DimenUtils (no registry serves it): dp to px.
package com.torviria.core.utils;

import android.content.res.Resources;

public final class DimenUtils {
    private DimenUtils() {
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
