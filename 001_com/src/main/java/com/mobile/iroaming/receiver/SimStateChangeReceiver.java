/*
 * Turns the system SIM state broadcast into a SimStateChangeEvent on EventBus that carries only
 * the "ss" extra.
 */
package com.mobile.iroaming.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import event.SimStateChangeEvent;

import com.vivo.ic.VLog;

import org.greenrobot.eventbus.EventBus;

import app.util.IntentUtil;

public class SimStateChangeReceiver extends BroadcastReceiver {
    private static final String TAG = "SimStateChangeReceiver";

    public SimStateChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (!"android.intent.action.SIM_STATE_CHANGED".equals(intent.getAction())) {
            return;
        }
        // The slot is read from "phone", then from "slot" if that is absent, and stays -1 if
        // neither exists. It is only logged and is not passed on in the event.
        int slotId = IntentUtil.readIntExtra(intent, "phone", -1);
        if (slotId == -1) {
            slotId = IntentUtil.readIntExtra(intent, "slot", -1);
        }
        String ss = IntentUtil.readStringExtra(intent, "ss");
        VLog.i(TAG, String.format("simStateChangedReceiver(slotId: %d, ss: %s)", slotId, ss));

        EventBus.getDefault().post(new SimStateChangeEvent(ss));
    }
}
