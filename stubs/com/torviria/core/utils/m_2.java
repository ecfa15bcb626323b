// Stand-in for the maker's core-utils library class com.torviria.core.utils.m_2 (obfuscated log helper; no registry serves it).
package com.torviria.core.utils;

import android.util.Log;

public final class m_2 {
    public static boolean b = Log.isLoggable("VDialog", Log.DEBUG);

    private m_2() {
    }

    public static void b(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void c(String msg) {
        Log.e("VDialog", String.valueOf(msg));
    }

    public static void h(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
