/*
 * Obtains a free trial order for the current country and ends by posting a PilotOrderLoadEvent.
 * getFreeOrderAfterUploadExpired can first tell the server that locally stored expired orders are
 * finished, and then calls getPilotFreeOrder. getPilotFreeOrder requests a trial order by MCC,
 * then calls loadOrderList on success or on certain return codes. loadOrderList picks a matching
 * awaiting or in-use order and passes it to loadOrderImsi, which fetches and stores its IMSI. Most
 * failure branches record a PilotDisableType reason before postFreeOrderEvent, and every
 * subscription is registered through addDisposable with results handled on the main thread.
 */
package presenter;

import contract.BasePresenter;
import mvp.PilotView;

import android.text.TextUtils;

import api.ApiClientHolder;
import api.RetryPredicate;

import app.fendevex.FendeVexManager;

import app.util.CacheUtil;
import app.util.GsonUtil;
import app.util.NetworkUtil;
import app.util.SharedPrefUtils;
import app.util.SlotUtil;
import app.util.SystemUtils2;
import app.util.OrderUtil;
import app.util.ValidationUtil;

import event.PilotOrderLoadEvent;

import notification.NotificationHelper;

import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.response.FinishResponse;
import com.mobile.iroaming.bean.response.GetIMSIResponse;
import com.mobile.iroaming.bean.response.OrdersListResponse;
import com.mobile.iroaming.bean.response.PilotOrderResponse;
import com.mobile.iroaming.manager.ExpiredOrderManager;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.openplan.PilotDisableType;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
/**
 * 获取试用包流程
 * 获取试用包 -> 获取订单列表 -> 匹配到试用包订单（获取imsi） -> 发送结果事件
 *                            -> 暂无试用包或失败 -> 发送结果事件
 */
public class PilotPresenter extends BasePresenter<PilotView> {
    private static final String TAG = "PilotPresenter";

    public PilotPresenter(PilotView view) {
        super(view);
    }

