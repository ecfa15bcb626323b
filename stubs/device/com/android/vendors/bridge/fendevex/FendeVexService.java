// Stand-in for the phone's vendor modem bridge service (component
// com.android.vendors.bridge.fendevex/.FendeVexService). A real phone's modem has a virtual-SIM
// slot; here the service keeps per-slot card state (inserted by event 1, removed by event 0), the
// RAT and permitted uids it was given, and carries APDUs: transmit() plays the modem, handing a
// command APDU to the registered callbacks and returning the response APDU the card sends back
// through sendApdu(). It also sets the vsim-enabled system property of the slot, as the modem does.
package com.android.vendors.bridge.fendevex;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import fendevex.bridge.BridgeInterface;
import fendevex.bridge.IBridgeCallback;

public class FendeVexService extends Service {
    private static final String TAG = "FendeVexServiceServer";

    private static final Bridge BRIDGE = new Bridge();

    @Override
    public IBinder onBind(Intent intent) {
        return BRIDGE;
    }

    /** The bridge of this process, for the host playing the modem. */
    public static Bridge getBridge() {
        return BRIDGE;
    }

    public static final class Bridge extends BridgeInterface.Stub {
        private final RemoteCallbackList<IBridgeCallback> callbacks = new RemoteCallbackList<>();
        private final boolean[] inserted = new boolean[2];
        private final List<BlockingQueue<byte[]>> responses = new ArrayList<>();
        private final List<String> permitUids = new ArrayList<>();
        private int rat = -1;

        Bridge() {
            responses.add(new ArrayBlockingQueue<byte[]>(16));
            responses.add(new ArrayBlockingQueue<byte[]>(16));
        }

        @Override
        public void registerCallback(IBridgeCallback callback) {
            if (callback != null) {
                callbacks.register(callback);
            }
        }

        @Override
        public void unregisterCallback(IBridgeCallback callback) {
            if (callback != null) {
                callbacks.unregister(callback);
            }
        }

        @Override
        public void sendApdu(int slot, int channel, byte[] apdu) {
            Log.d(TAG, "response apdu slot " + slot + " length " + (apdu == null ? 0 : apdu.length));
            if (slot >= 0 && slot < 2 && apdu != null) {
                responses.get(slot).offer(apdu);
            }
        }

        @Override
        public void sendEvent(int slot, int event, byte[] data, int extra) {
            Log.i(TAG, "event slot " + slot + " event " + event);
            if (slot < 0 || slot > 1) {
                return;
            }
            synchronized (this) {
                inserted[slot] = event == 1;
            }
            responses.get(slot).clear();
            setProperty("gsm.radio.vivo.vsimenable" + slot, event == 1 ? "1" : "0");
            for (IBridgeCallback callback : registered()) {
                try {
                    callback.onEvent(slot, event);
                } catch (RemoteException e) {
                    Log.w(TAG, "callback gone", e);
                }
            }
        }

        @Override
        public synchronized void setPermitUids(List<String> uids) {
            permitUids.clear();
            if (uids != null) {
                permitUids.addAll(uids);
            }
        }

        @Override
        public void releaseEvents() {
            responses.get(0).clear();
            responses.get(1).clear();
        }

        @Override
        public synchronized void configureRat(int rat) {
            this.rat = rat;
        }

        /**
         * The registered callbacks, copied under a lock: events and APDUs from several threads reach them without
         * overlapping broadcasts of the callback list.
         */
        private List<IBridgeCallback> registered() {
            synchronized (callbacks) {
                int n = callbacks.beginBroadcast();
                List<IBridgeCallback> registered = new ArrayList<>();
                for (int i = 0; i < n; i++) {
                    registered.add(callbacks.getBroadcastItem(i));
                }
                callbacks.finishBroadcast();
                return registered;
            }
        }

        /** A fresh modem for the host: no cards, callbacks, RAT or permitted uids. */
        public synchronized void reset() {
            for (IBridgeCallback callback : registered()) {
                callbacks.unregister(callback);
            }
            inserted[0] = false;
            inserted[1] = false;
            releaseEvents();
            permitUids.clear();
            rat = -1;
        }

        public synchronized boolean isInserted(int slot) {
            return slot >= 0 && slot < 2 && inserted[slot];
        }

        public synchronized int getRat() {
            return rat;
        }

        public synchronized List<String> getPermitUids() {
            return new ArrayList<>(permitUids);
        }

        /**
         * The modem's side: sends a command APDU to the card of the slot and waits up to the
         * timeout for its response; null when no card is inserted or none answered.
         */
        public byte[] transmit(int slot, byte[] commandApdu, long timeoutMillis) throws InterruptedException {
            return transmit(slot, timeoutMillis, commandApdu);
        }

        /**
         * The modem's side: sends command APDUs to the card of the slot in turn, one at a time per slot (no other
         * command reaches the card in between, and an answer that came too late for an earlier command is
         * dropped), waiting up to the timeout for each; the last response, null when no card is inserted or a
         * command got none.
         */
        public byte[] transmit(int slot, long timeoutMillis, byte[]... commandApdus) throws InterruptedException {
            if (!isInserted(slot)) {
                return null;
            }
            synchronized (responses.get(slot)) {
                byte[] response = null;
                for (byte[] commandApdu : commandApdus) {
                    responses.get(slot).clear();
                    for (IBridgeCallback callback : registered()) {
                        try {
                            callback.onApdu(slot, commandApdu);
                        } catch (RemoteException e) {
                            Log.w(TAG, "callback gone", e);
                        }
                    }
                    response = responses.get(slot).poll(timeoutMillis, TimeUnit.MILLISECONDS);
                    if (response == null) {
                        return null;
                    }
                }
                return response;
            }
        }

        private static void setProperty(String key, String value) {
            try {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                Method set = clazz.getMethod("set", String.class, String.class);
                set.invoke(null, key, value);
            } catch (Exception e) {
                Log.d(TAG, "set property failed " + e);
            }
        }
    }
}
