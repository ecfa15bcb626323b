// Stand-in for the JNI launcher of the phone's native COS daemon (the card OS that serves the
// sockets esim/UNIX.domain1..3). startCos starts the daemon stand-in (CosDaemon) and answers 0;
// it runs until stopCos.
package com.mobile.cos.iroaming;

import android.util.Log;

import java.io.IOException;

public class CosInvoker {
    private static final String TAG = "CosInvoker";

    private static CosDaemon daemon;

    public static synchronized int isCosRunning() {
        return daemon != null ? 1 : 0;
    }

    public static synchronized int startCos() {
        Log.i(TAG, "startCos");
        if (daemon == null) {
            try {
                daemon = new CosDaemon();
            } catch (IOException e) {
                Log.e(TAG, "startCos failed " + e);
                return -1;
            }
        }
        return 0;
    }

    public static synchronized void stopCos() {
        Log.i(TAG, "stopCos");
        if (daemon != null) {
            daemon.stop();
            daemon = null;
        }
    }
}
