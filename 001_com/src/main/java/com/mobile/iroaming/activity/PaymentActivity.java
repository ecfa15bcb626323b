/*
 * Shows the amount due, lets the user pick WeChat Pay or Alipay, asks the server for a prepay
 * order and hands that order to the chosen payment SDK. Plan, count, amount and an optional order
 * id arrive as intent extras read in onCreate. A click on done goes through startPayment to
 * startWxpay or startAlipay; each runs a RequestServerTask whose onSuccess stores the order id
 * returned by the server. The Alipay outcome comes back in AlipayTask.onPostExecute, and the
 * WeChat outcome comes back as a local broadcast caught by WXPayReceiver. The receiver is
 * registered in onCreate and unregistered in onDestroy.
 */
package com.mobile.iroaming.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.mobile.iroaming.Global;
import com.mobile.iroaming.R;
import com.mobile.iroaming.fragment.ProgressFragment;
import com.mobile.iroaming.model.PayResult;
import com.mobile.iroaming.util.OrderUIUtil;
import com.mobile.iroaming.util.RequestServerTask;
import com.mobile.iroaming.util.SingleClickUtil;
import com.mobile.iroaming.util.Utils;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.remote.RemoteUtil;
import com.torleren.masterbase.remote.model.AlipayResponse;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.model.WechatPayResponse;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * choose payment type
 *
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener {

    private static final String LOG_TAG = "PaymentActivity";
    public static final String EXTRA_PLAN = "plan";
    public static final String EXTRA_PURCHASE_COUNT = "purchase_count";
    public static final String EXTRA_AMOUNT = "amount";
    /**
     * onCreate reads this with a default of 0, but start never puts it, so only intents built
     * elsewhere can carry an existing order.
     */
    public static final String EXTRA_ORDER_ID = "orderId";

    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.total_money)
    TextView totalMoney;
    @Bind(R.id.back)
    ImageView back;

    @Bind(R.id.cb_wechat)
    View cbWechat;
    @Bind(R.id.wechat_row)
    FrameLayout wechatRow;

    @Bind(R.id.cb_alipay)
    View cbAlipay;
    @Bind(R.id.alipay_row)
    FrameLayout alipayRow;

    @Bind(R.id.done)
    TextView done;

    /**
     * This defaults to 0, so WeChat is preselected when the screen opens. startPayment does
     * nothing for any other value.
     */
    private int selectMethod; // 0 wxpay, 1 alipay
    private WXPayReceiver mPaySuccReceiver;

    private PlanModel plan;
    private int amount;
    private int count;
    /**
     * This starts from the intent extra and is overwritten by each prepay response. If it passes
     * isValidOrderId, a later prepay reuses that order instead of building a new one from amount,
     * plan and count.
     */
    private int orderId;

    private IWXAPI wxApi;
    private ProgressFragment progressDialog;
    /**
     * Set just before the WeChat request is sent, and cleared by WXPayReceiver or by onResume.
     */
    private boolean waitPaymentBack = false;

    /**
     * The plan travels as its toString text and onCreate parses it back with RemoteUtil.fromJson,
     * so the two formats must stay compatible.
     */
    public static void start(Context context, PlanModel plan, int purchasedCount,
                             int amount) {
        Intent i = new Intent(context, PaymentActivity.class);
        i.putExtra(EXTRA_PLAN, plan.toString());
        i.putExtra(EXTRA_PURCHASE_COUNT, purchasedCount);
        i.putExtra(EXTRA_AMOUNT, amount);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        // Binding must follow setContentView, because the generated binder looks the ids up in the
        // inflated layout.
        ButterKnife.bind(this);

        toolbarTitle.setText(R.string.title_payment);
        back.setOnClickListener(this);
        wechatRow.setOnClickListener(this);
        alipayRow.setOnClickListener(this);
        done.setOnClickListener(this);

        String planStr = getIntent().getStringExtra(EXTRA_PLAN);
        // The plan is only needed when no valid order id is present, since the reuse branch of
        // prepay ignores plan, amount and count.
        plan = RemoteUtil.fromJson(planStr, PlanModel.class);
        count = getIntent().getIntExtra(EXTRA_PURCHASE_COUNT, 0);
        amount = getIntent().getIntExtra(EXTRA_AMOUNT, 0);
        orderId = getIntent().getIntExtra(EXTRA_ORDER_ID, 0);
        totalMoney.setText(getString(R.string.amount_rmb, Utils.intPrice2String(amount)));

        // The API object is registered here, before startWxpay can call isWXAppInstalled or
        // sendReq on it.
        wxApi = WXAPIFactory.createWXAPI(Global.gContext, "YOUR_WECHAT_APP_ID");
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        mPaySuccReceiver = new WXPayReceiver();
        // Success and failure are separate actions sent to one receiver, which tells them apart in
        // onReceive.
        IntentFilter wxIntentFilter = new IntentFilter("redtea.wechat.pay_succ");
        wxIntentFilter.addAction("redtea.wechat.pay_failed");
        LocalBroadcastManager.getInstance(this).registerReceiver(mPaySuccReceiver, wxIntentFilter);

		registerCloseReceiver();
        // Draws the initial selection, which is WeChat because selectMethod starts at 0.
        updateCheckbox();
    }

    /**
     * For a value of 0 or 1 exactly one marker is selected; for any other value both are cleared.
     */
    private void updateCheckbox() {
        cbWechat.setSelected(selectMethod == 0);
        cbAlipay.setSelected(selectMethod == 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.wechat_row:
                selectMethod = 0;
                updateCheckbox();
                break;
            case R.id.alipay_row:
                selectMethod = 1;
                updateCheckbox();
                break;
            case R.id.done:
                // Payment starts only when isSingleClick returns true, so a second tap may be
                // dropped instead of sending another prepay request.
                if (SingleClickUtil.isSingleClick()) {
                    startPayment();
                }
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    private void startPayment() {
        switch (selectMethod) {
            case 0:
                startWxpay();
                break;
            case 1:
                startAlipay();
                break;
        }
    }

    /**
     * If orderId passes isValidOrderId, this prepays that existing order; otherwise it prepays a
     * new order from amount, plan id and count. Both branches send the current MCC and network
     * type.
     */
    private void startAlipay() {
        new RequestServerTask<AlipayResponse>(AlipayResponse.class, this,
                getString(R.string.dialog_prepare_pay)) {

            @Override
            protected AlipayResponse requestServer() {
                return ValidationUtil.isValidOrderId(orderId)?Global.getPayController().prepayAliPay(
                        orderId, Global.getLiteController().getCurrentMcc(PaymentActivity.this),
                        Utils.getCurrentNetWork(PaymentActivity.this)) :
                        Global.getPayController().prepayAliPay(amount, plan.getId(), count,
                                Global.getLiteController().getCurrentMcc(PaymentActivity.this),
                                Utils.getCurrentNetWork(PaymentActivity.this));
            }

            @Override
            protected void onSuccess(AlipayResponse result) {
                // The id is stored before the SDK call, so the success branch reloads this order
                // and a retry reuses it.
                orderId = result.getOrderId();
                new AlipayTask().execute(result.getRequestStr());
            }
        }.setNoNetworkToast(true).start();
    }

    /**
     * Alipay's PayTask.pay blocks until the user finishes, so it runs in doInBackground and the
     * result is handled on the main thread.
     */
    private class AlipayTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            PayTask alipay = new PayTask(PaymentActivity.this);
            String requestStr = params[0];
            String payresult = alipay.pay(requestStr, true);
            return payresult;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            PayResult payResult = new PayResult(s);
            payResult.getResult();
            // resultStatus is a null string when the SDK output contains no status;
            // TextUtils.equals then fails both checks and the error toast is shown.
            String resultStatus = payResult.getResultStatus();

            LogUtil.i(LOG_TAG, "alipay resultStatus:"+resultStatus);

            // 9000 success
            if (TextUtils.equals(resultStatus, "9000")) {
                // Only the 9000 status reloads orders for the paid order id, tagged
                // "from_pay_succ".
                OrderUIUtil.loadOrdersAndGetImsi(PaymentActivity.this, orderId, "from_pay_succ");
            }else if (TextUtils.equals(resultStatus, "8000")) { // 8000 unconfirm
                Utils.showToast(R.string.tip_wait_alipay_confirm);
            }else { // other error
                Utils.showToast(R.string.tip_pay_error);
            }
        }
    }

    /**
     * Installation and API support are checked before any server request, so no prepay order is
     * created when WeChat cannot take it; otherwise only a toast is shown.
     */
    private void startWxpay() {
        if (wxApi.isWXAppInstalled() && wxApi.isWXAppSupportAPI()) {
            new RequestServerTask<WechatPayResponse>(WechatPayResponse.class, this,
                    getString(R.string.dialog_prepare_pay)) {

                @Override
                protected WechatPayResponse requestServer() {
                    return ValidationUtil.isValidOrderId(orderId)?Global.getPayController().prepayWechatPay(
                            orderId, Global.getLiteController().getCurrentMcc(PaymentActivity.this),
                            Utils.getCurrentNetWork(PaymentActivity.this)) :
                            Global.getPayController().prepayWechatPay(amount, plan.getId(), count,
                                    Global.getLiteController().getCurrentMcc(PaymentActivity.this),
                                    Utils.getCurrentNetWork(PaymentActivity.this));
                }

                @Override
                protected void onSuccess(WechatPayResponse result) {
                    orderId = result.getOrderId();

                    // Every PayReq field is copied unchanged from the server response, and extData
                    // is left empty.
                    PayReq req = new PayReq();
                    req.appId = result.getAppid();
                    req.partnerId = result.getPartnerid();
                    req.prepayId = result.getPrepayid();
                    req.nonceStr = result.getNoncestr();
                    req.timeStamp = result.getTimestamp();
                    req.packageValue = result.getPackageValue();
                    req.sign = result.getSign();
                    req.extData = "";

                    // Setting the flag before sendReq lets onResume close the dialog when the user
                    // comes back from the WeChat app.
                    waitPaymentBack = true;
                    wxApi.sendReq(req);
                }
            }.setNoNetworkToast(true).start();
        } else {
            Utils.showToast(R.string.tip_no_wechat);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first, so the dismissal is scheduled once per return.
        if (waitPaymentBack) {
            waitPaymentBack = false;

            // The Handler is created on the main thread in onResume, so the dismissal runs there
            // 100 ms later rather than inside onResume.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeProgressDialog();
                }
            }, 100);
        }
    }

    /**
     * dismissAllowingStateLoss still works after state has been saved. Nulling the field turns
     * later calls into no-ops.
     */
    private void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismissAllowingStateLoss();
            progressDialog = null;
        }
    }

    /**
     * A success broadcast reloads orders using the order id from the last prepay. A failure
     * broadcast only closes the dialog, and a null intent only clears the flag. Other actions are
     * ignored.
     */
    private class WXPayReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null){
                waitPaymentBack = false;
                return;
            }
            if ("redtea.wechat.pay_succ".equals(intent.getAction())) {
                waitPaymentBack = false;
                OrderUIUtil.loadOrdersAndGetImsi(PaymentActivity.this, orderId, "from_pay_succ");
            } else if ("redtea.wechat.pay_failed".equals(intent.getAction())) {
                waitPaymentBack = false;
                closeProgressDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null check and reset mean a repeated onDestroy never unregisters twice.
        if (mPaySuccReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mPaySuccReceiver);
            mPaySuccReceiver = null;
        }
    }
}
