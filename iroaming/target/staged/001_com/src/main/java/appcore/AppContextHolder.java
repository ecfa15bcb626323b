package appcore;

import android.content.Context;

public class AppContextHolder {
    private static Context appContext;

    /**
     * 获取 Application Context
     */
    public static Context getContext() {
        if (appContext == null) {
            throw new RuntimeException("you must call AccountBaseLib.init before using libs !!!");
        }
        return appContext;
    }

    public static void init(Context context) {
        if (context == null) {
            throw new RuntimeException("AccountBaseLib init failed because context null !!!");
        }
        // Only the first init takes effect; later calls keep the stored context.
        if (appContext == null) {
            // The application context is preferred so a short-lived context is not held
            // statically; the passed context is the fallback when it is null.
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
    }
}
