/*
 * Reacts to country-change and checkpoint broadcasts by working out the current mcc and passing it
 * to a FendeVexManager service from an IO thread. A checkpoint broadcast stores its destination
 * mcc as the arrival mcc and reports the crossing. Any other action posts UserCountryChangeEvent
 * and resets the floating state. A domestic mcc then triggers a pending comment notice and a
 * throttled floating push. A supported foreign mcc not covered by the enabled order resets the
 * notice count when the country differs and sends the country change.
 */
package com.mobile.iroaming.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import event.UserCountryChangeEvent;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.NotificationId;
import com.mobile.iroaming.bean.OrderDataBean;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import notification.PushHelper;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.prefs.PrefSettings;

import app.util.SlotUtil;
import app.util.OrderUtil;
import app.util.SystemUtils2;
import app.util.OrderLocalStore;
import app.util.MccUtil;
import app.util.CosHelper;
import app.util.TelephonyUtil;
import app.util.AppExecutors;
import app.util.DataReport;
import app.util.TimeUtil;
import app.util.SharedPrefUtils;

import app.fendevex.FendeVexManager;

import io.reactivex.schedulers.Schedulers;
/**
 * 用于接收（含经过关口）国家改变信息，并通知交给cos处理
 */
public class UserCountryReceiver extends BroadcastReceiver {
    private static final String TAG = "UserCountryReceiver";

    private PrefSettings prefs;
    /**
     * Captured when the instance is created. It is both the reference time for the interval check
     * and the time stored after a floating push.
     */
    private long startTime = TimeUtil.getNetworkTime();

    public UserCountryReceiver() {

    }

    /**
     * Each gate returns silently. The push needs the switch pref on, an enabled order found in
     * OrderLocalStore, OrderUtil.isHongKongOrMacauOrder true for that order, and isFloatingPushDue
     * passed. Only a sent push updates the stored time, so a skipped one does not restart the
     * interval.
     */
    private void handleFloatingPush(Context context) {
        if (context == null) {
            return;
        }
        boolean floatingPushSwitch = SharedPrefUtils.getBoolean(context, "sp_is_back_china_floating_push_switch", false);
        if (!floatingPushSwitch) {
            return;
        }

        String orderId = PrefSettings.getInstance(context).getEnabledOrderId();
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        OrderDataBean orderDataBean = OrderLocalStore.findOrder(orderId);
        if (orderDataBean == null) {
            return;
        }

        if (!OrderUtil.isHongKongOrMacauOrder(orderDataBean)) {
            return;
        }

        if (!isFloatingPushDue()) {
            return;
        }

        PushHelper.getInstance(context).sendPush("3");
        prefs.setFirstBackCountryTime(startTime);
    }

