/*
 * Builds, posts and cancels the app's status-bar notifications about data plan orders: traffic
 * use, enabling progress, enable success or failure, expiry, return home, outbound travel and
 * auto-enable events. Each send method builds an intent for MainActivity or SmartAssistantActivity
 * with page, source and push extras. It wraps that intent in an immutable PendingIntent and passes
 * it to postNotification, through thin wrappers, or to sendOngoingNotification. Many senders then
 * cancel conflicting notices by id, and most report their source to OrderDataReportManager. The
 * one piece of shared mutable state is lastTrafficText, which stops an unchanged traffic update
 * from being posted again until cancelTrafficNotice clears it.
 */
package notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.mobile.iroaming.App;
import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.MainActivity;
import com.mobile.iroaming.activity.SmartAssistantActivity;
import com.mobile.iroaming.bean.NotificationId;
import com.mobile.iroaming.bean.NotificationSource;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.manager.DefaultSlotManager;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.openplan.AutoEnableType;
import com.mobile.iroaming.service.EnablingPlanForegroundService;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.lang.reflect.Method;
import java.util.Objects;

import app.guide.GuideUrls;
import app.prefs.PrefSettings;
import app.util.ActivityUtils;
import app.util.OrderUtil;

public class NotificationHelper {
    /**
     * Last traffic status text that was posted, taken before the virtual SIM conflict message is
     * appended. sendTrafficUseNotification compares against it and cancelTrafficNotice resets it.
     */
    private static String lastTrafficText = "";

