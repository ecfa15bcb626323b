/*
 * Activates roaming orders on the server once they have used data, and uploads each order's used
 * traffic. activeOrderIfNeed takes the order from OrderLocalStore, or builds a minimal one from
 * the order-detail API, then calls one of two activation endpoints. On success it writes the new
 * due time to the soft-SIM service through FendeVexManager, updates the local order and posts
 * OrderActivedEvent, and it can then send the traffic-use notification. reportTrafficUsed reads
 * the used total once the service is ready and passes it to uploadTrafficUsed, which keeps the
 * order id in the "need_report_traffic" preference set until a response arrives. Each pipeline
 * subscribes on the RxJava io scheduler, and each onError only logs.
 */
package com.mobile.iroaming.manager;

import android.text.TextUtils;

import event.LocalOrderListChangeEvent;
import event.OrderActivedEvent;

import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.VendorTrafficUsedBean;
import com.mobile.iroaming.bean.response.ActivateResponse;
import com.mobile.iroaming.bean.response.OrderDetailResponse;
import com.mobile.iroaming.bean.response.UpdateTrafficResponse;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import api.ApiClientHolder;
import api.RetryPredicate;

import app.prefs.PrefSettings;
import app.fendevex.FendeVexManager;

import zalraria.CardBroadcastManager;
import zalraria.DonateManager;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import notification.NotificationHelper;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.functions.Function;
import app.util.AppExecutors;
import app.util.DataReport;
import app.util.OrderLocalStore;
import app.util.OrderUtil;
import app.util.PlanUtil;
import app.util.TimeUtil;
import app.util.ValidationUtil;

public class TrafficUsedManager {

    private static final String TAG = "TrafficUsedManager";

    /**
     * volatile makes a thread that reads a non-null value on the unlocked fast path see a fully
     * constructed manager.
     */
    private static volatile TrafficUsedManager instance;

    /**
     * The first check skips locking once the instance exists; the second check, inside the lock,
     * stops two racing threads from each creating a manager.
     */
    public static TrafficUsedManager getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (TrafficUsedManager.class) {
            if (instance == null) {
                instance = new TrafficUsedManager();
            }
        }

