/*
 * Keeps a 0/1/2 state for offline, mobile and Wi‑Fi across connectivity broadcasts. Every
 * broadcast that arrives while online uploads all expired orders. Only a change from offline to
 * online, or from online to offline, posts an event to the UI over EventBus.
 */
package com.mobile.iroaming.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.annotation.NonNull;

import event.NetWorkOfflineEvent;
import event.NetWorkOnlineEvent;

import com.mobile.iroaming.manager.ExpiredOrderManager;
import com.vivo.ic.VLog;

import org.greenrobot.eventbus.EventBus;

import app.util.NetworkUtil;

/**
 * 监听网络状态变化
 * 1。每次重新连接时，上报所有过期订单
 * 2。网络断开时，通知前台
 */
public class NetworkChangedReceiver extends BroadcastReceiver {

    //记录每次onReceiver前的网络状态，如果网络连接，则为mobile或wifi中的某一个
    private int networkState = 0;

    public NetworkChangedReceiver() {

    }

    //主动更新一次networkState
    public void updateNetworkState(@NonNull Context context) {
        // Seeding the state before the first broadcast stops an already connected device from
        // posting an online event it does not need. When online but neither Wi‑Fi nor mobile, the
        // state is left unchanged.
        if (NetworkUtil.isOnline(context)) {
            if (NetworkUtil.isWifiConnected(context)) {
                networkState = 2;
            } else if (NetworkUtil.isMobileConnected(context)) {
                networkState = 1;
            }
        }else{
            //网络未连接
            networkState = 0;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            if (NetworkUtil.isOnline(context)) {
                //在线，上报所有过期订单
                ExpiredOrderManager.getInstance().uploadAllExpiredOrders();
                // Example: with state 0, a broadcast while connected posts the online event and
                // sets 1 or 2, so a second broadcast while still connected posts nothing.
                if (networkState == 0) {
                    //当网络重连时，通知前台
                    EventBus.getDefault().post(new NetWorkOnlineEvent());
                }
                if (NetworkUtil.isWifiConnected(context)) {
                    networkState = 2;
                } else if (NetworkUtil.isMobileConnected(context)) {
                    networkState = 1;
                }
            } else {
                //断开网络，通知前台
                if (networkState > 0) {
                    // Resetting to 0 here means repeated offline broadcasts post only one offline
                    // event.
                    networkState = 0;
                    EventBus.getDefault().post(new NetWorkOfflineEvent());
                }
            }
            VLog.d("NetworkChangedReceiver", String.format("curNetworkState: %d", networkState));
        }
    }
}
