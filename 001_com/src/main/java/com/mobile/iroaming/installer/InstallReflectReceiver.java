package com.mobile.iroaming.installer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.ic.VLog;

import app.fendevex.FendeVexManager;

/**
 * Reacts only to the install of the package checked below, then tries to get FendeVexManager bound
 * to its service again.
 */
public class InstallReflectReceiver extends BroadcastReceiver {
    private static final String TAG = "InstallReflectReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {
        if (intent == null) {
            VLog.i(TAG, "intent = null ");
            return;
        }
        String action = intent.getAction();
        VLog.d(TAG, "action = " + action);
        final String packageName = intent.getData().getSchemeSpecificPart();
        VLog.d(TAG, "packageName = " + packageName);
        if (Intent.ACTION_PACKAGE_ADDED.equals(action) && "com.mobile.cos.iroaming".equals(packageName)) {
            int callTimes = 0;
            boolean bindRes = false;
            // 重试绑定服务，最多5次
            while (callTimes++ < 5 && !bindRes) {
                try {
                    // Every attempt, including the first, starts with a 500 ms pause, so five
                    // attempts hold onReceive for at least 2.5 s.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                FendeVexManager fendeVexManager = FendeVexManager.getInstance(true);
                fendeVexManager.waitServiceReady();
                if (!fendeVexManager.isConnected()) {
                    bindRes = fendeVexManager.bindService3();
                }
                VLog.e(TAG, "BindService status[" + callTimes + "]:" + bindRes);
            }
        }
    }

}
