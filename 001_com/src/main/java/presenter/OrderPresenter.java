/*
 * Backs the order list screen. loadOrderList fetches the first page of orders and, on the io
 * thread, caches them, updates flags and notifications and then blocks in fetchImsiForOrders,
 * which requests IMSI data for eligible orders one at a time; only then does the main-thread
 * observer report the outcome to OrderListView. loadLocalOrders reads orders from OrderLocalStore
 * instead, filters them by status and reports them the same way. refundOrder and syncVoiceSmsUsage
 * follow the detail presenter's methods of the same names, with list-view callbacks. Each
 * subscription goes to addDisposable and view calls are skipped when getView returns null.
 */
package presenter;

import mvp.OrderListView;
import contract.BasePresenter;

import event.OrderRefundEvent;
import event.OrdersUpdatedEvent;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.NotificationId;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.VoicePlanSmsConfigBean;
import com.mobile.iroaming.bean.VoicePlanVoiceCallConfigBean;
import com.mobile.iroaming.bean.response.GetIMSIResponse;
import com.mobile.iroaming.bean.response.OrdersListResponse;
import com.mobile.iroaming.bean.response.RefundingResponse;
import com.mobile.iroaming.bean.response.VoiceSmsUsageSyncResponse;
import com.mobile.iroaming.zalraria.FlowOrderOperation;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import zalraria.DonateManager;

import app.fendevex.FendeVexManager;

import app.util.CacheUtil;
import app.util.GsonUtil;
import app.util.OrderCheckHelper;
import app.util.OrderLocalStore;
import app.util.OrderUtil;
import app.util.SharedPrefUtils;
import app.util.ToastUtils;
import app.util.ValidationUtil;

import notification.NotificationHelper;

import api.ApiClientHolder;
import api.RetryPredicate;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
public class OrderPresenter extends BasePresenter<OrderListView> {

    public OrderPresenter(OrderListView operationView) {
        super(operationView);
    }

