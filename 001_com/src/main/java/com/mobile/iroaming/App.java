/*
 * Sets up process-wide state when the application starts. It initializes the libraries and reads a
 * stored preference flag, which decides whether the full post-authorization setup runs or the
 * tracker is configured with false. It then configures theme colors and the default
 * pull-to-refresh header and footer, and registers activity lifecycle callbacks. Those callbacks
 * keep three counters that hasActivities and hasVisibleActivities read, and report the foreground
 * duration when the last started activity stops. After each resume they re-run a pending purchase
 * check, which sends the resumed activity to the main screen refresh, the order list or a
 * pay-check dialog. getInstance returns null until onCreate has run.
 */
package com.mobile.iroaming;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.mobile.iroaming.activity.MainActivity;
import com.mobile.iroaming.manager.DefaultSlotManager;
import com.mobile.iroaming.util.OrderPurchaseCheckUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.h_2;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.smartrefresh.footer.VClassicsFooter;
import com.torviria.widget.smartrefresh.header.VClassicsHeader;
import com.vivo.analytics.VivoTracker;
import com.vivo.httpdns.HttpDnsService;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.security.SecurityInit;

import java.util.HashMap;
import java.util.Map;

import com.mobile.iroaming.band.BandManager;
import com.mobile.iroaming.manager.HotspotManager;
import com.mobile.iroaming.manager.VoicePlanChecker;

import refresh.api.FooterCreator;
import refresh.api.HeaderCreator;
import refresh.api.LayoutProvider;
import refresh.api.RefreshDragEvent;
import refresh.api.RefreshStateEvent;

import app.guide.ExposeReporter;
import app.ui.theme.ThemeIconConfig;
import app.util.AppExecutors;
import app.util.AppHelper;
import app.util.DataReport;
import app.util.SlotUtil;
import app.util.TimeUtil;
import app.util.ToastUtils;
import doraemon.DoraemonSettings;

public class App extends Application {
    /**
     * Kept as a field because onActivityStopped rereads the same flag each time the app leaves the
     * foreground, so a later change to it affects duration reporting.
     */
    private SharedPreferences prefs;
    private static App instance;
    /**
     * Activities created minus activities destroyed; hasActivities is true while this is above
     * zero.
     */
    private int activityCount = 0;
    /**
     * Activities started minus activities stopped; a move from 0 to 1 marks entering the
     * foreground and a move from 1 to 0 marks leaving it.
     */
    private int foregroundCount = 0;
    /**
     * Activities resumed minus activities paused; hasVisibleActivities reads it.
     */
    private int visibleCount = 0;
    /**
     * Wall-clock millis of the last 0-to-1 move of foregroundCount; onActivityStopped subtracts it
     * to get the time spent in the foreground.
     */
    private long foregroundStartTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so any code reached later in this method can already get the application
        // through getInstance.
        instance = this;
        BaseLib.init(this, "iroaming.");
        BandManager.getInstance().init();
        // A failure here is only logged, so the rest of startup still runs.
        try {
            SecurityInit.initialize(this);
        } catch (Throwable e) {
            VLog.e("iroaming.", "onCreate Exception: ", e);
        }
        prefs = getSharedPreferences("roaming_gdpr_pre", Context.MODE_PRIVATE);
        // mGdpr is true only when "mGdprPre" has been stored as false. A missing key reads as
        // true, so on a first launch mGdpr is false and the tracker is configured with false
        // instead of the authorized setup.
        boolean mGdpr = !prefs.getBoolean("mGdprPre", true);
        VivoTracker.init(this);
        DataReport.syncUserTag();
        HttpDnsService.init(this);

        if (mGdpr) {
            AppHelper.getInstance().initAfterAuthorized(this);
        } else {
            AppHelper.getInstance().configTracker(false);
        }

        ThemeIconConfig.getInstance().setIconShadow(false).setIconRound(true);
        HashMap<String, Integer> colorMap = new HashMap<>();
        colorMap.put("torviria.moveboolbutton.bg_endColor", getColor(R.color.common_theme_color_20));
        colorMap.put("torviria.moveboolbutton.ring_endColor", getColor(R.color.common_theme_color));
        VThemeIconUtils.N(colorMap, true);
        VThemeIconUtils.O(getColor(R.color.common_theme_color), false);
        h_2.C(true);
        ExposeReporter.registerReporter();
        TimeUtil.registerNtpReceiver(this);

