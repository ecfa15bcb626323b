// Stand-in for the JNI launcher of the phone's native COS daemon (the card OS that serves the
// sockets esim/UNIX.domain1..3). No daemon ships with this build: startCos reports -1 (not
// started) and the socket clients find no peer and give up, as on a phone whose daemon fails.
package com.mobile.cos.iroaming;

import android.util.Log;

public class CosInvoker {
    private static final String TAG = "CosInvoker";

    private static volatile boolean running;

    public static int isCosRunning() {
        return running ? 1 : 0;
    }

    public static int startCos() {
        Log.i(TAG, "startCos: no COS daemon on this device");
        running = false;
        return -1;
    }

    public static void stopCos() {
        Log.i(TAG, "stopCos");
        running = false;
    }
}
