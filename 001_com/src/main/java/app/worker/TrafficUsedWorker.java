/*
 * Handles a traffic-usage update for one order, given its id and the bytes used so far. When usage
 * passes half the plan, the order joins a "to be commented" set unless it was commented before.
 * When the remaining data falls under a tier threshold, a remaining-data notification is posted.
 * The usage is then reported, uploaded and posted as an event. While the service connection is up,
 * it also posts a usage notification, reports the cost, sends a card broadcast and calls
 * DonateManager.
 */
package app.worker;

import android.content.Context;
import android.content.Intent;

import event.TrafficUsedEvent;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.NotificationId;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.manager.TrafficUsedManager;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import app.fendevex.FendeVexManager;
import app.util.DataReport;
import app.util.OrderLocalStore;
import app.util.PlanUtil;
import app.util.SharedPrefUtils;
import notification.NotificationHelper;
import notification.PushHelper;
import zalraria.CardBroadcastManager;
import zalraria.DonateManager;

public class TrafficUsedWorker extends Worker {

    protected TrafficUsedWorker(Context context, Intent intent) {
        super(context, intent);
    }

    /**
     * Returns a threshold in the plan's size units, or -1 when the order is null, its combo type
     * is not 2 or its amount is not positive. Plans up to 20 give 10, up to 100 give 20, up to
     * 1024 give 50, and larger plans give 100. For example, 500 gives 50.
     */
    private int getRemainDataTip(OrderDataBean orderDataBean) {
        if (orderDataBean == null) {
            VLog.e("TrafficUsedWorker", "getRemainDataForLimitTips order is null");
            return -1;
        }
        if (orderDataBean.getComboType() != 2) {
            return -1;
        }
        int tAmount = orderDataBean.getTrafficAmount();
        if (tAmount <= 0) {
            return -1;
        }
        // The remaining-data threshold grows with the plan size
        if (tAmount <= 20) {
            return 10;
        } else if (tAmount <= 100) {
            return 20;
        } else if (tAmount <= 1024) {
            return 50;
        } else {
            return 100;
        }
    }

    @Override
    public void doWork() {
        VLog.v("TrafficUsedWorker", "doWork");

        final String orderId = intent.getStringExtra("orderId");
        // The default of -1 makes a missing traffic extra fail the check below, so nothing at all
        // is done.
        long traffic = intent.getLongExtra("traffic", -1);

        if (orderId != null && traffic >= 0) {
            OrderDataBean orderDataBean = OrderLocalStore.findOrder(orderId);
            if (orderDataBean != null && orderDataBean.getTrafficAmount() > 0) {
                // The check passes once used bytes exceed half the plan converted to bytes.
                if (traffic > PlanUtil.mbToBytes(orderDataBean.getTrafficAmount()) * 0.5) {
                    if (!SharedPrefUtils.containsInStringSet(BaseLib.getContext(),
                            "sp_commented_order_set_key", orderId)) {  // 本地没有评论过
                        // 添加到待下次进入首页进行提示
                        SharedPrefUtils.addToStringSet(BaseLib.getContext(),
                                "sp_homepage_to_be_comment_order_list_key", orderId);
                    }
                }
                // For example, a 100 plan gives a tip of 20, so remainTraffic is the byte size of
                // 80. The notification then fires once usage passes that, leaving under 20.
                int remainDataTip = getRemainDataTip(orderDataBean);
                if (remainDataTip > 0) {
                    long remainTraffic = PlanUtil.mbToBytes(orderDataBean.getTrafficAmount() - remainDataTip);
                    VLog.i("TrafficUsedWorker", String.format(Locale.ENGLISH, "tTrafficAmount: %d, remainDataTip: %d",
                            orderDataBean.getTrafficAmount(), remainDataTip));
                    if (traffic > remainTraffic) {
                        String title = BaseLib.getContext().getString(R.string.notification_traffic_limit,
                                orderDataBean.getAreaName(), remainDataTip);
                        String content = BaseLib.getContext().getString(R.string.notice_flow_usage_content);
                        PushHelper.sendCommentNotification2(BaseLib.getContext(), orderDataBean.getOrderId(), title, content,
                                NotificationId.NOTIFICATION_TRAFFIC_REMAIN);
                    }
                }
            }

            // Reporting, upload and the event run whenever the id and traffic are present, whether
            // or not the stored order was found.
            VLog.v("TrafficUsedWorker", "updateTraffic:" + traffic);
            DataReport.reportOrderTraffic("2",
                    "1", orderId, traffic);

            TrafficUsedManager.getInstance().uploadTrafficUsed(orderId, traffic);
            EventBus.getDefault().post(new TrafficUsedEvent(orderDataBean, traffic));

            // The connection state is read once. It is then passed to activeOrderIfNeed and gates
            // the notification, report, broadcast and DonateManager steps.
            boolean isServiceBound = FendeVexManager.getInstance(true).isConnected();
            TrafficUsedManager.getInstance().activeOrderIfNeed(orderId, traffic, isServiceBound);
            if (isServiceBound) {
                VLog.i("TrafficUsedWorker", "isServiceBound and sendTrafficUseNotification");
                NotificationHelper.sendTrafficUseNotification(orderDataBean, false);
                OrderDataReportManager.getInstance().reportFlowCost();
                CardBroadcastManager.INSTANCE.sendBroadcast(BaseLib.getContext(), orderDataBean, 2);
                DonateManager.INSTANCE.handleFlowLowChance(orderDataBean);
            }
        }
    }
}
