/*
 * Runs a delayed arrival check for the current country, using the stored arrival mcc if there is
 * one and the SIM's mcc otherwise. With a useful order, it returns if the enabled order already
 * covers that mcc, auto-enables the order when allowed, or else sends a push guiding the user to
 * the order. Without an order, it sends a push guiding the user to buy. isValidNotifyTime
 * throttles pushes against the last notice's time and mcc in PrefSettings. Every path except the
 * early return and the foreground auto-enable clears the arrival mcc.
 */
package com.mobile.iroaming.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mobile.iroaming.App;
import com.mobile.iroaming.bean.EnableSource;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.manager.VoicePlanChecker;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.openplan.AutoEnableType;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import event.AutoEnableArriveEvent;

import notification.PushHelper;

import app.openplan.OpenPlanListener;

import org.greenrobot.eventbus.EventBus;

import app.prefs.PrefSettings;

import app.util.NetworkUtil;
import app.util.OpenCardUtil;
import app.util.SlotUtil;
import app.util.OrderUtil;
import app.util.SystemUtils2;
import app.util.MccUtil;
import app.util.TelephonyUtil;
import app.util.DataReport;
import app.util.TimeUtil;

/**
 * 用于延后发送到达包月通知
 *
 * 1. Notice延后逻辑: 同一个国家时三个月(印度)/一周(其他国家)后通知, 不同国家时一天后通知
 */
public class UserCountryDelayReceiver extends BroadcastReceiver {
    private static final String TAG = "UserCountryDelayReceiver";

    /**
     * Set only in onReceive, so the window checks below must run after that assignment.
     */
    private PrefSettings prefs;
    /**
     * Captured once when the instance is created. Every window check and every stored notice time
     * uses this value, not the time onReceive runs.
     */
    private long startTime = TimeUtil.getNetworkTime();

    public UserCountryDelayReceiver() {

    }

    /**
     * 时间判断条件: 三个月(印度)/一周(其他国家)/一天
     */
    private boolean isValidNotifyTime(String currentMcc, String lastMcc) {
        boolean isSameCountry = MccUtil.isMccInSameCountry(currentMcc, lastMcc);
        // && binds tighter than ||, so this reads as (same country and long window) or (other
        // country and one day). Example: the last notice was at T in a non-India country; at T+8
        // days in the same country the week check passes, but at T+12 h in another country the day
        // check fails.
        boolean isValid = (MccUtil.isIndiaMcc(currentMcc) ? moreThanThreeMonth() : moreThanOneWeek()) && isSameCountry
            || moreThanOneDay() && !isSameCountry;
        VLog.i(TAG, "isValidTimeShowGuideNotification:"
            + isValid + ", currentMcc:" + currentMcc + ",lastNotifyMcc:" + lastMcc);
        return isValid;
    }

    private boolean moreThanOneDay() {
        long firstTime = prefs.getFirstCurrentTime();
        boolean result = (firstTime + 1 * 24 * 60 * 60 * 1000L) < startTime;
        VLog.d(TAG, "moreThanOneDay:" + firstTime + " :" + startTime + " :" + result);
        return result;
    }

    private boolean moreThanOneWeek() {
        long firstTime = prefs.getFirstCurrentTime();
        boolean result = (firstTime + 7 * 24 * 60 * 60 * 1000L) < startTime;
        VLog.d(TAG, "moreThanOneWeek:" + firstTime + " :" + startTime + " :" + result);
        return result;
    }

