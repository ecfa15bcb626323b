// Stand-in for the maker's core-utils library class com.torviria.core.utils.q_2 (obfuscated dp helper; no registry serves it).
package com.torviria.core.utils;

import android.content.res.Resources;

public final class q_2 {
    private q_2() {
    }

    public static int a(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
