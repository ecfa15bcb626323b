/*
 * Handles the broadcast that a data allowance is used up, either the pilot allowance or a
 * purchased order's. onReceive reads the slot, IMSI and pilot flag. handleTrafficUsed then clears
 * pilot state on an IO thread and does the user-facing work on the main thread. For an order, it
 * aborts any enable in progress, marks the order expired and stops traffic notices and reporting.
 * It then either hands over to the next useful order or ends service with a notification and a
 * hotspot shutdown.
 */
package com.mobile.iroaming.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import event.PilotUsedUpEvent;

import com.mobile.iroaming.App;
import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.CardEnableAbort;
import com.mobile.iroaming.bean.EnableSource;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.manager.ExpiredOrderManager;
import com.mobile.iroaming.manager.HotspotManager;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.manager.PilotUseManager;
import com.mobile.iroaming.openplan.AutoEnableType;
import com.mobile.iroaming.openplan.CloseCardType;
import com.mobile.iroaming.zalraria.FlowOrderOperation;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import io.reactivex.disposables.Disposable;

import notification.NotificationHelper;

import app.openplan.OpenPlanListener;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.functions.Consumer;
import app.util.OpenCardUtil;
import app.util.OrderUtil;
import app.util.CosHelper;
import app.util.AppExecutors;
import app.util.DataReport;
import app.util.SearchNetOptimizeUtils;
import app.util.ValidationUtil;

import zalraria.DonateManager;

import app.prefs.PrefSettings;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
/**
 * 流量耗尽通知
 */
public class TrafficUsedReceiver extends BroadcastReceiver {
    private static final String TAG = "TrafficUsedReceiver";

    public TrafficUsedReceiver() {
    }

