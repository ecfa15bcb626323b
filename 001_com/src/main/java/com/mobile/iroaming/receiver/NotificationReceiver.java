/*
 * On a broadcast carrying an order id, reports that order's traffic use. If the order's due time
 * is close, it also posts a time-limit notification naming the order's area.
 */
package com.mobile.iroaming.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.NotificationId;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.manager.TrafficUsedManager;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import notification.PushHelper;

import app.util.OrderUtil;
import app.util.TimeUtil;

/**
 * 上报订单流量使用，剩余时间不足时发送到期提醒通知
 * */
public class NotificationReceiver extends BroadcastReceiver {
    private static final String TAG = "NotificationReceiver";

    public NotificationReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VLog.v(TAG, "onreceive");

        String orderId = intent.getStringExtra("orderId");
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        // Traffic is reported before the lookup, so it is reported even when the order is missing
        // or is combo4 and no reminder follows.
        TrafficUsedManager.getInstance().reportTrafficUsed(orderId, true);
        OrderDataBean order = OrderUtil.getOrderByOrderId(orderId);
        if (order == null || OrderUtil.isCombo4Order(order)) {
            return;
        }
        long remainTime = order.getDueTime() - TimeUtil.getNetworkTime();
        VLog.v(TAG, "remainTime:" + remainTime);
        // The threshold is 2 h 1 min, 7,260,000 ms: 7,200,000 ms left sends the notice, 7,300,000
        // does not, and a negative value for an order already past due also sends it.
        if (remainTime <= 2 * 60 * 60 * 1000 + 60 * 1000) {
            PushHelper.sendCommentNotification2(context, orderId, BaseLib.getContext().getString(R.string.notification_time_limit, order.getAreaName()),
                context.getString(R.string.notice_flow_usage_content), NotificationId.NOTIFICATION_TIME_REMAIN);
        }
    }
}
