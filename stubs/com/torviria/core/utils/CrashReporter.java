// Stand-in for the maker's core-utils library class com.torviria.core.utils.CrashReporter (scrambled name of a system-bar
// helper; no registry serves it).
package com.torviria.core.utils;

import android.content.Context;

public final class CrashReporter {
    private CrashReporter() {
    }

    public static int getNavigationBarHeight(Context context) {
        return SystemBarUtils.getNavigationBarHeight(context);
    }

    /** height of the immersive gesture bar; none */
    public static int getImmersiveHeight() {
        return 0;
    }
}
