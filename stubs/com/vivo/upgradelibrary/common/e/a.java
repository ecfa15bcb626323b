// Stand-in for the maker's update SDK preferences under its obfuscated name (com.vivo.upgradelibrary.common.e.a):
// long values kept in the app's private preferences; a() is the instance, a(key, value) writes, b/c read.
package com.vivo.upgradelibrary.common.e;

import android.content.Context;
import android.content.SharedPreferences;

import com.vivo.ic.BaseLib;

public final class a {
    private static a sInstance;
    private final SharedPreferences prefs;

    private a(Context context) {
        prefs = context.getSharedPreferences("vivo_upgrade_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized a a() {
        if (sInstance == null) {
            sInstance = new a(BaseLib.getContext());
        }
        return sInstance;
    }

    public void a(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    /** the value, or def when unset */
    public long b(String key, long def) {
        return prefs.getLong(key, def);
    }

    /** the value, or -1 when unset */
    public long c(String key) {
        return prefs.getLong(key, -1L);
    }
}
