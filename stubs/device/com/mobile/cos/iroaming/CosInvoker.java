// Stand-in for the JNI launcher of the phone's native COS daemon (the card OS that serves the
// sockets esim/UNIX.domain1..3). startCos answers as a started daemon (0, and running until
// stopCos), so the COS mode's own code takes its path.
package com.mobile.cos.iroaming;

import android.util.Log;

public class CosInvoker {
    private static final String TAG = "CosInvoker";

    private static volatile boolean running;

    public static int isCosRunning() {
        return running ? 1 : 0;
    }

    public static int startCos() {
        Log.i(TAG, "startCos");
        running = true;
        return 0;
    }

    public static void stopCos() {
        Log.i(TAG, "stopCos");
        running = false;
    }
}
