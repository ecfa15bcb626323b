/*
 * Handles COS disabling the card whose IMSI arrives in the broadcast. On an IO thread it compares
 * that IMSI with the pilot IMSI from FendeVex. On a match, the pilot data is cleared, a
 * pilot-closed notification is sent, and AUTO_02 is reported. Otherwise the IMSI is mapped to an
 * order, which is marked expired and stripped of its notices, reporting, donation and open plan.
 * The session then ends with AUTO_02 (no useful order left, or auto-next turned off), or the next
 * order is enabled after five seconds and AUTO_03 is reported.
 */
package com.mobile.iroaming.receiver;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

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
import com.mobile.iroaming.openplan.OpenPlanException;
import com.mobile.iroaming.zalraria.FlowOrderOperation;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import app.openplan.OpenPlanListener;
import app.util.AppExecutors;
import app.util.OpenCardUtil;
import app.util.CosHelper;
import app.util.DataReport;
import app.util.OrderUtil;
import app.util.SearchNetOptimizeUtils;
import app.util.ValidationUtil;
import app.prefs.PrefSettings;
import app.fendevex.FendeVexManager;
import event.CosDisableCardEvent;
import notification.NotificationHelper;
import zalraria.DonateManager;

import org.greenrobot.eventbus.EventBus;

/**
 * The receiver handles cos disable card procedure.
 */
public class CosDisableCardReceiver extends BroadcastReceiver{
    @Override
    public void onReceive(Context context, Intent intent) {
        // Defaults to -1 when the extra is absent. The slot is only passed on to reports and to
        // the event.
        int slotId = intent.getIntExtra("slotid", -1);
        String slotIS = intent.getStringExtra("imsi");
        VLog.i("CosDisableCardReceiver","onReceive: slot id " + slotId + " slotIS: " + slotIS);
        // Without an IMSI there is nothing to compare with the pilot or to map to an order, so the
        // broadcast is ignored.
        if (TextUtils.isEmpty(slotIS)) {
            VLog.e("CosDisableCardReceiver","slotIS is null");
            return;
        }

        handleDisableCard(context, slotId, slotIS);
    }

