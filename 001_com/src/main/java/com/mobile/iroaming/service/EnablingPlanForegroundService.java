/*
 * Keeps an ongoing, non-clearable notification on screen through a foreground service while an
 * order's plan is being enabled. Callers use start and stop, and both post their work to the main
 * thread. start launches the service with the order's combo name as the title. stop sends a second
 * start intent carrying a stop flag, so the running service drops its foreground state and stops
 * itself. Static flags stop a stop request from acting when no start was sent or a stop is already
 * pending, and let only one start command post the notification; if launching throws, the order
 * goes to NotificationHelper.sendEnablingOrderNotification instead.
 */
package com.mobile.iroaming.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.MainActivity;
import com.mobile.iroaming.bean.NotificationId;
import com.mobile.iroaming.bean.NotificationSource;
import com.mobile.iroaming.bean.OrderDataBean;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.util.AppExecutors;
import app.util.ToastUtils;
import app.util.IntentUtil;
import notification.NotificationHelper;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 启用套餐通知
 */
public class EnablingPlanForegroundService extends Service {
    private static final String TAG = "EnablingPlanForegroundService";
    /**
     * Set by the first start command that goes on to call startForeground, and cleared by
     * shutdownService or when startForeground throws; being static, it outlives a single service
     * instance.
     */
    private static final AtomicBoolean foregroundActive = new AtomicBoolean(false);
    /**
     * True from sending a stop intent until an instance that received that intent is destroyed, or
     * until sending throws; while true, further stop calls return early.
     */
    private static boolean stopping = false;
    /**
     * Set only after startForegroundService returns without throwing, and cleared only when a
     * launch throws; requestStopService sends nothing unless it is true.
     */
    private static boolean startRequested = false;
    /**
     * Read from the latest start command so onDestroy can tell a requested stop from any other
     * teardown.
     */
    private boolean stopRequested = false;

