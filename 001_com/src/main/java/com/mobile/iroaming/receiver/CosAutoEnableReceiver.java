/*
 * Handles this broadcast by reporting it, then reading the enabled order id and its last slot from
 * PrefSettings. It reports a disable result of type AUTO_04 for that order and slot. Only while
 * the app has activities does it also refresh the order in use.
 */
package com.mobile.iroaming.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mobile.iroaming.App;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.openplan.CloseCardType;
import com.vivo.ic.VLog;

import app.prefs.PrefSettings;

import app.util.OrderUtil;
import app.util.DataReport;

public class CosAutoEnableReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        VLog.i("CosAutoEnableReceiver", "CosAutoEnableReceiver onReceiver");
        DataReport.reportOrderTraffic("2", "10", "", -1L);
        PrefSettings prefs = PrefSettings.getInstance(context);
        String orderId = prefs.getEnabledOrderId();
        // The stored slot must be a decimal string. Integer.parseInt throws on null or non-numeric
        // text, and then the report below is never sent.
        int slot = Integer.parseInt(prefs.getLastSlot(orderId));
        VLog.i("CosAutoEnableReceiver", "CosAutoEnableReceiver: " + orderId + ", workingSlot: " + slot);

        OrderDataReportManager.getInstance().reportDisableOrderResult(CloseCardType.AUTO_04, 0, orderId, slot);

        if (App.getInstance().hasActivities()) {
            OrderUtil.refreshUsingOrder(true);
        }
    }
}
