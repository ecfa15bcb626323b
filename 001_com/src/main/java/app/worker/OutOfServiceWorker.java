/*
 * Posts an out-of-service notification for an order no more often than once every three hours. The
 * comparison uses network time and the "first_current_time" preference. The current time is
 * captured once when the worker is built. doWork reads and checks the order id and then the
 * three-hour gap. It then reports the event, stores the time and posts a notification that opens
 * page 1 of the main screen.
 */
package app.worker;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.MainActivity;
import com.mobile.iroaming.bean.NotificationSource;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.vivo.ic.VLog;

import app.prefs.PrefSettings;
import app.util.DataReport;
import app.util.TimeUtil;
import app.util.ValidationUtil;
import notification.NotificationHelper;

public class OutOfServiceWorker extends Worker {

    private long currentTime;
    private String orderId;
    private PrefSettings preferences;

    protected OutOfServiceWorker(Context context, Intent intent) {
        super(context, intent);
        // Capturing the time here means the same value is both compared in isOverThreeHours and
        // saved in doWork.
        currentTime = TimeUtil.getNetworkTime();
    }

    private boolean canNotify() {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            VLog.e("OutOfServiceWorker", "error orderid " + orderId);
            return false;
        }

        // preferences must be assigned before isOverThreeHours runs, because that method reads it.
        preferences = PrefSettings.getInstance(context);

        if (!isOverThreeHours()) {
            return false;
        }
        return true;
    }

    private void readIntentExtras() {
        orderId = intent.getStringExtra("orderId");
    }

    private boolean isOverThreeHours() {
        // With no stored time the default of -1 gives -1 + 10,800,000, so any network time above
        // 10,799,999 passes. With a stored 1,000,000, the check passes only once the current time
        // exceeds 11,800,000.
        long firstTime = preferences.getLongPref("first_current_time", -1L);
        VLog.d("OutOfServiceWorker", "moreThanThreeHour:" + firstTime + " : " + currentTime);
        if (firstTime + 3 * 60 * 60 * 1000 < currentTime) {
            return true;
        }
        return false;
    }

    private void sendNotification() {
        VLog.i("OutOfServiceWorker", "send");
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra("page", 1);
        NotificationSource outServiceSource = NotificationSource.OUT_SERVICE_MACAO;
        notificationIntent.putExtra("extra_key_source", outServiceSource.getValue());
        notificationIntent.putExtra("isFromPush", true);
        int requestCode = (int) SystemClock.uptimeMillis();
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode,
                notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The notification carries its tip as the title with an empty body.
        NotificationHelper.sendDefaultNotification(context, context.getString(R.string.out_of_service_tips), "", pendingIntent);
        OrderDataReportManager.getInstance().reportNotificationType(outServiceSource.getValue());
    }

    @Override
    public void doWork() {

        readIntentExtras();

        if (!canNotify()) {
            return;
        }

        DataReport.reportOrderTraffic("2",
                "8", orderId, -1);

        // The time is stored only after all checks pass, so the three-hour gap counts from the
        // last notification sent.
        preferences.putLongPref("first_current_time", currentTime);

        sendNotification();
    }
}
