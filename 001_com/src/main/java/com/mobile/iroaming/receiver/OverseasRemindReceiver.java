/*
 * Hands each broadcast to WorkerFactory, which builds a Worker from the context and intent. A null
 * result means nothing runs; otherwise doWork runs synchronously inside onReceive.
 */
package com.mobile.iroaming.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.ic.VLog;

import app.worker.Worker;
import app.worker.WorkerFactory;

public class OverseasRemindReceiver extends BroadcastReceiver {
    private static final String TAG = "OverseasRemindReceiver";

    private Worker worker;
    public OverseasRemindReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VLog.v(TAG, "onReceive");
        worker = WorkerFactory.getInstance().createWorker(context, intent);
        if (worker != null) {
            worker.doWork();
        }
    }
}