    /**
     * isPilot goes through one Observable, so the clearing in doOnNext runs on Schedulers.io()
     * before onNext runs on the main thread. Errors from either stage only reach the log in
     * onError.
     */
    private void handleTrafficUsed(Context context, int slot, boolean isPilot, String imsi) {
        Observable.just(isPilot)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .doOnNext(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean isPilot) {
                    // Only the pilot case has background cleanup, and it finishes before onNext
                    // receives the same value.
                    if (isPilot) {
                        PilotUseManager.getInstance().clearPilotImsiAndSlot();
                        PilotUseManager.getInstance().clearLimitInfo();
                    }
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Boolean>() {
                @Override
                public void onComplete() {

                }

                @Override
                public void onError(Throwable e) {
                    VLog.i(TAG, "handleTrafficUsed fail :" + e.getMessage());
                }

                @Override
                public void onSubscribe(Disposable d) {
                    VLog.i(TAG, "handleTrafficUsed start :" + imsi);
                }

                @Override
                public void onNext(Boolean isPilot) {
                    if (isPilot) {
                        VLog.i(TAG, "pilot is used up");
                        DataReport.reportOrderTraffic("1", "3", "", -1);
                        Intent activityIntent = new Intent();
                        // Casting the uptime to int gives each call its own request code, so
                        // FLAG_CANCEL_CURRENT does not cancel a PendingIntent created by an
                        // earlier call.
                        int requestCode = (int) SystemClock.uptimeMillis();
                        PendingIntent pendingIntent = PendingIntent.getActivity(BaseLib.getContext(),
                                requestCode, activityIntent,
                                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        NotificationHelper.sendDefaultNotification(context, "",
                                context.getString(R.string.pilot_close_remind), pendingIntent);

                        //卡关闭上报
                        OrderDataReportManager.getInstance().reportDisableOrderResult(
                            CloseCardType.AUTO_02, 0, "", slot);
                        // The pilot case ends here, after the close is reported as AUTO_02 with an
                        // empty order id; none of the order handling below runs.
                        return;
                    }

                    VLog.i(TAG, "order is used up");
                    // The exhausted order is found through the order id stored for this IMSI; an
                    // id that fails ValidationUtil ends handling with nothing changed.
                    String orderId = PrefSettings.getInstance(BaseLib.getContext())
                            .getOrderIdForImsi(imsi);
                    if (!ValidationUtil.isValidOrderId(orderId)) {
                        return;
                    }
                    // If a card enable is still running, it is flagged aborted with type COS, and
                    // the enabling order id and flag are cleared before the order is expired.
                    if (OpenCardUtil.isCardEnabling()) {
                        OpenCardUtil.setEnableCardAbortType(CardEnableAbort.COS);
                        OpenCardUtil.setEnablingOrderId("");
                        OpenCardUtil.setCardEnabling(false);
                    }
                    //流量用完后，订单变为过期订单
                    DataReport.reportOrderTraffic("2", "3", orderId, -1);
                    ExpiredOrderManager.getInstance().addExpiredOrder(orderId);

                    NotificationHelper.cancelTrafficNotice();
                    OrderDataReportManager.getInstance().stopReportVSimNetworkStatus();

                    // Donation is triggered with REMINDER_FLOW_LOW for this order, deleteIntent is
                    // called for it, and the real open plan is stopped.
                    DonateManager donateManager = DonateManager.INSTANCE;

                    donateManager.donateByOrderIdWithTrigger
                        (FlowOrderOperation.REMINDER_FLOW_LOW, orderId, 1, 0);
                    donateManager.deleteIntent(orderId);

                    CosHelper.INSTANCE.stopRealOpenPlan();
                    // 查看剩余有效的订单
                    OrderDataBean currentOrder = OrderUtil.getUsefulOrder();
                    // With no order left, this sends the ended notification, closes the hotspot,
                    // sends combo-used-up and reports AUTO_02 with the order id. The same steps
                    // run below when another order exists but next auto-enable is off.
                    if (null == currentOrder) {
                        NotificationHelper.sendOrderEndedNotification();
                        HotspotManager.getInstance().closeHotspotAfterCardDisable();
                        SearchNetOptimizeUtils.sendComboUsedUpAsync(orderId);
                        OrderDataReportManager.getInstance().reportDisableOrderResult(
                            CloseCardType.AUTO_02, 0, orderId, slot);
                    } else {
                        // With next auto-enable on, the close is reported as AUTO_03 at once,
                        // while the hand-over to currentOrder waits 5,000 ms.
                        if (PrefSettings.getInstance(context).isNextAutoEnable()) {
                            // After the delay, a foreground app receives a PilotUsedUpEvent with
                            // the slot even though an order ran out, while a background app
                            // enables currentOrder directly as AUTO_NEXT. currentOrder is the
                            // order found before the delay.
                            AppExecutors.postToMainDelayed(() -> {
                                if (App.getInstance().hasActivities()) { // 如果app在前台, 发下event给到前台
                                    EventBus.getDefault().post(new PilotUsedUpEvent(slot));
                                } else { // 如果app在后台 直接开卡
                                    new OpenPlanListener(null).enableIfAllowed(
                                        currentOrder, AutoEnableType.AUTO_NEXT);
                                    OrderDataReportManager.getInstance().setEnterFrom(
                                        EnableSource.AUTO_NEXT.getValue());
                                }
                            }, 5 * 1000);

                            //卡关闭上报
                            OrderDataReportManager.getInstance().reportDisableOrderResult(
                                CloseCardType.AUTO_03, 0, orderId, slot);
                        } else {
                            NotificationHelper.sendOrderEndedNotification();
                            HotspotManager.getInstance().closeHotspotAfterCardDisable();
                            SearchNetOptimizeUtils.sendComboUsedUpAsync(orderId);
                            OrderDataReportManager.getInstance().reportDisableOrderResult(
                                CloseCardType.AUTO_02, 0, orderId, slot);
                        }
                    }
                }
            });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Missing extras default to pilot false and slot -1. An empty or missing IMSI stops
        // handling even for the pilot, whose path uses the IMSI only for logging.
        boolean isPilot = intent.getBooleanExtra("ispilot", false);
        int slot = intent.getIntExtra("slot", -1);
        String imsi = intent.getStringExtra("imsi");
        VLog.i(TAG, "onReceive: slotIS: " + imsi + " slot : " + slot + " isPilot: " + isPilot);
        if (TextUtils.isEmpty(imsi)) {
            return;
        }
        handleTrafficUsed(context, slot, isPilot, imsi);
    }
}
