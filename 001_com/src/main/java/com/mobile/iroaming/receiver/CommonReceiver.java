/*
 * Passes every broadcast to a Worker that WorkerFactory builds from the context and intent, and
 * runs it synchronously inside onReceive. If the factory returns null, the broadcast is dropped.
 */
package com.mobile.iroaming.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.ic.VLog;

import app.worker.Worker;
import app.worker.WorkerFactory;

/**
 * 收到的广播交给WorkerFactory创建的Worker处理
 */
public class CommonReceiver extends BroadcastReceiver {
    private Worker mWorker;

    @Override
    public void onReceive(Context context, Intent intent) {
        VLog.v("CommonReceiver", "onReceive");
        Worker worker = WorkerFactory.getInstance().createWorker(context, intent);
        mWorker = worker;
        if (worker != null) {
            worker.doWork();
        }
    }
}
