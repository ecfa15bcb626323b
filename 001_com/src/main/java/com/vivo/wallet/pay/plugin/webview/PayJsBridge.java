/*
 * Bridge object exposed to a payment page in a WebView. The page calls its JavascriptInterface
 * methods to report the payment outcome, register a referer per URL prefix, switch named actions
 * on or off, read an installed app's version code, ask for a reload, or close. Both result methods
 * overwrite the single shared resultInfo. close delivers whatever resultInfo holds at that moment
 * to the pay task singleton and then finishes the activity, so the result must be reported before
 * close is called. Native code reads back through getReferUrl and isActionActive, and supplies a
 * ReloadCallback through setListener.
 */
package com.vivo.wallet.pay.plugin.webview;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.vivo.wallet.pay.plugin.VivoPayTask;
import com.vivo.wallet.pay.plugin.model.PayResultCodeInfo;
import com.vivo.wallet.pay.plugin.util.SDKConstants;
import com.vivo.wallet.pay.plugin.util.SdkUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import res.StringIds;

import org.json.JSONObject;

public class PayJsBridge {
    private final static String TAG = "PayWebJs";
    /**
     * Created on first use; setActionActive is called only from the runnable posted to the main
     * looper, so every write happens on the main thread.
     */
    private Set<String> activeActions;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Activity activity;
    private PayResultCodeInfo resultInfo;
    public ReloadCallback listener;
    /**
     * A concurrent map, because addUrlRefer runs on the WebView's JavaScript thread while
     * getReferUrl is a plain method called from native code.
     */
    private final ConcurrentHashMap<String, String> referUrls = new ConcurrentHashMap<>();

    public PayJsBridge(Activity activity) {
        this.activity = activity;
        resultInfo = new PayResultCodeInfo();
        // default result until the page reports one
        resultInfo.setPayResultCode(20002);
        resultInfo.setPayResultInfo(activity.getString(StringIds.payCanceled));
    }

    /**
     * Status 1 adds the name and 0 removes it; any other value leaves the set unchanged. Adding a
     * name twice keeps a single entry.
     */
    private void setActionActive(String actionName, int status) {
        if (activeActions == null) {
            activeActions = new HashSet<>();
        }

        if (status == 1) {
            activeActions.add(actionName);
        } else if (status == 0) {
            activeActions.remove(actionName);
        }

    }

