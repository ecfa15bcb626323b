/*
 * Reacts to a broadcast by reporting the event. When OrderUtil finds a usable order, it posts the
 * has-useful-order notification and reports it through CosHelper with "2". The report runs on
 * AppExecutors after the notification is sent; with no usable order, only a log line is written.
 */
package com.mobile.iroaming.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util.AppExecutors
import app.util.CosHelper
import app.util.DataReport
import app.util.OrderUtil
import notification.NotificationHelper
import com.vivo.ic.VLog

/**
 * 用户订单通知接收器
 *
 * 该类用于接收和处理当前地区有可用订单时的通知逻辑，主要功能包括：
 * - 检查当前地区是否存在可用订单
 * - 发送通知提醒用户有可用订单
 * - 异步上报用户订单状态信息
 */
class NotifyUserHasOrderReceiver : BroadcastReceiver() {
    companion object {
        private const val TAG = "NotifyUserHasOrderReceiver"
    }

    /**
     * 接收广播时的回调方法
     *
     * @param context 上下文对象
     * @param intent 接收到的Intent对象
     */
    override fun onReceive(context: Context, intent: Intent) {
        VLog.i(TAG, "onReceive")
        DataReport.reportOrderTraffic("-1", "15", "", -1)
        handleNotifyUserHasOrder()
    }

    /**
     * 处理通知用户有订单的逻辑
     *
     * 检查当前地区是否有可用订单，如果有则发送通知并上报数据
     */
    private fun handleNotifyUserHasOrder() {
        // The order check and the notification run on the receiver's thread; only the report is
        // moved off it.
        val usefulOrder = OrderUtil.getUsefulOrder()
        if (usefulOrder != null) {
            NotificationHelper.sendHasUsefulOrderNotification()
            //上报
            AppExecutors.execute { reportHasOrderType() }
        } else {
            VLog.i(TAG, "handleNotifyUserHasOrder: current area no useful order")
        }
    }

    /**
     * 上报用户有可用订单的信息
     */
    private fun reportHasOrderType() {
        CosHelper.notifyHasValidOrder("2")
    }
}