    /**
     * The work runs on Schedulers.io(), so waitServiceReady is not called on the caller's thread.
     * onError is empty, so failures there are dropped.
     */
    private void handleCountryChange(String currentMcc) {
        VLog.d(TAG, "handleCountryCodeChange currentMcc:" + currentMcc);
        final String mcc = currentMcc;
        Observable.just(Boolean.TRUE)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        FendeVexManager fendeVexConsole = FendeVexManager.getInstance(true);
                        fendeVexConsole.waitServiceReady();
                        notifyCountryChange(fendeVexConsole, mcc);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Same pattern as handleCountryChange, but sends the from and to mcc of the crossing.
     */
    private void handleThroughPort(String fromMcc, String toMcc) {
        VLog.d(TAG, "handleThroughPort fromMcc:" + fromMcc + " toMcc:" + toMcc);
        Observable.just(Boolean.TRUE)
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        FendeVexManager fendeVexConsole = FendeVexManager.getInstance(true);
                        fendeVexConsole.waitServiceReady();
                        notifyThroughPort(fendeVexConsole, fromMcc, toMcc);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private boolean isFloatingPushDue() {
        // Intervals under 3 h, including the default 0, are raised to 3. Example: pref 0 gives 3
        // h, or 10,800,000 ms, so a push last sent at T is due again only after T + 10,800,000;
        // pref 5 gives 18,000,000 ms.
        int dueHours = SharedPrefUtils.getInt(BaseLib.getContext(), "sp_back_china_floating_push_interval", 0);
        if (dueHours < 3) {
            dueHours = 3;
        }
        long lastTime = prefs.getFirstBackCountryTime();
        // 间隔时长验证
        return lastTime + (dueHours * 60 * 60 * 1000L) < startTime;
    }

    private static void resetFloatingState() {
        CosHelper.INSTANCE.notifyHasValidOrder("0");
    }

    private void notifyCountryChange(FendeVexManager fendeVexConsole, String currentMcc) {
        if (fendeVexConsole == null) {
            VLog.e(TAG, "fendeVexConsole == null");
            return;
        }

        // 通知cos用户国家mcc改变
        JSONObject json = new JSONObject();
        // The service gets a JSON string with TAG notifyCountryCodeChange and the mcc through
        // getSlotInfo, along with an empty String array. JSON or call errors are logged, not
        // thrown.
        try {
            json.put("TAG", "notifyCountryCodeChange");
            json.put("mcc", currentMcc);

            String[] operatorInfo = {};
            fendeVexConsole.getSlotInfo(json.toString(), operatorInfo);
            VLog.i(TAG, "notifyCountryCodeChange to cos:" + currentMcc);
        } catch (Exception e) {
            VLog.e(TAG, "notifyCountryCodeChange error", e);
        }
    }

    private void notifyThroughPort(FendeVexManager fendeVexConsole, String fromMcc, String toMcc) {
        if (fendeVexConsole == null) {
            VLog.e(TAG, "fendeVexConsole == null");
            return;
        }

        JSONObject json = new JSONObject();
        // Same message form, with TAG notifyThroughPort and from and to keys.
        try {
            json.put("TAG", "notifyThroughPort");
            json.put("from", fromMcc);
            json.put("to", toMcc);

            String[] operatorInfo = {};
            fendeVexConsole.getSlotInfo(json.toString(), operatorInfo);
            VLog.i(TAG, "notifyThroughPortToCos:" + fromMcc + " to " + toMcc);
        } catch (Exception e) {
            VLog.e(TAG, "notifyThroughPortToCos error", e);
        }
    }

    private void notifyPendingComment(Context context) {
        if (context == null) {
            return;
        }
        // The pending id is removed before the notice is sent, so each stored id produces at most
        // one notice. Ids already in the commented set are skipped and stay stored.
        String orderId = SharedPrefUtils.getString(BaseLib.getContext(), "sp_back_country_to_be_comment_order_key", "");
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        if (SharedPrefUtils.containsInStringSet(BaseLib.getContext(), "sp_commented_order_set_key", orderId)) {
            return;
        }

        SharedPrefUtils.remove(BaseLib.getContext(), "sp_back_country_to_be_comment_order_key");
        PushHelper.sendCommentNotification2(context, orderId,
            context.getString(R.string.notice_come_china_title),
            context.getString(R.string.notice_come_china_content),
            NotificationId.NOTIFICATION_ID);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            VLog.d(TAG, "onReceive action:" + action);
        } else {
            VLog.d(TAG, "onReceive action is null");
        }

        // prefs must be set here before any helper below reads it.
        prefs = PrefSettings.getInstance(context);
        String currentMcc = SlotUtil.loadMcc();

        // A non-empty to extra becomes both the stored arrival mcc and the mcc for the checks
        // below. The crossing is reported even when from or to is missing.
        if ("vivo.intent.action.ARRIVE_CHECKPIONT".equals(action)) {
            DataReport.reportOrderTraffic(String.valueOf(-1), "12", "", -1);
            String fromMcc = intent.getStringExtra("from");
            String toMcc = intent.getStringExtra("to");
            if (!TextUtils.isEmpty(toMcc)) {
                SlotUtil.setArriveMcc(toMcc);
                currentMcc = toMcc;
            }
            VLog.i(TAG, "fromMcc:" + fromMcc + " toMcc:" + toMcc);
            // notify cos that user has passed a checkpoint
            handleThroughPort(fromMcc, toMcc);
        } else {
            DataReport.reportOrderTraffic(String.valueOf(-1), "9", "", -1);
            // notify app ui that user country has changed
            EventBus.getDefault().post(new UserCountryChangeEvent());
            // resetFloatingState runs on AppExecutors, so it may finish after onReceive returns.
            AppExecutors.execute(()->{ resetFloatingState(); });
        }

        if (TelephonyUtil.isDomesticVersion(currentMcc)) {
            //国内不需要进行处理
            VLog.d(TAG, "isDomestic");

            // 有评价待评，在返回国内通知评价
            notifyPendingComment(context);

            // 返回国内浮窗推送
            handleFloatingPush(context);
        } else {
            //国外，首先进行是否支持判断
            if (PushHelper.isSupported(currentMcc)) {
                VLog.d(TAG, "start");

                //判断已开启订单是否覆盖当前mcc
                OrderDataBean enabledOrder = OrderUtil.getOrderByOrderId
                        (PrefSettings.getInstance(BaseLib.getContext()).getEnabledOrderId());
                if (enabledOrder != null) {
                    String mcc = enabledOrder.getMcc();
                    // A covered mcc returns here, skipping the count reset, the property update,
                    // the country-change message and the setUserTargetMcc reset below.
                    if (!TextUtils.isEmpty(mcc) && mcc.contains(currentMcc)) {
                        VLog.d(TAG, "has useful order by mcc");
                        return;
                    }
                }

                //如果不是同一国家，将尝试通知次数重置为0
                if (!MccUtil.isMccInSameCountry(currentMcc, prefs.getStringPref("lastArriveNotifyMcc", ""))) {
                    // Resetting only when the country differs from the last arrival notice keeps
                    // the count across mcc changes within one country.
                    prefs.setNotifyEnableOrderNumber(0);
                    VLog.i(TAG, "mccChange and reset notify number");
                }
                String mccProperty = SystemUtils2.getSystemProperty("persist.vivo.iroaming.mcc");
                // The property is refreshed to the new mcc only when it already belongs to the
                // same country; a different country leaves it unchanged.
                if (MccUtil.isMccInSameCountry(currentMcc, mccProperty)) {
                    SystemUtils2.setSystemProperty("persist.vivo.iroaming.mcc", currentMcc);
                }

                //发送到达其他国家消息
                handleCountryChange(currentMcc);
            }
            // Cleared for every foreign mcc, supported or not, unless the covered-order return
            // above was taken.
            prefs.setUserTargetMcc("");
        }

    }
}
