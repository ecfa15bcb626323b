/*
 * Builds and posts this app's notifications through the system NotificationManager. The
 * constructor stores the manager and context. createNotification builds a high-priority
 * notification with default sound, vibration and lights. notifyMCCChanged and notifyPreOrderExpire
 * build the title, text and tap target and post under fixed ids, so a newer notification of the
 * same kind replaces the older one.
 */
package com.mobile.iroaming.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;

import com.mobile.iroaming.Global;
import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.LocationDetailActivity;
import com.mobile.iroaming.activity.MainActivity;
import com.torleren.masterbase.core.model.MccChangedResult;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.RemoteUtil;
import com.torleren.masterbase.remote.model.LocationModel;

public class SuperNotificationManager {
    private static final String LOG_TAG = "NotificationManager";

    public static final int MCC_CHANGED_ID = 0;
    public static final String MCC_CHANGED = "MCC_CHANGED";

    public static final int PRENOTIFY_ORDER_EXPIRE_ID = 1;
    public static final String PRENOTIFY_ORDER_EXPIRE = "PRENOTIFY_ORDER_EXPIRE";

    /**
     * Both fields are static but set by the constructor, so every instance uses whatever the most
     * recent constructor call stored; a method called before any instance exists finds them null.
     */
    private static NotificationManager manager;
    private static Context context;

    public SuperNotificationManager(Context context) {
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        this.context = context;
    }

    /**
     * Empty or null title and content are left off rather than set empty. A non-empty title is
     * shown as the app name, then the semicolon string resource, then the title. A null type
     * throws in the String switch.
     */
    public Notification createNotification(String type,
            @Nullable String title,
            @Nullable String content, PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setContentTitle(
                    context.getString(R.string.app_name) + context.getString(R.string.semicolon)
                            + title);
        }
        if (!TextUtils.isEmpty(content)) {
            builder.setContentText(content);
        }
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
        }
        initBuilder(builder);
        // Both known types get auto-cancel on tap and the current time as their timestamp; any
        // other type gets neither.
        switch (type) {
            case MCC_CHANGED:
                builder.setAutoCancel(true);
                builder.setWhen(System.currentTimeMillis());
                break;
            case PRENOTIFY_ORDER_EXPIRE:
                builder.setAutoCancel(true);
                builder.setWhen(System.currentTimeMillis());
                break;
        }
        return builder.build();
    }

    public void notify(int id, Notification n) {
        manager.notify(id, n);
    }

    public void cancel(int id) {
        manager.cancel(id);
    }

    private NotificationCompat.Builder initBuilder(NotificationCompat.Builder builder) {
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setDefaults(Notification.DEFAULT_ALL);
        return builder;
    }

    /**
     * Returns silently when the result or its location is null. The result type picks the wording
     * and the tap target: ARRIVE counts as purchased, RECOMMEND and any other type as not
     * purchased.
     */
    public  void notifyMCCChanged(MccChangedResult mccChangedResult) {
        if (mccChangedResult == null) {
            return;
        }

        LocationModel userLocationModel = mccChangedResult.getLocationModel();
        if (userLocationModel == null) {
            return;
        }
        LogUtil.i(LOG_TAG, "userCountry:" + userLocationModel.getName() + " mcc:" + Global
                .getLiteController().getCurrentMcc(Global.gContext));

        boolean purchased = false;
        switch (mccChangedResult.getType()) {
            case RECOMMEND:
                purchased = false;
                break;
            case ARRIVE:
                purchased = true;
                break;
        }

        String title;
        if (purchased) {
            title = context.getString(R.string.mcc_changed_notify_title_purchased,
                    userLocationModel.getName());
        } else {
            title = context.getString(R.string.mcc_changed_notify_title_no_purchased,
                    userLocationModel.getName());
        }

        String content;
        if (purchased) {
            content = context.getString(R.string.mcc_changed_notify_content_purchased,
                    userLocationModel.getName());
        } else {
            content = context.getString(R.string.mcc_changed_notify_content_no_purchased,
                    userLocationModel.getName());
        }

        Intent resultIntent;
        if (purchased) {
            // Recently purchased the country  should redirect to current order page
            resultIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("redtearoaming://orders/currentOrder"));
        } else {
            // have no plan
            userLocationModel = Global.getLocationController().findLocationById(userLocationModel
                    .getId());
            // For the not-purchased case the location is looked up again by id. When it is not
            // found or its id is 0, a tap opens MainActivity; otherwise it opens
            // LocationDetailActivity with the location as JSON under "info".
            if (userLocationModel == null || userLocationModel.getId() == 0) {
                resultIntent = new Intent(context, MainActivity.class);
            } else {
                resultIntent = new Intent(context, LocationDetailActivity.class);
                resultIntent.putExtra("info",
                        RemoteUtil.toJson(userLocationModel));
            }
        }


        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and replaces
        // its extras, so a tap opens the latest location rather than an earlier one.
        PendingIntent pendingResultIntent = PendingIntent.getActivity(context, 0,
                resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notify(MCC_CHANGED_ID, createNotification(MCC_CHANGED, title, content,
                pendingResultIntent));
    }

    /**
     * Posts nothing when the current MCC has no location name. The caller supplies the tap target.
     */
    public void notifyPreOrderExpire(PendingIntent pendingIntent) {
        String mcc = Global.getLiteController().getCurrentMcc(context);
        String locationName = MccUtil.getLocationName(mcc);
        if (TextUtils.isEmpty(locationName)) {
            return;
        }
        String title = context.getString(R.string.prenotify_order_expire_notification_title);
        String content = context.getString(R.string.prenotify_order_expire_notification_content
                , locationName);

        notify(PRENOTIFY_ORDER_EXPIRE_ID, createNotification(PRENOTIFY_ORDER_EXPIRE, title,
                content, pendingIntent));
    }
}
