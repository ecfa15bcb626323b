// Stand-in for the logger of the phone maker's slim key SDK (seckey.SecLog; no registry serves it): logs go to
// android.util.Log.
package seckey;

import android.util.Log;

public final class SecLog {
    private SecLog() {
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logException(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
