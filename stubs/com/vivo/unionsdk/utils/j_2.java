// Stand-in for the maker's union SDK logger under its obfuscated name (com.vivo.unionsdk.utils.j_2):
// b = info, d = debug, f = warning; writes to android.util.Log.
package com.vivo.unionsdk.utils;

import android.util.Log;

public final class j_2 {
    private j_2() {
    }

    public static void b(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void f(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }
}
