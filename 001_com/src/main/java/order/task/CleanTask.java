/*
 * Runs the follow-up work after a paid order: reports the network used for the purchase, may post
 * a pay-success notification, then releases any pilot card and passes the order to the search,
 * donation and keep-alive helpers. start queues the report with RxJava and returns at once; when
 * the report ends, by success or error, checkOrderAndCleanUp takes over. If the order is not in
 * the local store, loadOrderList refreshes the list from the server first and closes the pilot
 * from its observer. The listener gets progress text along the way, but its finished call comes
 * from start alone.
 */
package order.task;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;
import android.text.TextUtils;

import api.ApiClientHolder;
import api.RetryPredicate;

import app.prefs.PrefSettings;
import app.fendevex.FendeVexManager;
import app.util.CacheUtil;
import app.util.CosHelper;
import app.util.GsonUtil;
import app.util.NetworkUtil;
import app.util.OrderCheckHelper;
import app.util.OrderLocalStore;
import app.util.OrderUtil;
import app.util.PlanUtil;
import app.util.SearchNetOptimizeUtils;
import app.util.SharedPrefUtils;

import com.mobile.cos.fendevex.client.imsi.ImsiTrafficStats;
import com.mobile.iroaming.App;
import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.OrderDetailActivity;
import com.mobile.iroaming.bean.NotificationSource;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.OrderDetailSource;
import com.mobile.iroaming.bean.response.BuyTypeResponse;
import com.mobile.iroaming.bean.response.OrdersListResponse;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.manager.PilotUseManager;
import com.mobile.iroaming.zalraria.FlowOrderOperation;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import io.reactivex.disposables.Disposable;

import notification.NotificationHelper;

import presenter.OrderPresenter;

import io.reactivex.Observer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import zalraria.DonateManager;

import io.reactivex.schedulers.Schedulers;
import java.util.HashMap;
import java.util.Map;

public class CleanTask extends OrderTask {
    public CleanTask(int taskType, TaskListener listener, String orderId) {
        super(taskType, listener, orderId);
    }

    /**
     * Chooses between the local order and a server refresh; the local branch closes the pilot
     * before notifying, while the refresh path runs the helpers in doOnNext and closes the pilot
     * afterwards in onNext.
     */
    private void checkOrderAndCleanUp() {
        OrderDataBean info = OrderLocalStore.findOrder(orderId);
        if (info == null) {
            VLog.i("CleanTask", "checkOrderInfoAndClosePilotIfExit order info is null, " + orderId);

            // The notify, donation and keep-alive steps then run only if the refresh succeeds with
            // data, while closePilot runs on any result or error.
            loadOrderList();
        } else {
            VLog.i("CleanTask", "checkOrderInfoAndClosePilotIfExit order info valid " + orderId);
            closePilot();
            SearchNetOptimizeUtils.sendSpecialNotify(info);
            DonateManager.INSTANCE.donate(FlowOrderOperation.PURCHASE_FLOW_ORDER, info);

            CosHelper.INSTANCE.notifyAppKeepAliveAsync("10", orderId);
        }
    }

    /**
     * Does nothing unless a pilot IMSI is stored; otherwise it clears the stored pilot state,
     * refreshes limit info and tells the listener.
     */
    private void closePilot() {
        String imsi = PrefSettings.getInstance(BaseLib.getContext()).getPilotImsi();
        if (!TextUtils.isEmpty(imsi)) {
            FendeVexManager fendeVexManager = FendeVexManager.getInstance(true);
            fendeVexManager.waitServiceReady();
            // This local orderId is the manager's enabling order, not the task's field of the same
            // name.
            String orderId = fendeVexManager.getEnablingOrderId();
            VLog.i("CleanTask", "closeAndResetPilot " + orderId);
            // The card is disabled directly only when no order is being enabled; in either case
            // the pilot IMSI, slot and limit info are cleared below.
            if (TextUtils.isEmpty(orderId)) {
                fendeVexManager.disableCardAnyway();
            }
            PilotUseManager.getInstance().clearPilotImsiAndSlot();
            PilotUseManager.getInstance().clearLimitInfo();
            PilotUseManager.getInstance().refreshLimitInfo();
            listener.onTaskMessage(taskType, "CleanTask pilot close");
        }
    }

