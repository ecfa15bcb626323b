// Stand-in for the maker's core-utils library class com.torviria.core.utils.p_2 (obfuscated log helper; no registry serves it).
package com.torviria.core.utils;

import android.util.Log;

public final class p_2 {
    /** debug logging on */
    public static boolean b = Log.isLoggable("VWidget", Log.DEBUG);

    private p_2() {
    }

    public static void a(String msg) {
        Log.e("VWidget", String.valueOf(msg));
    }

    public static void b(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d("VWidget", String.valueOf(msg));
    }
}
