/*
 * Drives an order detail screen. Each public method sends one request keyed by "orderNum" through
 * the long-timeout API, runs it on the io scheduler with retries gated by RetryPredicate, and
 * hands the result to the BaseOrderView on the Android main thread. Work that must happen even
 * without a screen, such as writing OrderLocalStore, storing the test-user flag or posting
 * EventBus events, sits in doOnNext before the switch to the main thread. Each subscription goes
 * to addDisposable, and each view call is guarded because getView may return null when a response
 * arrives.
 */
package presenter;

import mvp.BaseOrderView;
import contract.BasePresenter;

import app.util.OrderLocalStore;
import app.util.OrderUtil;
import app.util.SharedPrefUtils;
import app.util.ToastUtils;

import api.ApiClientHolder;
import api.RetryPredicate;

import event.OrderDetailUpdatedEvent;
import event.OrderRefundEvent;

import com.mobile.iroaming.App;
import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.OrderDetailInfo;
import com.mobile.iroaming.bean.VoicePlanSmsConfigBean;
import com.mobile.iroaming.bean.VoicePlanVoiceCallConfigBean;
import com.mobile.iroaming.bean.response.OrderDetailResponse;
import com.mobile.iroaming.bean.response.RefundingResponse;
import com.mobile.iroaming.bean.response.SingleInvoiceCheckResponse;
import com.mobile.iroaming.bean.response.VoiceSmsUsageSyncResponse;
import com.mobile.iroaming.zalraria.FlowOrderOperation;
import com.mobile.iroaming.widget.LoadingType;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import zalraria.DonateManager;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
public class OrderDetailPresenter extends BasePresenter<BaseOrderView> {

    public OrderDetailPresenter(BaseOrderView baseOrderView) {
        super(baseOrderView);
    }

