// Stand-in for the responsive-layout library's logger (responsive.ResponsiveLog): writes to android.util.Log.
package responsive;

import android.util.Log;

public final class ResponsiveLog {
    private ResponsiveLog() {
    }

    public static void logDebug(String tag, String msg) {
        Log.d("Responsive." + tag, String.valueOf(msg));
    }
}
