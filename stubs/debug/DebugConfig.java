// Stand-in for the maker's widget-library debug switch debug.DebugConfig (renamed package; no registry serves it):
// extra logging of the common-layout blur code, on when the "VCommonLayout" log tag is at DEBUG.
package debug;

import android.util.Log;

public final class DebugConfig {
    public static boolean DEBUG = Log.isLoggable("VCommonLayout", Log.DEBUG);
    public static boolean enabled = DEBUG;

    private DebugConfig() {
    }
}
