// Stand-in for the maker's core-utils library class com.torviria.core.utils.v_2 (obfuscated dp/resource helper; no registry serves it).
package com.torviria.core.utils;

import android.content.res.Resources;

public final class v_2 {
    private v_2() {
    }

    /** dp to px */
    public static float a(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** valid resource id */
    public static boolean y(int resId) {
        return resId != 0 && resId != -1;
    }
}
