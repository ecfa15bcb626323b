/*
 * Checks for and requests a launcher pin of the app's home shortcut through ShortcutManager, and
 * reports the outcome of each request through DataReport.reportLoginResult with the caller's
 * healthType and a reason string. createPinnedShortcut checks the activity, the manager and
 * launcher support, then either refreshes a shortcut that is already pinned or asks the launcher
 * to pin a new one. A new request sets up two listeners before asking: a broadcast receiver on the
 * activity for the launcher's callback, and a two-second Timer that reports failure if no callback
 * comes. The two lookup methods scan the pinned shortcuts for an id under package
 * com.mobile.iroaming, and a nested bean carries shortcut settings mapped by Gson.
 */
package com.mobile.iroaming.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.Icon;
import android.os.Build;

import androidx.annotation.RequiresApi;

import event.CreateShortcutEvent;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.MceShortcutConfigInfo;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import app.util.ActivityUtils;
import app.util.AppExecutors;
import app.util.DataReport;
import app.util.ToastUtils;

public class CommonShortcutUtils {

    private static final String TAG = "CommonShortcutUtils";
    public static MceShortcutConfigInfo shortcutConfig;
    public static boolean shortcutCreated = false;

    /**
     * Needs API 26. Returns true only when a pinned shortcut's id equals shortcutId ignoring case
     * and its package is exactly com.mobile.iroaming. A missing manager or a launcher without pin
     * support returns false with a log line; a scan with no match returns false without one.
     * shortcutId must not be null, since equalsIgnoreCase is called on it.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static boolean isPinnedShortcutAdded(String shortcutId) {
        Context context = BaseLib.getContext();
        ShortcutManager shortcutManager =
                (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
            List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
            for (ShortcutInfo shortcut : pinnedShortcuts) {
                if (shortcutId.equalsIgnoreCase(shortcut.getId())
                        && "com.mobile.iroaming".equals(shortcut.getPackage())) {
                    VLog.i(TAG,
                            "checkPinnedShortcutHasAdded hasShortCut true, id=" + shortcutId);
                    return true;
                }
            }
        } else {
            VLog.i(TAG, "checkPinnedShortcutHasAdded hasShortCut false, id=" + shortcutId);
        }
        return false;
    }

    /**
     * Needs API 26. Possible reasons are "shortcutManager invalid", "launcher unsupported",
     * "repeat" (a success), "" (a success by callback), "broadcast invalid", "broadcast action not
     * added" and "unknown". The refusal path at the end shows its toast on the calling thread,
     * while the timer posts its toast to the main thread.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createPinnedShortcut(Activity activity, String healthType) {
        // An invalid activity returns before any report, unlike the later early exits.
        if (!ActivityUtils.isActivityValid(activity)) {
            return;
        }

        // The manager and the shortcut use the application context from BaseLib; only registering
        // and unregistering the receiver go through the activity.
        Context context = BaseLib.getContext();
        ShortcutManager shortcutManager =
                (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        if (shortcutManager == null) {
            DataReport.reportLoginResult(healthType, false, "shortcutManager invalid");
            return;
        }

        VLog.i(TAG, "createDataStorePinnedShortcutWithCheck");
        boolean supportPinned = shortcutManager.isRequestPinShortcutSupported();
        if (!supportPinned) {
            DataReport.reportLoginResult(healthType, false, "launcher unsupported");
            return;
        }

        // Tapping the shortcut fires this intent, so it opens the calling activity's class;
        // setActivity below only names the activity the shortcut is attached to.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN);
        mainIntent.setClass(activity, activity.getClass());
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        // hasMainShortcut looks for this same id, so changing it here alone makes that check miss
        // new pins.
        String shortcutUniqueId = "com.mobile.iroaming.home.shortcut";
        ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(context, shortcutUniqueId)
                .setIcon(Icon.createWithResource(context, R.mipmap.ic_launcher))
                .setShortLabel("流量商店")
                .setActivity(new ComponentName("com.mobile.iroaming",
                        "com.mobile.iroaming.activity.MainActivity"))
                .setIntent(mainIntent)
                .build();

        // An existing pin with this id is refreshed with the new icon, label and intent and
        // reported as a success with "repeat"; that path creates no receiver or timer.
        List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
        for (ShortcutInfo shortcut : pinnedShortcuts) {
            if (shortcutUniqueId.equalsIgnoreCase(shortcut.getId())
                    && "com.mobile.iroaming".equals(shortcut.getPackage())) {
                VLog.i(TAG,
                        "createDataStorePinnedShortcutWithCheck unique id has bean created, id="
                                + shortcutUniqueId + ", pckName="
                                + shortcut.getPackage());
                shortcutManager.updateShortcuts(Collections.singletonList(shortcutInfo));
                DataReport.reportLoginResult(healthType, true, "repeat");
                return;
            }
        }

        // The action must equal the one on callbackIntent below, or the launcher's callback never
        // reaches the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mobile.iroaming.create_shortcut");

        // The receiver and the timer race each other. On success the receiver cancels the timer.
        // After 2 seconds the timer unregisters the receiver and reports failure, unless the
        // launcher's pin dialog still holds the window focus.
        Timer timer = new Timer();
        BroadcastReceiver shortcutBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A null intent reports failure but leaves the timer and the registration in
                // place.
                if (intent == null) {
                    VLog.i(TAG,
                            "createDataStorePinnedShortcutWithCheck "
                                    + "shortcutBroadcastReceiver onReceive"
                                    + " intent is null");
                    DataReport.reportLoginResult(healthType, false, "broadcast invalid");
                    return;
                }

                String action = intent.getAction();
                VLog.i(TAG, "createDataStorePinnedShortcutWithCheck "
                        + "shortcutBroadcastReceiver onReceive action=" + action);
                // On the callback the success is reported first, then cancelling the timer stops a
                // pending failure report. A failure to unregister is caught and only logged, so
                // the success report stands.
                if ("com.mobile.iroaming.create_shortcut".equals(
                        action)) {
                    EventBus.getDefault().post(new CreateShortcutEvent());
                    DataReport.reportLoginResult(healthType, true, "");
                    try {
                        timer.cancel();
                        if (ActivityUtils.isActivityValid(activity)) {
                            activity.unregisterReceiver(this);
                        }
                    } catch (Exception e) {
                        VLog.i(TAG,
                                "createDataStorePinnedShortcutWithCheck "
                                        + "shortcutBroadcastReceiver exception ", e);
                    }
                } else {
                    // Any other action reports failure and, as in the null case, keeps the
                    // receiver registered and the timer running.
                    DataReport.reportLoginResult(healthType, false, "broadcast action not added");
                }
            }
        };
        // From API 33 the receiver is registered with RECEIVER_EXPORTED so a broadcast from
        // outside the process can reach it; older versions use the overload without flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(shortcutBroadcastReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(shortcutBroadcastReceiver, filter);
        }

        // With no callback within 2 seconds the pin counts as failed and is reported as "unknown",
        // unless the launcher's pin dialog is still open over the activity: its callback comes
        // once the person confirms, so the receiver stays.
        timer.schedule(new TimerTask() {
            // Runs once, on the Timer's own background thread and not on the main thread.
            @Override
            public void run() {
                VLog.i(TAG, "createDataStorePinnedShortcutWithCheck timer run ");
                // Returning here ends the one-shot task without rescheduling, so no failure is
                // reported and the receiver stays registered until a callback arrives.
                if (!activity.hasWindowFocus()) {
                    return;
                }
                try {
                    if (ActivityUtils.isActivityValid(activity)) {
                        activity.unregisterReceiver(shortcutBroadcastReceiver);
                    }
                } catch (Exception e) {
                    VLog.i(TAG,
                            "createDataStorePinnedShortcutWithCheck timer unregisterReceiver"
                                    + " exception", e);
                }
                // Once the receiver is unregistered, a callback arriving later cannot add a
                // success report for the same request.
                DataReport.reportLoginResult(healthType, false, "unknown");
                // Posted to the main thread because this code runs on the Timer thread.
                AppExecutors.postToMain(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show("创建失败");
                    }
                });
            }
        }, 2 * 1000L);

        Intent callbackIntent=new Intent("com.mobile.iroaming.create_shortcut");
        // From API 31 a PendingIntent must state its mutability; FLAG_IMMUTABLE does so, and
        // FLAG_UPDATE_CURRENT refreshes an existing one with the same request code 0 and action.
        // Below API 31 the flags stay 0.
        int flags = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_UPDATE_CURRENT;
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(context, 0, callbackIntent, flags);

        // False means the request could not be sent to the launcher; true only means it went out,
        // with the result still to come through the receiver or the timer. On false both listeners
        // are torn down at once.
        boolean isSupport = shortcutManager.requestPinShortcut(shortcutInfo,
                shortcutCallbackIntent.getIntentSender());
        VLog.i(TAG, "createDataStorePinnedShortcutWithCheck isSupport=" + isSupport);
        if (!isSupport) {
            ToastUtils.show("创建失败");
            timer.cancel();
            activity.unregisterReceiver(shortcutBroadcastReceiver);
            DataReport.reportLoginResult(healthType, false, "unknown");
        }
    }

    public static class CommonShortcutInfo implements Serializable {
        /**
         * Fixed so that Java serialization can still read instances written before the class
         * changes; changing it makes those fail to read.
         */
        private static final long serialVersionUID = -2649196900177123421L;
        @SerializedName("id")
        private String mId;
        @SerializedName("title")
        private String mTitle;
        @SerializedName("skipUri")
        private String mSkipUri;
        @SerializedName("isSkipUriEncodedBase64")
        private boolean mIsSkipUriEncodedBase64;

