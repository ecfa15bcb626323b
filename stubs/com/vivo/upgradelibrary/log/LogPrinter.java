// Stand-in for the maker's update SDK logger (com.vivo.upgradelibrary.log.LogPrinter): writes to android.util.Log.
package com.vivo.upgradelibrary.log;

import android.util.Log;

public final class LogPrinter {
    private LogPrinter() {
    }

    public static void print(String tag, String... msgs) {
        StringBuilder sb = new StringBuilder();
        if (msgs != null) {
            for (String m : msgs) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(m);
            }
        }
        Log.i(tag, sb.toString());
    }
}
