// Stand-in for the maker's security SDK settings store (com.vivo.security.utils.SettingSp): private preferences.
package com.vivo.security.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class SettingSp {
    private static SettingSp sInstance;
    private final SharedPreferences prefs;

    private SettingSp(Context context) {
        prefs = context.getSharedPreferences("security_setting_sp", Context.MODE_PRIVATE);
    }

    public static synchronized SettingSp getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SettingSp(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
