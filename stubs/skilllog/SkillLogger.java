// Stand-in for the maker's intention-kit logger (skilllog.SkillLogger): writes to android.util.Log.
package skilllog;

import android.util.Log;

/**
 * Sends every message to android.util.Log, with each tag prefixed "SkillKit.".
 */
public final class SkillLogger {
    private static final String PREFIX = "SkillKit.";

    private SkillLogger() {
    }

    public static void debug(String tag, String msg) {
        Log.d(PREFIX + tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(PREFIX + tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(PREFIX + tag, String.valueOf(msg), tr);
    }
}
