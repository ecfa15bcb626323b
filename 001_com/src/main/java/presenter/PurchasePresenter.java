/*
 * Drives the purchase flow for a plan. It places a paid order, a free order or a repeat order over
 * the network, hands the returned order data to the view, and later launches one of two payment
 * SDKs from startPay. Network calls run on the io scheduler and retry through RetryPredicate.
 * Their results are delivered on the main thread, and each call registers its disposable with the
 * presenter. startPay takes a PurchaseDataBean like the one passed to onPurchaseData, and resets
 * the shared order status in OrderPurchaseCheckUtils before any SDK callback can overwrite it.
 * Order steps are reported through OrderDataReportManager, and settled results pass through
 * handlePayResult to the notifier and a keep-alive notice.
 */
package presenter;

import android.app.Activity;
import android.text.TextUtils;

import api.ApiClientHolder;
import api.RetryPredicate;


import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.ChooseDaysActivity;
import com.mobile.iroaming.activity.DetailChooseDaysActivity;
import com.mobile.iroaming.activity.LocationDetailActivity;
import com.mobile.iroaming.activity.MainActivity;
import com.mobile.iroaming.activity.PlanDetailActivity;
import com.mobile.iroaming.bean.OrderStockType;
import com.mobile.iroaming.bean.PurchaseDataBean;
import com.mobile.iroaming.bean.WalletPayInfoBean;
import com.mobile.iroaming.bean.response.FreeResponse;
import com.mobile.iroaming.bean.response.PurchaseResponse;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.purchase.BasePurchaseData;
import com.mobile.iroaming.util.OrderPurchaseCheckUtils;
import com.mobile.iroaming.widget.LoadingType;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.wallet.pay.plugin.VivoPayTask;
import com.vivo.wallet.pay.plugin.model.OpenPayRequest;
import com.vivo.wallet.pay.plugin.model.PayResultCodeInfo;

import contract.BasePresenter;
import contract.OrderDetailView;
import contract.PurchaseView;

import event.OrderPurchaseFreeSuccessEvent;
import event.OrderPurchaseSuccessEvent;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import payment.PayResultNotifier;

import app.prefs.PrefSettings;

import unionpay.OrderRequest;
import unionpay.UnionPayCallback;
import unionpay.UnionPayManager;

import app.util.AppExecutors;
import app.util.CosHelper;
import app.util.NetworkUtil;
import app.util.OrderCheckHelper;
import app.util.SystemUtils2;
import app.util.ToastUtils;

public class PurchasePresenter extends BasePresenter<PurchaseView> {

    private static final String TAG = "PurchasePresenter";
    
    /**
     * Created once per presenter in the constructor; handlePaySuccess and handlePayFailure forward
     * each settled order number to it.
     */
    private PayResultNotifier recorder;

    public PurchasePresenter(PurchaseView p) {
        super(p);
        this.recorder = new PayResultNotifier();
    }

    /**
     * Entry point for a new order. When offline, the view gets error code 400003 and no request is
     * sent. An item whose normal and promotion prices are both 0 goes to the free-order endpoint,
     * which ignores payAmount and quantity. Any nonzero price, e.g. normal 3000 with promotion 0,
     * creates a paid order with the given amount and quantity.
     */
    public void purchase(BasePurchaseData purchaseData, long payAmount, int quantity) {
        if (!NetworkUtil.isOnline(BaseLib.getContext())) {
            if (getView() != null) {
                getView().onErrorCode(400003);
            }
            return;
        }
        if (purchaseData.getNormalPrice() == 0 && purchaseData.getPromotionPrice() == 0) {
            requestFreeOrder(purchaseData.getComboId());
        } else {
            createOrder(purchaseData.getComboId(), payAmount, quantity);
        }
    }

    /**
     * Maps the caller package name saved in PrefSettings to the numeric order origin sent with
     * paid and free orders. For example, a saved name of com.android.phone yields 6, and any
     * unlisted name keeps the default 1. A switch on a String throws NullPointerException for
     * null, so the stored name must not be null.
     */
    private int getOrderOrigin() {
        int orderOrigin = 1;
        // 按调起方包名区分下单入口，其余情况默认为 1
        PrefSettings prefSettings = PrefSettings.getInstance(BaseLib.getContext());
        String packageName = prefSettings.getPackageName();
        switch (packageName) {
            case "com.android.mms":
                orderOrigin = 2;
                break;
            case "com.vivo.assistant":
                orderOrigin = 3;
                break;
            case "com.vivo.hiboard":
                orderOrigin = 4;
                break;
            case "com.evmerel.appstore":
                orderOrigin = 5;
                break;
            case "com.android.phone":
                orderOrigin = 6;
                break;
            case "com.vivo.wallet":
                orderOrigin = 7;
                break;
            default:
                break;
        }
        return orderOrigin;
    }
    

