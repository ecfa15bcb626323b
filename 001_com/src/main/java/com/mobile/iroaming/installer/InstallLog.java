package com.mobile.iroaming.installer;

import android.util.Log;

/**
 * Logger of the installer classes; every tag is prefixed so the install steps can be followed
 * together.
 */
public class InstallLog {
    private static final String PREFIX = "Installer.";

    public static void d(String tag, String msg) {
        Log.d(PREFIX + tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(PREFIX + tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(PREFIX + tag, msg, t);
    }
}