    /**
     * The id "5" must match the channel id set on the builder in onStartCommand; creating it in
     * onCreate makes it exist before startForeground posts the notification.
     */
    private void createChannel() {
        String channelName = BaseLib.getContext().getString(R.string.notification_channel_order_status);
        NotificationChannel channel = new NotificationChannel("5",
                channelName, NotificationManager.IMPORTANCE_LOW);

        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    private static void startServiceInternal(OrderDataBean orderDataBean) {
        Context context = BaseLib.getContext();
        if (context == null) {
            return;
        }
        try {
            // When an instance is already running nothing is sent, so the shown title is not
            // refreshed for a new order.
            if (!ToastUtils.isServiceRunning(context, EnablingPlanForegroundService.class)) {
                Intent serviceIntent = new Intent(context, EnablingPlanForegroundService.class);
                if (orderDataBean != null) {
                    serviceIntent.putExtra("extra_key_title", orderDataBean.getComboName());
                }
                ContextCompat.startForegroundService(context, serviceIntent);
                // Clears the disable-order notification so it does not stay up beside the enabling
                // one.
                NotificationHelper.cancelNotification(NotificationId.NOTIFICATION_DISABLE_ORDER_ID);
                startRequested = true;
                VLog.i(TAG, "startEnablingOrderNotification startForegroundService");
            }
        } catch (Exception e) {
            VLog.e(TAG, "startEnablingOrderNotification error:" + e.getMessage());
            // Fallback: clear the flag so a later stop sends no stop intent, show the enabling
            // notice as a plain notification, and stop any instance that may have been created.
            startRequested = false;
            NotificationHelper.sendEnablingOrderNotification(orderDataBean);
            stopServiceAsync();
        }
    }

    private static void requestStopService() {
        Context context = BaseLib.getContext();
        if (context == null) {
            return;
        }
        try {
            // Runs before the running check, so the enabling notice is cancelled even when there
            // is no service to stop.
            NotificationHelper.cancelEnablingOrderNotice();
            if (!ToastUtils.isServiceRunning(context, EnablingPlanForegroundService.class)
                    || !startRequested) {
                VLog.e(TAG, "Service is not running, no need to stop");
                //do nothing
                return;
            }
            if (stopping) {
                VLog.e(TAG, "Foreground Service is Stopping");
                return;
            }
            stopping = true;
            // The stop goes through onStartCommand rather than stopService so the service itself
            // removes its foreground notification before stopping.
            Intent stopIntent = new Intent(context, EnablingPlanForegroundService.class);
            stopIntent.putExtra("extra_key_stop_service", true);
            ContextCompat.startForegroundService(context, stopIntent);
            VLog.i(TAG, "stopEnablingOrderNotice");
        } catch (Exception e) {
            VLog.e(TAG, "stopEnablingOrderNotice error");
            stopping = false;
        }
    }

    /**
     * Used only by the launch fallback; stops the service directly, without passing through
     * onStartCommand.
     */
    private static void stopServiceInternal() {
        Context context = BaseLib.getContext();
        if (context == null) {
            return;
        }
        try {
            if (ToastUtils.isServiceRunning(context, EnablingPlanForegroundService.class)) {
                Intent serviceIntent = new Intent(context, EnablingPlanForegroundService.class);
                context.stopService(serviceIntent);
                VLog.i(TAG, "Stopping EnablingPlanForegroundService:");
            } else {
                VLog.i(TAG, "EnablingPlanForegroundService not running:");
            }
        } catch (Exception e) {
            VLog.e(TAG, "Error stopping EnablingPlanForegroundService", e);
        }
    }

    /**
     * Posting to the main thread keeps all reads and writes of the plain static flags on the
     * thread that runs the service's lifecycle callbacks.
     */
    public static void start(OrderDataBean orderDataBean) {
        AppExecutors.postToMain(() -> startServiceInternal(orderDataBean));
    }

    public static void stop() {
        AppExecutors.postToMain(() -> requestStopService());
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        VLog.i(TAG, "onCreate");
        createChannel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A destroy that did not follow a stop intent, such as the fallback stopService, leaves
        // stopping unchanged.
        if (stopRequested) {
            stopping = false;
        }
        VLog.i(TAG, "onDestroy:" + stopRequested);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        VLog.i(TAG, "onStartCommand:");
        stopRequested = IntentUtil.readBooleanExtra(intent, "extra_key_stop_service", false);
        if (stopRequested) {
            shutdownService();
            return START_NOT_STICKY;
        }

        // Only the first start command after a shutdown builds the notification; repeated starts
        // while it is active go straight to START_STICKY.
        if (foregroundActive.compareAndSet(false, true)) {
            String title = IntentUtil.readStringExtra(intent, "extra_key_title");
            if (TextUtils.isEmpty(title)) {
                title = "";
            }
            String content = BaseLib.getContext().getString(R.string.notification_enabling_order);

            Intent intentSkip;
            //通知跳转处理
            intentSkip = new Intent(BaseLib.getContext(), MainActivity.class);
            intentSkip.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentSkip.putExtra("page", 1);
            intentSkip.putExtra("extra_key_source", NotificationSource.ORDER_ENABLING.getValue());
            intentSkip.putExtra("isFromPush", true);

            // Casting the uptime to int keeps its low 32 bits, so 5,000,000,000 ms becomes
            // 705,032,704; with FLAG_CANCEL_CURRENT any earlier PendingIntent for the same code is
            // replaced.
            int requestCode = (int) SystemClock.uptimeMillis();
            PendingIntent pendingIntent = PendingIntent.getActivity(BaseLib.getContext(), requestCode, intentSkip, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Bundle bundle = new Bundle();
            bundle.putInt("vivo.summaryIconRes", R.drawable.push_ic_launcher); //通知摘要图标
            Notification.Builder builder = new Notification.Builder(BaseLib.getContext());
            builder.setSmallIcon(R.drawable.push_icon_svg)
                    .setExtras(bundle)
                    .setDefaults(0)
                    .setPriority(Notification.PRIORITY_LOW)
                    .setShowWhen(true)
                    .setOngoing(true)
                    .setAutoCancel(false);
            int sdkVersion = android.os.Build.VERSION.SDK_INT;
            builder.setChannelId("5");
            // On Android 12 and later this shows the notification at once instead of letting the
            // system defer it.
            if (sdkVersion >= android.os.Build.VERSION_CODES.S) {
                builder.setForegroundServiceBehavior(Notification.FOREGROUND_SERVICE_IMMEDIATE);
            }
            builder.setContentTitle(title);
            builder.setContentText(content);
            if (pendingIntent != null) {
                builder.setContentIntent(pendingIntent);
            }
            Notification notification = builder.build();
            notification.flags |= Notification.FLAG_NO_CLEAR;
            try {
                // On Android 10 and later the dataSync type is passed, and the platform requires
                // this service to declare that type in its manifest entry.
                if (sdkVersion >= android.os.Build.VERSION_CODES.Q) {
                    int foregroundServiceType = ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC;
                    startForeground(NotificationId.NOTIFICATION_ORDER_ENABLING.getValue(), notification, foregroundServiceType); //设置服务的前台服务类型
                } else {
                    startForeground(NotificationId.NOTIFICATION_ORDER_ENABLING.getValue(), notification);
                }
                VLog.i(TAG, "startForeground");
            } catch (Exception e) {
                VLog.e(TAG, "startForeground error", e);
                //出现异常，停止前台服务
                stopSelf();
                foregroundActive.set(false);
                return START_NOT_STICKY;
            }
        }
        // Sticky, so the system may recreate the service after killing it; stop requests return
        // START_NOT_STICKY instead.
        return START_STICKY;
    }

    private static void stopServiceAsync() {
        AppExecutors.postToMain(() -> stopServiceInternal());
    }

    private void shutdownService() {
        VLog.i(TAG, "stopMyService:" + foregroundActive.get());
        // stopForeground(true) also removes the notification; it is skipped when no foreground
        // state was set, but stopSelf always runs.
        if (foregroundActive.compareAndSet(true, false)) {
            stopForeground(true);
        }
        stopSelf();
    }

    @Override
    public void onTimeout(int startId, int fgsType) {
        super.onTimeout(startId, fgsType);
        shutdownService();
        VLog.e(TAG, "onTimeout fgsType:" + fgsType);
    }
}
