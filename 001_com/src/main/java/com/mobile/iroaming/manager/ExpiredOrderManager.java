/*
 * Keeps a persisted set of expired order ids under the "task_expired" preference and reports each
 * one to the server with finishOrder until the server accepts it. addExpiredOrder records the id,
 * moves a matching local order into history with status 4, saves both lists and posts an
 * OrderExpireEvent. notifyServer and uploadAllExpiredOrders send finishOrder on pool threads and,
 * on success or retcode 30026, call removeExpiredOrder to drop the id and its per-order preference
 * and DonateManager data. closeCardIfRefund is separate: on an io thread it disables the card only
 * when the service's enabling order is the given one.
 */
package com.mobile.iroaming.manager;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.response.BaseResponse;
import com.mobile.iroaming.bean.response.FinishResponse;
import com.mobile.iroaming.openplan.CloseCardType;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observer;
import io.reactivex.Observable;
import retrofit2.Call;
import retrofit2.Response;

import io.reactivex.schedulers.Schedulers;
import api.ApiClientHolder;

import app.prefs.PrefSettings;
import app.fendevex.FendeVexManager;
import app.util.NetworkUtil;
import app.util.OrderLocalStore;
import app.util.OrderUtil;
import app.util.CosHelper;
import app.util.SlotUtil;
import app.util.ThreadPools;
import app.util.ValidationUtil;

import event.OrderExpireEvent;

import zalraria.DonateManager;

