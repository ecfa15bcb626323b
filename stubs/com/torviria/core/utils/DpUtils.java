// Stand-in for the maker's core-utils library class com.torviria.core.utils.DpUtils (no registry serves it): dp to px.
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;

public final class DpUtils {
    private DpUtils() {
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dpToPxByContext(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
