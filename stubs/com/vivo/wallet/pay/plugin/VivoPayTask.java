// Stand-in for the maker's wallet pay SDK entry (com.vivo.wallet.pay.plugin.VivoPayTask): opens the H5 cashier
// (PayWebActivity) for the request and hands its result to the caller. The wallet server is not reachable here, so
// the cashier never reports a payment: when it closes without one, the answer is "cancelled" (unpaid); when it
// cannot be opened, "failed".
package com.vivo.wallet.pay.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.vivo.wallet.pay.plugin.model.OpenPayRequest;
import com.vivo.wallet.pay.plugin.model.PayResultCodeInfo;
import com.vivo.wallet.pay.plugin.webview.PayWebActivity;

public final class VivoPayTask {
    private static final String TAG = "VivoPayTask";
    public static final int RESULT_SUCCESS = 20000;
    public static final int RESULT_FAILED = 20001;
    public static final int RESULT_CANCELED = 20002;
    private static final VivoPayTask INSTANCE = new VivoPayTask();
    private VivoPayResult pending;
    private Application.ActivityLifecycleCallbacks watcher;
    private Application application;

    public interface VivoPayResult {
        void getPayResultInfo(PayResultCodeInfo payResultCodeInfo);
    }

    private VivoPayTask() {
    }

    public static VivoPayTask getInstance() {
        return INSTANCE;
    }

    public synchronized void pay(Activity activity, OpenPayRequest request, VivoPayResult result) {
        if (pending != null) {
            returnResult(code(RESULT_CANCELED, "replaced by a new payment"));
        }
        pending = result;
        try {
            Intent intent = new Intent(activity, PayWebActivity.class);
            intent.putExtra("key_pay_webactivity_type", 1);
            intent.putExtra("isopenpay", true);
            intent.putExtra("key_pay_request_info", request);
            intent.putExtra("key_pay_tye_info", 1);
            watchCashier(activity.getApplication());
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "cannot open the cashier: " + e);
            returnResult(code(RESULT_FAILED, "cashier unavailable"));
        }
    }

    /** Called by the cashier when it closes; the caller hears the result once. */
    public void returnResult(PayResultCodeInfo info) {
        VivoPayResult callback;
        synchronized (this) {
            callback = pending;
            pending = null;
            unwatch();
        }
        Log.i(TAG, "pay result " + info);
        if (callback != null) {
            callback.getPayResultInfo(info);
        }
    }

    private static PayResultCodeInfo code(int code, String info) {
        PayResultCodeInfo r = new PayResultCodeInfo();
        r.setPayResultCode(code);
        r.setPayResultInfo(info);
        return r;
    }

    private void watchCashier(Application app) {
        unwatch();
        if (app == null) {
            return;
        }
        application = app;
        watcher = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity instanceof PayWebActivity && activity.isFinishing()) {
                    // closed without a reported payment
                    returnResult(code(RESULT_CANCELED, "cancelled"));
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        };
        app.registerActivityLifecycleCallbacks(watcher);
    }

    private void unwatch() {
        if (application != null && watcher != null) {
            application.unregisterActivityLifecycleCallbacks(watcher);
        }
        application = null;
        watcher = null;
    }
}
