// Stand-in for the exposure library's main-thread handler (exposeutil.MainHandler).
package exposeutil;

import android.os.Handler;
import android.os.Looper;

public final class MainHandler {
    private static Handler sHandler;

    private MainHandler() {
    }

    public static synchronized Handler getHandler() {
        if (sHandler == null) {
            sHandler = new Handler(Looper.getMainLooper());
        }
        return sHandler;
    }

    public static void postDelayed(Runnable r, long delayMs) {
        getHandler().postDelayed(r, delayMs);
    }
}