    private boolean moreThanThreeMonth() {
        long firstTime = prefs.getFirstCurrentTime();
        // 90*24*60*60 is 7,776,000, which fits in an int; multiplying by 1000L gives 7,776,000,000
        // ms as a long. The comparison is strict, so exactly 90 days is not enough.
        boolean result = (firstTime + 90 * 24 * 60 * 60 * 1000L) < startTime;
        VLog.d(TAG, "moreThanThreeMonth:" + firstTime + " :" + startTime + " :" + result);
        return result;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        VLog.d(TAG, "onReceive");
        prefs = PrefSettings.getInstance(context);
        String currentMcc = SlotUtil.loadMcc();
        String arriveMcc = SlotUtil.getArriveMcc();
        // A non-empty arrival mcc replaces the SIM's mcc for this check.
        if (!TextUtils.isEmpty(arriveMcc)) {
            currentMcc = arriveMcc;
        }
        DataReport.reportOrderTraffic(String.valueOf(-1),
                "11", "", -1);
        OrderDataBean usefulOrder = OrderUtil.getUsefulOrder();
        String lastNotifyMcc = prefs.getStringPref("lastArriveNotifyMcc", "");
        if (usefulOrder != null) {
            VLog.d(TAG, "start");
            String enabledOrderId = PrefSettings.getInstance(BaseLib.getContext()).getEnabledOrderId();
            OrderDataBean enabledOrder = OrderUtil.getOrderByOrderId(enabledOrderId);
            // If the enabled order's mcc string contains the current mcc, nothing is sent,
            // recorded or reset.
            if (enabledOrder != null) {
                String arrivedMcc = enabledOrder.getMcc();
                if (!TextUtils.isEmpty(arrivedMcc) && arrivedMcc.contains(currentMcc)) {
                    VLog.i(TAG, "has enabled order by mcc");
                    return;
                }
            }

            // Auto-enable needs the setting on, airplane mode off, no call in progress and no card
            // enable already running. Otherwise the flow falls through to the notice check.
            boolean enableAuto = VoicePlanChecker.INSTANCE.isSettingEnabled();
            boolean isAirplaneModeOn = NetworkUtil.isAirplaneModeOn(context);
            boolean isInCalling = TelephonyUtil.isInCalling(context);
            boolean isEnabling = OpenCardUtil.isCardEnabling();
            VLog.i(TAG, "isArriveAutoEnable: " + enableAuto
                    + ", isAirplaneMode: " + isAirplaneModeOn
                    + ", isInCalling: " + isInCalling
                    + ", isEnabling: " + isEnabling);

            //已打开漫游自动开启
            if (enableAuto && !isAirplaneModeOn && !isInCalling && !isEnabling){
                VLog.d(TAG, "AUTO_ENABLE_ORDER: " + usefulOrder.getOrderId());
                //根据界面是否在前台，给出不同的处理
                if (App.getInstance().hasActivities()) {
                    // With activities open, the UI receives AutoEnableArriveEvent and the arrival
                    // mcc is left set.
                    EventBus.getDefault().post(new AutoEnableArriveEvent());
                } else { // 如果app在后台 直接开卡
                    VLog.d(TAG, "AUTO_ENABLE_ORDER openPlanAuto in background ");
                    // 开卡
                    new OpenPlanListener(null).enableIfAllowed(
                            usefulOrder, AutoEnableType.AUTO_ARRIVE);
                    // 设置来自自动开卡
                    OrderDataReportManager.getInstance().setEnterFrom(
                            EnableSource.AUTO_ARRIVE.getValue());
                    // 开启自动开卡后, 重置ArriveMcc
                    SlotUtil.setArriveMcc("");
                }
            } else if (isValidNotifyTime(currentMcc, lastNotifyMcc)) {
                // Besides the time and mcc used for throttling, this path stores the enable-order
                // notice time and writes currentMcc to a persistent system property.
                VLog.d(TAG, "GUIDE_TO_ORDER");
                //已有流量包，发送notice
                PushHelper.getInstance(context).sendPush("1");
                //记录此次通知的时间
                prefs.setFirstCurrentTime(startTime);
                //记录此次通知的国家
                prefs.putStringPref("lastArriveNotifyMcc", currentMcc);
                //记录到达通知
                prefs.setNotifyEnableOrderTime(startTime);
                //存储漫游的mcc
                SystemUtils2.setSystemProperty("persist.vivo.iroaming.mcc", currentMcc);
                VLog.d(TAG, "checkAndSetNotifyMcc successful: " + startTime);
                //重置到达mcc
                SlotUtil.setArriveMcc("");
            } else {
                //重置到达mcc
                SlotUtil.setArriveMcc("");
            }
        } else if (isValidNotifyTime(currentMcc, lastNotifyMcc)) {
            // Without an order, only the throttling time and mcc are stored; no system property is
            // written.
            VLog.d(TAG, "GUIDE_TO_BUY");
            //没有流量包，发送notice
            PushHelper.getInstance(context).sendPush("0");
            //记录此次通知的时间
            prefs.setFirstCurrentTime(startTime);
            prefs.putStringPref("lastArriveNotifyMcc", currentMcc);
            //重置到达mcc
            SlotUtil.setArriveMcc("");
        } else {
            //重置到达mcc
            SlotUtil.setArriveMcc("");
        }
    }

}
