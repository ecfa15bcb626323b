// Stand-in for the maker's core-utils library class com.torviria.core.utils.t_2 (obfuscated dp/ROM helper; no registry serves it).
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;

public final class t_2 {
    private t_2() {
    }

    /** dp to px */
    public static int a(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** ROM version of the system */
    public static float b() {
        return OsVersionUtils.getSystemRomVersion();
    }

    /** ROM version */
    public static float c(Context context) {
        return OsVersionUtils.getRomVersion(context);
    }
}