    /**
     * Fetches one order's detail. isShowRequestLoading only decides whether a NORMAL loading
     * indicator is shown at subscribe time; hideLoading is still called on error and on completion
     * in both cases.
     */
    public void loadOrderDetail(String orderNum, final boolean isShowRequestLoading) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNum", orderNum);
        ApiClientHolder.getInstance().getLongTimeoutApi()
                .getOrderDetail(params)
                .subscribeOn(Schedulers.io())
                .retry(3L, new RetryPredicate()).doOnNext(new io.reactivex.functions.Consumer<OrderDetailResponse>() {
                    @Override
                    public void accept(OrderDetailResponse response) {
                        // This consumer runs on the io thread because it comes before observeOn,
                        // so the preference and local-store writes happen off the main thread and
                        // even when no view is attached. A response with null data is skipped.
                        if (response != null && response.getData() != null) {
                            SharedPrefUtils.putBoolean(BaseLib.getContext(), "sp_is_test_user_key", response.getData().isTest());
                            OrderDetailInfo orderInfo = response.getData().getOrderInfo();
                            if (orderInfo != null) {
                                // The stored times are rewritten only when status, active, due or
                                // pay time differs from what OrderLocalStore already holds for
                                // this order number, so repeated refreshes of an unchanged order
                                // write nothing.
                                if (!OrderLocalStore.isOrderUnchanged(orderInfo.getOrderNum(), orderInfo.getOrderStatus(), orderInfo.getActiveTime(), orderInfo.getDueTime(), orderInfo.getPayTime())) {
                                    OrderLocalStore.updateOrderTimes(orderInfo.getOrderNum(), orderInfo.getOrderStatus(), orderInfo.getActiveTime(), orderInfo.getDueTime(), orderInfo.getPayTime());
                                }
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrderDetailResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The disposable is registered first so the request is tied to the
                        // presenter's subscriptions from its start, before any view work.
                        OrderDetailPresenter.this.addDisposable(d);
                        if (OrderDetailPresenter.this.getView() != null && isShowRequestLoading) {
                            OrderDetailPresenter.this.getView().showLoading(App.getInstance().getString(R.string.loading), LoadingType.NORMAL);
                        }
                    }

                    @Override
                    public void onNext(OrderDetailResponse response) {
                        // A null response is dropped without a view callback; the loading
                        // indicator is still hidden later in onComplete.
                        if (OrderDetailPresenter.this.getView() == null || response == null) {
                            return;
                        }
                        if (response.success()) {
                            OrderDetailPresenter.this.getView().onOrderDetailLoaded(response.getData());
                            // OrderDetailUpdatedEvent is posted only after a successful response
                            // has been handed to the view; a non-success response posts nothing.
                            EventBus.getDefault().post(new OrderDetailUpdatedEvent());
                        } else {
                            OrderDetailPresenter.this.getView().onOrderDetailFailed(response.mMessage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (OrderDetailPresenter.this.getView() != null) {
                            // By the Rx contract onComplete does not follow onError, so the
                            // indicator must be hidden here as well.
                            OrderDetailPresenter.this.getView().hideLoading(LoadingType.NORMAL);
                            OrderDetailPresenter.this.getView().onOrderDetailFailed(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (OrderDetailPresenter.this.getView() != null) {
                            OrderDetailPresenter.this.getView().hideLoading(LoadingType.NORMAL);
                        }
                    }
                });
    }

    /**
     * Verifies the invoice of one order behind a DIALOG loading indicator. On success the check
     * data goes to onSingleInvoiceChecked and the dialog stays until onComplete; on a non-success
     * response the dialog is hidden at once and the server's message shown; a null response shows
     * the generic request-failure string.
     */
    public void checkInvoice(final String orderNum) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNum", orderNum);
        ApiClientHolder.getInstance().getLongTimeoutApi()
                .verifySingleInvoice(params)
                .subscribeOn(Schedulers.io()).retry(3L, new RetryPredicate())
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SingleInvoiceCheckResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        OrderDetailPresenter.this.addDisposable(d);
                        if (OrderDetailPresenter.this.getView() != null) {
                            OrderDetailPresenter.this.getView().showLoading(App.getInstance().getString(R.string.loading), LoadingType.DIALOG);
                        }
                    }

                    @Override
                    public void onNext(SingleInvoiceCheckResponse response) {
                        if (OrderDetailPresenter.this.getView() != null) {
                            if (response != null) {
                                if (response.success()) {
                                    OrderDetailPresenter.this.getView().onSingleInvoiceChecked(response.getSingleCheckData());
                                } else {
                                    if (OrderDetailPresenter.this.getView() != null) {
                                        OrderDetailPresenter.this.getView().hideLoading(LoadingType.DIALOG);
                                        OrderDetailPresenter.this.getView().showMessage(response.getMessage());
                                    }
                                }
                            } else {
                                OrderDetailPresenter.this.getView().showMessage(BaseLib.getContext().getString(R.string.default_request_server_fail));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (OrderDetailPresenter.this.getView() != null) {
                            OrderDetailPresenter.this.getView().hideLoading(LoadingType.DIALOG);
                            // Unlike loadOrderDetail, the throwable's message is not shown; the
                            // user always sees the generic failure string.
                            OrderDetailPresenter.this.getView().showMessage(BaseLib.getContext().getString(R.string.default_request_server_fail));
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (OrderDetailPresenter.this.getView() != null) {
                            OrderDetailPresenter.this.getView().hideLoading(LoadingType.DIALOG);
                        }
                    }
                });
    }

    /**
     * Applies for a refund of one order behind a DIALOG indicator. The bookkeeping in doOnNext
     * finishes on an io thread before the main-thread observer sees the response, so by the time
     * onRefundSuccess runs the local store already holds the new status.
     */
    public void refundOrder(final String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNum", orderId);
        ApiClientHolder.getInstance().getLongTimeoutApi()
                .applyRefund(params)
                .subscribeOn(Schedulers.io())
                .retry(3L, new RetryPredicate())
                .observeOn(Schedulers.io())
                .doOnNext(new io.reactivex.functions.Consumer<RefundingResponse>() {
                    @Override
                    public void accept(RefundingResponse refundingResponse) {
                        // Runs only for a non-null successful response, in this order: remove the
                        // order from ExpiredOrderManager, set its local status to 6, post
                        // OrderRefundEvent, call OrderUtil.checkNotifyMccForOrders, then send a
                        // CANCEL_FLOW_ORDER donate intent with -1 and -1f as its last two
                        // arguments. The status write comes before the event, so anything reading
                        // OrderLocalStore in response to it finds status 6.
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
                        OrderDetailPresenter.this.addDisposable(d);
                        if (OrderDetailPresenter.this.getView() != null) {
                            OrderDetailPresenter.this.getView().showLoading(App.getInstance().getString(R.string.submitting), LoadingType.DIALOG);
                        }
                    }

                    @Override
                    public void onNext(RefundingResponse response) {
                        if (OrderDetailPresenter.this.getView() != null) {
                            // A non-success response shows the server message while the dialog
                            // stays up until onComplete; a null response shows the generic failure
                            // string.
                            if (response != null) {
                                if (response.success()) {
                                    OrderDetailPresenter.this.getView().onRefundSuccess(response.mMessage);
                                } else {
                                    OrderDetailPresenter.this.getView().showMessage(response.mMessage);
                                }
                            } else {
                                OrderDetailPresenter.this.getView().showMessage(BaseLib.getContext().getString(R.string.default_request_server_fail));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (OrderDetailPresenter.this.getView() != null) {
                            // onComplete does not follow onError, so the dialog is hidden here
                            // before the generic failure string is shown.
                            OrderDetailPresenter.this.getView().hideLoading(LoadingType.DIALOG);
                            OrderDetailPresenter.this.getView().showMessage(BaseLib.getContext().getString(R.string.default_request_server_fail));
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (OrderDetailPresenter.this.getView() != null) {
                            OrderDetailPresenter.this.getView().hideLoading(LoadingType.DIALOG);
                        }
                    }
                });
    }

    /**
     * Refreshes voice and SMS usage for one order. The view's onVoiceSmsUsageSynced gets the call
     * and SMS config lists on success, and two nulls on a non-success response or on error. No
     * loading indicator is shown.
     */
    public void syncVoiceSmsUsage(final String orderId) {
        VLog.i("OrderDetailPresenter", "syncVoiceSmsOrderUsage order id:" + orderId);
        Map<String, String> params = new HashMap<>();
        params.put("orderNum", orderId);
        ApiClientHolder.getInstance().getLongTimeoutApi().syncOrderUsage(params)
                .subscribeOn(Schedulers.io())
                .retry(3L, new RetryPredicate())
                .doOnNext(new io.reactivex.functions.Consumer<VoiceSmsUsageSyncResponse>() {
                    @Override
                    public void accept(VoiceSmsUsageSyncResponse response) {
                        if (response == null) {
                            VLog.i("OrderDetailPresenter", "syncVoiceSmsOrderUsage response is null");
                            return;
                        }
                        VLog.i("OrderDetailPresenter", "syncVoiceSmsOrderUsage  result code " + response.mRetCode + " msg " + response.mMessage);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<VoiceSmsUsageSyncResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        OrderDetailPresenter.this.addDisposable(d);
                    }

                    @Override
                    public void onNext(VoiceSmsUsageSyncResponse response) {
                        VLog.i("OrderDetailPresenter", "syncVoiceSmsOrderUsage onNext " + response.getData());
                        // The "refreshing done" toast appears only on a successful response with
                        // data, before the view call and whether or not a view is attached.
                        if (response.success() && response.getData() != null) {
                            ToastUtils.showToast(R.string.refreshing_done);
                            List<VoicePlanVoiceCallConfigBean> voiceBeans = response.getData().getVoicePlanVoiceCallConfigBeans();
                            List<VoicePlanSmsConfigBean> smsBeans = response.getData().getVoicePlanSmsConfigBeans();
                            //通知界面局部刷新
                            if (OrderDetailPresenter.this.getView() != null) {
                                OrderDetailPresenter.this.getView().onVoiceSmsUsageSynced(orderId, voiceBeans, smsBeans);
                            }
                        } else if (OrderDetailPresenter.this.getView() != null) {
                            OrderDetailPresenter.this.getView().onVoiceSmsUsageSynced(orderId, null, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (OrderDetailPresenter.this.getView() != null) {
                            // An error reports the same null, null result as a non-success
                            // response, so the view cannot tell the two apart.
                            OrderDetailPresenter.this.getView().onVoiceSmsUsageSynced(orderId, null, null);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