    /**
     * 获取试用包/Free流程
     */
    public void getPilotFreeOrder() {
        // The SIM-derived MCC is the default, and a valid country code from the system property
        // replaces it. For example, if loadMcc returns A and the property holds a valid B, the
        // request sends mcc=B, while an empty or invalid property leaves mcc=A.
        String currentMcc = SlotUtil.loadMcc();
        String cosCountryCode = SystemUtils2.getSystemProperty("gsm.radio.vivo.cos.code");
        VLog.i(TAG, "getPilotFreeOrder start, currentMcc:" + currentMcc + ", cosCountryCode:" + cosCountryCode);
        String mccSelected = currentMcc;
        // cos国家码不为空且有效时更加cos国家码
        if (ValidationUtil.isValidCountryCode(cosCountryCode)) {
            mccSelected = cosCountryCode;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mcc", mccSelected);
        // The request runs on the io scheduler and is retried up to 5 times while RetryPredicate
        // allows it; only the final outcome reaches the observer below.
        ApiClientHolder.getInstance().getLongTimeoutApi().handleSeedNum(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .retry(5L, new RetryPredicate())
                .doOnNext(new Consumer<PilotOrderResponse>() {
                    @Override
                    public void accept(PilotOrderResponse response) {
                        // This doOnNext runs on the io thread and only logs, so its early returns
                        // affect nothing downstream; null and missing data are handled again in
                        // onNext.
                        if (response == null) {
                            VLog.i(TAG, "getPilotFreeOrder apply response empty");
                            return;
                        }
                        VLog.i(TAG, "getPilotFreeOrder result code: " + response.getRetcode() + ", msg: " + response.getMessage());
                        if (response.getData() == null) {
                            VLog.i(TAG, "getPilotFreeOrder apply getData empty");
                            return;
                        }
                        VLog.i(TAG, "getPilotFreeOrder orderId:" + response.getData().getOrderNum() + " ,isHasMoreTimes:"
                                + response.getData().isHasMoreTimes());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PilotOrderResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Handing the disposable to addDisposable ties this request to the
                        // presenter's disposable tracking, as every subscription in this class
                        // does.
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(PilotOrderResponse response) {
                        VLog.i(TAG, "getPilotFreeOrder onNext");
                        if (response == null) {
                            // No response at all counts as the generic reason 001 and ends the
                            // flow with an empty event.
                            OrderDataReportManager.getInstance().getOrCreateState().recordFreeOrderFail(PilotDisableType.GET_FREE_ORDER_FAIL_001.getValue());
                            postFreeOrderEvent(null, null);
                            return;
                        }
                        // 对于api返回错误进行特殊处理，继续处理
                        switch (response.getRetcode()) {
                            // These four return codes are not treated as final. Each one records
                            // its own reason and still queries the order list with no order id and
                            // with the raw response, so an existing awaiting or in-use order can
                            // still be used and the response is forwarded in the event.
                            case 10003:
                                OrderDataReportManager.getInstance().getOrCreateState().recordFreeOrderFail(PilotDisableType.GET_FREE_ORDER_FAIL_005.getValue());
                                loadOrderList(null, response);
                                return;
                            case 40028:
                                OrderDataReportManager.getInstance().getOrCreateState().recordFreeOrderFail(PilotDisableType.GET_FREE_ORDER_FAIL_002.getValue());
                                loadOrderList(null, response);
                                return;
                            case 40029:
                                OrderDataReportManager.getInstance().getOrCreateState().recordFreeOrderFail(PilotDisableType.GET_FREE_ORDER_FAIL_003.getValue());
                                loadOrderList(null, response);
                                return;
                            case 40030:
                                OrderDataReportManager.getInstance().getOrCreateState().recordFreeOrderFail(PilotDisableType.GET_FREE_ORDER_FAIL_004.getValue());
                                loadOrderList(null, response);
                                return;
                            default:
                                break;
                        }
                        // The has-more-times flag is saved whenever data is present, even when the
                        // order id then proves invalid. Only a valid id continues to the order
                        // list lookup for that exact order.
                        if (response.getData() != null) {
                            String orderID = response.getData().getOrderNum();
                            boolean isHasMoreTimes = response.getData().isHasMoreTimes();
                            SharedPrefUtils.putBoolean(BaseLib.getContext(), "sp_has_pilot_free_combo_times", isHasMoreTimes);
                            if (ValidationUtil.isValidOrderId(orderID)) {
                                loadOrderList(orderID, null);
                                return;
                            }
                        }
                        // This is reached for missing data, an invalid order id, or any return
                        // code not listed above, and all of these are reported as reason 001.
                        OrderDataReportManager.getInstance().getOrCreateState().recordFreeOrderFail(PilotDisableType.GET_FREE_ORDER_FAIL_001.getValue());
                        postFreeOrderEvent(null, null);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // This runs once retries are used up or the predicate refuses a retry, and
                        // it is handled like a missing response.
                        VLog.e(TAG, "onError", e);
                        OrderDataReportManager.getInstance().getOrCreateState().recordFreeOrderFail(PilotDisableType.GET_FREE_ORDER_FAIL_001.getValue());
                        postFreeOrderEvent(null, null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 先为本地保存的过期订单逐个通知流量清零，全部结束后（无论成功或失败）再获取试用包。
     * 无网络或无过期订单时直接获取试用包。
     */
    public void getFreeOrderAfterUploadExpired() {
        // When offline, the expired-order upload is skipped entirely and the trial request goes
        // ahead at once; those ids stay stored for a later call.
        if (!NetworkUtil.isOnline(BaseLib.getContext())) {
            VLog.i(TAG, "getPilotFreeOrderAfterUploadExpired no network");
            getPilotFreeOrder();
            return;
        }

        // Each stored id becomes its own Single subscribed on the io scheduler, so when they are
        // zipped the finish calls run in parallel rather than one after another.
        Set<String> orderIdSet = ExpiredOrderManager.getInstance().getExpiredOrderIds();
        List<Single<?>> singles = new ArrayList<>();
        if (orderIdSet.isEmpty()) {
            VLog.i(TAG, "getPilotFreeOrderAfterUploadExpired orderIdSet is Empty");
            getPilotFreeOrder();
            return;
        } else {
            for (String orderId : orderIdSet) {
                VLog.i(TAG, "getExpireList: " + orderId);
                // 创建每个请求的 Single
                Single<FinishResponse> singleInfinityResponse = Single.fromCallable(() -> notifyTrafficFinish(orderId))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io());
                singles.add(singleInfinityResponse);
            }
        }

        // 使用 zip 合并多个 Single
        Single<List<Object>> zippedSingle = Single.zip(singles, Arrays::asList);

        // 订阅结果
        zippedSingle.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<Object>>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onSuccess(List<Object> results) {
                        // 所有请求成功执行到这里
                        VLog.i(TAG, "All requests completed successfully");
                        // notifyTrafficFinish catches exceptions and substitutes a -1 response, so
                        // this branch normally runs even when individual finish calls failed.
                        getPilotFreeOrder();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 错误处理
                        VLog.e(TAG, "Error occurred during requests", e);
                        // A Single that errors fails the whole zip, but the trial order is
                        // requested anyway, so the upload result never decides whether a trial
                        // order is attempted.
                        getPilotFreeOrder();
                    }
                });
    }

    /**
     * Makes a blocking call that must stay off the main thread: it executes finishOrder
     * synchronously and removes the id from ExpiredOrderManager when the server reports success or
     * return code 30026. An exception or an empty body yields a placeholder FinishResponse with
     * retcode -1, so the caller always receives a non-null value.
     */
    private static FinishResponse notifyTrafficFinish(String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNum", orderId);
        Call<FinishResponse> call = ApiClientHolder.getInstance().getLongTimeoutApi().finishOrder(params);
        FinishResponse finishResponse = null;
        try {
            finishResponse = call.execute().body();
            // Any other return code keeps the id stored, so a later call of
            // getFreeOrderAfterUploadExpired sends it again.
            if (finishResponse != null && (finishResponse.success() || finishResponse.getRetcode() == 30026)) {
                ExpiredOrderManager.getInstance().removeExpiredOrder(orderId);
                VLog.i(TAG, "notifyTrafficFinish success, orderId:" + orderId);
            }
        } catch (Exception e) {
            VLog.e(TAG, "notifyTrafficFinish:" + e);
        }
        if (finishResponse == null) {
            finishResponse = new FinishResponse();
            finishResponse.setRetcode(-1);
        }
        VLog.i(TAG, "notifyTrafficFinish response:" + finishResponse);
        return finishResponse;
    }

    /**
     * 获取当前使用中/待使用 试用包order详情
     */
    private void loadOrderList(String currentOrderId, PilotOrderResponse pilotOrderResponse) {
        // The shown callers pass either a new order id with a null response, or a null id with the
        // special-code response, never both. Only page 0 with at most 10 type-1 orders is fetched,
        // so a matching order beyond that page is not seen.
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("pageNum", "0");//页码
        params.put("pageSize", String.valueOf(10));//每页请求条数
        ApiClientHolder.getInstance().getLongTimeoutApi().getOrderList(params)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .retry(3L, new RetryPredicate())
                .doOnNext(new Consumer<OrdersListResponse>() {
                    @Override
                    public void accept(OrdersListResponse response) {
                        if (response == null) {
                            VLog.i(TAG, "getPilotFreeOrderForActive apply response is null");
                            return;
                        }
                        VLog.i(TAG, "getPilotFreeOrderForActive apply response retCode " + response.getRetcode() + " msg " + response.getMessage());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<OrdersListResponse>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(OrdersListResponse response) {
                        VLog.i(TAG, "getOrderList onNext");
                        if (response == null) {
                            OrderDataReportManager.getInstance().getOrCreateState().recordFreeOrderFail(PilotDisableType.GET_FREE_ORDER_FAIL_006.getValue());
                            postFreeOrderEvent(null, null);
                            return;
                        }
                        VLog.i(TAG, "getOrderList result code: " + response.mRetCode + ", msg: " + response.mMessage);

                        List<OrderDataBean> list = null;
                        OrderDataBean current = null;
                        // A full order list is cached as JSON before filtering. A non-success
                        // response, missing data or a missing list are all reported as reason 006.
                        if (response.success() && response.getData() != null && response.getData().getOrderList() != null) {
                            VLog.i(TAG, "get getPilotFreeOrderForActive from net success:" + currentOrderId);
                            list = response.getData().getOrderList();
                            CacheUtil.getInstance(BaseLib.getContext()).saveValue("redtea_orders", GsonUtil.toJson(list));
                        } else {
                            OrderDataReportManager.getInstance().getOrCreateState().recordFreeOrderFail(PilotDisableType.GET_FREE_ORDER_FAIL_006.getValue());
                            postFreeOrderEvent(null, null);
                            return;
                        }
                        // 此处获取试用包order后，直接获取imsi信息并保存
                        String currentMcc = SlotUtil.loadMcc();

                        // 取出所有待使用或者正在使用的试用包可复制，暂不选择
                        ArrayList<OrderDataBean> filteredList = new ArrayList<>();
                        // Keeps non-null orders with status 3 or 2 whose MCC field contains the
                        // current MCC as a substring; for example, current MCC 123 matches an
                        // order MCC of "123,456".
                        for (OrderDataBean orderData : list) {
                            if (orderData == null) {
                                continue;
                            }
                            int orderStatus = orderData.getOrderStatus();
                            if (orderStatus != 3 &&
                                    orderStatus != 2) {
                                continue;
                            }
                            String orderMcc = orderData.getMcc();
                            if (orderMcc != null && orderMcc.contains(currentMcc)) {
                                if (TextUtils.equals(orderData.getOrderId(), currentOrderId)) {
                                    current = orderData;
                                    // The exact order from the trial request takes priority and
                                    // goes straight to loadOrderImsi with no forwarded response,
                                    // skipping the rest of the list.
                                    loadOrderImsi(current, null);
                                    return;
                                }
                                filteredList.add(orderData);
                            }
                        }
                        // With no id from the trial request, the first filtered order is used and
                        // the special-code response is forwarded. An empty list posts that
                        // response with no order and records no new reason here. An id that was
                        // not among the filtered orders records reason 007.
                        if (currentOrderId == null) {
                            if (filteredList.isEmpty()) {
                                postFreeOrderEvent(null, pilotOrderResponse);
                            } else {
                                // 暂未选择拿哪一个，此处取首个进行使用
                                loadOrderImsi(filteredList.get(0), pilotOrderResponse);
                            }
                        } else {
                            // api获取到的await/using订单列表没有假设订单，属于异常情况
                            OrderDataReportManager.getInstance().getOrCreateState().recordFreeOrderFail(PilotDisableType.GET_FREE_ORDER_FAIL_007.getValue());
                            postFreeOrderEvent(null, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        VLog.e(TAG, "onError", e);
                        OrderDataReportManager.getInstance().getOrCreateState().recordFreeOrderFail(PilotDisableType.GET_FREE_ORDER_FAIL_006.getValue());
                        postFreeOrderEvent(null, null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void loadOrderImsi(OrderDataBean orderData, PilotOrderResponse pilotOrderResponse) {
        Observable.just(true)
                .map(new Function<Boolean, Map<String, String>>() {
                    @Override
                    public Map<String, String> apply(Boolean b) {
                        // Building the request inside map on the io scheduler keeps
                        // waitServiceReady and encryptParams off the main thread; waitServiceReady
                        // is called before any encryption.
                        FendeVexManager manager = FendeVexManager.getInstance(true);
                        manager.waitServiceReady();
                        Map<String, String> params = new HashMap<>();
                        // 生成加密params
                        String encryptStr = manager.encryptParams("action=getimsi" + "&" + "orderNum=" + orderData.getOrderId());
                        // Only the encrypted form of action=getimsi&orderNum=<orderId> is sent, as
                        // the single data parameter.
                        params.put("data", encryptStr);
                        return params;
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(new Function<Map<String, String>, ObservableSource<GetIMSIResponse>>() {
                    @Override
                    public ObservableSource<GetIMSIResponse> apply(Map<String, String> map) {
                        // Retries apply to the getImsi request alone; the encryption step above is
                        // not repeated.
                        return ApiClientHolder.getInstance().getLongTimeoutApi().getImsi(map)
                                .retry(3L, new RetryPredicate());
                    }
                })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .doOnNext(new Consumer<GetIMSIResponse>() {
                    @Override
                    public void accept(GetIMSIResponse response) {
                        if (response == null) {
                            VLog.i(TAG, "getPilotFreeOrderImsi from net result is null");
                            return;
                        }
                        VLog.i(TAG, "getPilotFreeOrderImsi retCode " + response.mRetCode + " msg " + response.mMessage);
                        if (response.success()) {
                            FendeVexManager manager = FendeVexManager.getInstance(true);
                            manager.waitServiceReady();
                            // The IMSI is saved on an io thread before onNext runs. A failed save
                            // is only missing from the log and does not change the event that is
                            // posted.
                            if (OrderUtil.saveImsiToCos(manager, orderData, response)) {
                                VLog.i(TAG, "getPilotFreeOrderImsi saveImsiToCos success");
                            }
                        }
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetIMSIResponse>() {

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(GetIMSIResponse response) {
                        // On success the event carries the order only when no response was
                        // forwarded. With a forwarded special-code response, it carries that
                        // response and no order, so postFreeOrderEvent reports it as result 0.
                        if (response != null && response.success()) {
                            VLog.i(TAG, "getPilotFreeOrderImsi resource success:" + orderData.getOrderId());
                            if (pilotOrderResponse == null) {
                                postFreeOrderEvent(orderData, null);
                            } else {
                                postFreeOrderEvent(null, pilotOrderResponse);
                            }
                        } else {
                            // Non-success responses and errors both record reason 008 and post an
                            // empty event.
                            OrderDataReportManager.getInstance().getOrCreateState().recordFreeOrderFail(PilotDisableType.GET_FREE_ORDER_FAIL_008.getValue());
                            postFreeOrderEvent(null, null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        VLog.e(TAG, "getPilotFreeOrderImsi error orderId:" + orderData.getOrderId(), e);
                        OrderDataReportManager.getInstance().getOrCreateState().recordFreeOrderFail(PilotDisableType.GET_FREE_ORDER_FAIL_008.getValue());
                        postFreeOrderEvent(null, null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * pilotData decides the outcome. Null reports result 0 and sends the failure notification,
     * while non-null records ACTIVATE_FREE_ORDER and reports 1, and both first stamp the current
     * time. The event is posted last with both arguments unchanged, so subscribers receive the
     * response even when pilotData is null.
     */
    private void postFreeOrderEvent(OrderDataBean pilotData, PilotOrderResponse pilotOrderResponse) {
        if (pilotData == null) {
            OrderDataReportManager.getInstance().getOrCreateState().setFreeOrderTime(String.valueOf(System.currentTimeMillis()));
            OrderDataReportManager.getInstance().reportPilotEnableResult(0);
            NotificationHelper.sendPilotEnableFailNotification();
        } else {
            OrderDataReportManager.getInstance().getOrCreateState().setFreeOrderTime(String.valueOf(System.currentTimeMillis()));
            OrderDataReportManager.getInstance().getOrCreateState().recordFreeOrderFail(PilotDisableType.ACTIVATE_FREE_ORDER.getValue());
            OrderDataReportManager.getInstance().reportPilotEnableResult(1);
        }
        EventBus.getDefault().post(new PilotOrderLoadEvent(pilotData, pilotOrderResponse));
    }

}
