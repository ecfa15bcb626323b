/*
 * Handles a data-limit event for one order. doWork reads the order id, a "part" or "all" type and
 * a traffic count from the intent, then validates them. It looks up the stored order, reports the
 * traffic, copies the order's speed-limit fields, and then posts a notification that opens the
 * order detail screen. Each step returns early on bad input, so nothing is reported or shown for
 * an invalid id, zero traffic or an unknown order.
 */
package app.worker;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.OrderDetailActivity;
import com.mobile.iroaming.bean.NotificationSource;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.OrderDetailSource;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.vivo.ic.VLog;

import app.util.DataReport;
import app.util.OrderLocalStore;
import app.util.TimeUtil;
import app.util.ValidationUtil;
import notification.NotificationHelper;

public class DataLimitedWorker extends Worker {

    private String orderId;
    private String type;
    private long traffic;

    private int limitSpeedMaximum;
    private int limitSpeed;
    private int limitType;
    private int validityTime;

    protected DataLimitedWorker(Context context, Intent intent) {
        super(context, intent);
    }

    /**
     * traffic defaults to 0 when the extra is absent, so a missing traffic extra fails here just
     * as an explicit zero does.
     */
    private boolean isValid() {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return false;
        }
        if (traffic == 0) {
            VLog.e("DataLimitedWorker", "mTraffic is error");
            return false;
        }
        return true;
    }

    private void readIntentExtras() {
        orderId = intent.getStringExtra("orderId");
        type = intent.getStringExtra("type");
        traffic = intent.getLongExtra("traffic", 0);
    }

    private void sendNotification() {
        // Any type other than "part" gets the over-limit source values in the extras and the
        // report. A text notification, however, is posted only for "part" or "all".
        boolean isPart = "part".equals(type);
        Intent notificationIntent = new Intent(context, OrderDetailActivity.class);
        notificationIntent.putExtra("order_id", orderId);
        notificationIntent.putExtra("from", isPart ? OrderDetailSource.NOTIFICATION_DATA_LIMIT_WILL.getValue() : OrderDetailSource.NOTIFICATION_DATA_LIMIT_OVER.getValue());
        NotificationSource trafficUsedSource = isPart ? NotificationSource.DATA_LIMIT_PART : NotificationSource.DATA_LIMIT_ALL;
        notificationIntent.putExtra("extra_key_source", trafficUsedSource.getValue());
        notificationIntent.putExtra("isFromPush", true);

        // Uptime truncated to int varies between calls, so each request code differs.
        // FLAG_CANCEL_CURRENT replaces any pending intent already matching this one, and
        // FLAG_IMMUTABLE fixes its extras.
        int requestCode = (int) SystemClock.uptimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (isPart) {
            // The format string receives the maximum speed first and the limited speed second,
            // matching their argument order here.
            NotificationHelper.sendDefaultNotification(context, context.getString(R.string.notification_title),
                    String.format(context.getString(R.string.data_limited_tips_1),
                            limitSpeedMaximum, limitSpeed), pendingIntent);
        } else if ("all".equals(type)) {
            NotificationHelper.sendDefaultNotification(context, context.getString(R.string.notification_title),
                    String.format(context.getString(R.string.data_limited_tips_2),
                            limitSpeedMaximum, limitSpeed), pendingIntent);
        }
        // The source is reported even when the type matched neither branch and no notification was
        // posted.
        OrderDataReportManager.getInstance().reportNotificationType(trafficUsedSource.getValue());
    }

    @Override
    public void doWork() {
        VLog.v("DataLimitedWorker", "doWork");

        // Extras must be read before validation, because isValid checks the fields they fill.
        readIntentExtras();
        if (!isValid()) {
            return;
        }

        OrderDataBean orderDataBean = OrderLocalStore.findOrder(orderId);
        if (orderDataBean == null) {
            return;
        }

        // The traffic report is sent as soon as the order is found, before its speed fields are
        // read.
        DataReport.reportOrderTraffic("2",
                "2", orderId, traffic);

        limitSpeedMaximum = orderDataBean.getLimitSpeedMaximum();
        limitSpeed = orderDataBean.getLimitSpeed();
        limitType = orderDataBean.getLimitType();
        // limitType 2 counts the hours left in the day in the order's time zone, and 1 counts the
        // remaining hours from the activation time. Any other value leaves validityTime as it was.
        if (2 == limitType) {
            validityTime = TimeUtil.getHoursUntilDayEnd(orderDataBean.getTimeZone());
        } else if (1 == limitType) {
            validityTime = TimeUtil.getRemainingHours(orderDataBean.getActiveTime());
        }
        VLog.d("DataLimitedWorker", "orderDataBean:" + orderDataBean.toString());

        sendNotification();
    }
}
