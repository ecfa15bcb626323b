/*
 * Hosts the payment web page in a WebView and bridges it to native code. onCreate wires the views
 * and WebView, reads the request from the intent, and builds currentUrl with its signed query. It
 * then writes account, version and font cookies for that URL's origin, loads the page and reports
 * one cashier event. The page drives the activity through PayJsBridge callbacks (reload, back
 * handling), while the chrome and view-client listeners feed progress, page-finished and
 * URL-routing events back here. The order in onCreate matters: syncCookies fills openId and
 * reportAppId, and reportData reads them.
 */
package com.vivo.wallet.pay.plugin.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.vivo.wallet.pay.plugin.model.AbstractPayRequest;
import com.vivo.wallet.pay.plugin.model.IOpenPayRequest;
import com.vivo.wallet.pay.plugin.model.PayRequestInfo;
import com.vivo.wallet.pay.plugin.model.PrePayRequest;
import com.vivo.wallet.pay.plugin.model.VCoinRequest;
import com.vivo.wallet.pay.plugin.util.AdaptUtils;
import com.vivo.wallet.pay.plugin.util.ReportUtils;
import com.vivo.wallet.pay.plugin.util.SDKConstants;
import com.vivo.wallet.pay.plugin.util.SdkUtils;
import com.vivo.wallet.pay.plugin.view.PayWebView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import res.ColorIds;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;

