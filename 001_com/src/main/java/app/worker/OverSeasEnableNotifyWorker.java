/*
 * Sends a push urging the user to enable a usable order, at most twice in total and no more than
 * once an hour. The count and time of the last push are kept in PrefSettings. Whenever it defers,
 * or expects to check again, it writes the current MCC to the "persist.vivo.iroaming.mcc" system
 * property. It stays silent when no usable order exists or a slot is already working.
 */
package app.worker;

import android.content.Context;
import android.content.Intent;

import com.mobile.iroaming.bean.OrderDataBean;
import com.vivo.ic.VLog;

import java.util.List;

import app.prefs.PrefSettings;
import app.util.OrderUtil;
import app.util.SlotUtil;
import app.util.SystemUtils2;
import app.util.TimeUtil;
import notification.PushHelper;

public class OverSeasEnableNotifyWorker extends Worker {

    protected OverSeasEnableNotifyWorker(Context context, Intent intent) {
        super(context, intent);
    }

    private void sendEnableNotification() {
        VLog.i("OverSeasEnableNotifyWorker", "sendNotification: notify enable order");
        if (context == null) {
            return;
        }
        final PrefSettings prefs = PrefSettings.getInstance(context);
        int notifyCount = prefs.getNotifyEnableOrderNumber();
        // The stored count caps pushes at two. Once the cap is reached, no property is set and the
        // method returns before any other check.
        if (notifyCount >= 2) {
            VLog.i("OverSeasEnableNotifyWorker", "notify has bean reached max");
            return;
        }
        List<OrderDataBean> orderList = OrderUtil.getUsefulOrders();
        if (orderList == null || orderList.isEmpty()) {
            VLog.i("OverSeasEnableNotifyWorker", "has no useful order in current mcc");
            return;
        }

        long lastTime = prefs.getNotifyEnableOrderTime();
        long currentTime = TimeUtil.getNetworkTime();
        // The gap is one hour in milliseconds. For example, with a stored time of 0, any network
        // time above 3,600,000 allows a push.
        boolean canNotify = lastTime + (60 * 60 * 1000) < currentTime;
        VLog.i("OverSeasEnableNotifyWorker", "lastTime: " + lastTime + ", currentTime: " + currentTime + ", result: " + canNotify);
        String mcc = SlotUtil.loadMcc();
        // When it is too soon, the property is set but the stored time is left alone, so the hour
        // still counts from the last push.
        if (!canNotify) {
            SystemUtils2.setSystemProperty("persist.vivo.iroaming.mcc", mcc);
            VLog.i("OverSeasEnableNotifyWorker", "set mcc prop and notify after 1 hour");
            return;
        }

        // A working slot id other than -1 means an order is already enabled. The property is set
        // again only when further usable orders remain.
        if (SlotUtil.getWorkingSlotId() != -1) {
            VLog.i("OverSeasEnableNotifyWorker", "has enabled order");
            if (orderList.size() > 1) {
                SystemUtils2.setSystemProperty("persist.vivo.iroaming.mcc", mcc);
                VLog.i("OverSeasEnableNotifyWorker", "has other useful order and check again 1 hour");
            }
            return;
        }

        // The time is recorded before the push is sent and the count is raised.
        prefs.setNotifyEnableOrderTime(currentTime);

        PushHelper.getInstance(context).sendPush("1");
        notifyCount++;
        prefs.setNotifyEnableOrderNumber(notifyCount);
        // After the second push the property is no longer set, matching the cap checked at the
        // top.
        if (notifyCount < 2) {
            SystemUtils2.setSystemProperty("persist.vivo.iroaming.mcc", mcc);
        } else {
            VLog.i("OverSeasEnableNotifyWorker", "notify has bean reached max 2");
        }
    }

    @Override
    public void doWork() {
        VLog.d("OverSeasEnableNotifyWorker", "doWork");
        sendEnableNotification();
    }
}