        public String getId() {
            return mId;
        }

        public String getSkipUri() {
            return mSkipUri;
        }

        public String getTitle() {
            return mTitle;
        }

        public boolean isSkipUriEncodedBase64() {
            return mIsSkipUriEncodedBase64;
        }

        public void setId(String id) {
            this.mId = id;
        }

        public void setSkipUri(String skipUri) {
            this.mSkipUri = skipUri;
        }

        public void setSkipUriEncodedBase64(boolean skipUriEncodedBase64) {
            mIsSkipUriEncodedBase64 = skipUriEncodedBase64;
        }

        public void setTitle(String title) {
            this.mTitle = title;
        }

        @Override
        public String toString() {
            return "CommonShortcutInfo{"
                    + "mId='"
                    + mId
                    + '\''
                    + ", mTitle='"
                    + mTitle
                    + '\''
                    + ", mSkipUri='"
                    + mSkipUri
                    + '\''
                    + ", mIsSkipUriEncodedBase64="
                    + mIsSkipUriEncodedBase64
                    + '}';
        }
    }

    /**
     * Needs API 26. Same scan as isPinnedShortcutAdded, fixed to the id that createPinnedShortcut
     * pins, but it skips null entries and logs each shortcut that does not match. A missing
     * manager or a launcher without pin support returns false without a log line.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static boolean hasMainShortcut() {
        Context context = BaseLib.getContext();
        ShortcutManager shortcutManager =
                (ShortcutManager) context.getSystemService(Context.SHORTCUT_SERVICE);
        if (shortcutManager != null && shortcutManager.isRequestPinShortcutSupported()) {
            List<ShortcutInfo> pinnedShortcuts = shortcutManager.getPinnedShortcuts();
            for (ShortcutInfo shortcut : pinnedShortcuts) {
                if (shortcut == null) {
                    continue;
                }
                if ("com.mobile.iroaming.home.shortcut".equalsIgnoreCase(shortcut.getId())
                        && "com.mobile.iroaming".equals(shortcut.getPackage())) {
                    VLog.i(TAG,
                            "hasDataStoreMainShortcut hasShortCut true, id=" + shortcut.getId());
                    return true;
                } else {
                    VLog.i(TAG, "hasDataStoreMainShortcut hasShortCut false, id="
                            + shortcut.getId() + ", pkgName=" + shortcut.getPackage());
                }
            }
        }
        return false;
    }
}