        return instance;
    }

    /**
     * Only used when the order is missing from the local store. The result carries just the order
     * number and combo id; no other field is filled in. It emits nothing and completes for a null
     * response, a failed retcode or missing order info.
     */
    private Observable<OrderDataBean> getOrderDetailForActive(String orderId) {
        // Starting from just(true) delays building the parameters and the request until
        // subscription, so the whole chain runs on the io scheduler set at the end.
        return Observable.just(true)
                .map((Function<Boolean, Map<String, String>>) aBoolean -> {
                    Map<String, String> params = new HashMap<>();
                    params.put("orderNum", orderId);
                    return params;
                })
                .flatMap((Function<Map<String, String>, ObservableSource<OrderDetailResponse>>)
                        params -> ApiClientHolder.getInstance().getLongTimeoutApi().getOrderDetail(params))
                .retry(3L, new RetryPredicate())
                .flatMap((Function<OrderDetailResponse, ObservableSource<OrderDataBean>>) orderDetailResponse -> {
                    // Returning empty instead of throwing lets the caller's chain complete
                    // normally, so its onComplete still runs.
                    if (orderDetailResponse == null) {
                        VLog.i(TAG, "getOrderDetailForActive apply orderDetailResponse is null");
                        return Observable.empty();
                    }

                    VLog.i(TAG, "getOrderDetailForActive apply orderDetailResponse retCode "
                            + orderDetailResponse.getRetcode() + " msg " + orderDetailResponse.getMessage());
                    // All three parts must be present, because the combo id is read from the order
                    // info.
                    if (orderDetailResponse.success()
                            && orderDetailResponse.getData() != null
                            && orderDetailResponse.getData().getOrderInfo() != null) {
                        VLog.i(TAG, "get orderDetail from net success:" + orderId);
                        // Only the order number and combo id are set here, which is all the
                        // activation request below reads from the order, apart from the status
                        // check and the combo-4 test.
                        OrderDataBean orderData = new OrderDataBean();
                        orderData.setOrderNum(orderId);
                        orderData.setComboId(orderDetailResponse.getData().getOrderInfo().getComboId());
                        return Observable.just(orderData);
                    }

                    VLog.i(TAG, "get orderDetail from net fail");

                    return Observable.empty();
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Blocks in waitServiceReady, so it must run off the main thread, as checkActiveOrderIfNeed
     * arranges; skipNotify is true, so this path never sends the traffic-use notification.
     */
    private void activeUsingOrder() {
        FendeVexManager fendeVexManager = FendeVexManager.getInstance(true);
        fendeVexManager.waitServiceReady();
        String usingOrderId = fendeVexManager.getEnablingOrderId();
        // A total of 0 makes activeOrderIfNeed return at once, so an order that has not used data
        // is not activated.
        long usedTraffic = OrderUtil.getUsedDataTotal(usingOrderId);
        VLog.i(TAG, "usingOrderId:" + usingOrderId + ",dataUsed:" + usedTraffic);
        activeOrderIfNeed(usingOrderId, usedTraffic, true);
    }

    /**
     * Looks the order up on an io thread and waits for the service only when the order exists; the
     * results are handled on the main thread.
     */
    private void sendTrafficUseNotification(String orderId) {
        Observable.just(true)
                .map((Function<Boolean, OrderDataBean>) aBoolean -> {
                    OrderDataBean order = OrderLocalStore.findOrder(orderId);
                    if (order != null) {
                        FendeVexManager.getInstance(true).waitServiceReady();
                    }
                    return order;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderDataBean>() {
                    @Override
                    public void onNext(OrderDataBean orderData) {
                        // The steps run in this order: the notification, the VSim network-status
                        // report, the card broadcast, and the low-flow donation check.
                        if (orderData != null) {
                            VLog.i(TAG, "sendTrafficUseNotification: " + orderData.getDueTime());
                            NotificationHelper.sendTrafficUseNotification(orderData, false);
                            // 启动vsim上报
                            OrderDataReportManager.getInstance().startReportVSimNetworkStatus();
                            // 发送广播
                            CardBroadcastManager.INSTANCE.sendBroadcast(BaseLib.getContext(), orderData, 1);
                            // 检查是否需要上报赠送
                            DonateManager.INSTANCE.handleFlowLowChance(orderData);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        VLog.d(TAG, "onError");
                    }

                    @Override
                    public void onComplete() {
                        VLog.d(TAG, "onComplete");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {}
                });

    }

    /**
     * Returns before any work for an invalid id or for dataUsed of 0 or less; for example, 1024
     * bytes for a valid id goes on to activation.
     */
    public void activeOrderIfNeed(String orderId, long dataUsed, boolean skipNotify) {
        VLog.i(TAG, "activeOrderIfNeed:" + orderId + "-" + dataUsed);
        if (!ValidationUtil.isValidOrderId(orderId) || dataUsed <= 0) {
            return;
        }


        Observable.just(true)
                .flatMap((Function<Boolean, ObservableSource<OrderDataBean>>) aBoolean -> {
                    // The network lookup below is only made when the order is missing locally.
                    OrderDataBean order = OrderLocalStore.findOrder(orderId);
                    if (order != null) {
                        return Observable.just(order);
                    }

                    return getOrderDetailForActive(orderId);
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap((Function<OrderDataBean, ObservableSource<ActivateResponse>>)
                        orderData -> {
                            // An order that is already activated emits nothing, so no request is
                            // made, but onComplete still runs and the notification can still be
                            // sent.
                            if (orderData == null || orderData.getOrderStatus() == OrderDataBean.ORDER_STATUS_ACTIVATED) {
                                VLog.i(TAG, "activeOrder to server intercept:" + orderId);
                                return Observable.empty();
                            }

                            VLog.i(TAG, "activeOrder to server:" + orderId);
                            Map<String, String> params = new HashMap<>();
                            params.put("orderNum", orderId);
                            // The combo id is sent as a string, taken from the local order or from
                            // the order-detail response.
                            params.put("comboId", String.valueOf(orderData.getComboId()));

                            // Combo-4 orders are activated through activateSeedNum and all others
                            // through activateOrder; both are retried up to 3 times, as far as
                            // RetryPredicate allows.
                            if (OrderUtil.isCombo4Order(orderData)) {
                                return ApiClientHolder
                                        .getInstance().getLongTimeoutApi().activateSeedNum(params)
                                        .retry(3L, new RetryPredicate());
                            }

                            return ApiClientHolder
                                    .getInstance().getLongTimeoutApi().activateOrder(params)
                                    .retry(3L, new RetryPredicate());

                        }
                ).subscribe(new Observer<ActivateResponse>() {

            @Override
            public void onNext(ActivateResponse activateResponse) {
                if (activateResponse == null) {
                    VLog.i(TAG, "activeOrderIfNeed onNext activateResponse is null");
                    return;
                }

                VLog.i(TAG, "activeOrderIfNeed onNext activateResponse retCode " + activateResponse.getRetcode() + activateResponse.getMessage());
                // Retcode 30017 is treated the same as success; any other failure returns here
                // without an error, so onComplete and the notification still follow.
                if (!activateResponse.success() && activateResponse.mRetCode != 30017) {
                    // 激活失败
                    return;
                }

                VLog.i(TAG, "activeOrder to server success:" + orderId);
                // The rest needs the due time, so without data nothing is written to the service
                // or to the store.
                if (activateResponse.getData() != null) {
                    FendeVexManager fendeVexManager = FendeVexManager.getInstance(true);
                    fendeVexManager.waitServiceReady();
                    // The IMSI cached for this order is used first; if it is empty, it is fetched
                    // from the service and saved (IMSI first, then order id) so later calls skip
                    // the service query.
                    String slotIs = PrefSettings.getInstance(BaseLib.getContext()).getImsiForOrder(orderId);
                    if (TextUtils.isEmpty(slotIs)) {
                        VLog.e(TAG, "app not find slotIS by " + orderId);
                        slotIs = fendeVexManager.getSlotIS(orderId);
                        PrefSettings.getInstance(BaseLib.getContext()).saveOrderIdAndImsi(slotIs, orderId);
                        VLog.i(TAG, "from core get slotIS = " + slotIs);
                    }
                    // A result of 0 counts as success, but the result is only logged: the local
                    // update and the event below happen either way.
                    boolean updateSuccess = fendeVexManager.activateImsi(slotIs, activateResponse.getData().getDueTime()) == 0;
                    VLog.i(TAG, "activeOrder to server updateImsiExpirationTime: " + updateSuccess);
                    // Stores status 3, the network time as the activation time and the server's
                    // due time for the order.
                    OrderLocalStore.updateOrder(orderId, 3, TimeUtil.getNetworkTime(), activateResponse.getData().getDueTime());
                    EventBus.getDefault().post(new OrderActivedEvent(orderId));
                }

                VLog.i(TAG, "activeOrder to server getData = " + activateResponse.getData());
            }

            @Override
            public void onError(Throwable e) {
                VLog.i(TAG, "active fail :" + e.getMessage());
            }

            @Override
            public void onComplete() {
                VLog.i(TAG, "onComplete");
                // Runs only when the chain completes; after onError no notification is sent.
                if (!skipNotify) {
                    sendTrafficUseNotification(orderId);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {}
        });

    }

    /**
     * Uses AppExecutors because activeUsingOrder blocks while it waits for the service.
     */
    public void checkActiveOrderIfNeed() {
        VLog.d(TAG, "checkActiveOrderIfNeed");
        AppExecutors.execute(() -> {
            activeUsingOrder();
        });
    }

    /**
     * Drops invalid ids and totals of 0 or less with an error log; callers pass bytes.
     */
    public void uploadTrafficUsed(String orderId, long trafficUsed) {
        if (!ValidationUtil.isValidOrderId(orderId) || trafficUsed <= 0) {
            VLog.e(TAG, "upload error orderid: " + orderId + " traffic:" + trafficUsed);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("orderNum", orderId);
        // The server receives kilobytes, converted by PlanUtil.bytesToKb from the byte count.
        params.put("trafficUsed", String.valueOf(PlanUtil.bytesToKb(trafficUsed)));
        // observeOn io keeps the preference writes and the store update in the callbacks off the
        // main thread.
        ApiClientHolder.getInstance()
                .getLongTimeoutApi().updateTrafficUsed(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .retry(3L, new RetryPredicate())
                .subscribe(new Observer<UpdateTrafficResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The id is marked pending before the request is sent, so it stays in the
                        // set if every retry fails or no response comes back.
                        Set<String> orderList = PrefSettings.getInstance(BaseLib.getContext())
                                .getStringSetPref("need_report_traffic");

                        if (orderList == null) {
                            orderList = new HashSet<>();
                        }

                        // The set keeps each id once, and it is only written back when the id was
                        // not already in it.
                        if (!orderList.contains(orderId)) {
                            orderList.add(orderId);
                            PrefSettings.getInstance(BaseLib.getContext())
                                    .putStringSetPref("need_report_traffic", orderList);
                        }

                    }

                    @Override
                    public void onNext(UpdateTrafficResponse response) {
                        // A null response returns before the removal below, so the id stays
                        // pending.
                        if (response == null) {
                            VLog.i(TAG, "upload onNext response is null");
                            return;
                        }

                        VLog.i(TAG, "upload onNext response retCode " + response.getRetcode() + " msg " + response.getMessage());
                        // Any non-null response clears the pending mark, even when its retcode
                        // reports a failure.
                        Set<String> orderList = PrefSettings.getInstance(BaseLib.getContext())
                                .getStringSetPref("need_report_traffic");

                        if (orderList != null && orderList.contains(orderId)) {
                            orderList.remove(orderId);
                            PrefSettings.getInstance(BaseLib.getContext())
                                    .putStringSetPref("need_report_traffic", orderList);
                        }

                        VendorTrafficUsedBean vendorTrafficUsed = response.getData();
                        if (vendorTrafficUsed != null) {
                            // Only a positive vendor total replaces the local traffic; a total of
                            // 0 leaves the order untouched and posts no list-change event.
                            if (vendorTrafficUsed.vendorTrafficUsed > 0) {
                                OrderLocalStore.setOrderTraffic(orderId, vendorTrafficUsed.vendorTrafficUsed);
                                EventBus.getDefault().post(new LocalOrderListChangeEvent());
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        VLog.e(TAG, "upload onError ", e);
                    }

                    @Override
                    public void onComplete() {
                        VLog.i(TAG, "upload onComplete ");
                    }
                });
    }

    /**
     * When logReport is set, the total is also logged through DataReport before it is uploaded.
     */
    public void reportTrafficUsed(String orderId, boolean logReport) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            VLog.e(TAG, "upload errororderid: " + orderId);
            return;
        }

        Observable.just(true)
                .map((Function<Boolean, Long>) aBoolean -> {
                    // The service must be ready before OrderUtil can read the used total; this
                    // waits on an io thread.
                    FendeVexManager.getInstance(true).waitServiceReady();
                    return OrderUtil.getUsedDataTotal(orderId);
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onNext(Long aLong) {
                        if (logReport) {
                            DataReport.reportOrderTraffic("2", "6", orderId, aLong);
                        }
                        // uploadTrafficUsed checks the total again, so a total of 0 stops there
                        // and nothing is uploaded.
                        uploadTrafficUsed(orderId, aLong);
                    }

                    @Override
                    public void onError(Throwable e) {
                        VLog.e(TAG, "upload onError fail :", e);
                    }

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onSubscribe(Disposable d) {}
                });


    }
}