public class PayWebActivity extends Activity implements PayJsBridge.ReloadCallback, PayWebChromeClient.ChromeClientListener,
        PayWebViewClient.PayWebViewClientListener {
    private static final String TAG            = "PayWebActivity";
    private              PayWebView webView;
    private              ProgressBar progressBar;
    private              IOpenPayRequest openPayRequest;
    private              LinearLayout couponLayout;
    /**
     * 1 builds the URL from a pay request, 2 opens the fixed recharge page; read in parseIntent
     * with a default of 1.
     */
    private              int payWebType;
    private              PayJsBridge jsBridge;
    private              PayRequestInfo payRequestInfo;
    private              VCoinRequest vCoinRequest;
    /**
     * The fully built page URL; the coupon close, onReload and a failed WeChat launch all load it
     * again.
     */
    private              String currentUrl;
    private              int payType;
    /**
     * openId and reportAppId stay null until syncCookies copies them from whichever request
     * parseIntent stored.
     */
    private              String openId;
    private              String reportAppId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before initWebView because the WebView reference comes from this
        // layout. parseIntent must precede syncCookies, which needs currentUrl and the request
        // objects. Cookies are written before loadUrl so the first request carries them.
        setContentView(LayoutIds.payWebActivity);
        SdkUtils.setStatusBarColor(this, getResources().getColor(ColorIds.statusBar), true);
        initViews();
        initWebView();
        parseIntent();
        syncCookies();
        loadUrl(currentUrl);
        reportData();
    }

    private void parseIntent() {
        if (getIntent() == null) {
            return;
        }

        // Both extras default to 1 when absent, so an intent without them takes the pay-request
        // path.
        payWebType = getIntent().getIntExtra("key_pay_webactivity_type", 1);
        payType = getIntent().getIntExtra("key_pay_tye_info", 1);

        if (1 == payWebType) {
            boolean isOpenPay = getIntent().getBooleanExtra("isopenpay", false);
            IOpenPayRequest openParams = null;
            // Open-pay requests arrive as a Parcelable, other requests as a Serializable, under
            // the same extra key.
            if (isOpenPay) {
                openParams = getIntent().getParcelableExtra("key_pay_request_info");
                openPayRequest = openParams;
            } else {
                payRequestInfo = (PayRequestInfo) getIntent().getSerializableExtra("key_pay_request_info");
            }
            if ((!isOpenPay && payRequestInfo == null) || (isOpenPay && openParams == null)) {
                Log.e(TAG, "payRequestInfo is null finish");
                finish();
                return;
            }
            currentUrl = isOpenPay ? openParams.getUrl() : payRequestInfo.getUrl();
            Uri.Builder builder = Uri.parse(currentUrl).buildUpon().clearQuery();
            if (isOpenPay) {
                // Values passed through Uri.encode are percent-encoded again by
                // appendQueryParameter, so a space arrives as %2520. bizContent and sign go
                // through URLEncoder first, so a space becomes "+" and then %2B.
                builder.appendQueryParameter("version", Uri.encode(openParams.getVersion()))
                        .appendQueryParameter("appId", Uri.encode(openParams.getAppId()))
                        .appendQueryParameter("signType", Uri.encode(openParams.getSignType()))
                        .appendQueryParameter("timestamp", Uri.encode(openParams.getTimestamp()))
                        .appendQueryParameter("method", Uri.encode(openParams.getMethod()));

                try {
                    builder.appendQueryParameter("bizContent",
                            openParams.getBizContent() != null ? URLEncoder.encode(openParams.getBizContent(), "UTF-8") : "")
                            .appendQueryParameter("sign",
                                    openParams.getSign() != null ? URLEncoder.encode(openParams.getSign(), "UTF-8") : "");
                } catch (UnsupportedEncodingException e) {
                    Log.d(TAG, "exception " + e.getMessage());
                    e.printStackTrace();
                }
                // Only a PrePayRequest adds this flag; other open-pay requests omit it.
                if (openPayRequest instanceof PrePayRequest) {
                    builder.appendQueryParameter("useFrontInterface", "true");
                }
            } else {
                // Both values fall back to "" when extInfo lacks the key, so the parameters are
                // always present even when empty.
                String expiredTime = getExtInfoParam("expiredTime");
                String tradeType = getExtInfoParam("tradeType");
                try {
                    builder.appendQueryParameter("extInfo",
                            payRequestInfo.getExtInfo() != null ? URLEncoder.encode(payRequestInfo.getExtInfo(), "UTF-8") : "")
                            .appendQueryParameter("sign",
                                    payRequestInfo.getSignData() != null ? URLEncoder.encode(payRequestInfo.getSignData(), "UTF-8") : "")
                            .appendQueryParameter("notifyUrl", Uri.encode(payRequestInfo.getNotifyUrl() != null ? payRequestInfo.getNotifyUrl() : ""));

                } catch (UnsupportedEncodingException e) {
                    Log.d(TAG, "exception " + e.getMessage());
                    e.printStackTrace();
                }
                // commodityType is added as "0" only when the request has none. A request that has
                // a value sends nothing here, because only this branch adds the parameter.
                if (TextUtils.isEmpty(payRequestInfo.getCommodityType())) {
                    builder.appendQueryParameter("commodityType", "0");
                }
                builder.appendQueryParameter("signType", Uri.encode(payRequestInfo.getSignType() != null ? payRequestInfo.getSignType() : ""))
                        .appendQueryParameter("appId", Uri.encode(payRequestInfo.getAppId() != null ? payRequestInfo.getAppId() : ""))
                        .appendQueryParameter("tradeType", Uri.encode(tradeType))
                        .appendQueryParameter("merchantOrderNo", Uri.encode(payRequestInfo.getOutTradeOrderNo() != null ? payRequestInfo.getOutTradeOrderNo() : ""))
                        .appendQueryParameter("commodityDesc", Uri.encode(payRequestInfo.getProductDesc() != null ? payRequestInfo.getProductDesc() : ""))
                        .appendQueryParameter("tradeAmount", Uri.encode(payRequestInfo.getAmount() != null ? payRequestInfo.getAmount() : ""))
                        .appendQueryParameter("productIds", Uri.encode(payRequestInfo.getProductId() != null ? payRequestInfo.getProductId() : ""))
                        .appendQueryParameter("source", Uri.encode(payRequestInfo.getSource() != null ? payRequestInfo.getSource() : ""))
                        .appendQueryParameter("enablePaycoupon", Uri.encode(payRequestInfo.getEnablePayCoupon() != null ? payRequestInfo.getEnablePayCoupon() : ""))
                        .appendQueryParameter("expiredTime", Uri.encode(expiredTime));
            }

            String query = builder.build().getQuery();
            // The separator depends on whether the original URL already carries a query.
            currentUrl = currentUrl + (currentUrl.contains("?") ? "&" : "?") + query;
        } else if (2 == payWebType) {
            vCoinRequest = getIntent().getParcelableExtra("key_pay_request_info");
            if (vCoinRequest == null) {
                Log.e(TAG, "vCoinRequest is null finish");
                finish();
                return;
            }
            // The query is appended after the "#/recharge" fragment, so it lands inside the hash
            // route rather than in the real URL query. getQuery returns only the new parameters.
            currentUrl = "https://wallet.example/finance-vcoin-recharge/#/recharge";
            Uri.Builder builder = Uri.parse("https://wallet.example/finance-vcoin-recharge/#/recharge").buildUpon();
            builder.appendQueryParameter("appId", Uri.encode(vCoinRequest.getAppId() != null ? vCoinRequest.getAppId() : ""));
            if (!TextUtils.isEmpty(vCoinRequest.getUrl())) {
                builder.appendQueryParameter("pageReturnUrl", Uri.encode(vCoinRequest.getUrl()));
            }
            String query = builder.build().getQuery();
            currentUrl = currentUrl + "?" + query;
        }

        // 2 forces landscape, 4 leaves the orientation unchanged, and any other value, including
        // the default 1, forces portrait.
        int screenShowType = getIntent().getIntExtra("screenShowType", 1);
        if (screenShowType == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (screenShowType != 4) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Returns the value of key=value pairs joined by "&" in extInfo, or "" when missing. Prefixing
     * "&" lets the first pair match, and the match index in the prefixed string equals where the
     * key starts in the raw one. For "a=1&expiredTime=30" and "expiredTime", the index is 4, and
     * adding the 12-character "expiredTime=" gives 16, so the result is "30".
     */
    private String getExtInfoParam(String param) {
        // This contains check is only a quick pre-filter; the "&"-anchored search below stops
        // "xexpiredTime=" from matching.
        if (TextUtils.isEmpty(payRequestInfo.getExtInfo()) ||
                !payRequestInfo.getExtInfo().contains(param)) {
            return "";
        }
        String key = param + "=";
        int start = ("&" + payRequestInfo.getExtInfo()).indexOf("&" + key);
        if (start < 0) {
            return "";
        }
        String result = payRequestInfo.getExtInfo().substring(start + key.length());
        // The value ends at the next "&"; a last pair keeps the rest of the string.
        if (result.contains("&")) {
            result = result.substring(0, result.indexOf("&"));
        }
        return result;
    }

    /**
     * Asks the page to close its coupon view. When closeCoupon() yields no value, the callback
     * receives the string "null", and the activity then reloads currentUrl and hides the native
     * coupon layout. Any other result leaves the page to handle it.
     */
    private void closeCoupon2() {
        if (webView == null) {
            return;
        }
        webView.evaluateJavascript("javascript:closeCoupon()", new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                Log.i(TAG, "handleCloseCoupon value:" + value);
                if ("null".equals(value)) {
                    if (jsBridge != null) {
                        loadUrl(currentUrl);
                        couponLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void initViews() {
        webView = (PayWebView) findViewById(ViewIds.webView);
        progressBar = (ProgressBar) findViewById(ViewIds.progressBar);
        couponLayout = (LinearLayout) findViewById(ViewIds.couponLayout);
        ((ImageView) findViewById(ViewIds.closeCouponImage)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(currentUrl)) {
                    loadUrl(currentUrl);
                    couponLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Shows the progress bar at 10 before loading, then posts the load to the WebView's queue.
     * jsBridge must already exist when the runnable runs; initWebView creates it before any load
     * is made. The Referer header comes from jsBridge for the given URL.
     */
    private void loadUrl(final String url) {
        Log.i(TAG, "PayWebActivity loadUrl");
        if (webView == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(10);

        webView.post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> extraHeaders = new HashMap<>();
                String referer = jsBridge.getReferUrl(url);
                extraHeaders.put("Referer", referer);
                webView.loadUrl(url, extraHeaders);
            }
        });
    }

    /**
     * Wires the bridge and both clients to this activity as their listener. Pages reach the bridge
     * under the name "vivoJsBridge".
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        jsBridge = new PayJsBridge(this);
        jsBridge.setListener(this);
        PayWebChromeClient webChromeClient = new PayWebChromeClient();
        webChromeClient.setChromeClientListener(this);
        webView.addJavascriptInterface(jsBridge, "vivoJsBridge");
        webView.setWebChromeClient(webChromeClient);
        PayWebViewClient client = new PayWebViewClient();
        client.setPayWebViewClientListener(this);
        webView.setWebViewClient(client);
        WebSettings settings = webView.getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setBlockNetworkImage(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setSavePassword(false);
        // The "vivo_wallet_android " prefix is kept ahead of the stock agent string rather than
        // replacing it.
        settings.setUserAgentString("vivo_wallet_android " + settings.getUserAgentString());
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        final int systemWebViewVersionCode = SdkUtils.getSystemWebViewVersionCode(this);
        // Text zoom follows the system font scale only for WebView version codes of 83 or more. A
        // scale of 1.15 gives 115, and the int cast truncates fractions.
        if (systemWebViewVersionCode >= 83) {
            int textSize = (int) (AdaptUtils.getSysFontScaleRatio(this) * 100);
            settings.setTextZoom(textSize);
        }
    }

    /**
     * Tells the page its theme: "1" for night mode, otherwise "0". Below Android Q it always sends
     * "0". Runs after each page load and on configuration change.
     */
    private void updateThemeMode() {
        if (webView == null) {
            return;
        }
        String mode = "0";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            mode = SdkUtils.isNightMode(this) ? "1" : "0";
        }
        webView.evaluateJavascript("javascript:themeMode(" + mode + ")", null);
    }

    /**
     * Must run after syncCookies, which sets openId and reportAppId; before that both are null.
     */
    private void reportData() {
        Map<String, String> params = new HashMap<>();
        params.put("frontend_type", "1");
        ReportUtils.reportCashierData(this, openId, "00188|033"
                , payType, reportAppId, params);
    }

    private void syncCookies() {
        String wwwUrl = currentUrl;
        try {
            wwwUrl = Uri.parse(currentUrl).getScheme() + "://" + Uri.parse(currentUrl).getHost();
        } catch (Exception e) {
            // keep the full url
        }

        if (TextUtils.isEmpty(wwwUrl)) {
            return;
        }

        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager == null) {
            return;
        }
        String token = "";
        cookieManager.setAcceptCookie(true);
        // The open-pay request supplies account data only when it is an AbstractPayRequest;
        // otherwise the legacy or recharge request is used. If none matches, openId stays null and
        // token stays "".
        if (1 == payWebType && openPayRequest != null && openPayRequest instanceof AbstractPayRequest) {
            openId = ((AbstractPayRequest) openPayRequest).getOpenId();
            token = ((AbstractPayRequest) openPayRequest).getUserToken();
            reportAppId = ((AbstractPayRequest) openPayRequest).getReportAppId();
        } else if (1 == payWebType && payRequestInfo != null) {
            openId = payRequestInfo.getOpenId();
            token = payRequestInfo.getUserToken();
            reportAppId = payRequestInfo.getReportAppId();
        } else if (2 == payWebType && vCoinRequest != null) {
            openId = vCoinRequest.getOpenId();
            token = vCoinRequest.getUserToken();
            reportAppId = vCoinRequest.getReportAppId();
        }
        jsBridge.onActionChanged(openId, payType);
        // String concatenation turns a null openId into the text "null" in the cookie value.
        String openIdCookieTemplate = "vivo_account_cookie_iqoo_openid" + "=" + openId;
        // Each account cookie is written twice: once host-only and once scoped to
        // SDKConstants.ServerApiDomain, so both hosts see it.
        String openIdNormal = openIdCookieTemplate + "; "
                + "path=/;";
        String openIdCookie = openIdCookieTemplate + "; " + "Domain=" + SDKConstants.ServerApiDomain + "; "
                + "path=/;";

        String tokenCookieTemplate = "vivo_account_cookie_iqoo_vivotoken" + "=" + token;
        String tokenCookieNormal = tokenCookieTemplate + "; "
                + "path=/;";
        String tokenCookie = tokenCookieTemplate + "; " + "Domain=" + SDKConstants.ServerApiDomain + "; "
                + "path=/;";

        String versionCookieText = "vivo_pay_sdk_cookie_version" + "=" + "2314" + ";" + " Domain=" + SDKConstants.ServerApiDomain + "; " + "path=/;";

        String packageName =  getPackageName();
        String packageNameCookieText = "vivo_pay_sdk_with_package_name" + "=" +packageName + ";" + " Domain=" + SDKConstants.ServerApiDomain + "; " + "path=/;";

        int sysFontLevel = AdaptUtils.getCurFontLevel(this);
        String sysFontScaleRatioCookieText = "vvc_sysFontScaleRatio" + "=" + AdaptUtils.getSysFontScaleStr(this) + ";" + " Domain=" + SDKConstants.ServerApiDomain + "; " + "path=/;";
        String appFontScaleRatioCookieText = "vvc_appFontScaleRatio" + "=" + AdaptUtils.getSysFontScaleStr(this) + ";" + " Domain=" + SDKConstants.ServerApiDomain + "; " + "path=/;";
        String maxFontScaleRatioCookieText = "vvc_maxFontScaleRatio" + "=" + "1.88" + ";" + " Domain=" + SDKConstants.ServerApiDomain + "; " + "path=/;";
        String fontLevelCookieText = "vvc_font_level" + "=" + sysFontLevel + ";" + " Domain=" + SDKConstants.ServerApiDomain + "; " + "path=/;";
        String isAbove5CookieText = "vvc_big_font" + "=" + AdaptUtils.isCurFontLevelAboveFive(this) + ";" + " Domain=" + SDKConstants.ServerApiDomain + "; " + "path=/;";

        cookieManager.setCookie(wwwUrl, openIdCookie);
        cookieManager.setCookie(wwwUrl, openIdNormal);
        cookieManager.setCookie(wwwUrl, tokenCookie);
        cookieManager.setCookie(wwwUrl, tokenCookieNormal);
        cookieManager.setCookie(wwwUrl, versionCookieText);
        cookieManager.setCookie(wwwUrl, packageNameCookieText);
        cookieManager.setCookie(wwwUrl, sysFontScaleRatioCookieText);
        cookieManager.setCookie(wwwUrl, appFontScaleRatioCookieText);
        cookieManager.setCookie(wwwUrl, maxFontScaleRatioCookieText);
        cookieManager.setCookie(wwwUrl, fontLevelCookieText);
        cookieManager.setCookie(wwwUrl, isAbove5CookieText);
        // flush writes the cookies to persistent storage before the page request goes out.
        cookieManager.flush();
    }

    @Override
    public void onBackPressed() {
        Log.d(TAG, "onBackPressed click");
        // While the page has registered the "backPressed" action, back is routed to the page's
        // coupon close instead of finishing the activity.
        if (webView != null && (jsBridge != null && jsBridge.isActionActive("backPressed"))) {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "handleCloseCoupon");
                    closeCoupon2();
                }
            });
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateThemeMode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // The WebView is detached from its parent before destroy. The second check clears any
            // parent that still holds it.
            ViewGroup parentLayout = (ViewGroup) webView.getParent();
            if (parentLayout != null)
                parentLayout.removeView(webView);
            if (webView.getParent() != null) {
                ViewGroup webViewParent = (ViewGroup) webView.getParent();
                webViewParent.removeAllViews();
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Force dark follows system night mode on each resume, so a theme switch made while paused
        // is picked up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (webView != null) {
                int mode = SdkUtils.isNightMode(this) ? WebSettings.FORCE_DARK_ON : WebSettings.FORCE_DARK_OFF;
                webView.getSettings().setForceDark(mode);
            }
        }
    }

    @Override
    public void onReload() {
        Log.d(TAG, "reload");
        loadUrl(currentUrl);
    }
    /**
     * Always returns true, so the WebView never loads a URL by itself. Alipay schemes and the two
     * WeChat prefixes are sent to external apps; http(s) URLs are reloaded through loadUrl, which
     * adds the Referer and progress.
     */
    @Override
    public boolean shouldOverrideUrl(String url) {
        if (url.startsWith("alipays:") || url.startsWith("alipay")) {
            Log.d(TAG, "shouldOverrideUrlLoading start to alipay");
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                Log.e(TAG, "shouldOverrideUrlLoading exception " + e.getMessage());
                Toast.makeText(this, getString(StringIds.alipayOpenFailed), Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (url.startsWith("weixin://wap/pay?")
                || url.startsWith("weixin://dl/business")) {
            Log.d(TAG, "shouldOverrideUrlLoading start to wechat");
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                // A failed WeChat launch reloads the pay page so the user is not left on a blank
                // redirect.
                loadUrl(currentUrl);
                Log.e(TAG, "shouldOverrideUrlLoading exception " + e.getMessage());
                Toast.makeText(this, getString(StringIds.wechatOpenFailed), Toast.LENGTH_LONG).show();
            }
            return true;
        } else if (url.startsWith("http") || url.startsWith("https")) {
            loadUrl(url);
            return true;
        }
        Intent intent = null;
        try {
            // Other schemes are parsed as intent: URIs. Adding BROWSABLE and clearing component
            // and selector leaves only implicit resolution to browsable activities.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
        } catch (Exception e) {
            Log.i(TAG, "Bad URI " + url + ": " + e.getMessage());
        }
        if(null != intent){
            // The intent is started only when some activity resolves it; otherwise, as with a
            // malformed URI, the URL is dropped silently.
            if(null != getPackageManager().resolveActivity(intent, 0)){
                try {
                    startActivityIfNeeded(intent, -1);
                } catch (Exception e) {
                    Log.i(TAG, "cannot start activity");
                }
            }
        }
        return true;
    }



    @Override
    public void onProgressChanged(int newProgress) {
        Log.d(TAG, "new progress " + newProgress);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(newProgress);
    }

    @Override
    public void onPageLoaded(String url) {
        // The bar hides 500 ms after the page finishes, so the final progress stays briefly
        // visible.
        progressBar.postDelayed(new Runnable() {

            @Override
            public void run() {
                Log.d(TAG, "hideProgressBar");
                progressBar.setVisibility(View.GONE);
            }
        }, 500);
        updateThemeMode();
    }
}
