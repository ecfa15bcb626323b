// Stand-in for the exposure library's debug switches and logger (exposeutil.DebugLog): logs only while a debug
// switch is on; writes to android.util.Log.
package exposeutil;

import android.util.Log;

public final class DebugLog {
    /** Debug overlay (boxes around exposed items). */
    public static boolean enabled = false;
    /** Exposure key debugging. */
    public static boolean debugEnabled = false;
    /** Analytics event debugging. */
    public static boolean analyticsDebugEnabled = false;

    private DebugLog() {
    }

    public static void log(String tag, String msg) {
        if (enabled || debugEnabled || analyticsDebugEnabled) {
            Log.d("Expose." + tag, String.valueOf(msg));
        }
    }
}
