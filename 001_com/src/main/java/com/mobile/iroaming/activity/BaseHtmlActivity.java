/*
 * Hosts a web page inside an activity. onCreate sets a layout, builds the web view and its two
 * clients, reads the page address from a deep link or an extra, and then posts the load. The
 * chrome client and the view client reach back into the activity through weak references and
 * static accessors. Through these they drive the progress bar, toolbar title and blank view, and
 * the shared loadError and clearHistoryPending flags. Page scripts can call two registered
 * handlers: one closes the activity and one reads a stored device id. Lifecycle callbacks pause,
 * resume and tear down the web view, and onNewIntent reparses the address and drops older back
 * history once the new page is recorded.
 */
package com.mobile.iroaming.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;
import com.mobile.iroaming.manager.AccountManager2;
import com.mobile.iroaming.widget.IroamingBlankView;
import com.mobile.iroaming.widget.IroamingProgressBar;
import com.mobile.iroaming.widget.IroamingToolBar;
import com.torviria.widget.blank.VBlankView;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CommonJsBridge;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.ic.webview.IBridge;
import com.vivo.ic.webview.WebCallBack;

import app.prefs.PrefSettings;

import app.jsbridge.JsHandlerRegistry;

import app.scroll.AlphaAdjustable;
import app.scroll.ScrollAlphaHelper;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CookieHelper;
import app.util.HotspotSettingsUtil;
import app.util.NetworkUtil;
import app.util.SlotUtil;
import app.util.SystemUtils2;
import app.util.ToastUtils;

/**
 * Subclasses can set the protected flags. backKeyEnabled gates back-key history navigation.
 * checkNetworkOnError limits the error branch of onReceivedError to the case where no network is
 * connected.
 */
public class BaseHtmlActivity extends BaseActivity {

    private IroamingProgressBar progressBar;
    private IroamingBlankView blankView;
    public IroamingToolBar toolbar;
    private LinearLayout webViewLayout = null;
    /**
     * Filled by parseIntentUrl from getIntent(), so after onNewIntent it holds the replacing
     * intent.
     */
    protected Intent intent = null;
    protected CommonWebView webView;

    protected String title = null;
    /**
     * Set true by onReceivedError and cleared by shouldOverrideUrlLoading, the back key and
     * parseIntentUrl. onPageFinished reveals a hidden web view only while this is false.
     */
    protected boolean loadError = false;
    protected boolean backKeyEnabled = true;
    protected boolean checkNetworkOnError = false;
    /**
     * Set by onNewIntent and consumed once by doUpdateVisitedHistory, so entries from the previous
     * address are cleared after the first history update of the new load.
     */
    private boolean clearHistoryPending = false;
    /**
     * Normalized by parseIntentUrl. reloadPage reads it when its posted task runs, not when it is
     * posted.
     */
    protected String url = "";
    /**
     * Bound to the thread that constructs the activity; all page loads are posted here, and
     * onDestroy drops any still pending.
     */
    private Handler handler = new android.os.Handler();
    /**
     * Only set from the deep link "pkg" query; an empty value makes parseIntentUrl finish the
     * activity.
     */
    private String packageName = "";

    /**
     * A static nested class holds no implicit reference to the activity, and the weak reference
     * lets the activity be collected while the web view still holds this client.
     */
    private static class ProgressChromeClient extends HtmlWebChromeClient {
        private WeakReference<BaseHtmlActivity> activityRef = null;

        public ProgressChromeClient(Context context) {
            super(context);
            if (context != null && context instanceof Activity) {
                activityRef = new WeakReference(((BaseHtmlActivity) context));
            }
        }

