// Stand-in for the maker's crash-collection SDK (com.vivo.ic.crashcollector.CrashCollector): logs uncaught
// exceptions through android.util.Log and passes them on; there is no crash server to send them to.
package com.vivo.ic.crashcollector;

import android.content.Context;
import android.util.Log;

import com.vivo.ic.crashcollector.utils.IUserConfig;
import com.vivo.ic.crashcollector.utils.Identifer;

public final class CrashCollector {
    private static final CrashCollector INSTANCE = new CrashCollector();
    private boolean sendLog;
    private IUserConfig userConfig;
    private boolean installed;

    private CrashCollector() {
    }

    public static CrashCollector getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context, boolean debug, boolean catchNative, Identifer identifer, IUserConfig config) {
        this.userConfig = config;
        if (installed) {
            return;
        }
        installed = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            if (sendLog) {
                Log.e("CrashCollector", "uncaught exception in " + thread.getName(), e);
            }
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }

    public void setSendLog(boolean sendLog) {
        this.sendLog = sendLog;
    }
}
