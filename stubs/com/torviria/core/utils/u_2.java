// Stand-in for the maker's core-utils library class com.torviria.core.utils.u_2 (obfuscated theme helper; no registry serves it).
package com.torviria.core.utils;

import android.view.View;

public final class u_2 {
    private u_2() {
    }

    /** current ROM theme name; none on a plain Android build */
    public static String h() {
        return "";
    }

    /** ROM theme engine present */
    public static boolean u() {
        return false;
    }

    /** ROM night-mode type of a view; no ROM night mode here */
    public static void y(View view, int mode) {
    }
}