    @JavascriptInterface
    public boolean addUrlRefer(String url, String refer) {
        // Both arguments must be non-empty. A url that is already registered has its earlier refer
        // replaced.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(refer)) {
            this.referUrls.put(url, refer);
            return true;
        } else {
            return false;
        }
    }

    public String getReferUrl(String url) {
        // The domain constant is returned when url is empty, when nothing is registered, or when
        // no key is a prefix of url. Example: with "ab" mapped to "R", url "abc" gets "R". If
        // several keys are prefixes, the winner depends on the map's iteration order, not on key
        // length.
        String refer = SDKConstants.VIVOPAY_DOMAIN;
        if (!TextUtils.isEmpty(url) && this.referUrls.size() > 0) {
            Iterator<Map.Entry<String, String>> iterator = this.referUrls.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value) && url.startsWith(key)) {
                    refer = value;
                    Log.d("PayWebJs", "getReferUrl url success");
                    break;
                }
            }
        }

        return refer;
    }

    public void onActionChanged(String action, int status) {
    }


    public void setListener(ReloadCallback webviewCallback) {
        this.listener = webviewCallback;
    }

    @JavascriptInterface
    public void handleNativeAction(final String actionName, final int status) {
        // Posting keeps all changes to activeActions on the main looper. The bridge call returns
        // before the change is applied.
        this.mainHandler.post(new Runnable() {
            public void run() {
                Log.i(TAG, "handleNativeAction actionName:" + actionName + " actionType:" + status);
                PayJsBridge.this.setActionActive(actionName, status);
            }
        });
    }

    @JavascriptInterface
    public void reload() {
        if (listener != null) {
            listener.onReload();
        }
    }

    @JavascriptInterface
    public int checkPackageVersionCode(String name) {
        try {
            // Returns the installed package's versionCode. A package that is not installed makes
            // the lookup throw, which yields 0, the same value as any other failure.
            PackageInfo packageInfo = this.activity.getPackageManager().getPackageInfo(name, 0);
            if (packageInfo != null) {
                return packageInfo.versionCode;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return 0;
    }

    @JavascriptInterface
    public void close() {
        Log.d("PayWebJs", "close h5 cashier: " + this.resultInfo.getPayResultCode());
        // The constructor's default is delivered here if the page never reported a result. The
        // activity is finished only when SdkUtils.checkActivityValid accepts it.
        VivoPayTask.getInstance().returnResult(this.resultInfo);
        if (SdkUtils.checkActivityValid(activity)) {
            this.activity.finish();
        }
    }

    @JavascriptInterface
    public void returnPayResult(String result) {
        try {
            JSONObject e = new JSONObject(result);
            // getString throws when payResult is missing; the catch logs it and leaves resultInfo
            // as it was.
            String payResult = e.getString("payResult");
            String errormsg = e.optString("errormsg");
            Log.i(TAG, "returnPayResult payResult== " + payResult);
            // "1" maps to 20000 with the success text, and "2" to "5" map to 20001; any other
            // value returns early and keeps the earlier result. Example:
            // {"payResult":"3","errormsg":""} gives 20001 with the payFailed text, because
            // errormsg is empty.
            if ("1".equals(payResult)) {
                this.resultInfo.setPayResultCode(20000);
                this.resultInfo.setPayResultInfo(activity.getString(StringIds.paySuccess));
            } else {
                if (!"2".equals(payResult) && !"4".equals(payResult) && !"5".equals(payResult) && !"3".equals(payResult)) {
                    return;
                }

                this.resultInfo.setPayResultCode(20001);
                if (!TextUtils.isEmpty(errormsg)) {
                    this.resultInfo.setPayResultInfo(errormsg);
                } else {
                    this.resultInfo.setPayResultInfo(activity.getString(StringIds.payFailed));
                }
            }
        } catch (Exception exception) {
            Log.e("PayWebJs", "pay result return error: " + exception.getMessage());
        }

    }

    @JavascriptInterface
    public void returnVCoinPayResult(String result) {
        try {
            JSONObject e = new JSONObject(result);
            String code = e.getString("code");
            e.optString("msg");
            String errormsg = e.optString("errormsg");
            e.optString("vcoinBalance");
            Log.i(TAG, "returnVCoinPayResult code== " + code);
            // The page's codes differ from resultInfo's: "10000" becomes 20000 (success), the
            // page's "20000" becomes 20001 (failure), and any other code changes nothing.
            if ("10000".equals(code)) {
                this.resultInfo.setPayResultCode(20000);
                this.resultInfo.setPayResultInfo(activity.getString(StringIds.paySuccess));
            } else {
                if (!"20000".equals(code)) {
                    return;
                }
                this.resultInfo.setPayResultCode(20001);
                if (!TextUtils.isEmpty(errormsg)) {
                    this.resultInfo.setPayResultInfo(errormsg);
                } else {
                    this.resultInfo.setPayResultInfo(activity.getString(StringIds.payFailed));
                }
            }

        } catch (Exception exception) {
            Log.e("PayWebJs", "pay result return error: " + exception.getMessage());
        }

    }

    public boolean isActionActive(String actionName) {
        // False for an empty name, or before any action was ever set, because activeActions is
        // still null then.
        return !TextUtils.isEmpty(actionName) && this.activeActions != null ? this.activeActions.contains(actionName) : false;
    }


    /**
     * Set by the host to reload the page when the page calls reload; with no listener set, reload
     * does nothing.
     */
    public interface ReloadCallback {
        void onReload();
    }


}
