/*
 * Tracks the connection as offline, mobile or wifi and sends a local "network_online" broadcast
 * when the device comes back online after being offline. initNetworkState sets the starting value;
 * the field defaults to 0 until it is called. The receiver then updates it on each connectivity
 * broadcast.
 */
package com.torleren.masterbase.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.torleren.masterbase.lite.util.LogUtil;
import app.util.NetworkUtil;

public class NetworkChangedReceiver extends BroadcastReceiver {
  private static final String LOG_TAG = "NetworkChangedReceiver";

  // 0: offline, 1: mobile, 2: wifi
  private int curNetworkState;

  public void initNetworkState(@NonNull Context context) {
    if (NetworkUtil.isOnline(context)) {
      if (NetworkUtil.isWifiConnected(context)) {
        curNetworkState = 2;
      } else if (NetworkUtil.isMobileConnected(context)) {
        curNetworkState = 1;
      }
    } else {
      curNetworkState = 0;
    }
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    String action = intent.getAction();
    if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
      if (NetworkUtil.isOnline(context)) {
        // The old state is checked before it is overwritten, so the broadcast fires only on the
        // change from offline to online. For example, 0 followed by a wifi event sends it and sets
        // 2, while a later mobile event sends nothing.
        if (curNetworkState == 0) {
          Intent onlineIntent = new Intent("redtea.network_online");
          LocalBroadcastManager.getInstance(context).sendBroadcast(onlineIntent);
        }
        if (NetworkUtil.isWifiConnected(context)) {
          curNetworkState = 2;
        } else if (NetworkUtil.isMobileConnected(context)) {
          curNetworkState = 1;
        }
      } else {
        if (curNetworkState > 0) {
          curNetworkState = 0;
        }
      }
      LogUtil.d(LOG_TAG, String.format("curNetworkState: %d", curNetworkState));
    }
  }
}
