/*
 * Thin static wrappers over android.util.Log; each passes the message through String.valueOf, so a
 * null message is logged as the text "null".
 */
package com.torleren.masterbase.lite.util;

import android.util.Log;

/**
 * Engine logger over android.util.Log.
 */
public class LogUtil {

    private LogUtil() {}

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
