/*
 * Controls the mobile-data Wi-Fi hotspot: it starts and stops tethering through
 * ConnectivityManager and reads the soft AP configuration and state through WifiManager and
 * Settings.Global. It also passes tether-state broadcasts to registered listeners. A preference
 * flag records whether tethering started through openHotspot; it is set on start, cleared on
 * failure or in closeHotspot, and read by closeHotspotAfterCardDisable. Listeners hear broadcasts
 * only after registerReceiver has been called with a context.
 */
package com.mobile.iroaming.manager;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.SoftApConfiguration;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.util.Log;

import com.mobile.iroaming.R;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;

import app.prefs.PrefSettings;

import app.util.AppExecutors;
import app.util.ToastUtils;

public class HotspotManager {

    private static final String TAG = "HotspotManager";
    private static final String LOCAL_ONLY_HOTSPOT_STATE = "local_only_hotspot_state";
    private static final String TETHER_STATE_CHANGED = "android.net.conn.TETHER_STATE_CHANGED";

    private final ContentResolver contentResolver;
    private final ConnectivityManager connectivityManager;
    private final WifiManager wifiManager;

    /**
     * Plain list: a listener registered twice is called twice per broadcast, and each unregister
     * removes one occurrence.
     */
    private final ArrayList<HotspotStateListener> listeners = new ArrayList<>();
    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            VLog.i(TAG, "hotspotStateChange");
            // Every listener is called for any TETHER_STATE_CHANGED broadcast; the intent extras
            // are not inspected.
            for (int i = 0; i < listeners.size(); i++) {
                VLog.i(TAG, "hotspotStateChange listeners size:"+listeners.size());
                listeners.get(i).onStateChanged();
            }
        }
    };

    /**
     * Uses the application-wide context from BaseLib; the Wi-Fi service comes from the application
     * context.
     */
    private HotspotManager() {
        Context context = BaseLib.getContext();
        contentResolver = context.getContentResolver();
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static HotspotManager getInstance() {
        return InstanceHolder.get2();
    }

    public void closeHotspot() {
        if (connectivityManager != null) {
            try {
                VLog.i(TAG, "closeHotspot - stopTethering");
                // The flag is cleared before stopping and stays cleared even if stopTethering
                // throws.
                PrefSettings.getInstance(BaseLib.getContext()).setUserManuallyEnableHotspot(false);
                connectivityManager.stopTethering(ConnectivityManager.TYPE_MOBILE);
            } catch (Exception e) {
                VLog.e(TAG, "exception occur " + Log.getStackTraceString(e));
            }
        }
    }

    public void closeHotspotAfterCardDisable() {
        boolean isUserManuallyOpenHotspot = PrefSettings.getInstance(BaseLib.getContext())
                .isManuallyEnableHotspot();
        VLog.i(TAG, "closeHotspotAfterCardDisable isUserManuallyOpenHotspot [" + isUserManuallyOpenHotspot + "]");
        // Closes only when the preference flag is set, which this class does in
        // onTetheringStarted; otherwise the hotspot is left as it is.
        if (isUserManuallyOpenHotspot) {
            getInstance().closeHotspot();
        }
    }

    /**
     * Returns null when the Wi-Fi service is missing or the call throws, so callers must handle
     * null.
     */
    public SoftApConfiguration getSoftApConfiguration() {
        if (wifiManager != null) {
            try {
                return wifiManager.getSoftApConfiguration();
            } catch (Exception e) {
                VLog.e(TAG, "exception occur " + Log.getStackTraceString(e));
            }
        }
        return null;
    }

    public boolean isHotspotOpen() {
        try {
            // ENABLING counts as open. For example, state ENABLING with the setting at 0 gives
            // true, and state DISABLED with the setting at 1 also gives true.
            boolean isSettingOn = wifiManager.getWifiApState() == WifiManager.WIFI_AP_STATE_ENABLED
                    || wifiManager.getWifiApState() == WifiManager.WIFI_AP_STATE_ENABLING;

            boolean localOnlyHotspotState = Settings.Global.getInt(
                    contentResolver, LOCAL_ONLY_HOTSPOT_STATE, 0) == 1;
            VLog.i(TAG, "isHotspotOpen - isSettingOn:" + isSettingOn + " localOnlyHotspotState:" + localOnlyHotspotState);
            return isSettingOn || localOnlyHotspotState;
        } catch (Exception e) {
            VLog.e(TAG, "exception occur " + Log.getStackTraceString(e));
            // Any failure while reading state reports the hotspot as closed.
            return false;
        }
    }

    /**
     * The callback fires only if tethering reports a result. If the connectivity service is
     * missing or startTethering throws, it is never called.
     */
    public void openHotspot(OpenResultCallback callback) {
        if (connectivityManager != null) {
            try {
                VLog.i(TAG, "openHotspot - startTethering");
                connectivityManager.startTethering(ConnectivityManager.TYPE_MOBILE, true,
                        new ConnectivityManager.OnStartTetheringCallback() {
                            private void handleFailure(OpenResultCallback resultCallback) {
                                resultCallback.onResult(false);
                                ToastUtils.showToast(R.string.hotspot_enable_failed);
                            }

                            private void handleSuccess(OpenResultCallback resultCallback) {
                                resultCallback.onResult(true);
                            }

                            @Override
                            public void onTetheringFailed() {
                                super.onTetheringFailed();
                                // Failure clears the flag, so a later card disable will not close
                                // a hotspot on this attempt's behalf; the toast accompanies the
                                // false result.
                                PrefSettings.getInstance(BaseLib.getContext()).setUserManuallyEnableHotspot(false);
                                VLog.i(TAG, "openHotspot - onTetheringFailed");
                                // Posted to the main thread so the caller's callback and the toast
                                // run there, whichever thread delivered the tethering result.
                                AppExecutors.postToMain(() -> handleFailure(callback));
                            }

                            @Override
                            public void onTetheringStarted() {
                                // The flag is set before the caller is notified, so
                                // closeHotspotAfterCardDisable sees it as soon as the start is
                                // reported.
                                PrefSettings.getInstance(BaseLib.getContext()).setUserManuallyEnableHotspot(true);
                                super.onTetheringStarted();
                                VLog.i(TAG, "openHotspot - onTetheringStarted");
                                AppExecutors.postToMain(() -> handleSuccess(callback));
                            }
                        });
            } catch (Exception e) {
                VLog.e(TAG, "exception occur " + Log.getStackTraceString(e));
            }
        }
    }

    public void registerHotspotStateChangeListener(HotspotStateListener listener) {
        VLog.i(TAG, "registerHotspotStateChangeListener" + listeners.size());
        listeners.add(listener);
    }

    public void registerReceiver(Context context) {
        VLog.i(TAG, "registerReceiver");
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(TETHER_STATE_CHANGED);
            // Failures are only logged, and listeners then receive no notifications.
            context.registerReceiver(stateReceiver, filter);
        } catch (Exception e) {
            VLog.e(TAG, "exception occur " + Log.getStackTraceString(e));
        }
    }

    public void unregisterHotspotStateChangeListener(HotspotStateListener listener) {
        VLog.i(TAG, "unregisterHotspotStateChangeListener" + listeners.size());
        listeners.remove(listener);
    }

    private static class InstanceHolder {
        /**
         * Created once, when getInstance first loads the holder class, so the constructor's
         * service lookups happen lazily.
         */
        private static final HotspotManager instance = new HotspotManager();

        static HotspotManager get2() {
            return instance;
        }
    }

    public interface OpenResultCallback {

        void onResult(boolean success);
    }

    public interface HotspotStateListener {
        void onStateChanged();
    }

}