        @Override
        public boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult result) {
            return super.onJsBeforeUnload(webView, url, message, result);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress 0 to 99 shows the bar and 100 hides it. For example, 45 makes it visible at
            // 45, and 100 sets 100 on a bar that is now gone.
            if (activityRef != null && activityRef.get() != null) {
                if (getProgressBar(activityRef.get()) == null) {
                    return;
                }
                if (newProgress > -1 && newProgress < 100) {
                    getProgressBar(activityRef.get()).setVisibility(View.VISIBLE);
                } else {
                    getProgressBar(activityRef.get()).setVisibility(View.GONE);
                }
                getProgressBar(activityRef.get()).setProgress(newProgress);
                VLog.d("H5-BaseHtmlActivity", "WebChromeClient progress " + newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The title reported by the loaded document replaces the toolbar title before the base
            // class sees it.
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            if (activityRef.get().toolbar != null) {
                activityRef.get().toolbar.setTitle(title);
            }
            super.onReceivedTitle(view, title);
        }

    }

    /**
     * As an inner class it also reaches the outer activity directly, through getString and
     * BaseHtmlActivity.this, besides the weak reference it reads for state.
     */
    private class WebViewClientImpl extends HtmlWebViewClient {

        private WeakReference<BaseHtmlActivity> activityRef = null;

        public WebViewClientImpl(Context context, IBridge iBridge, CommonWebView commonWebView) {
            super(context, iBridge, commonWebView);
            if (context instanceof Activity) {
                activityRef = new WeakReference(((BaseHtmlActivity) context));
            }
        }

        public WebViewClientImpl(Context context, IBridge iBridge, CommonWebView commonWebView, CommonJsBridge commonJsBridge) {
            super(context, iBridge, commonWebView, commonJsBridge);
            if (context instanceof Activity) {
                activityRef = new WeakReference(((BaseHtmlActivity) context));
            }
        }

        public WebViewClientImpl(Context context) {
            super(context);
            if (context instanceof Activity) {
                activityRef = new WeakReference(((BaseHtmlActivity) context));
            }
        }

        /**
         * This override and the ones after it up to getMimeType only delegate to the base client.
         */
        @Override
        protected HashMap<String, String> getSchemeMaps() {
            return super.getSchemeMaps();
        }

        @Override
        protected CommonJsBridge buildJsInterface() {
            // Bridge object exposed to page scripts: share and login do nothing, and webViewFull
            // passes the host activity to fullScreen with false and null.
            return new CommonJsBridge() {
                @Override
                public void share(String s, String s2) {

                }

                @Override
                public void login(String s, String s2) {

                }

                @Override
                public void webViewFull(String url, String param) {
                    BaseHtmlActivity hostActivity = activityRef.get();
                    HtmlWebChromeClient.fullScreen(hostActivity, false, null);
                }
            };
        }

        @Override
        protected Map<String, String> getExtraCookies() {
            // While the activity is alive, extra cookies come from CookieHelper.buildDeviceParams;
            // otherwise the base client's defaults are used.
            if(activityRef !=null && activityRef.get()!=null){
                return CookieHelper.buildDeviceParams(activityRef.get());
            }else{
                return super.getExtraCookies();
            }
        }

        @Override
        public void setBaseCookies(String cookies) {
            super.setBaseCookies(cookies);
        }

        @Override
        public void setWebCallBack(WebCallBack webCallBack) {
            super.setWebCallBack(webCallBack);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
            return super.shouldInterceptRequest(webView, s);
        }

        @Override
        protected String getEncode(String s, String s2, Map<String, String> map) {
            return super.getEncode(s, s2, map);
        }

        @Override
        protected Bitmap.CompressFormat bitmapFormat(String s) {
            return super.bitmapFormat(s);
        }

        @Override
        protected Bitmap createBitmap(String s, String s2, Map<String, String> map) {
            return super.createBitmap(s, s2, map);
        }

        @Override
        protected String getMimeType(String s, String s2, Map<String, String> map) {
            return super.getMimeType(s, s2, map);
        }

        /**
         * After the base flags, the intent gets the browsable category and loses its explicit
         * component and selector. It then resolves only to components that declare that category,
         * never to a named class.
         */
        @Override
        protected void addIntentFlag(String uri, Intent intent) {
            super.addIntentFlag(uri, intent);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // Returning true tells the web view the host handled the URL, so navigation is
            // cancelled once the activity is gone.
            if (activityRef == null || activityRef.get() == null) {
                return true;
            }
            // A new navigation resets the error state and shows the web view, and shows the
            // progress bar only if the last load stopped below 100.
            activityRef.get().loadError = false;
            if (activityRef.get().webView != null) {
                activityRef.get().webView.setVisibility(View.VISIBLE);
            }

            if (getProgressBar(activityRef.get()) != null && getProgressBar(activityRef.get()).getProgress() < 100) {
                getProgressBar(activityRef.get()).setVisibility(View.VISIBLE);
            }

            if (getBlankView(activityRef.get()) != null) {
                getBlankView(activityRef.get()).p();
            }

            VLog.d("H5-BaseHtmlActivity", "shouldOverrideUrlLoading url: " + url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // The base handler runs first. The bar is then hidden, and the web view is revealed
            // and focused only when it is hidden and no error was recorded.
            super.onPageFinished(webView, url);
            if (activityRef == null || activityRef.get() == null) {
                return;
            }

            if (getProgressBar(activityRef.get()) != null) {
                getProgressBar(activityRef.get()).setVisibility(View.GONE);
            }

            if (!activityRef.get().loadError && activityRef.get().webView != null && activityRef.get().webView.getVisibility() == View.GONE) {
                activityRef.get().webView.setVisibility(View.VISIBLE);
                activityRef.get().webView.requestFocus();
            }

            VLog.d("H5-BaseHtmlActivity", "MyHtmlWebViewClient onPageFinished url: " + url);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // After the base handling, the error text is logged and toasted and the activity is
            // finished, so the page is not shown.
            super.onReceivedSslError(webView, sslErrorHandler, sslError);
            VLog.e("H5-BaseHtmlActivity", getString(R.string.game_web_ssl_error_content));
            ToastUtils.showToastText(getString(R.string.game_web_ssl_error_content));
           if(activityRef!=null && activityRef.get()!=null){
                activityRef.get().finish();
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            if (activityRef == null || activityRef.get() == null) {
                return;
            }
            // Recording the error keeps onPageFinished, which still follows, from revealing the
            // hidden web view.
            activityRef.get().loadError = true;
            if (activityRef.get().webView != null) {
                activityRef.get().webView.setVisibility(View.GONE);
            }

            // With checkNetworkOnError false this branch always runs. With it true, the branch
            // runs only without a connected network; for example, with Wi-Fi connected the
            // progress bar and blank view are left as they are.
            if (!activityRef.get().checkNetworkOnError || !NetworkUtil.hasConnectedNetwork(BaseHtmlActivity.this)) {
                if (getProgressBar(activityRef.get()) != null) {
                    getProgressBar(activityRef.get()).setVisibility(View.GONE);
                }
                if (getBlankView(activityRef.get()) != null) {
                    getBlankView(activityRef.get()).H();
                }
            }

            VLog.d("H5-BaseHtmlActivity", "MyHtmlWebViewClient onReceivedError errorCode=" + errorCode + ", description=" + description + ", failingUrl=" + failingUrl);
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            // The flag is cleared before clearHistory so only one history update per onNewIntent
            // clears entries.
            if (isClearHistoryPending(activityRef.get())) {
                setClearHistoryPending(activityRef.get(), false);
                view.clearHistory();
            }
        }

        /**
         * The identity values for the base client come from SlotUtil and AccountManager2. Ufsid
         * and user name are empty, the cookie value is null and isLogin is false.
         */
        @Override
        public String getImei() {
            return SlotUtil.getImei(BaseHtmlActivity.this);
        }

        @Override
        public String getToken() {
            return AccountManager2.INSTANCE.getVivoToken();
        }

        @Override
        public String getElapsedtime() {
            // Milliseconds since boot, including deep sleep, as decimal text, for example
            // "123456".
            return String.valueOf(SystemClock.elapsedRealtime());
        }

        @Override
        public String getVaid() {
            return ToastUtils.getVaid();
        }

        @Override
        public String getUfsid() {
            return "";
        }

        @Override
        public String getOpenId() {
            return AccountManager2.INSTANCE.getOpenId();
        }

        @Override
        public String getValueForCookies(HashMap<String, String> map) {
            return null;
        }

        @Override
        public String getUserName() {
            return "";
        }

        @Override
        public boolean isLogin() {
            return false;
        }

    }

    /**
     * These static accessors let the static chrome client and the weak-reference code read and
     * write private fields of a given activity.
     */
    private static IroamingBlankView getBlankView(BaseHtmlActivity activity) {
        return activity.blankView;
    }

    private static boolean isClearHistoryPending(BaseHtmlActivity activity) {
        return activity.clearHistoryPending;
    }

    private static IroamingProgressBar getProgressBar(BaseHtmlActivity activity) {
        return activity.progressBar;
    }

    private static void setClearHistoryPending(BaseHtmlActivity activity, boolean clearHistoryPending) {
        activity.clearHistoryPending = clearHistoryPending;
    }

    @Override
    public void releaseResources() {

    }

    @Override
    protected void initBaseSetup() {

    }

    /**
     * Each handler is registered on the web view under the name that page scripts call.
     */
    private void registerJsHandlers() {
        JsHandlerRegistry.register(webView, "finishActivity", new JsHandlerRegistry.JsHandler() {
            @Override
            public String handle(String s) {
                // The payload is optional JSON. "isNeedAnimation" true keeps the default exit
                // transition, while an empty payload or false finishes with transition 0,0.
                // Malformed JSON throws before finish, so it is only logged and the activity stays
                // open.
                try {
                    boolean isNeedAnimation = false;
                    if (!TextUtils.isEmpty(s)) {
                        JSONObject jsonObject = new JSONObject(s);
                        isNeedAnimation = jsonObject.optBoolean("isNeedAnimation");
                    }
                    if (!isFinishing()) {
                        finish();
                    }
                    if (!isNeedAnimation) {
                        overridePendingTransition(0, 0);
                    }
                } catch (JSONException e) {
                    VLog.d("H5-BaseHtmlActivity", e.getMessage());
                }
                return null;
            }
        });
        // Returns {"result":true,"deviceId":"..."} when a registered id is stored. With a null id,
        // org.json's put drops the key, giving {"result":false}.
        JsHandlerRegistry.register(webView, "getDeviceId", new JsHandlerRegistry.JsHandler() {
            @Override
            public String handle(String str) {
                boolean result = false;
                String deviceId = PrefSettings.getInstance(BaseLib.getContext()).getRegDeviceId();
                if (!TextUtils.isEmpty(deviceId)) {
                    result = true;
                }
                JSONObject json = new JSONObject();
                try {
                    json.put("result", result);
                    json.put("deviceId", deviceId);
                } catch (Exception e) {
                    VLog.e("H5-BaseHtmlActivity", "addJavaHandler: " + e);
                }
                return json.toString();
            }
        });
    }

    private void setupScrollListener() {
        // One helper instance is shared by every scroll event, so any state it keeps persists
        // across calls.
        ScrollAlphaHelper scrollHelper = new ScrollAlphaHelper();
        AlphaAdjustable alphaListener =  new AlphaAdjustable() {
            @Override
            public void setDividerAlpha(float alpha) {
                // Only the divider alpha is driven by scrolling; content alpha is ignored.
                if (toolbar != null) {
                    toolbar.setTitleDividerAlpha(alpha);
                }
            }

            @Override
            public void setContentAlpha(float alpha) {
            }
        };
        if (webView != null) {

            webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (webView != null) {
                        scrollHelper.onScrolled(webView, toolbar, null, alphaListener);
                    }
                }
            });
        }
    }