        HotspotManager.getInstance().registerReceiver(this);
        // Registers the default refresh header and footer factories before any activity is
        // created, so every refresh layout gets the same style.
        initRefreshStyles();
        registerLifecycleCallbacks();
        VoicePlanChecker.INSTANCE.checkVoicePlanEligibility();
        DefaultSlotManager.INSTANCE.preQuerySystemRecommendSlotId();
        SlotUtil.useSecondSlot = DoraemonSettings.isTestMcc();
        VLog.d("iroaming.", "iroaming version: " + ToastUtils.getVersionName(this));
    }

    /**
     * Each factory builds a new view on every call, with classics style 1 and localized texts for
     * each pull, release, working and done state; the footer also gets a text for when there is no
     * more data.
     */
    private void initRefreshStyles() {
        VSmartRefreshLayout.setDefaultRefreshHeaderCreator(new FooterCreator() {
            @Override
            public @NonNull
            RefreshStateEvent createFooter(@NonNull Context context, @NonNull LayoutProvider layout) {
                VClassicsHeader vClassicsHeader = new VClassicsHeader(context);
                vClassicsHeader.setClassicsStyle(1);
                vClassicsHeader.setTextPulling(context.getString(R.string.refresh_trigger));
                vClassicsHeader.setTextRelease(context.getString(R.string.header_release));
                vClassicsHeader.setTextRefreshing(context.getString(R.string.header_refreshing));
                vClassicsHeader.setTextFinish(context.getString(R.string.refreshing_done));
                return vClassicsHeader;
            }
        });
        VSmartRefreshLayout.setDefaultRefreshFooterCreator(new HeaderCreator() {
            @Override
            public @NonNull
            RefreshDragEvent createHeader(Context context, LayoutProvider layout) {
                VClassicsFooter vClassicsFooter = new VClassicsFooter(context);
                vClassicsFooter.setClassicsStyle(1);
                vClassicsFooter.setTextPulling(context.getString(R.string.footer_pulling));
                vClassicsFooter.setTextRelease(context.getString(R.string.footer_release));
                vClassicsFooter.setTextLoading(context.getString(R.string.footer_loading));
                vClassicsFooter.setTextFinish(context.getString(R.string.loading_done));
                vClassicsFooter.setNoMoreDataText(context.getString(R.string.loading_no_more));
                return vClassicsFooter;
            }
        });
    }

    private void registerLifecycleCallbacks() {
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                activityCount++;
                logActivity("onActivityCreated count: " + activityCount, activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activityCount--;
                logActivity("onActivityDestroyed count: " + activityCount, activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                visibleCount--;
                logActivity("onActivityPaused sActivityVisibleCount: " + visibleCount, activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Only the resume path guards against a null activity, because the delayed task
                // below keeps a reference to it.
                if (null == activity) {
                    return;
                }
                visibleCount++;
                logActivity("onActivityResumed, isNeedCheck: " + OrderPurchaseCheckUtils.getInstance().isPurchaseInProgress()
                        + ", sActivityVisibleCount: " + visibleCount, activity);
                // The purchase flag is read again when the task runs 200 ms later, so a flag
                // cleared in the meantime skips the check.
                AppExecutors.postToMainDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (OrderPurchaseCheckUtils.getInstance().isPurchaseInProgress()) {
                            checkRealPayState(activity);
                        }
                    }
                }, 200L);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                logActivity("onActivitySaveInstanceState ", activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                foregroundCount++;
                logActivity("onActivityStarted foregroundCount: " + foregroundCount, activity);
                // Only the first started activity records the start time; moving between
                // activities of the app keeps the count above zero and leaves the time unchanged.
                if (foregroundCount == 1) {
                    foregroundStartTime = System.currentTimeMillis();
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                foregroundCount--;
                logActivity("onActivityStopped foregroundCount: " + foregroundCount, activity);
                if (foregroundCount == 0) {
                    // Example: the first start at 1000 ms and the last stop at 61000 ms give a
                    // duration of 60000, which is sent as the string "60000".
                    long duration = System.currentTimeMillis() - foregroundStartTime;
                    // Uses the same condition as mGdpr in onCreate: the duration is reported only
                    // while the stored flag is false.
                    if (!prefs.getBoolean("mGdprPre", true)) {
                        Map<String, String> dataMap = new HashMap<>();
                        dataMap.put("duration", String.valueOf(duration));
                        DataReport.reportSingleEvent("00002|048",
                                "", String.valueOf(duration), dataMap);
                    }
                }
            }
        });
    }

    public boolean hasActivities() {
        return activityCount > 0;
    }

    public boolean hasVisibleActivities() {
        return visibleCount > 0;
    }

    public static App getInstance() {
        return instance;
    }

    /**
     * Logs nothing for a null activity.
     */
    public static void logActivity(String msg, Activity activity) {
        if (null != activity) {
            VLog.i("DataStoreApp", msg + ", activity: " + activity);
        }
    }

    /**
     * Handles only BaseActivity screens. A missing pay status or a union-pay cancel clears the
     * in-progress flag and stops. On an order-related page, MainActivity gets a successful pay
     * result and refreshes; other screens go to the order list if the order is already paid, or
     * otherwise show the pay-check dialog for its order number. The flag is cleared only in that
     * order-related branch, so on other pages it stays set and the next resume tries again.
     */
    private void checkRealPayState(Activity currActivity) {
        if (!(currActivity instanceof BaseActivity)) {
            return;
        }
        OrderPurchaseCheckUtils.OrderPayStatusBean bean = OrderPurchaseCheckUtils.getInstance().getOrderPayStatus();
        if ((null == bean) || OrderPurchaseCheckUtils.getInstance().getOrderPayStatus().isUnionPayCancel()) {
            VLog.i("DataStoreApp", "checkRealPayState beanIsNull: " + (OrderPurchaseCheckUtils.getInstance().getOrderPayStatus() == null));
            OrderPurchaseCheckUtils.getInstance().setPurchaseInProgress(false);
            return;
        }
        if (OrderPurchaseCheckUtils.getInstance().isOnOrderRelatedPage(currActivity)) {
            if (currActivity instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) currActivity;
                mainActivity.onPayResult(true);
                mainActivity.refreshOrderAndLocation();
            } else {
                if (OrderPurchaseCheckUtils.getInstance().isCurrentOrderPaid()) {
                    VLog.i("DataStoreApp", "checkRealPayState has order pay success and ready, jump to orderList");
                    ((BaseActivity) currActivity).jumpToOrderList();
                } else {
                    String orderNumber = OrderPurchaseCheckUtils.getInstance().getOrderPayStatus().getOrderNumber();
                    VLog.i("DataStoreApp", "checkRealPayState has order pay success not ready, show loading dialog, orderNumber=" + orderNumber);
                    ((BaseActivity) currActivity).showPayCheckDialog(orderNumber);
                }
            }
            OrderPurchaseCheckUtils.getInstance().setPurchaseInProgress(false);
        }
    }
}