    private void handleDisableCard(Context context, int slotId, String slotIS) {
        Observable.just(true)
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean aBoolean) {
                        String is;
                        FendeVexManager fendeVex = FendeVexManager.getInstance(true);
                        fendeVex.waitServiceReady();
                        // Any failure while reading the pilot IMSI is treated as "no pilot", which
                        // sends the flow into the order-expired branch.
                        try {
                            is = fendeVex.selectPilotIS();
                        } catch (Exception e) {
                            e.printStackTrace();
                            is = null;
                        }
                        // slotIS is non-empty here because onReceive checked it. Calling equals on
                        // it with a null is simply yields false.
                        return slotIS.equals(is);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnNext((usePilot) -> {
                    // This cleanup runs on an IO thread and finishes before the switch to the main
                    // thread, so it is done before onNext handles the same value.
                    if (usePilot) {
                        // 当前试用卡被停用，清除试用出网相关数据
                        PilotUseManager.getInstance().clearPilotImsiAndSlot();
                        PilotUseManager.getInstance().clearLimitInfo();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        VLog.i("CosDisableCardReceiver", "handleDisableCard start :" + slotIS);
                    }

                    @Override
                    public void onNext(Boolean usePilot) {
                        if (usePilot) {
                            VLog.i("CosDisableCardReceiver", "pilot is used up");
                            DataReport.reportOrderTraffic("1", "4", "",
                                    -1L);
                            // 发送试用卡关闭通知
                            Intent i = new Intent();
                            // Each notification gets a new request code. The cast keeps only the
                            // low 32 bits of the uptime.
                            int requestCode = (int) SystemClock.uptimeMillis();
                            PendingIntent pendingIntent = PendingIntent.getActivity(BaseLib.getContext(),
                                    requestCode, i, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                            NotificationHelper.sendDefaultNotification(context, "", context.getString(R.string
                                    .pilot_close_remind), pendingIntent);
                            OrderDataReportManager.getInstance().reportDisableOrderResult(CloseCardType.AUTO_02, 
                            0, "", slotId);
                        } else {
                            VLog.i("CosDisableCardReceiver", "order is expired");
                            // Maps the disabled IMSI back to its order id. If no valid id is
                            // stored, the rest of this branch, including every report, is skipped.
                            String info = PrefSettings.getInstance(BaseLib.getContext()).getOrderIdForImsi(slotIS);
                            if (!ValidationUtil.isValidOrderId(info)) {
                                return;
                            }
                            // 开卡中的异常关闭，需要重置开卡标志
                            if (OpenCardUtil.isCardEnabling()) {
                                // The abort type is recorded before the enabling order id and flag
                                // are reset.
                                OpenCardUtil.setEnableCardAbortType(CardEnableAbort.COS);
                                OpenCardUtil.setEnablingOrderId("");
                                OpenCardUtil.setCardEnabling(false);
                            }

                            DataReport.reportOrderTraffic("2", "4", info,
                                    -1L);
                            // The order is recorded as expired before OrderUtil.getUsefulOrder is
                            // asked for a replacement below.
                            ExpiredOrderManager.getInstance().addExpiredOrder(info);
                            // 订单无效，清除流量通知
                            NotificationHelper.cancelTrafficNotice();
                            // 停止上报
                            OrderDataReportManager.getInstance().stopReportVSimNetworkStatus();
                            DonateManager.INSTANCE.donateByOrderIdWithTrigger(FlowOrderOperation.REMINDER_FLOW_LOW, info, 2, -1.0f);
                            //清除捐赠intent
                            DonateManager.INSTANCE.deleteIntent(info);
                            CosHelper.INSTANCE.stopRealOpenPlan();

                            // A null result means no order can take over. The notification,
                            // hotspot, used-up message and AUTO_02 report end the session here.
                            final OrderDataBean order = OrderUtil.getUsefulOrder();
                            if (order == null) {// 当前已没有激活的订单
                                NotificationHelper.sendOrderEndedNotification();
                                HotspotManager.getInstance().closeHotspotAfterCardDisable();
                                SearchNetOptimizeUtils.sendComboUsedUpAsync(info);
                                OrderDataReportManager.getInstance().reportDisableOrderResult(CloseCardType.AUTO_02, 0, info,slotId);
                                return;
                            }

                            PrefSettings prefSettings = PrefSettings.getInstance(context);

                            //未开启自动开启下一个订单
                            if (!prefSettings.isNextAutoEnable()) {
                                NotificationHelper.sendOrderEndedNotification();
                                HotspotManager.getInstance().closeHotspotAfterCardDisable();
                                SearchNetOptimizeUtils.sendComboUsedUpAsync(info);
                                OrderDataReportManager.getInstance().reportDisableOrderResult(CloseCardType.AUTO_02, 
                                0, info, slotId);
                                return;
                            }

                            // 延迟5秒再开启
                            AppExecutors.postToMainDelayed(() -> {
                                enableNextOrder(slotId, order);
                            }, 1000 * 5L);
                            OrderDataReportManager.getInstance().reportDisableOrderResult(CloseCardType.AUTO_03,
                            0, info, slotId);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the map or doOnNext steps stop the flow with only a log
                        // line; no cleanup or report runs.
                        VLog.i("CosDisableCardReceiver", "handleDisableCard fail : " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }

                    // Runs after the delay. If a screen is showing, it gets a CosDisableCardEvent
                    // and handles the next step itself. Otherwise the order is enabled directly
                    // with AUTO_NEXT, and the entry source is recorded as AUTO_NEXT.
                    private void enableNextOrder(int slotId, OrderDataBean order) {
                        if (App.getInstance().hasActivities()) {
                            // 有界面时发送消息，由界面处理
                            EventBus.getDefault().post(new CosDisableCardEvent(slotId));
                        } else {
                            new OpenPlanListener(null).enableIfAllowed(order, AutoEnableType.AUTO_NEXT);
                            OrderDataReportManager.getInstance().setEnterFrom(EnableSource.AUTO_NEXT.getValue());
                        }
                    }
                });
    }
}
