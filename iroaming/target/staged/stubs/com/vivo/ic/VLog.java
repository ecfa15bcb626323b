// Stand-in for the maker's infrastructure SDK logger (com.vivo.ic.VLog): writes to android.util.Log.
package com.vivo.ic;

import android.util.Log;

public final class VLog {
    private VLog() {
    }

    private static String tag(String tag) {
        return BaseLib.getLogPrefix() + tag;
    }

    public static void v(String tag, String msg) {
        Log.v(tag(tag), String.valueOf(msg));
    }

    public static void v(String tag, String msg, Throwable tr) {
        Log.v(tag(tag), String.valueOf(msg), tr);
    }

    public static void d(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag(tag), String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag(tag), String.valueOf(msg), tr);
    }

    public static void w(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag(tag), String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag(tag), String.valueOf(msg), tr);
    }
}
