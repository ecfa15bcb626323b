/*
 * Hosts an authentication prompt inside a dialog-style activity, choosing the dialog from the
 * "type" entry of its params. Type "1" shows an update prompt, type "2" shows a game purchase
 * prompt, and any other value finishes at once with failure code 107. Each dialog reports its
 * button clicks, ends by calling onSuccess or onFailed on AuthenticManager, and finishes the host
 * when cancelled. The purchase path queries order info, opens the cashier and maps its result to
 * success or failure.
 */
package authentic.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import callback.OrderInfoCallback;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.ui.BaseDialogActivity;
import com.vivo.unionsdk.utils.LogUtils;

import order.PayGameOrderRequest;
import pay.OrderInfo;
import pay.PayResultListener;
import report.ReportUtils2;
import web.jump.AuthenticManager;
import web.jump.NetRequestManager;
import web.jump.PayManager;
import webview.WebPageHelper;

import java.util.Map;

public class AuthenticDialogActivity extends BaseDialogActivity {
    /**
     * Stays null for unknown types, which is what the null check after the switch relies on.
     */
    private BaseAuthDialog dialog;

    public AuthenticDialogActivity(Activity context, Map<String, String> params) {
        super(context, params);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        String type = params.get("type");
        LogUtils.d("Authentic.AuthenticDialogActivity", "onCreate type = " + type);

        // String.valueOf turns a missing type into "null", so the switch never throws and falls to
        // the default branch.
        switch (String.valueOf(type)) {
            case "1":
                ReportUtils2.reportEvent(activity, "288");
                dialog = new UpdateVersionDialog(activity);
                break;
            case "2":
                ReportUtils2.reportEvent(activity, "290");
                dialog = new GameBuyDialog(activity);
                break;
            default:
                finish();
                AuthenticManager.getInstance().onFailed(107);
                break;
        }

        // Cancelling the dialog, whether from a button, the back key or a callback, finishes this
        // host through this listener.
        if (dialog != null) {
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });

            dialog.show();
        }
    }

    @Override
    public boolean onBackPressed() {
        LogUtils.d("Authentic.AuthenticDialogActivity", "onBackPressed");
        return super.onBackPressed();
    }

    @Override
    protected int getWindowStyle() {
        return 1;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtils.d("Authentic.AuthenticDialogActivity", "onRestart");
        if (dialog != null) {
            // Clears the update button's repeat-click guard, so the button works again after a
            // restart.
            dialog.resetClicked();
        }

        String type = params.get("type");
        // For the update prompt, a restart finishes the host and reports failure 102, so the
        // update dialog does not stay open.
        if (TextUtils.equals(type, "1")) {
            finish();
            AuthenticManager.getInstance().onFailed(102);
        }
    }

    /**
     * Thin static wrapper so the nested dialogs can report button statuses through ReportUtils2.
     */
    public static void reportEvent(Context context, String click, String status) {
        ReportUtils2.reportStatus(context, click, status);
    }

    public static class GameBuyDialog extends BaseAuthDialog {

        public GameBuyDialog(Context context) {
            super(context);
            bindViews();
        }

        public void bindViews() {
            setTitle("\u8d2d\u4e70\u6b64\u4ed8\u8d39\u6e38\u620f");
            setContent("\u6b64\u6e38\u620f\u4e3a\u4ed8\u8d39\u6e38\u620f\uff0c\u9700\u8981\u8d2d\u4e70\u540e\u624d\u80fd\u6253\u5f00");
            setRightButton("\u7acb\u5373\u8d2d\u4e70").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses dismiss rather than cancel, so the cancel listener does not finish the
                    // host while the order query and cashier are still running.
                    reportEvent(getContext(), "291", "0");
                    dismiss();
                    PayGameOrderRequest request = new PayGameOrderRequest();
                    request.setAppId(AuthenticManager.getInstance().getAppId());
                    NetRequestManager.getInstance().queryPayGameOrderInfo(request, new OrderInfoCallback() {
                        @Override
                        public void onResult(final OrderInfo orderInfo) {
                            // A missing order ends the flow with failure 105; cancelling also
                            // finishes the host.
                            if (orderInfo == null) {
                                AuthenticManager.getInstance().onFailed(105);
                                GameBuyDialog.this.cancel();
                                return;
                            }
                            // The cashier needs the original Activity, so it uses the host
                            // context; getContext() on a Dialog can be a theme wrapper.
                            Activity activity = (Activity) getHostContext();
                            LogUtils.d("Authentic.AuthenticDialogActivity", " queryPayGameOrderInfo success and go cashier tab !");
                            PayManager.getInstance().getCashier().openCashier(activity, orderInfo, new PayResultListener() {
                                @Override
                                public void onPayResult(int status, OrderResultInfo info) {
                                    // A status of 0 counts as success, and any other status is
                                    // passed unchanged to onFailed.
                                    if (status == 0) {
                                        AuthenticManager.getInstance().onSuccess();
                                    } else {
                                        AuthenticManager.getInstance().onFailed(status);
                                    }
                                    GameBuyDialog.this.cancel();
                                }
                            });
                        }
                    }, getContext().getPackageName());
                }
            });
            setLeftButton("\u53d6\u6d88").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status "1" marks the cancel button, "0" the buy button and "2" the back key.
                    reportEvent(getContext(), "291", "1");
                    GameBuyDialog.this.cancel();
                    AuthenticManager.getInstance().onFailed(106);
                }
            });
            LogUtils.d("Authentic.AuthenticDialogActivity", "GameBuyDialog show ");
        }

        /**
         * The base onBackPressed cancels the dialog, so the host finishes before failure 106 is
         * reported.
         */
        @Override
        public void onBackPressed() {
            super.onBackPressed();
            reportEvent(getContext(), "291", "2");
            AuthenticManager.getInstance().onFailed(106);
        }
    }

    /**
     * 版本更新提示弹框
     */
    public static class UpdateVersionDialog extends BaseAuthDialog {

        public UpdateVersionDialog(Context context) {
            super(context);
            bindViews();
        }

        public void bindViews() {
            setTitle("发现新版本");
            setContent("优化游戏付费功能，提升用户体验");
            setRightButton("更新").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // ignore repeated clicks until reset
                    if (clicked) {
                        return;
                    }

                    // Set before opening the page, so further taps do nothing until onRestart
                    // calls resetClicked.
                    clicked = true;

                    reportEvent(getContext(), "289", "0");
                    String url = "https://topic.store.example/joint/update/index.html";
                    // The dialog is left open here, and the outcome is settled later in the host's
                    // onRestart.
                    WebPageHelper.openUrl((Activity) getHostContext(), url);
                }
            });
            setLeftButton("取消").setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reportEvent(getContext(), "289", "1");
                    AuthenticManager.getInstance().onFailed(101);
                    // Failure is reported before cancel, so onFailed runs before the host
                    // finishes.
                    cancel();
                }
            });
            LogUtils.d("Authentic.AuthenticDialogActivity", "UpdateVersionDialog show ");
        }

        /**
         * The back key reports failure 101, the same code the cancel button uses.
         */
        @Override
        public void onBackPressed() {
            super.onBackPressed();
            reportEvent(getContext(), "291", "2");
            AuthenticManager.getInstance().onFailed(101);
        }
    }
}
