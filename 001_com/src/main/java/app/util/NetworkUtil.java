/*
 * Answers connectivity questions from ConnectivityManager (any network connected, the active one
 * connected, on Wi-Fi or on cellular), reads the airplane-mode global setting, and switches Wi-Fi
 * on or off through WifiManager. Most checks go through getActiveNetworkInfo, which returns null
 * when there is no manager or no active network, and treat that null as not connected.
 * getNetworkType combines the Wi-Fi check with a stored pilot IMSI into a numeric code.
 */
package app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.prefs.PrefSettings;

import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

/**
 * Helpers to check the network connection state and to toggle Wifi.
 */
public class NetworkUtil {

    /**
     * Returns false for a null context or missing WifiManager; otherwise returns what
     * setWifiEnabled reports, so false also covers a toggle the platform did not apply.
     */
    public static boolean disableWifi(Context context) {
        if (context == null) {
            return false;
        }
        WifiManager wifiManager =
                (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        return wifiManager.setWifiEnabled(false);
    }

    /**
     * Callers must pass a non-null context; unlike the Wi-Fi toggles there is no null guard here.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            VLog.e("NetworkUtil", "ConnectivityManager is null，getNetworkInfo return is null");
            return null;
        }
        return manager.getActiveNetworkInfo();
    }

    public static boolean isAirplaneModeOn(@NonNull Context context) {
        // A missing setting defaults to 0, and only the value 1 counts as on.
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

    /**
     * The network is currently available and is cellular.
     */
    public static boolean isMobileConnected(@NonNull Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        VLog.e("NetworkUtil", "isMobileConn networkInfo = " + networkInfo);
        if (networkInfo != null) {
            VLog.e("NetworkUtil", "isMobileConn networkInfo = " + networkInfo.isConnected() + ",info type = " + networkInfo.getType());
        }
        // True only for a connected active network of TYPE_MOBILE; a cellular network that is not
        // the active one is not counted.
        return networkInfo != null && networkInfo.isConnected() &&
                networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Indicates if a network is currently in a connected state or not.
     */
    public static boolean hasConnectedNetwork(@NonNull Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Scans every network, not just the active one, and returns true on the first in CONNECTED
        // state; a null or empty array gives false.
        NetworkInfo[] info = cm.getAllNetworkInfo();
        if (info != null && info.length > 0) {
            for (int i = 0; i < info.length; i++) {
                if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Determine whether the device is currently connected to the network.
     */
    public static boolean isOnline(@NonNull Context context) {
        // Any Exception from the lookup, such as one caused by a null context, is logged and
        // treated as offline.
        try {
            NetworkInfo networkInfo = getActiveNetworkInfo(context);
            if (networkInfo == null) {
                VLog.e("NetworkUtil", "networkInfo is null，isOnline return is false");
                return false;
            }
            VLog.d("NetworkUtil", "isOnline return is " + networkInfo.isConnected());

            return networkInfo.isConnected();
        } catch (Exception e) {
            VLog.e("NetworkUtil", "isOnline Exception" + e);
        }

        return false;
    }

    /**
     * The network is currently available and is Wifi.
     */
    public static boolean isWifiConnected(@NonNull Context context) {
        NetworkInfo networkInfo = getActiveNetworkInfo(context);
        VLog.e("NetworkUtil", "isWifiConn networkInfo = " + networkInfo);
        if (networkInfo != null) {
            VLog.e("NetworkUtil", "isWifiConn networkInfo = " + networkInfo.isConnected() + ",info type = " + networkInfo.getType());
        }
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return true;
            }
        }
        return false;
    }

    public static int getNetworkType() {
        // Order matters: a connected Wi-Fi gives 1 even when a pilot IMSI is stored; otherwise a
        // non-empty stored IMSI gives 2, and neither gives 3. Both checks use the BaseLib context,
        // so no caller context is needed.
        if (isWifiConnected(BaseLib.getContext())) {
            return 1;
        } else if (!TextUtils.isEmpty(PrefSettings.getInstance(BaseLib.getContext()).getPilotImsi())) {
            return 2;
        }
        return 3;
    }

    /**
     * Mirror of disableWifi: false for a null context, a missing WifiManager, or a toggle that did
     * not take effect.
     */
    public static boolean enableWifi(Context context) {
        if (context == null) {
            return false;
        }
        WifiManager wifiManager =
                (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return false;
        }
        return wifiManager.setWifiEnabled(true);
    }
}
