/*
 * Tears down the roaming session when the MCC changes, using the enabled order read from
 * PrefSettings. It aborts any card enable in progress and clears the cached order in use. It then
 * posts a CosMccChangeEvent, replaces the traffic notice with a back-home notification, closes the
 * hotspot, stops the open plan and status reporting, reports AUTO_01 and deletes the donation
 * intent. Everything runs inside one try block, so an exception at any step skips all the steps
 * after it and is only logged.
 */
package com.mobile.iroaming.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mobile.iroaming.bean.CardEnableAbort;
import com.mobile.iroaming.manager.HotspotManager;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.openplan.CloseCardType;
import com.vivo.ic.VLog;

import org.greenrobot.eventbus.EventBus;

import app.prefs.PrefSettings;

import app.util.OpenCardUtil;
import app.util.OrderUtil;
import app.util.CosHelper;
import app.util.DataReport;

import event.CosMccChangeEvent;
import notification.NotificationHelper;
import zalraria.DonateManager;

/**
 * 回国大陆通知
 */
public class MccChangeReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // The IMSI from the broadcast is only logged; the order to close comes from
            // PrefSettings.
            String slotIS = intent.getStringExtra("imsi");
            PrefSettings prefs = PrefSettings.getInstance(context);
            String orderId = prefs.getEnabledOrderId();
            // parseInt throws on a missing or non-numeric stored slot. The catch below then skips
            // all the teardown steps.
            int slot = Integer.parseInt(prefs.getLastSlot(orderId));
            VLog.i("MccChangeReceiver", "onReceive: vivo.intent.action.MCC_CHANGE :" + slotIS +
                    ", order :" + orderId + ", workingSlot: " + slot);
            DataReport.reportOrderTraffic("2", "5", orderId,
                    -1L);
            // 开卡中切回国内，需要停止开卡
            if (OpenCardUtil.isCardEnabling()) {
                OpenCardUtil.setEnableCardAbortType(CardEnableAbort.COS);
                OpenCardUtil.setEnablingOrderId("");
                OpenCardUtil.setCardEnabling(false);
            }
            // 订单无效，清除当前使用订单的缓存数据
            OrderUtil.clearUsingOrder();
            // 发送MCC变化事件
            EventBus.getDefault().post(new CosMccChangeEvent(orderId));
            // The traffic notice is cleared before the back-home notification is sent, so the two
            // are never shown together by this path.
            NotificationHelper.cancelTrafficNotice();
            NotificationHelper.sendBackChinaNotification();
            HotspotManager.getInstance().closeHotspotAfterCardDisable();
            CosHelper.INSTANCE.stopRealOpenPlan();
            // The disable result is reported before status reporting stops and before the donation
            // intent for the same order is removed.
            OrderDataReportManager.getInstance().reportDisableOrderResult(CloseCardType.AUTO_01, 0, orderId, slot);
            OrderDataReportManager.getInstance().stopReportVSimNetworkStatus();
            //清除捐赠intent
            DonateManager.INSTANCE.deleteIntent(orderId);
        } catch (Exception e) {
            VLog.i("MccChangeReceiver", "onReceive error" + e.getMessage());
        }
    }
}
