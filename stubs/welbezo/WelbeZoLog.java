// Stand-in for the maker's assistant IPC SDK logger (welbezo.WelbeZoLog): writes to android.util.Log.
package welbezo;

import android.util.Log;

public final class WelbeZoLog {
    private WelbeZoLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