    /**
     * Starts the upload without waiting for it, shows the notification on this thread when no
     * activity is visible, then reports success with code -1 at once, so the cleanup keeps running
     * after the listener hears the task is done.
     */
    @Override
    public void start() {
        listener.onTaskMessage(taskType, "CleanTask task start" + orderId);
        VLog.i("CleanTask", "task start");
        uploadBuyNetType(orderId);
        App app = App.getInstance();
        //do not show the notification when app in foreground
        if (!app.hasVisibleActivities()) {
            OrderDataBean orderDataBean = OrderLocalStore.findOrder(orderId);
            VLog.i("CleanTask", "task start APP is not foreground, begin show notification ");
            // Nothing is shown when the order is missing locally or is a free order.
            if (orderDataBean != null && !OrderUtil.isFreeOrder(orderDataBean)) {
                Intent intent = new Intent(BaseLib.getContext(), OrderDetailActivity.class);
                intent.putExtra("order", GsonUtil.toJson(orderDataBean));
                intent.putExtra("from", OrderDetailSource.NOTIFICATION_PAY_SUCCESS.getValue());
                intent.putExtra("extra_key_source", NotificationSource.PAY_SUCCESS.getValue());
                intent.putExtra("isFromPush", true);
                // A new request code per call keeps earlier pay-success PendingIntents from being
                // matched and cancelled by FLAG_CANCEL_CURRENT; the int cast keeps the low 32 bits
                // of the uptime.
                int requestCode = (int) SystemClock.uptimeMillis();
                PendingIntent pendingIntent = PendingIntent.getActivity(BaseLib.getContext(),
                        requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationHelper.sendDefaultNotification(BaseLib.getContext(), BaseLib.getContext().getString(R.string.pay_succ_dialog_title),
                        String.format(BaseLib.getContext().getString(R.string.pay_succ_receiver_msg), orderDataBean.getComboName()), pendingIntent);
                listener.onTaskMessage(taskType, "CleanTask notification " + orderId);

                OrderDataReportManager.getInstance().reportNotificationType(NotificationSource.PAY_SUCCESS.getValue());
            }
        }
        listener.onTaskFinished(true, -1, taskType, orderId);
    }

    /**
     * Requests page 0 of orders with page size 10 on an io thread, retrying up to three more times
     * while RetryPredicate allows; doOnNext stores the result before the observer's onNext runs
     * closePilot.
     */
    public void loadOrderList() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("pageNum", "0");
        params.put("pageSize", String.valueOf(10));
        ApiClientHolder.getInstance().getLongTimeoutApi()
                .getOrderList(params)
                .subscribeOn(Schedulers.io())
                .retry(3L, new RetryPredicate())
                .doOnNext(new Consumer<OrdersListResponse>() {
                    @Override
                    public void accept(OrdersListResponse response) {
                        if (response == null) {
                            VLog.i("CleanTask", "loadOrderListFromNet response is null");
                            return;
                        }
                        VLog.i("CleanTask", "loadOrderListFromNet result code " + response.mRetCode + " msg " + response.mMessage);
                        // Only a successful response with data updates local state; any other
                        // response still reaches onNext and closes the pilot.
                        if (response.success()) {
                            if (response.getData() != null) {
                                VLog.i("CleanTask", "setPaySucFlag false");
                                OrderCheckHelper.setHasSuccessOrder(false);
                                CacheUtil.getInstance(BaseLib.getContext()).saveValue("redtea_orders", GsonUtil.toJson(response.getData().getOrderList()));
                                OrderPresenter.fetchImsiForOrders(response.getData().getOrderList());

                                SharedPrefUtils.putBoolean(BaseLib.getContext(), "sp_is_test_user_key", response.getData().isTest());
                                // Looked up after the list is saved; the order may still be
                                // absent, and a null result is passed on to the helpers as is.
                                OrderDataBean orderDataBean = OrderLocalStore.findOrder(orderId);
                                SearchNetOptimizeUtils.sendSpecialNotify(orderDataBean);

                                DonateManager.INSTANCE.donate(FlowOrderOperation.PURCHASE_FLOW_ORDER, orderDataBean);

                                CosHelper.INSTANCE.notifyAppKeepAliveAsync("10", orderId);
                            }
                        }
                    }
                })
                .subscribe(new Observer<OrdersListResponse>() {
                    @Override
                    public void onNext(OrdersListResponse t) {
                        VLog.i("CleanTask", "loadOrderListFromNet onNext");
                        // Runs after doOnNext, for every response including unsuccessful ones.
                        closePilot();
                    }

                    @Override
                    public void onComplete() {
                        VLog.i("CleanTask", "loadOrderListFromNet onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        VLog.i("CleanTask", "loadOrderListFromNet onError", e);
                        // Closes the pilot even after the retries are used up; only the notify,
                        // donation and keep-alive steps are skipped.
                        closePilot();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

    /**
     * Builds the request off the main thread, since subscribeOn puts the map step on an io thread,
     * then sends it through updateBuyType; either outcome calls checkOrderAndCleanUp.
     */
    public void uploadBuyNetType(String orderId) {
        listener.onTaskMessage(taskType, "CleanTask upLoadBuyNetType");

        Observable.just(true)
                .map(new Function<Boolean, Map<String, String>>() {
                    @Override
                    public Map<String, String> apply(Boolean aBoolean) {
                        int networkType = NetworkUtil.getNetworkType();
                        Map<String, String> requestMap = new HashMap<>();
                        requestMap.put("orderNum", orderId);
                        requestMap.put("netType", String.valueOf(networkType));
                        // on the pilot network, report the traffic used on the pilot IMSI
                        if (networkType == 2) {
                            // Starts at 0 and stays 0 when no stats come back, so a missing stats
                            // object still goes through bytesToKb.
                            Long trafficAmount = 0L;
                            FendeVexManager fendeVexManager = FendeVexManager.getInstance(true);
                            fendeVexManager.waitServiceReady();
                            ImsiTrafficStats imsiTrafficStats = OrderUtil.getPilotImsiTraffic(fendeVexManager, PrefSettings.getInstance(BaseLib.getContext()).getPilotImsi());
                            if (imsiTrafficStats != null) {
                                trafficAmount = imsiTrafficStats.getUsage();
                            }
                            // Guards a null usage from getUsage; then "0" is sent as is instead of
                            // being converted.
                            if (trafficAmount != null) {
                                requestMap.put("trafficAmount", String.valueOf(PlanUtil.bytesToKb(trafficAmount)));
                            } else {
                                requestMap.put("trafficAmount", "0");
                            }
                        } else {
                            // Any network type other than 2 reports no traffic.
                            requestMap.put("trafficAmount", "0");
                        }
                        return requestMap;
                    }
                })
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Map<String, String>, ObservableSource<BuyTypeResponse>>() {
                    @Override
                    public ObservableSource<BuyTypeResponse> apply(Map<String, String> stringStringMap) {
                        // The retry below resubscribes from Observable.just, so the map step runs
                        // again and network type and traffic are read afresh.
                        return ApiClientHolder.getInstance().getLongTimeoutApi().updateBuyType(stringStringMap);
                    }
                })
                .retry(3L, new RetryPredicate())
                .subscribe(new Observer<BuyTypeResponse>() {
                    @Override
                    public void onNext(BuyTypeResponse t) {
                        listener.onTaskMessage(taskType, "CleanTask upLoadBuyNetType success");
                        // Cleanup runs the same way on success or after retries fail, so a failed
                        // report never blocks closing the pilot.
                        checkOrderAndCleanUp();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.onTaskMessage(taskType, "CleanTask upLoadBuyNetType error");
                        checkOrderAndCleanUp();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }
}
