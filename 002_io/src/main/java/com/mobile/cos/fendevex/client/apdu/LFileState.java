package com.mobile.cos.fendevex.client.apdu;

import android.content.Context;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Handler;

import com.mobile.cos.fendevex.client.CosClientService;
import com.mobile.cos.fendevex.client.util.LogUtil;

import java.io.InputStream;

/**
 * Third socket to the native COS (log tag LuSocket), beside the command socket (UNIX.domain1) and
 * the APDU socket (UNIX.domain2). It holds the connection while the COS brings its card up and
 * keeps the state the app asks for through isStartingLfile: the card counts as started once the
 * COS has set its SIM mode (command socket message 0x72).
 */
public class LFileState implements Runnable {
    private static final String TAG = "LuSocket";
    private static final String SOCKET_PATH = "/data/data/com.mobile.cos.iroaming/esim/UNIX.domain3";

    private static volatile boolean simModeReady = false;

    public LocalSocket socket;
    private InputStream inputStream;
    private final Handler handler;
    private final Context context;
    private final CosClientService service;
    private volatile boolean stopped;
    private String imsi;
    private String slotImsi;

    public LFileState(Handler handler, Context context, CosClientService service) {
        this.handler = handler;
        this.context = context;
        this.service = service;
    }

    public static boolean isStarting() {
        return simModeReady;
    }

    public static void setSimModeReady(boolean ready) {
        LogUtil.info(TAG, "setSimModeReady " + ready);
        simModeReady = ready;
    }

    public synchronized void setImsi(String imsi) {
        this.imsi = imsi;
    }

    public synchronized void setSlotImsi(String slotImsi) {
        this.slotImsi = slotImsi;
    }

    private boolean connect() {
        if (socket != null && socket.isConnected()) {
            return true;
        }
        for (int retry = 0; retry < 10 && !stopped; retry++) {
            try {
                socket = new LocalSocket();
                socket.connect(new LocalSocketAddress(SOCKET_PATH, LocalSocketAddress.Namespace.FILESYSTEM));
                inputStream = socket.getInputStream();
                LogUtil.info(TAG, "connected, imsi " + imsi + " slot imsi " + slotImsi);
                if (!service.handler.hasMessages(1)) {
                    service.handler.sendEmptyMessageDelayed(1, 500);
                }
                return true;
            } catch (Exception e) {
                LogUtil.error(TAG, "connect failed " + e);
                reset();
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException ie) {
                    return false;
                }
            }
        }
        return false;
    }

    private void reset() {
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception e) {
                LogUtil.error(TAG, "close failed " + e);
            } finally {
                socket = null;
                inputStream = null;
            }
        }
    }

    /** Stops the reader and closes the socket; the started state is cleared. */
    public void stop() {
        LogUtil.info(TAG, "stop()");
        stopped = true;
        setSimModeReady(false);
        reset();
    }

    /** Closes the socket; the reader ends at its next read. */
    public void destroy() {
        LogUtil.info(TAG, "destroy()");
        stopped = true;
        reset();
    }

    @Override
    public void run() {
        stopped = false;
        byte[] buffer = new byte[512];
        while (!stopped) {
            if (!connect()) {
                LogUtil.error(TAG, "run() - connect socket failed.");
                return;
            }
            try {
                int read = inputStream.read(buffer);
                if (read < 0) {
                    // the COS closed its side
                    reset();
                    continue;
                }
                LogUtil.info(TAG, "received " + CosSocketClient.toHexString(java.util.Arrays.copyOf(buffer, read)));
            } catch (Exception e) {
                LogUtil.error(TAG, "read failed " + e);
                reset();
            }
        }
    }
}
