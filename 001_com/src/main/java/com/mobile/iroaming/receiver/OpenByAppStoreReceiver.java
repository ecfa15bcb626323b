/*
 * Opens MainActivity through startActivityWithExtras, passing "app_store" as the source, for any
 * broadcast this receiver gets; the intent's action and extras are not read.
 */
package com.mobile.iroaming.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mobile.iroaming.activity.MainActivity;
import com.vivo.ic.VLog;

public class OpenByAppStoreReceiver extends BroadcastReceiver {
    private static final String TAG = "OpenByAppStoreReceiver";

    public OpenByAppStoreReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VLog.v(TAG, "onReceive");

        MainActivity.startActivityWithExtras(context, 0, "app_store", false, "");
    }
}
