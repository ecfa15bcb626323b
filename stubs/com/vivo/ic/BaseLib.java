// Stand-in for the maker's infrastructure SDK entry point (com.vivo.ic.BaseLib): keeps the application context.
package com.vivo.ic;

import android.app.Application;
import android.content.Context;

public final class BaseLib {
    private static Context sContext;
    private static String sLogPrefix = "";

    private BaseLib() {
    }

    public static void init(Application app, String logPrefix) {
        sContext = app.getApplicationContext() != null ? app.getApplicationContext() : app;
        sLogPrefix = logPrefix == null ? "" : logPrefix;
    }

    public static Context getContext() {
        return sContext;
    }

    static String getLogPrefix() {
        return sLogPrefix;
    }
}
