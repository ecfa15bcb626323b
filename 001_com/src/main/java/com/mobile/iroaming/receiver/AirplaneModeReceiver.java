package com.mobile.iroaming.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import event.VSimStateChangedEvent;

import com.vivo.ic.VLog;

import org.greenrobot.eventbus.EventBus;

import app.util.IntentUtil;

/**
 * Registered by MainActivity for android.intent.action.AIRPLANE_MODE. Turning airplane mode on or
 * off changes the soft SIM's state, so the order cards are told to refresh.
 */
public class AirplaneModeReceiver extends BroadcastReceiver {
    private static final String TAG = "AirplaneModeReceiver";

    public AirplaneModeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (!Intent.ACTION_AIRPLANE_MODE_CHANGED.equals(intent.getAction())) {
            return;
        }
        boolean state = IntentUtil.readBooleanExtra(intent, "state", false);
        VLog.i(TAG, "airplaneModeChanged, state: " + state);

        EventBus.getDefault().post(new VSimStateChangedEvent());
    }
}