    /**
     * Posts a paid order to the long-timeout API. The combo, quantity, origin and amount come from
     * the arguments; the version codes of two payment apps are read at call time through
     * SystemUtils2.
     */
    private void createOrder(int comboId, long payAmount, int quantity) {
        Map<String, String> params = new HashMap<>();
        params.put("comboId", String.valueOf(comboId));
        params.put("quantity", String.valueOf(quantity));
        // currency, discountAmount and interfaceVersion are fixed values, sent unchanged with
        // every paid order whatever the arguments are.
        params.put("currency", "0");
        params.put("orderOrigin", String.valueOf(getOrderOrigin()));
        params.put("discountAmount", String.valueOf(100));
        params.put("payAmount", String.valueOf(payAmount));
        params.put("interfaceVersion", "2");
        int walletVersionCode = SystemUtils2.getAppVersionCode(BaseLib.getContext(), "com.vivo.wallet");
        int payVersionCode = SystemUtils2.getAppVersionCode(BaseLib.getContext(), "com.vivo.pay");
        params.put("walletAppVersion", String.valueOf(walletVersionCode));
        params.put("payAppVersion", String.valueOf(payVersionCode));
        // retry sits above observeOn. A failure that RetryPredicate accepts is resubscribed on the
        // io scheduler, up to three times, and only the final response or error reaches the main
        // thread.
        ApiClientHolder.getInstance().getLongTimeoutApi().purchaseOrder(params)
                .subscribeOn(Schedulers.io())
                .retry(3, new RetryPredicate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PurchaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the disposable lets the presenter cancel the request. The
                        // loading dialog opened here is closed in every branch that still has a
                        // view.
                        addDisposable(d);
                        if (getView() != null) {
                            getView().showLoading("下单中", LoadingType.DIALOG);
                        }
                    }

                    @Override
                    public void onNext(PurchaseResponse response) {
                        VLog.i(TAG, "loadPurchase onNext：" + response.toString());
                        // On success the order event is posted at once, but the view update is
                        // posted to the main thread 500 ms later. The view is looked up again when
                        // that runs, so a view detached in the meantime receives nothing.
                        if (response.success()) {
                            EventBus.getDefault().post(new OrderPurchaseSuccessEvent());
                            PurchaseDataBean purchaseDataBean = response.getData();
                            AppExecutors.postToMainDelayed(() -> showPurchaseData(purchaseDataBean), 500);
                            VLog.d(TAG, "loadPurchase order success");
                            // Reports process step "1" with the order number, a "0" flag and the
                            // server code. The failure branch below reports the same step with
                            // empty order fields.
                            OrderDataReportManager.getInstance().reportOrderProcess(
                                    "1", purchaseDataBean.getOrderNum(),
                                    String.valueOf(0),
                                    String.valueOf(response.mRetCode), "", "", "");
                        } else {
                            if (getView() != null) {
                                String message = response.mMessage;
                                int errCode = response.mRetCode;
                                PurchaseDataBean purchaseDataBean = response.getData();
                                // When the failed response still carries data whose stock type
                                // maps to SOLD_OUT, the server message is replaced by the local
                                // sold-out tip; the server code is kept.
                                if (purchaseDataBean != null && OrderStockType.valueOf(purchaseDataBean.getOrderStock()) == OrderStockType.SOLD_OUT) {
                                    message = BaseLib.getContext().getString(R.string.order_sold_out_tip);
                                }
                                
                                // The dialog is hidden before the failure callback, so the view
                                // can show its own error UI.
                                getView().hideLoading(LoadingType.DIALOG);
                                getView().onPurchaseFailed(message, errCode);
                            }
                            OrderDataReportManager.getInstance().reportOrderProcess(
                                    "1", "", "",
                                    String.valueOf(response.mRetCode), "", "", "");
                        }
                    }

                    // Shared by the delayed success path; it closes the dialog opened in
                    // onSubscribe before passing the order data on.
                    private void showPurchaseData(PurchaseDataBean purchaseDataBean) {
                        if (getView() != null) {
                            getView().hideLoading(LoadingType.DIALOG);
                            getView().onPurchaseData(purchaseDataBean);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (getView() != null) {
                            getView().hideLoading(LoadingType.DIALOG);
                            getView().onPurchaseFailed("", -1);
                        }
                        OrderDataReportManager.getInstance().reportOrderProcess(
                                "1", "", "",
                                "", "", "", "");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Re-requests an existing order by its number through queryOrderInfo and sends the same
     * version fields as createOrder. The reply is handled the same way: success posts the order
     * event and delivers the data after 500 ms, and failure swaps in the sold-out tip when it
     * applies.
     */
    private void requestRebuyOrder(String orderNum) {
        Map<String, String> params = new HashMap<>();
        params.put("orderNum", orderNum);
        params.put("interfaceVersion", "2");
        int walletVersionCode = SystemUtils2.getAppVersionCode(BaseLib.getContext(), "com.vivo.wallet");
        int payVersionCode = SystemUtils2.getAppVersionCode(BaseLib.getContext(), "com.vivo.pay");
        params.put("walletAppVersion", String.valueOf(walletVersionCode));
        params.put("payAppVersion", String.valueOf(payVersionCode));

        ApiClientHolder.getInstance().getLongTimeoutApi().queryOrderInfo(params)
                .subscribeOn(Schedulers.io())
                .retry(3, new RetryPredicate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PurchaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        if (getView() != null) {
                            getView().showLoading(BaseLib.getContext().getString(R.string.purchasing), LoadingType.DIALOG);
                        }
                    }

                    @Override
                    public void onNext(PurchaseResponse response) {
                        if (response.success()) {
                            EventBus.getDefault().post(new OrderPurchaseSuccessEvent());
                            PurchaseDataBean purchaseDataBean = response.getData();
                            // Same 500 ms delayed hand-off as in createOrder, with the view
                            // rechecked when it runs.
                            AppExecutors.postToMainDelayed(() -> showPurchaseData(purchaseDataBean), 500);
                            // 上报下单结果
                            OrderDataReportManager.getInstance().reportOrderProcess(
                                    "1", purchaseDataBean.getOrderNum(),
                                    String.valueOf(0),
                                    String.valueOf(response.mRetCode), "", "", "");
                            VLog.i(TAG, "reBuy onNext success ");
                        } else {
                            if (getView() != null){
                                String message = response.mMessage;
                                int errCode = response.mRetCode;
                                PurchaseDataBean purchaseDataBean = response.getData();
                                if (purchaseDataBean != null && OrderStockType.valueOf(purchaseDataBean.getOrderStock()) == OrderStockType.SOLD_OUT) {
                                    message = BaseLib.getContext().getString(R.string.order_sold_out_tip);
                                }
                                
                                getView().hideLoading(LoadingType.DIALOG);
                                getView().onPurchaseFailed(message, errCode);

                            }
                            VLog.i(TAG, "reBuy onNext fail code=" + response.mRetCode + ", msg=" + response.mMessage);
                            OrderDataReportManager.getInstance().reportOrderProcess(
                                    "1", "", "",
                                    String.valueOf(response.mRetCode), "", "", "");
                        }
                    }

                    private void showPurchaseData(PurchaseDataBean purchaseDataBean) {
                        if (getView() != null) {
                            getView().hideLoading(LoadingType.DIALOG);
                            getView().onPurchaseData(purchaseDataBean);
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (getView() != null) {
                            getView().hideLoading(LoadingType.DIALOG);
                            getView().onPurchaseFailed("", -1);
                        }
                        OrderDataReportManager.getInstance().reportOrderProcess(
                                "1", "", "",
                                "", "", "", "");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Same offline guard as purchase: code 400003 goes to the view and no request is made.
     */
    public void rebuy(String orderNum) {
        if (!NetworkUtil.isOnline(BaseLib.getContext())) {
            if (getView() != null) {
                getView().onErrorCode(400003);
            }
            return;
        }
        requestRebuyOrder(orderNum);
    }

    /**
     * Launches the SDK payment for a non-wallet order. Each optional string field becomes "" when
     * null or empty, so the builder never receives null for them. The amount is passed as the
     * decimal string of getPayAmount.
     */
    private void payByUnionPay(Activity activity, final PurchaseDataBean result) {
        String orderNumber = TextUtils.isEmpty(result.getOrderNum()) ? "" : result.getOrderNum();
        String comboName = TextUtils.isEmpty(result.getComboName()) ? "" : result.getComboName();
        String signature = TextUtils.isEmpty(result.getSignatureNew()) ? "" : result.getSignatureNew();
        String notifyUrl = TextUtils.isEmpty(result.getNotifyUrl()) ? "" : result.getNotifyUrl();
        UnionPayManager.pay(activity, new OrderRequest.Builder()
                .setAppId("YOUR_UNION_PAY_APP_ID")
                .setOrderNumber(orderNumber)
                .setGoodsName(comboName)
                .setGoodsDesc(comboName)
                .setAmount(String.valueOf(result.getPayAmount()))
                .setSignature(signature)
                .setNotifyUrl(notifyUrl)
                .setExtra("")
                .build(), new UnionPayCallback() {
            @Override
            public void onResult(int retCode, OrderResultInfo orderResultInfo) {
                // A null result info counts as a failure. The order goes through
                // handlePayResult(2), step "3" is reported with a "0" flag and no code, and the
                // callback stops there.
                if (orderResultInfo == null) {
                    VLog.i(TAG, "unionPay result is null");
                    handlePayResult(2, result.getOrderNum());
                    OrderDataReportManager.getInstance().reportOrderProcess("3", result.getOrderNum(), String.valueOf(0), "", "", "", "");
                    return;
                }
                VLog.i(TAG, "union sdk pay retCode " + retCode + "\n" + "orderResultInfo: " + orderResultInfo);
                // The status update below is keyed by the value read from the result info, while
                // reports and failure handling use the order number from the original order.
                String orderNumber = orderResultInfo.b();
                // Only retCode 0 counts as success. Success marks the status 1 and reports step
                // "7"; any other code marks it 0 and goes through handlePayResult(2). Both cases
                // then report step "3", e.g. retCode 0 gives flag "1" and code "0", while retCode
                // 5 gives flag "0" and code "5".
                boolean isSucc = retCode == 0;
                VLog.i(TAG, "pay isSucc=" + isSucc + ", orderNumber=" + orderNumber);
                if (isSucc) {
                    OrderPurchaseCheckUtils.getInstance().updateUnionPayStatus(orderNumber, 1);
                    OrderDataReportManager.getInstance().reportOrderProcess("7", result.getOrderNum(), String.valueOf(1), String.valueOf(retCode), "", "", "");
                }else{
                    OrderPurchaseCheckUtils.getInstance().updateUnionPayStatus(orderNumber, 0);
                    handlePayResult(2, result.getOrderNum());
                }
                OrderDataReportManager.getInstance().reportOrderProcess("3", result.getOrderNum(),
                        isSucc ? String.valueOf(1) : String.valueOf(0), String.valueOf(retCode), "", "", "");
            }
        });
    }

    /**
     * Launches the wallet payment from the wallet fields the server returned. A null activity,
     * order or wallet info makes it return without calling the SDK, reporting anything or touching
     * the status values set by startPay.
     */
    private void payByWallet(Activity activity, final PurchaseDataBean result) {
        if (activity == null || result == null) {
            return;
        }
        // Normalised to "" and effectively final, so the anonymous callback below can capture it
        // for logs, status updates and reports.
        String orderNumber = TextUtils.isEmpty(result.getOrderNum()) ? "" : result.getOrderNum();
        OpenPayRequest openPayRequest = new OpenPayRequest();
        WalletPayInfoBean walletPayInfo = result.getWalletPayInfo();
        if (walletPayInfo == null) {
            return;
        }
        openPayRequest.setAppId(walletPayInfo.getAppId());
        openPayRequest.setBizContent(walletPayInfo.getBizContent());
        openPayRequest.setMethod(walletPayInfo.getMethod());
        openPayRequest.setVersion(walletPayInfo.getVersion());
        openPayRequest.setSign(walletPayInfo.getSign());
        openPayRequest.setSignType(walletPayInfo.getSignType());
        openPayRequest.setTimestamp(walletPayInfo.getTimestamp());
        openPayRequest.setPackageName(activity.getPackageName());
        try {
            VivoPayTask.getInstance().pay(activity, openPayRequest, new VivoPayTask.VivoPayResult() {
                @Override
                public void getPayResultInfo(PayResultCodeInfo payResultCodeInfo) {
                    VLog.i(TAG, String.format("wallet pay result: payResultCodeInfo=%s, orderNumber=%s", payResultCodeInfo, orderNumber));
                    // A null result is handled like the null case on the other SDK path: failure
                    // through handlePayResult(2) and step "3" with flag "0".
                    if (payResultCodeInfo == null) {
                        VLog.i(TAG, "wallet pay result is null");
                        handlePayResult(2, result.getOrderNum());
                        OrderDataReportManager.getInstance().reportOrderProcess("3", orderNumber, String.valueOf(0), "", "", "", "");
                        return;
                    }
                    int payResultCode = payResultCodeInfo.getPayResultCode();
                    // Only 20000 counts as success; it marks the status 1 and reports step "7".
                    boolean isSucc = payResultCode == 20000;
                    VLog.i(TAG, "wallet pay isSucc=" + isSucc + ", orderNumber=" + orderNumber);
                    if (isSucc) {
                        OrderPurchaseCheckUtils.getInstance().updateUnionPayStatus(orderNumber, 1);
                        OrderDataReportManager.getInstance().reportOrderProcess("7", orderNumber, String.valueOf(1), String.valueOf(payResultCode), "", "", "");
                    } else {
                        OrderPurchaseCheckUtils.getInstance().updateUnionPayStatus(orderNumber, 0);
                        handlePayResult(2, orderNumber);
                        // Among failed codes, 20001 to 20008 also clear the in-progress flag, and
                        // 20003 to 20008 additionally show a pay-failure toast via the main
                        // thread. For example, 20002 clears the flag silently, 20005 clears it and
                        // toasts, and 30000 does neither.
                        if (payResultCode >= 20001 && payResultCode <= 20008) {
                            if (payResultCode >= 20003) {
                                AppExecutors.postToMain(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(activity.getString(R.string.pay_fail));
                                    }
                                });
                            }
                            OrderPurchaseCheckUtils.getInstance().setPurchaseInProgress(false);
                        }
                    }
                    OrderDataReportManager.getInstance().reportOrderProcess("3", orderNumber,
                            isSucc ? String.valueOf(1) : String.valueOf(0), String.valueOf(payResultCode), "", "", "");
                }
            });
        } catch (Exception e) {
            VLog.e(TAG, "VivoPayTask pay err:" + e.getMessage());
        }
    }

    /**
     * Starts payment for an order created earlier; result must not be null, as its order number is
     * read before any check. The pay-result hook and process reports run first. Both stored status
     * values are then reset to -1 and the in-progress flag is set. Only after that is an SDK
     * launched, so a callback's 1 or 0 always lands on top of the reset.
     */
    public void startPay(Activity activity, final PurchaseDataBean result) {

        // Status 0 routes to handlePaySuccess, so the notifier and the keep-alive notice "0" fire
        // here, before any SDK result.
        handlePayResult(0, result.getOrderNum());

        if (activity != null) {
            // Scene source is "1" from the plan-detail or detail-choose-days screens, "2" from
            // location detail, choose days or the main screen, and "0" from any other activity.
            // With a null activity no scene is reported.
            String source = "0";
            if ((activity instanceof PlanDetailActivity) || (activity instanceof DetailChooseDaysActivity)) {
                source = "1";
            } else if (activity instanceof LocationDetailActivity || (activity instanceof ChooseDaysActivity) || (activity instanceof MainActivity)) {
                source = "2";
            }
            OrderDataReportManager.getInstance().reportOrderScene(result.getOrderNum(), source);
        }

        VLog.i(TAG, "start VivoPay result.getOrderNum()=" + result.getOrderNum());
        OrderDataReportManager.getInstance().reportOrderProcess("2", result.getOrderNum(), String.valueOf(0), "", "", "", "");

        String orderNumber = TextUtils.isEmpty(result.getOrderNum()) ? "" : result.getOrderNum();
        // update unionPay status
        OrderPurchaseCheckUtils.getInstance().updateUnionPayStatus(orderNumber, -1);
        OrderPurchaseCheckUtils.getInstance().setPurchaseInProgress(true);
        // 重置下单结果通知状态
        OrderPurchaseCheckUtils.getInstance().updateOrderPayStatus(orderNumber, -1);

        // isWalletPayType alone picks between the two launch paths.
        if (result.isWalletPayType()) {
            payByWallet(activity, result);
        } else {
            payByUnionPay(activity, result);
        }
        VLog.i(TAG, "setPaySucFlag true");
        // Set once the launch call returns, whatever the payment outcome turns out to be.
        OrderCheckHelper.setHasSuccessOrder(true);
    }

    /**
     * Places a free order for exactly one unit of the combo, sending only quantity, combo and
     * origin. Connectivity is checked again here, giving code 400003 when offline.
     */
    private void requestFreeOrder(int comboId) {
        if (!NetworkUtil.isOnline(BaseLib.getContext())) {
            if (getView() != null) {
                getView().onErrorCode(400003);
            }
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("quantity", String.valueOf(1));
        params.put("comboId", String.valueOf(comboId));
        params.put("orderOrigin", String.valueOf(getOrderOrigin()));

        ApiClientHolder.getInstance().getLongTimeoutApi().getFreeOrder(params)
                .subscribeOn(Schedulers.io())
                .retry(3, new RetryPredicate())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FreeResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        if (getView() != null) {
                            getView().showLoading(BaseLib.getContext().getString(R.string.free_purchasing), LoadingType.DIALOG);
                        }
                    }

                    @Override
                    public void onNext(FreeResponse response) {
                        if (response.success()) {
                            EventBus.getDefault().post(new OrderPurchaseFreeSuccessEvent());
                            PurchaseView baseView = getView();
                            if (baseView != null) {
                                baseView.hideLoading(LoadingType.DIALOG);
                                // The free-success callback is delivered only when the view also
                                // implements OrderDetailView; other views just have the dialog
                                // hidden.
                                if (baseView instanceof OrderDetailView) {
                                    ((OrderDetailView) baseView).onFreeSuccess(response.mMessage);
                                }
                            }
                            // Status 1 routes the free order's number to handlePaySuccess, because
                            // no SDK payment follows a free order.
                            handlePayResult(1, response.getData().getOrderNum());
                            OrderDataReportManager.getInstance().reportOrderProcess(
                                    "1", response.getData() == null ? "" : response.getData().getOrderNum(),
                                    String.valueOf(0),
                                    String.valueOf(response.mRetCode), "", "", "");

                            // A successful free order clears the stored free-combo flag after
                            // reporting.
                            PrefSettings prefSettings = PrefSettings.getInstance(BaseLib.getContext());
                            prefSettings.setHasModeFreeCombo(false);
                        } else {
                            if (getView() != null) {
                                getView().hideLoading(LoadingType.DIALOG);
                                getView().onPurchaseFailed(response.mMessage, response.mRetCode);
                            }
                            OrderDataReportManager.getInstance().reportOrderProcess(
                                    "1", "", "",
                                    String.valueOf(response.mRetCode), "", "", "");
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (getView() != null) {
                            getView().hideLoading(LoadingType.DIALOG);
                            getView().onPurchaseFailed("", -1);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Maps a status to the two outcome handlers: 0 and 1 both go to handlePaySuccess, 2 goes to
     * handlePayFailure, and any other value, e.g. 3, does nothing. startPay passes 0, free orders
     * pass 1, and failed or null SDK results pass 2.
     */
    private void handlePayResult(int status, String orderNumber) {
        if (status != 0) {
            if (status == 1) {
                handlePaySuccess(orderNumber);
            } else if (status == 2) {
                handlePayFailure(orderNumber);
            }
        } else {
            handlePaySuccess(orderNumber);
        }
    }

    /**
     * Tells the notifier the order failed and sends keep-alive notice "10" for it. It is public,
     * so it can be called directly as well as through handlePayResult.
     */
    public void handlePayFailure(String orderNumber) {
        recorder.onPayFailed(orderNumber);
        CosHelper.INSTANCE.notifyAppKeepAliveAsync("10", orderNumber);
    }

    /**
     * Success counterpart: it tells the notifier and sends keep-alive notice "0" for the order
     * number.
     */
    public void handlePaySuccess(String orderNumber) {

        recorder.onPaySucceeded(orderNumber);
        CosHelper.INSTANCE.notifyAppKeepAliveAsync("0", orderNumber);
    }
}