    /**
     * Posts or refreshes the ongoing traffic notice for the given order. It returns early on a
     * null bean or when the status text is unchanged. Combo type 1 shows remaining time; any other
     * type shows remaining data. After posting, it clears the other order notices, stops the
     * enabling foreground service and reports the ENABLE source.
     */
    public static void sendTrafficUseNotification(OrderDataBean bean, boolean isBottomBarShown) {
        if (bean == null) {
            return;
        }

        String statusTxt;
        if (bean.getComboType() == 1) {
            statusTxt = BaseLib.getContext().getString(R.string.plan_notification_status_remanent_day, OrderUtil.getRemainTimeText(bean));
        } else {
            statusTxt = BaseLib.getContext().getString(R.string.plan_notification_status_remanent_traffic, OrderUtil.getRemainDataText(bean).toString());
        }
        // The comparison uses the text before the conflict message is appended below, so a change
        // in the conflict message alone does not post again.
        if (Objects.equals(lastTrafficText, statusTxt)) { // 文本一样的不重复通知
            return;
        }
        // Stored before anything is posted, so if no NotificationManager is available the same
        // text is still treated as a repeat on the next call.
        lastTrafficText = statusTxt;
        // The conflict message is added only to the displayed text, never to the stored text.
        statusTxt = statusTxt + DefaultSlotManager.INSTANCE.getVirtualSimConflictMessage();
        VLog.v("NotificationHelper", "sendTrafficUseNotification " + bean.getOrderId());
        Intent intent = new Intent(BaseLib.getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Page 0 selects MainActivity's first page; the source and isFromPush extras let the
        // activity tell where it was opened from.
        intent.putExtra("page", 0);
        NotificationSource notificationSource = NotificationSource.ENABLE;
        intent.putExtra("extra_key_source", notificationSource.getValue());
        intent.putExtra("isFromPush", true);
        // The request code comes from uptime cast to int, so it changes from call to call.
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent that matches, and FLAG_IMMUTABLE
        // keeps the extras fixed.
        PendingIntent pendingIntent = PendingIntent.getActivity(BaseLib.getContext(), (int) SystemClock.uptimeMillis(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Channel "2" is the traffic channel. isBottomBarShown becomes the urgent flag, which
        // selects high or low importance and priority. The final true makes
        // sendOngoingNotification expand the long text with BigTextStyle.
        sendOngoingNotification("2",
                BaseLib.getContext().getString(R.string.notification_channel_order_use), isBottomBarShown, bean.getComboName(),
                statusTxt, NotificationId.NOTIFICATION_TRAFFIC_ID, pendingIntent, true);
        // 只保留流量通知，取消其余通知
        cancelNotification(NotificationId.NOTIFICATION_DISABLE_ORDER_ID);
        cancelNotification(NotificationId.NOTIFICATION_ORDER_USED_UP);
        cancelNotification(NotificationId.NOTIFICATION_AUTO_ENABLE_ORDER_FAILED);
        cancelNotification(NotificationId.NOTIFICATION_BACK_CHINA);
        cancelNotification(NotificationId.NOTIFICATION_TRAFFIC_REMAIN);
        cancelNotification(NotificationId.NOTIFICATION_ENABLE_FAIL);
        cancelNotification(NotificationId.NOTIFICATION_PILOT_ENABLE_FAIL);
        cancelNotification(NotificationId.NOTIFICATION_HAS_USEFUL_ORDER);

        // The enabling-plan foreground service is also stopped on the disable and order-ended
        // paths. Here it runs after the traffic notice is posted.
        EnablingPlanForegroundService.stop();

        // The NOTIFICATION_ENABLE source value is reported once for each post that was not
        // suppressed.
        OrderDataReportManager.getInstance().reportNotificationType(notificationSource.getValue());
    }

    public static void cancelEnableSuccessNotice() {
        cancelNotification(NotificationId.NOTIFICATION_ENABLE_SUCCESS);
    }

    public static void cancelEnablingOrderNotice() {
        VLog.i("NotificationHelper", "cancelEnablingOrderNotice");
        cancelNotification(NotificationId.NOTIFICATION_ORDER_ENABLING);
    }

    public static void cancelOrderExpiredNotices() {
        cancelNotification(NotificationId.NOTIFICATION_ORDER_WILL_EXPIRED);
        cancelNotification(NotificationId.NOTIFICATION_ORDER_EXPIRED);
    }

    /**
     * Cancels the notice with this id only when hasNotification finds it among the app's active
     * notifications. Otherwise it does nothing, which keeps repeated cancels from logging.
     */
    public static void cancelNotification(NotificationId id) {
        NotificationManager notificationManager = (NotificationManager) BaseLib.getContext()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // hasNotification also returns false when the application context is null, so cancelling
        // is skipped in that case too.
        if (notificationManager == null || !hasNotification(notificationManager, id)) {
            return;
        }
        notificationManager.cancel(id.getValue());
        VLog.i("NotificationHelper", "cancelNotification: " + id);
    }

    public static void cancelTrafficNotice() {
        VLog.i("NotificationHelper", "cancelTrafficNotice");
        cancelNotification(NotificationId.NOTIFICATION_TRAFFIC_ID);
        // Clearing the stored text lets the next traffic update post even when its text matches
        // the notice just removed.
        lastTrafficText = "";
    }

    /**
     * Scans the manager's active notifications for one that belongs to this package and carries
     * the id's value. It returns false when the context, manager or package name is null, or when
     * the array is null or empty.
     */
    public static boolean hasNotification(NotificationManager manager, NotificationId notificationId) {
        Context context = BaseLib.getContext();
        if (context == null || manager == null) {
            return false;
        }

        String packageName = context.getPackageName();
        if (packageName == null) {
            return false;
        }
        StatusBarNotification[] notifications = manager.getActiveNotifications();
        if (notifications == null || notifications.length == 0) {
            return false;
        }

        for (StatusBarNotification notification : notifications) {
            // Both the package name and the numeric id must match, so entries from another package
            // with the same id are ignored.
            if (notification != null && packageName.equals(notification.getPackageName())) {
                if (notificationId.getValue() == notification.getId()) {
                    VLog.i("NotificationHelper", String.format("hasNotification: id[%d]", notificationId.getValue()));
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Asks NotificationManager.areNotificationsEnabled through reflection. Any exception, such as
     * a missing method, a null context or a null result being unboxed, is logged and makes the
     * method return true, so callers treat a failure as enabled.
     */
    public static boolean areNotificationsEnabled() {
        boolean areNotificationsOn;
        try {
            Context appContext = BaseLib.getContext().getApplicationContext();
            NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Despite the variable name this is NotificationManager itself; getDeclaredMethod
            // finds only methods declared directly on that class.
            Class appOpsClass = NotificationManager.class;
            Method checkOpNoThrowMethod = appOpsClass.getDeclaredMethod("areNotificationsEnabled");
            areNotificationsOn = (Boolean) checkOpNoThrowMethod.invoke(notificationManager);
            VLog.d("NotificationHelper", "NotificationsEnabledForPackage in NorNLater SUCCESS! " + areNotificationsOn);
        } catch (Exception e) {
            areNotificationsOn = true;
            VLog.e("NotificationHelper", "NotificationsEnabledForPackage FAILED! Exception", e);
        }
        return areNotificationsOn;
    }

    /**
     * 跳转通知设置页面,跳到的是系统三方应用的通知设置页
     */
    public static void jumpToSystemNotificationSetting(Context context) {
        // An invalid context is logged and nothing is started.
        if (!ActivityUtils.isContextValid(context)) {
            VLog.e("NotificationHelper", "jumpToSystemNotificationSetting context is invalid");
            return;
        }
        // First tries a system settings action that takes pkg, uid and label extras. If no
        // activity resolves it with MATCH_DEFAULT_ONLY, it is replaced by the standard app details
        // screen for this package, and the new intent carries none of these extras.
        Intent intent = new Intent("com.android.systemui.settings.NotificationSettings");
        intent.putExtra("pkg", context.getPackageName());
        intent.putExtra("uid", "com.mobile.iroaming");
        intent.putExtra("label", "流量商店");
        PackageManager packageManager = context.getPackageManager();
        try {
            ResolveInfo resolveInfo = packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfo == null) {
                Uri uri = Uri.parse("package:" + context.getPackageName());
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri);
            }
            // 添加如果 context 不是 Activity 就要加一个启动 Task
            if (!(context instanceof Activity)) {
                // Starting an activity from a non-Activity context needs a new task. setFlags
                // replaces any flags already on the intent.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // A failure to start, for example no matching activity, is caught and logged and never
            // reaches the caller.
            context.startActivity(intent);
        } catch (Exception e) {
            VLog.e("NotificationHelper", "jumpToSystemNotificationSetting Exception: ", e);
        }
    }

    /**
     * Posts a high-importance notice that opens SmartAssistantActivity, with a "go to set" action
     * button that fires the same PendingIntent as tapping the notice.
     */
    public static void sendArriveAutoEnableClosedNotification() {
        VLog.i("NotificationHelper", "sendArriveAutoEnableClosedNotification");

        Intent intent = new Intent(BaseLib.getContext(), SmartAssistantActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent pendingIntent = PendingIntent.getActivity(BaseLib.getContext(), (int) SystemClock.uptimeMillis(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String title = BaseLib.getContext().getString(R.string.notification_auto_arrive_enable_closed);
        String content = BaseLib.getContext().getString(R.string.notification_auto_arrive_enable_closed_content);
        String buttonText = BaseLib.getContext().getString(R.string.go_to_set);

        // buttonText is not empty, so postNotification uses it as the button label instead of its
        // default label.
        postNotification(BaseLib.getContext(), title, content, buttonText, pendingIntent, NotificationId.NOTIFICATION_ARRIVE_AUTO_ENABLE_CLOSED,
                NotificationManager.IMPORTANCE_HIGH);
        OrderDataReportManager.getInstance().reportNotificationType(NotificationSource.ARRIVE_AUTO_ENABLE_CLOSED.getValue());
    }

    /**
     * 自启用失败通知
     */
    public static void sendAutoEnableOrderFailedNotification(AutoEnableType type) {
        VLog.i("NotificationHelper", "sendAutoEnableOrderFailedNotification");
        Intent intent = new Intent(BaseLib.getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("page", 1);
        // Only AUTO_ARRIVE and AUTO_NEXT map to a source. For any other type, including null, the
        // notice is still posted, but it has no source extra and no report is made.
        String source = "";
        if (AutoEnableType.AUTO_ARRIVE == type) {
            source = NotificationSource.AUTO_FAIL_ARRIVE.getValue();
        } else if (AutoEnableType.AUTO_NEXT == type) {
            source = NotificationSource.AUTO_FAIL_NEXT.getValue();
        }
        if (!TextUtils.isEmpty(source)) {
            intent.putExtra("extra_key_source", source);
        }
        intent.putExtra("isFromPush", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(BaseLib.getContext(), (int) SystemClock.uptimeMillis(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title = BaseLib.getContext().getString(R.string.notification_auto_ebable_order_failed);
        String content = BaseLib.getContext().getString(R.string.notification_auto_ebable_order_failed_content);
        // High importance routes this notice to channel_foreground in postNotification.
        sendNotificationWithImportance(BaseLib.getContext(), title, content, pendingIntent, NotificationId.NOTIFICATION_AUTO_ENABLE_ORDER_FAILED,
                NotificationManager.IMPORTANCE_HIGH);
        if (!TextUtils.isEmpty(source)) {
            OrderDataReportManager.getInstance().reportNotificationType(source);
        }
    }

    /**
     * 入境通知
     */
    public static void sendBackChinaNotification() {
        // Posts the return-home notice, which opens page 1, at high importance. It cancels nothing
        // itself, but the traffic and enabling notices cancel it.
        VLog.i("NotificationHelper", "sendBackChinaNotification");
        Intent intent = new Intent(BaseLib.getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("page", 1);
        NotificationSource source = NotificationSource.BACK_CHINA_DISABLE;
        intent.putExtra("extra_key_source", source.getValue());
        intent.putExtra("isFromPush", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(BaseLib.getContext(), (int) SystemClock.uptimeMillis(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title = BaseLib.getContext().getString(R.string.notification_back_china);
        String content = BaseLib.getContext().getString(R.string.notification_back_china_content);

        sendNotificationWithImportance(BaseLib.getContext(), title, content, pendingIntent, NotificationId.NOTIFICATION_BACK_CHINA,
                NotificationManager.IMPORTANCE_HIGH);
        OrderDataReportManager.getInstance().reportNotificationType(source.getValue());
    }

    /**
     * 作废提醒通知
     */
    public static void sendDisableOrderNotification() {
        // Posts the order-disabled notice, removes the auto-enable-failed and enable-success
        // notices, stops the enabling service and ends the traffic updates through OrderUtil.
        VLog.i("NotificationHelper", "sendDisableOrderNotification");
        Intent intent = new Intent(BaseLib.getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("page", 1);
        NotificationSource source = NotificationSource.DISABLE;
        intent.putExtra("extra_key_source", source.getValue());
        intent.putExtra("isFromPush", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(BaseLib.getContext(), (int) SystemClock.uptimeMillis(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title = BaseLib.getContext().getString(R.string.notification_disable_order);
        String content = BaseLib.getContext().getString(R.string.notification_disable_order_content);
        // 应用界面可见时设为普通级别，不可见时设为高级，确保一定能弹出来
        int notificationId = App.getInstance().hasVisibleActivities() ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_HIGH;
        sendNotificationWithImportance(BaseLib.getContext(), title, content, pendingIntent, NotificationId.NOTIFICATION_DISABLE_ORDER_ID, notificationId);

        // These two are cleared after the new notice is posted. The traffic notice is not
        // cancelled here.
        cancelNotification(NotificationId.NOTIFICATION_AUTO_ENABLE_ORDER_FAILED);
        cancelNotification(NotificationId.NOTIFICATION_ENABLE_SUCCESS);

        EnablingPlanForegroundService.stop();

        OrderDataReportManager.getInstance().reportNotificationType(source.getValue());
        // Runs last, after the report, and hands the end of traffic updates to OrderUtil.
        OrderUtil.endUpdateNotification();
    }

    /**
     * 开启失败通知
     */
    public static void sendEnableFailOrderNotification(String msg) {
        // Nothing is posted while any activity is visible; the failure is then left to the visible
        // UI.
        if (App.getInstance().hasVisibleActivities()) {
            VLog.i("NotificationHelper", "sendEnableFailOrderNotification: isDataStoreAppVisible");
            return;
        }
        VLog.i("NotificationHelper", "sendEnableFailOrderNotification");
        Intent intent = new Intent(BaseLib.getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("page", 1);
        NotificationSource source = NotificationSource.ENABLE_FAIL;
        intent.putExtra("extra_key_source", source.getValue());
        intent.putExtra("isFromPush", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(BaseLib.getContext(), (int) SystemClock.uptimeMillis(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title = BaseLib.getContext().getString(R.string.enable_fail_title);
        // The caller's msg becomes the body. postNotification leaves the content text unset when
        // it is null or empty.
        String content = msg;
        // sendNotification always uses high importance, so this goes to channel_foreground.
        sendNotification(BaseLib.getContext(), title, content, pendingIntent, NotificationId.NOTIFICATION_ENABLE_FAIL);

        OrderDataReportManager.getInstance().reportNotificationType(source.getValue());
    }

    /**
     * 开启成功通知
     */
    public static void sendEnableSuccessOrderNotification(OrderDataBean orderDataBean) {
        // A null order is logged and nothing is posted or reported.
        if (orderDataBean == null) {
            VLog.i("NotificationHelper", "orderDataBean = null, don't send");
            return;
        }
        VLog.i("NotificationHelper", "sendEnableSuccessOrderNotification");
        Intent intent = new Intent(BaseLib.getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("page", 1);
        NotificationSource source = NotificationSource.ENABLE_SUCCESS;
        intent.putExtra("extra_key_source", source.getValue());
        intent.putExtra("isFromPush", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(BaseLib.getContext(), (int) SystemClock.uptimeMillis(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // A null area name becomes an empty string before it is formatted into the title.
        String comboAreaName = orderDataBean.getAreaName() == null ? "" : orderDataBean.getAreaName();
        String title = BaseLib.getContext().getString(R.string.notification_enable_order, comboAreaName);
        // The content is empty, so postNotification shows only the title, plus the default action
        // button it adds for an empty action.
        sendNotificationWithImportance(BaseLib.getContext(), title, "", pendingIntent, NotificationId.NOTIFICATION_ENABLE_SUCCESS,
                NotificationManager.IMPORTANCE_HIGH);
        OrderDataReportManager.getInstance().reportNotificationType(source.getValue());

    }

    /**
     * Posts the ongoing "enabling" notice on channel "5" at low importance without big text, then
     * clears the traffic notice and the same set of order notices that the traffic notice clears.
     */
    public static void sendEnablingOrderNotification(OrderDataBean orderDataBean) {
        if (orderDataBean == null) {
            VLog.e("NotificationHelper", "orderDataBean == null");
            return;
        }
        VLog.v("NotificationHelper", "sendEnablingOrderNotification " + orderDataBean.getOrderId());
        Intent intent = new Intent(BaseLib.getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("page", 1);
        NotificationSource source = NotificationSource.ORDER_ENABLING;
        intent.putExtra("extra_key_source", source.getValue());
        intent.putExtra("isFromPush", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(BaseLib.getContext(), (int) SystemClock.uptimeMillis(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        String channelName = BaseLib.getContext().getString(R.string.notification_channel_order_status);
        String content = BaseLib.getContext().getString(R.string.notification_enabling_order);
        sendOngoingNotification("5", channelName, false, orderDataBean.getComboName(), content,
                NotificationId.NOTIFICATION_ORDER_ENABLING, pendingIntent, false);

        // cancelTrafficNotice also resets lastTrafficText, so the first traffic update after
        // enabling always posts.
        cancelTrafficNotice();
        cancelNotification(NotificationId.NOTIFICATION_DISABLE_ORDER_ID);
        cancelNotification(NotificationId.NOTIFICATION_ORDER_USED_UP);
        cancelNotification(NotificationId.NOTIFICATION_AUTO_ENABLE_ORDER_FAILED);
        cancelNotification(NotificationId.NOTIFICATION_BACK_CHINA);
        cancelNotification(NotificationId.NOTIFICATION_TRAFFIC_REMAIN);
        cancelNotification(NotificationId.NOTIFICATION_ENABLE_FAIL);
        cancelNotification(NotificationId.NOTIFICATION_PILOT_ENABLE_FAIL);
        cancelNotification(NotificationId.NOTIFICATION_HAS_USEFUL_ORDER);

        OrderDataReportManager.getInstance().reportNotificationType(source.getValue());
    }

    /**
     * 有可用订单通知
     */
    public static void sendHasUsefulOrderNotification() {
        VLog.i("NotificationHelper", "sendHasUsefulOrderNotification");
        Intent intent = new Intent(BaseLib.getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("page", 0);
        NotificationSource source = NotificationSource.HAS_USEFUL_ORDER;
        intent.putExtra("extra_key_source", source.getValue());
        intent.putExtra("isFromPush", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(BaseLib.getContext(), (int) SystemClock.uptimeMillis(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title = BaseLib.getContext().getString(R.string.notification_has_useful_order);
        String content = BaseLib.getContext().getString(R.string.notification_has_useful_order_content);
        sendNotification(BaseLib.getContext(), title, content, pendingIntent, NotificationId.NOTIFICATION_HAS_USEFUL_ORDER);
        // Removes the generic NOTIFICATION_ID notice, which is the shared id used by
        // sendDefaultNotification and sendNotificationWithAction.
        cancelNotification(NotificationId.NOTIFICATION_ID);

        OrderDataReportManager.getInstance().reportNotificationType(source.getValue());
    }

    /**
     * Every call shares NOTIFICATION_ID, so each one replaces the previous generic notice. The
     * empty action makes postNotification add its default button.
     */
    public static void sendDefaultNotification(Context context, String msg, String content, PendingIntent pendingIntent) {
        postNotification(context, msg, content, "", pendingIntent, NotificationId.NOTIFICATION_ID, NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Same as sendDefaultNotification but with a caller-chosen id; the importance is fixed at
     * high.
     */
    public static void sendNotification(Context context, String msg, String content, PendingIntent pendingIntent, NotificationId id) {
        postNotification(context, msg, content, "", pendingIntent, id, NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * The only wrapper that passes the caller's importance through. Values of 4 or more pick
     * channel_foreground and lower values pick channel_background.
     */
    public static void sendNotificationWithImportance(Context context, String msg, String content, PendingIntent pendingIntent, NotificationId id,
            int importance) {
        postNotification(context, msg, content, "", pendingIntent, id, importance);
    }

    /**
     * The action text labels the button. An empty string gets the default label, and null adds no
     * button at all.
     */
    public static void sendNotificationWithAction(Context context, String msg, String content, String action, PendingIntent pendingIntent) {
        postNotification(context, msg, content, action, pendingIntent, NotificationId.NOTIFICATION_ID, NotificationManager.IMPORTANCE_HIGH);
    }

    /**
     * Builds and posts a one-shot, auto-cancelling notice under notificationId. The importance
     * decides the channel, and empty title or content fields are left unset. It returns silently
     * when no NotificationManager is available.
     */
    public static void postNotification(Context context, String title, String content, String action, PendingIntent pendingIntent,
            NotificationId notificationId, int importance) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putInt("vivo.summaryIconRes", R.drawable.push_ic_launcher);

        // Only an empty, non-null action is swapped for the default label. Every wrapper passes
        // "", so each of them gets a button, and that button fires the same PendingIntent as
        // tapping the notice.
        if (action != null && TextUtils.isEmpty(action)) {
            action = BaseLib.getContext().getString(R.string.plan_notification_content);
        }
        // setPriority applies to older platforms; on versions with channels the channel importance
        // set below governs how the notice is shown.
        Notification.Builder notificationBuilder = new Notification.Builder(context).setSmallIcon(R.drawable.push_icon_svg).setExtras(bundle)
                .setShowWhen(true).setAutoCancel(true).setPriority(Notification.PRIORITY_HIGH)
                .setTicker(BaseLib.getContext().getString(R.string.plan_notification_content));
        if (null != action) {
            Notification.Action.Builder buttonBuilder = new Notification.Action.Builder(null, action, pendingIntent);
            notificationBuilder.addAction(buttonBuilder.build());
        }

        // Importance 4 equals IMPORTANCE_HIGH, so HIGH and above use "channel_foreground" and
        // DEFAULT or lower use "channel_background". Both channels are created with the same
        // display name.
        String channelId = importance >= 4 ? "channel_foreground" : "channel_background";
        NotificationChannel channel =
                new NotificationChannel(channelId, BaseLib.getContext().getString(R.string.notification_channel_order_remind), importance);
        notificationManager.createNotificationChannel(channel);
        notificationBuilder.setChannelId(channelId);

        // A null or empty title or content is skipped rather than set.
        if (!TextUtils.isEmpty(title)) {
            notificationBuilder.setContentTitle(title);
        }

        if (!TextUtils.isEmpty(content)) {
            notificationBuilder.setContentText(content);
        }

        if (pendingIntent != null) {
            notificationBuilder.setContentIntent(pendingIntent);
        }

        Notification notification = notificationBuilder.build();
        // notify replaces any notice already shown under the same id value.
        notificationManager.notify(notificationId.getValue(), notification);
        VLog.i("NotificationHelper", "sendNotification: " + notificationId);
    }

    /**
     * 发送一个 Ongoing 的通知，类似于网络的 Indicator
     * @param title 标题
     * @param content 正文
     * @param id NotificationId
     * @param pendingIntent pendingIntent
     */
    public static void sendOngoingNotification(String channelId, String channelName, boolean urgent, String title, String content,
            NotificationId id, PendingIntent pendingIntent, boolean autoCancel) {
        // Uses the application context from BaseLib rather than a caller-supplied one, and logs
        // and returns when the manager is missing.
        NotificationManager notificationManager = (NotificationManager) BaseLib.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            VLog.e("NotificationHelper", "sendOngoingNotification notificationManager == null");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("vivo.summaryIconRes", R.drawable.push_ic_launcher);

        // setOngoing(true) stops the user from swiping the notice away, and setAutoCancel(false)
        // keeps it after a tap. It goes away only through cancelNotification with its id.
        Notification.Builder builder = new Notification.Builder(BaseLib.getContext()).setSmallIcon(R.drawable.push_icon_svg).setExtras(bundle)
                .setDefaults(32).setPriority(urgent ? Notification.PRIORITY_HIGH : Notification.PRIORITY_LOW)
                .setShowWhen(true).setOngoing(true).setAutoCancel(false);

        // The caller supplies the channel id and name; callers here use "2" for traffic and "5"
        // for enabling. urgent selects HIGH or LOW importance.
        NotificationChannel channel =
                new NotificationChannel(channelId, channelName, urgent ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_LOW);
        notificationManager.createNotificationChannel(channel);
        builder.setChannelId(channelId);

        builder.setContentTitle(title);
        builder.setContentText(content);
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        // The autoCancel parameter only turns on BigTextStyle here. The notice itself is always
        // built with auto-cancel off.
        if (autoCancel) { // 流量文本多，要展开显示
            builder.setStyle(new Notification.BigTextStyle().bigText(content));
        }

        Notification notification = builder.build();
        notificationManager.notify(id.getValue(), notification);
    }

    /**
     * Posts the order-used-up notice at high importance, removes the disable and enable-success
     * notices, and stops the enabling service.
     */
    public static void sendOrderEndedNotification() {
        VLog.i("NotificationHelper", "sendOrderEndedNotification");
        Intent intent = new Intent(BaseLib.getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // Opens page 1 while OrderUtil reports an enabled order and page 0 when there is none.
        intent.putExtra("page", OrderUtil.getEnabledOrder() == null ? 0 : 1);
        NotificationSource source = NotificationSource.ORDER_END;
        intent.putExtra("extra_key_source", source.getValue());
        intent.putExtra("isFromPush", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(BaseLib.getContext(), (int) SystemClock.uptimeMillis(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title = BaseLib.getContext().getString(R.string.notification_order_used_up);
        String content = BaseLib.getContext().getString(R.string.notification_order_used_up_content);
        sendNotificationWithImportance(BaseLib.getContext(), title, content, pendingIntent, NotificationId.NOTIFICATION_ORDER_USED_UP,
                NotificationManager.IMPORTANCE_HIGH);
        cancelNotification(NotificationId.NOTIFICATION_DISABLE_ORDER_ID);
        cancelNotification(NotificationId.NOTIFICATION_ENABLE_SUCCESS);

        EnablingPlanForegroundService.stop();

        OrderDataReportManager.getInstance().reportNotificationType(source.getValue());
    }

    /**
     * Posts an expired or will-expire notice at most once per 24 hours for each kind, using
     * timestamps kept in PrefSettings. Any other id returns without posting anything.
     */
    public static void sendOrderExpiredNotification(String title, String content, NotificationId expiredId) {
        VLog.i("NotificationHelper", "sendOrderExpiredNotification: " + expiredId);
        PrefSettings prefSettings = PrefSettings.getInstance(BaseLib.getContext());
        long currentTime = System.currentTimeMillis();
        // 24 × 60 × 60 × 1000 = 86,400,000 ms.
        long delInterval = 24 * 60 * 60 * 1000L;
        String source = "";
        if (expiredId == NotificationId.NOTIFICATION_ORDER_EXPIRED) {
            source = NotificationSource.ORDER_EXPIRED.getValue();
            // Example: last sent at 10:00 and called again at 09:00 the next day gives 23 h, which
            // is under 24 h, so the call returns. If the clock is set back, the difference is
            // negative and the notice stays suppressed.
            if ((currentTime - prefSettings.getNotificationTimeLastExpired()) < delInterval) {
                VLog.i("NotificationHelper", "NotificationTimeLastExpired less one day");
                return;
            }
            // The timestamp is saved before posting, so the 24-hour window starts even if the post
            // itself fails.
            prefSettings.setNotificationTimeLastExpired(currentTime);
            // The previous notice of this kind is removed before a new one is posted under the
            // same id.
            cancelNotification(NotificationId.NOTIFICATION_ORDER_EXPIRED);
        } else if (expiredId == NotificationId.NOTIFICATION_ORDER_WILL_EXPIRED) {
            source = NotificationSource.ORDER_WILL_EXPIRED.getValue();
            if ((currentTime - prefSettings.getNotificationTimeLastWillExpired()) < delInterval) {
                VLog.i("NotificationHelper", "NotificationTimeLastWillExpired less one day");
                return;
            }
            prefSettings.setNotificationTimeLastWillExpired(currentTime);
            cancelNotification(NotificationId.NOTIFICATION_ORDER_WILL_EXPIRED);
        } else {
            return;
        }

        Intent intent = new Intent(BaseLib.getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("page", 1);
        if (!TextUtils.isEmpty(source)) {
            intent.putExtra("extra_key_source", source);
        }
        intent.putExtra("isFromPush", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(BaseLib.getContext(), (int) SystemClock.uptimeMillis(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        sendNotificationWithImportance(BaseLib.getContext(), title, content, pendingIntent, expiredId, NotificationManager.IMPORTANCE_HIGH);

        // Once an order has expired, the will-expire notice no longer applies and is removed after
        // the expired notice is posted.
        if (expiredId == NotificationId.NOTIFICATION_ORDER_EXPIRED) {
            cancelNotification(NotificationId.NOTIFICATION_ORDER_WILL_EXPIRED);
        }

        if (!TextUtils.isEmpty(source)) {
            OrderDataReportManager.getInstance().reportNotificationType(source);
        }
    }

    /**
     * notifyType 2 posts the roaming guide notice, which carries the guide URL as intent data. Any
     * other value posts the ticket notice, whose body depends on whether a free combo is recorded
     * in PrefSettings.
     */
    public static void sendOutboundIntentionNotification(int notifyType) {
        VLog.i("NotificationHelper", "sendOutboundIntentionNotification, notifyType=" + notifyType);
        Context context = BaseLib.getContext();
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("page", 0);
        intent.putExtra("isFromPush", true);

        String source;
        String title;
        String content;
        if (notifyType == 2) {
            source = NotificationSource.OUTBOUND_INTENTION_ROAMING.getValue();
            // The guide URL travels as the intent's data URI, so MainActivity can read it on
            // launch.
            intent.setData(Uri.parse(GuideUrls.getOutboundGuideUrl()));
            title = context.getString(R.string.notification_outbound_guide_title);
            content = context.getString(R.string.notification_outbound_guide_content);
        } else {
            source = NotificationSource.OUTBOUND_INTENTION_TICKET.getValue();
            title = context.getString(R.string.notification_will_outbound_title);
            boolean has = PrefSettings.getInstance(context).hasModeFreeCombo();
            content = context.getString(has ? R.string.notification_will_outbound_content_has_free_combo : R.string.notification_will_outbound_content);
        }

        // The source is always set here, because both branches assign one.
        intent.putExtra("extra_key_source", source);

        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, (int) SystemClock.uptimeMillis(), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        sendNotification(context, title, content, pendingIntent, NotificationId.NOTIFICATION_OUTBOUND_INTENTION);

        OrderDataReportManager.getInstance().reportNotificationType(source);
    }

    /**
     * Like the other enable-failure notice, it is skipped while any activity is visible. Otherwise
     * it posts on NOTIFICATION_PILOT_ENABLE_FAIL, opening page 0, which the traffic and enabling
     * notices later clear.
     */
    public static void sendPilotEnableFailNotification() {
        if (App.getInstance().hasVisibleActivities()) {
            VLog.i("NotificationHelper", "sendPilotEnableFailNotification: isDataStoreAppVisible");
            return;
        }
        VLog.i("NotificationHelper", "sendPilotEnableFailNotification");
        Intent intent = new Intent(BaseLib.getContext(), MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("page", 0);
        NotificationSource source = NotificationSource.PILOT_ENABLE_FAIL;
        intent.putExtra("extra_key_source", source.getValue());
        intent.putExtra("isFromPush", true);
        PendingIntent pendingIntent = PendingIntent.getActivity(BaseLib.getContext(), (int) SystemClock.uptimeMillis(), intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        String title = BaseLib.getContext().getString(R.string.enable_fail_title);
        String content = BaseLib.getContext().getString(R.string.notification_enable_failed_pilot);
        sendNotification(BaseLib.getContext(), title, content, pendingIntent, NotificationId.NOTIFICATION_PILOT_ENABLE_FAIL);

        OrderDataReportManager.getInstance().reportNotificationType(source.getValue());
    }
}