public class ExpiredOrderManager {
    private static volatile ExpiredOrderManager instance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * object, and the lock ensures only one instance is created.
     */
    public static ExpiredOrderManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (ExpiredOrderManager.class) {
            if (instance == null) {
                instance = new ExpiredOrderManager();
            }
        }
        return instance;
    }

    /**
     * Sends finishOrder only when the order is due or its remaining data from OrderUtil is at most
     * 1.0, so 0.8 sends and 1.5 does not; in either case the id stays in the expired set for
     * uploadAllExpiredOrders to retry.
     */
    private void notifyServer(final OrderDataBean orderDataBean) {
        final String orderId = orderDataBean.getOrderId();
        float show = OrderUtil.getRemainDataMb(orderId);
        if (OrderUtil.isOrderDue(orderDataBean) || show <= 1.0f) {
            ThreadPools.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> data = new HashMap<>();
                    data.put("orderNum", orderId);
                    Call<FinishResponse> response = ApiClientHolder.getInstance().getLongTimeoutApi().finishOrder(data);
                    try {
                        Response<FinishResponse> r = response.execute();
                        BaseResponse br = r.body();
                        if (br != null) {
                            // Retcode 30026 is handled like success, so the id leaves the pending
                            // set; any other reply, a null body or an exception leaves it for a
                            // later upload.
                            if (br.success() || br.getRetcode() == 30026) {
                                ExpiredOrderManager.this.removeExpiredOrder(orderId);
                            }
                        }
                    } catch (Exception e) {
                        VLog.e("ExpiredManager", "notifyServer error", e);
                    }
                }
            });
        }
    }

    /**
     * The id is saved to the pending set before the order lists are scanned, so it is kept for
     * upload even when no local order matches it.
     */
    public void addExpiredOrder(String orderId) {
        Set<String> orders = getExpiredOrderIds();
        if (orders == null) {
            orders = new HashSet<>();
        }
        orders.add(orderId);
        PrefSettings.getInstance(BaseLib.getContext()).putStringSetPref("task_expired", orders);
        List<OrderDataBean> orderList = OrderLocalStore.getOrders();
        List<OrderDataBean> newOrderList = new ArrayList<>();
        List<OrderDataBean> historyList = OrderLocalStore.getHistoryOrders();
        if (historyList == null) historyList = new ArrayList<>();
        if (orderList != null && !orderList.isEmpty()) {
            for (OrderDataBean orderDataBean : orderList) {
                // Orders with combo type 1 never match and stay in the active list. A match
                // already at status 4 is dropped from the active list without being added to
                // history or reported again.
                if (orderDataBean.getOrderId().equals(orderId) && orderDataBean.getComboType() != 1) {
                    if (orderDataBean.getOrderStatus() != 4) {
                        orderDataBean.setOrderStatus(4);
                        historyList.add(0, orderDataBean);
                        notifyServer(orderDataBean);
                    }
                    continue;
                }
                newOrderList.add(orderDataBean);
            }
            VLog.i("ExpiredManager", String.format(Locale.ENGLISH, "orderList.size: %1d, newOrderList.size: %2d", orderList.size(), newOrderList.size()));
            // Equal sizes mean no order was removed, so no store writes, using-order clearing or
            // event happen; a null or empty order list skips all of these too.
            if (orderList.size() == newOrderList.size()) {
                return;
            }
            OrderLocalStore.saveOrders(newOrderList);
            OrderLocalStore.saveHistoryOrders(historyList);
            if (OrderUtil.isEnabledOrderId(orderId)) {
                OrderUtil.clearUsingOrder();
            }
            EventBus.getDefault().post(new OrderExpireEvent(orderId));
        }
    }

    /**
     * Invalid ids return at once. The work runs on an io thread because waitServiceReady may
     * block, and any error reaches the empty onError and is dropped.
     */
    public void closeCardIfRefund(String orderId) {
        if (!ValidationUtil.isValidOrderId(orderId)) {
            return;
        }
        Observable.just(true).subscribeOn(Schedulers.io()).subscribe(new Observer<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull Boolean aBoolean) {
                VLog.i("ExpiredManager", "closeCardIfRefund :" + orderId);
                FendeVexManager fendeVexManager = FendeVexManager.getInstance(true);
                fendeVexManager.waitServiceReady();
                String usingOrderId = fendeVexManager.getEnablingOrderId();
                VLog.i("ExpiredManager", "usingOrderId:" + usingOrderId);
                // Acts only when the service's enabling order equals this id, so a refund of
                // another order leaves the active card alone.
                if (!TextUtils.isEmpty(usingOrderId) && usingOrderId.equals(orderId)) {
                    // The working slot is read before disableCardAnyway and is passed with the
                    // result code to the report.
                    int slotId = SlotUtil.getWorkingSlotId();
                    int code = fendeVexManager.disableCardAnyway();
                    HotspotManager.getInstance().closeHotspotAfterCardDisable();
                    CosHelper.INSTANCE.stopRealOpenPlan();
                    OrderDataReportManager.getInstance().reportDisableOrderResult(CloseCardType.AUTO_REFUND_SAME, code, usingOrderId, slotId);
                    OrderDataReportManager.getInstance().stopReportVSimNetworkStatus();
                    DonateManager.INSTANCE.deleteIntent(orderId);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Never returns null: a missing preference gives a new empty set.
     */
    public Set<String> getExpiredOrderIds() {
        Set<String> orders = PrefSettings.getInstance(BaseLib.getContext()).getStringSetPref("task_expired");
        return orders == null ? new HashSet<String>() : orders;
    }

    /**
     * Synchronized because pool threads from notifyServer and uploadAllExpiredOrders may call it
     * at once, and each call reads, edits and writes back the whole preference set. An id not in
     * the set returns without touching stored data.
     */
    public synchronized void removeExpiredOrder(String orderId) {
        Set<String> orders = getExpiredOrderIds();
        if (!orders.contains(orderId)) {
            return;
        }
        VLog.i("ExpiredManager", "removeOrderFromLocalExpiredList:" + orderId);
        orders.remove(orderId);
        PrefSettings.getInstance(BaseLib.getContext()).putStringSetPref("task_expired", orders);
        PrefSettings.getInstance(BaseLib.getContext()).removeFirstEnabledForOrderId(orderId);
        DonateManager.INSTANCE.removeSpValueByOrderId(orderId);
    }

    /**
     * Does nothing when offline; otherwise it queues one finishOrder task per stored id, and each
     * task removes its id only on success or retcode 30026, as notifyServer does.
     */
    public void uploadAllExpiredOrders() {
        if (!NetworkUtil.isOnline(BaseLib.getContext())) {
            return;
        }
        VLog.i("ExpiredManager", "upLoadAllExpiredOrderToServer");
        Set<String> orders = getExpiredOrderIds();
        for (final String expiredOrderId : orders) {
            ThreadPools.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    Map<String, String> queries = new HashMap<>();
                    queries.put("orderNum", expiredOrderId);
                    Call<FinishResponse> response = ApiClientHolder.getInstance().getLongTimeoutApi().finishOrder(queries);
                    try {
                        Response<FinishResponse> r = response.execute();
                        BaseResponse br = r.body();
                        if (br != null) {
                            if (br.success() || br.getRetcode() == 30026) {
                                ExpiredOrderManager.this.removeExpiredOrder(expiredOrderId);
                            }
                        }
                    } catch (Exception e) {
                        VLog.e("ExpiredManager", "notifyServer error", e);
                    }
                }
            });
        }
    }
}
