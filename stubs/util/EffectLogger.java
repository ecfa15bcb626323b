// Stand-in for the spring-animation library's logger (util.EffectLogger): writes to android.util.Log.
package util;

import android.util.Log;

public final class EffectLogger {
    private static final String PREFIX = "SpringEffect.";

    private EffectLogger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(PREFIX + tag, String.valueOf(msg));
    }
}
