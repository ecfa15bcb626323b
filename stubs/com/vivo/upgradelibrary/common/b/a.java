// Stand-in for the maker's update SDK logger under its obfuscated name (com.vivo.upgradelibrary.common.b.a):
// writes to android.util.Log.
package com.vivo.upgradelibrary.common.b;

import android.util.Log;

public final class a {
    private a() {
    }

    public static void a(String tag, String msg) {
        Log.d("Upgrade." + tag, String.valueOf(msg));
    }
}