    /**
     * Requests type "1", page 0, size 10 on every call; isLoadMore does not change the request and
     * is only echoed back to onOrderListResult. Requests are retried up to three more times while
     * RetryPredicate accepts the error.
     */
    public void loadOrderList(final boolean isLoadMore) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        int pageNum = 0;
        params.put("pageNum", String.valueOf(pageNum));
        params.put("pageSize", String.valueOf(10));
        ApiClientHolder.getInstance().getLongTimeoutApi().getOrderList(params)
                .subscribeOn(Schedulers.io())
                .retry(3L, new RetryPredicate())
                .doOnNext(new io.reactivex.functions.Consumer<OrdersListResponse>() {
                    @Override
                    public void accept(OrdersListResponse response) {
                        // Runs on the io thread, before observeOn, so everything below happens off
                        // the main thread and whether or not a view is attached.
                        if (response == null) {
                            VLog.i("OrderPresenter", "getOrderList response is null");
                            return;
                        }
                        VLog.i("OrderPresenter", "getOrderList  result code " + response.mRetCode + " msg " + response.mMessage);
                        // On success with data: clear the has-success-order flag, raise the
                        // expired-order notification when OrderUtil.needsOrderSync says so, cache
                        // the list as JSON, fetch IMSI data, then store the test-user flag.
                        if ( response.success() && response.getData() != null) {
                            VLog.i("OrderPresenter", "setPaySucFlag false");
                            OrderCheckHelper.setHasSuccessOrder(false);
                            List<OrderDataBean> orderDatas = response.getData().getOrderList();
                            if (OrderUtil.needsOrderSync(orderDatas)) {
                                NotificationHelper.sendOrderExpiredNotification(BaseLib.getContext().getString(R.string.notification_order_expired), "", NotificationId.NOTIFICATION_ORDER_EXPIRED);
                            }
                            CacheUtil.getInstance(BaseLib.getContext()).saveValue("redtea_orders", GsonUtil.toJson(orderDatas));
                            // fetchImsiForOrders makes blocking network calls, so the main-thread
                            // onNext, and so the view's result, waits until every eligible order
                            // has been handled.
                            fetchImsiForOrders(orderDatas);
                            SharedPrefUtils.putBoolean(BaseLib.getContext(), "sp_is_test_user_key", response.getData().isTest());
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrdersListResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        OrderPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void onNext(OrdersListResponse response) {
                        if (OrderPresenter.this.getView() == null) {
                            return;
                        }
                        if (response != null) {
                            // The view gets the success flag and message but not the list, which
                            // here only goes to the cache. OrdersUpdatedEvent is posted for any
                            // non-null response, successful or not.
                            OrderPresenter.this.getView().onOrderListResult(response.success(), isLoadMore, response.mMessage);
                            EventBus.getDefault().post(new OrdersUpdatedEvent());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        VLog.e("OrderPresenter", "onError", e);
                        if (OrderPresenter.this.getView() != null) {
                            // An error after the retries reports failure with the generic string,
                            // keeping isLoadMore so the view handles it like a failed response.
                            OrderPresenter.this.getView().onOrderListResult(false, isLoadMore, BaseLib.getContext().getString(R.string.default_request_server_fail));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Static and blocking: it waits until the FendeVexManager service is ready, then, for each
     * non-null order with status 3 or 2 that lacks a usable slot entry, sends a synchronous
     * getimsi request and passes a successful response to OrderUtil.saveImsiToCos. Because of the
     * waits and synchronous calls it must run off the main thread, as it does inside
     * loadOrderList's doOnNext. A null list returns at once.
     */
    public static void fetchImsiForOrders(List<OrderDataBean> orderDatas) {
        if (orderDatas == null) {
            return;
        }

        FendeVexManager simManager = FendeVexManager.getInstance(true);
        simManager.waitServiceReady();

        for (OrderDataBean orderData : orderDatas) {
            if (orderData == null) {
                continue;
            }
            int status = orderData.getOrderStatus();
            VLog.i("OrderPresenter", "checkOrderList IS " + orderData.getComboName() +
                    " order is " + orderData.getOrderId() + " status is " + status);

            // Only statuses 3 and 2 go on. Example: orders with statuses 1, 2, 3 and 4 lead to at
            // most two requests, for the ones with 2 and 3.
            if (status != 3 && status != 2) {
                continue;
            }

            String slot = simManager.getSlotIS(orderData.getOrderId());

            // An order is skipped only when both checks hold; an invalid slot string, or a valid
            // one for which findIS returns anything other than 0, leads to a new request.
            if (ValidationUtil.isValidSlotIs(slot) &&
                    simManager.findIS(slot) == 0) {
                VLog.i("OrderPresenter", "IS res had ready");
                continue;
            }

            Map<String, String> params = new HashMap<>();
            // The action and order number are encrypted by the SIM manager into one string sent as
            // the single "data" parameter, not as separate fields.
            params.put("data", simManager.encryptParams("action=getimsi&orderNum=" + orderData.getOrderId()));

            retrofit2.Call<GetIMSIResponse> imsiCall =
                    ApiClientHolder.getInstance().getLongTimeoutApi().getImsiCall(params);
            try {
                // execute() is a synchronous Retrofit call with no RetryPredicate or scheduler; a
                // failed order is logged and the loop moves on without another attempt.
                retrofit2.Response<GetIMSIResponse> resp = imsiCall.execute();
                GetIMSIResponse response = resp.body();
                if (response == null || !response.success()) {
                    VLog.i("OrderPresenter", "response error " +
                            (response == null ? "res null" : response.toString()));
                    continue;
                }

                VLog.i("OrderPresenter", "checkOrderListImsi get imsi from net success");
                // The result of saveImsiToCos is only logged; a false result does not stop the
                // loop or reach the caller.
                boolean res = OrderUtil.saveImsiToCos(simManager, orderData, response);
                if (res) {
                    VLog.i("OrderPresenter", "retry get imsi and save to core sucess");
                }
            } catch (Exception e) {
                // Any exception is caught per order, so one failing request or save does not stop
                // the remaining orders.
                VLog.e("OrderPresenter", "retry get imsi error " + orderData.getOrderId(), e);
            }
        }
    }

    /**
     * Applies for a refund of one order with the same success bookkeeping as
     * OrderDetailPresenter.refundOrder, but without a loading indicator. The view gets
     * onRefundResult with the success flag and server message, or false and the generic string on
     * error; a null response reaches the view with nothing.
     */
    public void refundOrder(final String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNum", orderId);
        ApiClientHolder.getInstance().getLongTimeoutApi()
                .applyRefund(params)
                .subscribeOn(Schedulers.io()).retry(3L, new RetryPredicate())
                .observeOn(Schedulers.io())
                .doOnNext(new io.reactivex.functions.Consumer<RefundingResponse>() {
                    @Override
                    public void accept(RefundingResponse refundingResponse) {
                        if (refundingResponse != null && refundingResponse.success()) {
                            com.mobile.iroaming.manager.ExpiredOrderManager.getInstance().removeExpiredOrder(orderId);
                            OrderLocalStore.setOrderStatus(orderId, 6);
                            EventBus.getDefault().post(new OrderRefundEvent(orderId));
                            OrderUtil.checkNotifyMccForOrders();
                            DonateManager.INSTANCE.sendDonateIntent(FlowOrderOperation.CANCEL_FLOW_ORDER, null, orderId, -1, -1f);

                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RefundingResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        OrderPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void onNext(RefundingResponse response) {
                        if (response != null) {
                            if (OrderPresenter.this.getView() != null) {
                                OrderPresenter.this.getView().onRefundResult(response.success(), response.mMessage);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (OrderPresenter.this.getView() != null) {
                            OrderPresenter.this.getView().onRefundResult(false, BaseLib.getContext().getString(R.string.default_request_server_fail));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Loads orders from OrderLocalStore on the io thread and shows them without any network call.
     * A null store result becomes an empty list, so the filter and the view always receive a list.
     */
    public void loadLocalOrders(final boolean isLoadMore) {
        Observable.create(new ObservableOnSubscribe<List<OrderDataBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<OrderDataBean>> emitter) {
                List<OrderDataBean> orders = OrderLocalStore.getOrders();
                if (orders == null) {
                    orders = new ArrayList<>();
                }
                emitter.onNext(orders);
                emitter.onComplete();
            }
        }).map(new Function<List<OrderDataBean>, List<OrderDataBean>>() {
            @Override
            public List<OrderDataBean> apply(List<OrderDataBean> orders) {
                ArrayList<OrderDataBean> results = new ArrayList<OrderDataBean>();
                for (OrderDataBean orderDataBean : orders) {
                    int orderStatus = orderDataBean.getOrderStatus();
                    // Statuses 4, 7 and 8 are left out and the rest keep their order. Example:
                    // statuses 1, 4, 2, 8 give a list of the orders with 1 and 2.
                    if (orderStatus != 4 && orderStatus != 7 && orderStatus != 8) {
                        results.add(orderDataBean);
                    }
                }
                return results;
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Observer<List<OrderDataBean>>() {

            @Override
            public void onSubscribe(Disposable d) {
                OrderPresenter.this.addDisposable(d);
            }

            @Override
            public void onNext(List<OrderDataBean> orders) {
                if (OrderPresenter.this.getView() != null) {
                    OrderPresenter.this.getView().onLocalOrdersLoaded(orders, isLoadMore);
                }

                // The will-expire check runs after the view update on the filtered list, and fires
                // even when no view is attached.
                if (OrderUtil.hasOrderExpiringSoon(orders)) {
                    NotificationHelper.sendOrderExpiredNotification(BaseLib.getContext().getString(R.string.notification_order_will_expired),
                            BaseLib.getContext().getString(R.string.notification_order_will_expired_content),
                            NotificationId.NOTIFICATION_ORDER_WILL_EXPIRED);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged; the view is not told and gets no onLocalOrdersLoaded
                // call.
                VLog.e("OrderPresenter", "getLocalOrders error", e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Refreshes voice and SMS usage for one order, like OrderDetailPresenter.syncVoiceSmsUsage.
     * OrderListView's onVoiceSmsUsageSynced gets the config lists on success, and two nulls on a
     * non-success response or on error.
     */
    public void syncVoiceSmsUsage(final String orderId) {
        VLog.i("OrderPresenter", "syncVoiceSmsOrderUsage order id:" + orderId);
        Map<String, String> params = new HashMap<>();
        params.put("orderNum", orderId);
        ApiClientHolder.getInstance().getLongTimeoutApi().syncOrderUsage(params)
                .subscribeOn(Schedulers.io())
                .retry(3L, new RetryPredicate())
                .doOnNext(new io.reactivex.functions.Consumer<VoiceSmsUsageSyncResponse>() {
                    @Override
                    public void accept(VoiceSmsUsageSyncResponse response) {
                        if (response == null) {
                            VLog.i("OrderPresenter", "syncVoiceSmsOrderUsage response is null");
                            return;
                        }
                        VLog.i("OrderPresenter", "syncVoiceSmsOrderUsage  result code " + response.mRetCode + " msg " + response.mMessage);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VoiceSmsUsageSyncResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        OrderPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void onNext(VoiceSmsUsageSyncResponse response) {
                        VLog.i("OrderPresenter", "syncVoiceSmsOrderUsage onNext " + response.getData());
                        // The toast appears only on success with data, even when no view is
                        // attached; a non-success response shows no toast.
                        if (response.success() && response.getData() != null) {
                            ToastUtils.showToast(R.string.refreshing_done);
                            List<VoicePlanVoiceCallConfigBean> voiceBeans = response.getData().getVoicePlanVoiceCallConfigBeans();
                            List<VoicePlanSmsConfigBean> smsBeans = response.getData().getVoicePlanSmsConfigBeans();
                            //通知界面局部刷新
                            if (OrderPresenter.this.getView() != null) {
                                OrderPresenter.this.getView().onVoiceSmsUsageSynced(orderId, voiceBeans, smsBeans);
                            }
                        } else if (OrderPresenter.this.getView() != null) {
                            OrderPresenter.this.getView().onVoiceSmsUsageSynced(orderId, null, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error gives the same null, null result as a non-success response, so
                        // the view handles both the same way.
                        if (OrderPresenter.this.getView() != null) {
                            OrderPresenter.this.getView().onVoiceSmsUsageSynced(orderId, null, null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

}