    /**
     * The divider is made visible but starts at alpha 0, so only the scroll helper makes it
     * appear.
     */
    private void setupToolbar() {
        if (toolbar != null) {
            toolbar.setTitleDividerVisibility(true);
            toolbar.setTitleDividerAlpha(0);
            toolbar.setNavigationIcon(3859);
            toolbar.setNavigationContentDescription(getString(R.string.common_talkback_back_to_pre_page));
            toolbar.setTitleTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation goes back through web history first and finishes the activity
                    // only when no history is left.
                    if (webView != null && webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        if (!isFinishing()) {
                            finish();
                        }
                    }
                }
            });
        }
    }

    protected void parseIntentUrl() {
        intent = getIntent();
        Uri data = intent.getData();
        // A deep link must carry a non-empty "url" whose host passes
        // CommonWebViewActivity.isTrustedHost, and a non-empty "pkg". Otherwise finish() runs, and
        // reloadPage later skips loading because isFinishing() is true.
        if (data != null) {
            url = data.getQueryParameter("url");
            if (TextUtils.isEmpty(url) || !CommonWebViewActivity.isTrustedHost(Uri.parse(url).getHost())) {
                VLog.v("H5-BaseHtmlActivity", "deeplink url is wrong, finish.");
                finish();
                return;
            }
            packageName = data.getQueryParameter("pkg");
            VLog.v("H5-BaseHtmlActivity", "dl->url:" + url + ", pkg:" + packageName);
            if (TextUtils.isEmpty(packageName)) {
                VLog.v("H5-BaseHtmlActivity", "deeplink url must include pkg! or will make the logi wrong.");
                finish();
                return;
            }
        }
        // The title extra is read for both deep links and in-app launches.
        title = intent.getStringExtra("title");
        // A deep link carries the page in its "url" query; in-app callers pass the "loadUrl" extra.
        if (intent.hasExtra("loadUrl")) {
            url = intent.getStringExtra("loadUrl");
        }
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            if (!url.contains("?")) {
                url  += "?";
            }
        }
        loadError = false;
        // A null web view means construction failed twice in initWebView, so the address goes to
        // an external browser instead.
        if (webView == null) {
            HotspotSettingsUtil.jumpToBrowser(this, url);
            finish();
            return;
        }
        // Every stored cookie is removed before CookieHelper syncs the cookies for this address.
        CookieManager.getInstance().removeAllCookie();
        CookieHelper.syncCookies(BaseHtmlActivity.this, url, intent);
    }

    protected void initWebView() {
        // Construction is tried twice. If both attempts fail, the method returns before any view
        // is looked up, so progressBar, blankView and toolbar stay null.
        try {
            webView = new CommonWebView(this);
        } catch (Throwable e) {
            VLog.e("H5-BaseHtmlActivity", "new WebView: " + e);
            try {
                webView = new CommonWebView(this);
            } catch (Throwable e2) {
                return;
            }
        }

        // These lookups need setContentView to have run, which onCreate does first.
        progressBar = findViewById(R.id.myProgressBar);
        webViewLayout = findViewById(R.id.webview_layout);

        LinearLayout.LayoutParams webViewParams = new LinearLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        webViewLayout.addView(webView, webViewParams);
        blankView = findViewById(R.id.error_blank);
        toolbar = findViewById(R.id.title_layout);
        if (toolbar != null) {
            setupToolbar();
            setupScrollListener();
        }
        if (blankView != null) {
            blankView.setContentDescription(BaseLib.getContext().getString(R.string.network_error));
            // The builder gets the network-error drawable and text, a refresh label whose listener
            // calls reloadPage, and the common blue colour.
            new VBlankView.h_2(blankView)
                    .b()
                    .q(R.drawable.iroaming_network_error)
                    .u(getString(R.string.network_error))
                    .o(getString(R.string.click_to_refresh), "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reloadPage();
                        }
                    }, null)
                    .p(this.getColor(R.color.common_blue)).a();
        }
        // JavaScript must be enabled for the bridge handlers; file access, including from file
        // URLs, is turned off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAllowFileAccess(false);
        // The web view is passed twice, once as the bridge and once as the CommonWebView.
        webView.setWebViewClient(new WebViewClientImpl(this, webView, webView));
        // Passing true also clears the disk cache, so the first load fetches fresh resources.
        webView.clearCache(true);
        webView.setClickable(true);
        webView.enableCookie(true);
        // 适配黑暗模式
        boolean isDarkMode = SystemUtils2.isDarkMode(this);
        SystemUtils2.setWebDarkMode(webView.getSettings(), isDarkMode);
        // Handlers are registered last, after both clients are installed.
        registerJsHandlers();
    }

    protected void reloadPage() {
        // Posting defers the load to a later message, for example until after onCreate returns.
        // The run-time checks skip it when the activity is finishing or the address is empty.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (webView != null && !TextUtils.isEmpty(url) && !isFinishing()) {
                    webView.loadUrl(url);
                }
            }
        });
    }



    @Override
    protected void setupWindowInsets() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VLog.v("H5-BaseHtmlActivity", "onActivityResult start.");
        VLog.d("H5-BaseHtmlActivity", "onActivityResult, requestCode: " + requestCode + " resultCode:" + resultCode + " data:" + data);
        if (webView != null) {
            // Results are forwarded so the web view can complete requests it started.
            webView.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the layout must exist before initWebView finds its views. initWebView
        // must run before parseIntentUrl, which falls back to the browser when webView is null.
        // reloadPage comes last so it reads the parsed url.
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bundle bun = intent.getBundleExtra("bun");
        // Without a "bun" bundle, or without "layoutId" in it, roaming_html_main is used.
        int layoutId = bun != null ? bun.getInt("layoutId", R.layout.roaming_html_main) : R.layout.roaming_html_main;
        setContentView(layoutId);
        initWebView();
        parseIntentUrl();
        reloadPage();
    }

    @Override
    protected void onDestroy() {
        // The clients are detached before destroy so no callback reaches the activity, and the
        // field is nulled so later posted work and key handlers skip the view.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }
        if (webViewLayout != null) {
            webViewLayout.removeAllViews();
        }
        if (handler != null) {
            // Drops any reload still queued so it cannot run after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history left, the back key goes back a page and is consumed. Otherwise it falls
        // through to the default handling.
        if (backKeyEnabled && keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                if (blankView != null) {
                    blankView.p();
                }
                if (loadError) {
                    loadError = false;
                }
                webView.goBack(); // goBack()表示返回webView的上一页面
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come first because parseIntentUrl reads getIntent().
        setIntent(intent);
        if (webView != null) {
            webView.clearCache(true);
        }
        parseIntentUrl();
        // Set before posting the reload so the first history update of the new load clears the
        // earlier entries.
        clearHistoryPending = true;
        reloadPage();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            // pauseTimers pauses JavaScript timers for every web view in the process, not just
            // this one.
            webView.pauseTimers();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            // Timers resume before the view itself, reversing the order used in onPause.
            webView.resumeTimers();
            webView.onResume();
        }
    }

    @Override
    protected void onSpecialKey() {
        // The scroll only happens while the web view exists.
        if(webView==null){
            return;
        }
        webView.smoothscrollToTop();
    }
}
