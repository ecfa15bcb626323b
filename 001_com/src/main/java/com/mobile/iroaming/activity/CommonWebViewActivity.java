/*
 * Shows a web page in a WebView built at runtime, with a toolbar title, an optional copy bar and
 * an error panel. onCreate binds the views and then calls initWebView, initData and
 * initScrollListener, in that order, because loading and the scroll fade both need the webView and
 * toolbar set up first. The WebCallBack methods and the inner client share the flags hasLoadError
 * and hasReceivedError, which decide whether the page, the error panel or the copy bar is visible.
 * A configuration change in multi-window mode destroys the WebView and reruns the same three setup
 * steps.
 */
package com.mobile.iroaming.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobile.iroaming.BaseActivity;
import com.mobile.iroaming.R;
import com.mobile.iroaming.manager.AccountManager2;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.widget.HtmlWebView;
import com.mobile.iroaming.widget.IroamingBlankView;
import com.mobile.iroaming.widget.IroamingButton;
import com.mobile.iroaming.widget.IroamingToolBar;
import com.torviria.widget.blank.VBlankView;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.IBridge;
import com.vivo.ic.webview.WebCallBack;

import app.guide.GuideUrls;
import app.web.BrowserWebViewClient;
import app.web.PermissionWebChromeClient;

import scroll.AlphaAdjustable;
import scroll.MainHandler;

import app.util.AccessibilityUtils;
import app.util.CopyUtils;
import app.util.DeviceTypeUtils;
import app.util.DisplayUtils;
import app.util.FontSizeUtils;
import app.util.HotspotSettingsUtil;
import app.util.NetworkUtil;
import app.util.PermissionUtils;
import app.util.SystemUtils2;
import app.util.ToastUtils;

public class CommonWebViewActivity extends BaseActivity implements WebCallBack,
        HtmlWebView.OnWebviewScrollChangedListener {
    private final static String TAG = "CommonWebViewActivity";
    /**
     * Read once from resources when the class loads; initData compares the intent uri with it to
     * pick the course title.
     */
    public final static String tutorialUrl = BaseLib.getContext().getString(R.string.text_tutorial_url);
    /**
     * Not bound by ButterKnife; initWebView creates it. It stays null if creation fails twice and
     * is set to null on destroy or on rebuild, and loadUrl then opens the browser instead.
     */
    HtmlWebView webView;
    @Bind(R.id.fl_root)
    FrameLayout mFlRoot;
    @Bind(R.id.webview_layout)
    LinearLayout mWebViewLayout;
    @Bind(R.id.title_layout)
    IroamingToolBar mTitleLayout;
    @Bind(R.id.clip_float_bar_layout)
    RelativeLayout mClipBarLayout;
    @Bind(R.id.clip_float_bar_text)
    TextView mClipBarText;
    @Bind(R.id.clip_float_bar_btn)
    IroamingButton mClipBarBtn;
    @Bind(R.id.error_blank)
    IroamingBlankView mErrorView;
    /**
     * Holds the last non-empty uri given to loadUrl, even one whose scheme is not loaded; the
     * error panel's refresh action reloads it.
     */
    private String currentUrl;
    private BrowserWebViewClient webViewClient;
    private PermissionWebChromeClient chromeClient;
    /**
     * Comes from the has_clip_bar extra and is cleared when the bar is closed; onPageFinished
     * shows the bar only while it is true.
     */
    private boolean hasClipBar = false;
    /**
     * Set once an explicit extra_title has been applied, so onReceivedTitle does not replace it
     * with the page's own title; nothing resets it.
     */
    private boolean hasCustomTitle = false;
    /**
     * Set by onReceiverdError and cleared when a new navigation is allowed, so an error on one
     * page hides the copy bar only until the next page.
     */
    private boolean hasReceivedError = false;
    /**
     * Set by the inner client's onReceivedError and cleared on page start, on override, on back
     * and in initData; while it is true, a hidden webView stays hidden when a page finishes.
     */
    private boolean hasLoadError = false;

    /** True when host is one of the trusted domains or a subdomain of one. */
    static boolean isTrustedHost(String host) {
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        return host.equals("examplepartner") || host.endsWith(".examplepartner")
                || host.equals("examplevendor") || host.endsWith(".examplevendor");
    }

    /**
     * Reads the uri, extra_title, non_title and has_clip_bar extras. An empty uri returns before
     * the title is touched and before any load. Otherwise the title is chosen in this order:
     * hidden when non_title is 1, then the tutorial URL, then the use-tips URL, then a custom
     * title. If none applies, onReceivedTitle fills in the page's title later.
     */
    @SuppressLint("RestrictedApi")
    private void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            VLog.i(TAG, "initData intent is null");
            return;
        }
        String uri = intent.getStringExtra("uri");
        String title = intent.getStringExtra("extra_title");
        int isNonTitle = intent.getIntExtra("non_title", 0);
        hasClipBar = intent.getBooleanExtra("has_clip_bar", false);
        // Reset because initData also runs again after a multi-window rebuild, and a leftover
        // error flag would keep the new page hidden.
        hasLoadError = false;
        if (TextUtils.isEmpty(uri)) {
            VLog.i(TAG, "uri is empty");
            return;
        }
        adjustWebViewLayout(uri);
        View titleView = mTitleLayout.getTitleTextView();
        if (isNonTitle == 1) {
            if (titleView != null) {
                titleView.setVisibility(View.GONE);
            }
        } else {
            if (tutorialUrl.equals(uri)) {
                mTitleLayout.setTitle(BaseLib.getContext().getString(R.string.text_course));
            } else if (GuideUrls.getUseTipsUrl().equals(uri)) {
                mTitleLayout.setTitle(BaseLib.getContext().getString(R.string.use_tip_title));
                // A non-empty system property only adds the inlet_type parameter to the loaded
                // URL, which currentUrl then keeps; the title chosen above is unchanged.
                String newIroamingFlag = SystemUtils2.getSystemProperty("persist.radio.iroaming_new_dir");
                if (!TextUtils.isEmpty(newIroamingFlag)) {
                    uri = uri + "&inlet_type=1";
                }
            } else if (!TextUtils.isEmpty(title)) {
                hasCustomTitle = true;
                mTitleLayout.setTitle(title);
            }
            if (titleView != null) {
                titleView.setVisibility(View.VISIBLE);
            }
        }
        loadUrl(uri);
    }

    /**
     * Maps the web view's scroll position to a toolbar alpha through MainHandler.adjustAlpha. The
     * callbacks are built first, but no listener is attached when webView is null.
     */
    private void initScrollListener() {
        MainHandler handler = new MainHandler();
        AlphaAdjustable adjustable = new AlphaAdjustable() {
            @Override
            public void setAlpha(float alpha) {
                if (mTitleLayout == null) return;
                // When the toolbar blur works, the alpha fades the blurred background; otherwise
                // it fades the title divider. setDividerAlpha is empty, so any divider alpha
                // passed to it has no effect.
                if (mTitleLayout.isBlurSuccess()) {
                    mTitleLayout.setVToolbarBlureAlpha(alpha);
                } else {
                    mTitleLayout.setTitleDividerAlpha(alpha);
                }
            }

            @Override
            public void setDividerAlpha(float alpha) {
            }
        };
        if (webView == null) return;
        webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (webView != null)
                    handler.adjustAlpha(webView, mTitleLayout, null, adjustable);
            }
        });
    }

    /**
     * Starts the blur and divider at alpha 0 so scrolling can raise them. The navigation button
     * steps back through page history and finishes the activity only when there is nothing to go
     * back to.
     */
    private void initTitleBar() {
        if (mTitleLayout != null) {
            if (!isFullScreen()) {
                // When not full screen, initWebView makes mFlRoot fit system windows, so the
                // toolbar must not add status-bar padding a second time.
                mTitleLayout.setIsWrapStatusBar(false);
            }
            mTitleLayout.bringToFront();
            mTitleLayout.setTitleDividerVisibility(true);
            mTitleLayout.setVToolbarBlureAlpha(0);
            mTitleLayout.setTitleDividerAlpha(0);
            mTitleLayout.setNavigationIcon(3859);
            mTitleLayout.setNavigationContentDescription(getString(R.string.common_talkback_back_to_pre_page));
            mTitleLayout.setTitleTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            mTitleLayout.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else if (!isFinishing()) {
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Builds the HtmlWebView, trying a second time if the first attempt throws. If both attempts
     * fail, it returns early, skipping the title bar, settings, JavaScript bridge and error panel,
     * and webView stays null.
     */
    private void initWebView() {
        try {
            webView = new HtmlWebView(this);

        } catch (Throwable t) {
            VLog.e(TAG, "new WebView: " + t);
            try {
                webView = new HtmlWebView(this);
            } catch (Throwable t2) {
                return;
            }
        }

        if (!isFullScreen()) {
            mFlRoot.setFitsSystemWindows(true);
        }
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWebViewLayout.addView(webView, params);
        mClipBarLayout.setVisibility(View.GONE);

        // The same HtmlWebView is passed both as the bridge and as the CommonWebView the client
        // drives.
        webViewClient = new HtmlWebViewClient2(this, webView, webView);
        webViewClient.setFontMultiple(true, 0f, 1.25f);
        chromeClient = new PermissionWebChromeClient(this);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);
        webView.setActivityContext(this);

        initTitleBar();

        WebSettings settings = webView.getSettings();
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptEnabled(true);

        // With large font enabled the zoom is the font scale times 100, cut to an int; for
        // example, a scale of 1.3 gives 130. Otherwise the zoom stays at 100.
        settings.setTextZoom(FontSizeUtils.isLargeFontEnabled() ? (int) (FontSizeUtils.getCurrentFontScale() * 100) : 100);
        // Page scripts can call this activity's @JavascriptInterface methods, isActivityMulti and
        // toActivity, under the name nativeMethod.
        webView.addJavascriptInterface(this, "nativeMethod");
        webView.setWebCallBack(this);
        AccessibilityUtils.setAccessibilityClassNameAlways(mClipBarBtn, Button.class.getName());
        if (mErrorView != null) {
            mErrorView.setContentDescription(BaseLib.getContext().getString(R.string.network_error));
            VBlankView.h_2 blankViewBuilder = new VBlankView.h_2(mErrorView);
            blankViewBuilder.b()
                    .q(R.drawable.iroaming_network_error)
                    .u(getString(R.string.network_error))
                    .o(getString(R.string.click_to_refresh), "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retries the last requested URL; if no URL was ever requested,
                            // loadUrl returns at once on the empty value.
                            loadUrl(currentUrl);
                        }
                    }, null)
                    .p(getColor(R.color.common_blue))
                    .a();
        }
        // Runs after the bar was hidden above, so its width is correct before onPageFinished shows
        // it.
        updateClipBarLayout();
    }

    /**
     * Read again from the intent on every call. It defaults to true both when the intent is
     * missing and when the extra is absent.
     */
    private boolean isFullScreen() {
        Intent intent = getIntent();
        if (intent == null) {
            VLog.i(TAG, "isSetFullScreen intent is null");
            return true;
        }
        return intent.getBooleanExtra("is_set_full_screen", true);
    }

    /**
     * currentUrl is set before the scheme check, so a non-http, non-https, non-file uri such as an
     * intent: link is remembered but never loaded, and nothing is shown to the user.
     */
    private void loadUrl(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return;
        }
        if (webView == null) {
            HotspotSettingsUtil.jumpToBrowser(CommonWebViewActivity.this, uri);
            finish();
            return;
        }
        currentUrl = uri;

        Uri str_url = Uri.parse(uri);
        VLog.i(TAG, "parserUri: " + uri);
        if ("http".equals(str_url.getScheme())
                || "https".equals(str_url.getScheme())
                || "file".equals(str_url.getScheme())) {
            webView.loadUrl(uri);
        }
    }

    /**
     * Acts only for the use-tips URL. The change is posted to the decor view so it runs after the
     * current message, once the layout params exist. Removing the BELOW rule lets the page start
     * at the top, under the toolbar. The cast requires the parent of mWebViewLayout to be a
     * RelativeLayout.
     */
    private void adjustWebViewLayout(String uri) {
        if (!GuideUrls.getUseTipsUrl().equals(uri)) {
            return;
        }
        Window window = getWindow();
        if (window == null) return;

        window.getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (mWebViewLayout == null || mTitleLayout == null) {
                    return;
                }
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                        mWebViewLayout.getLayoutParams();
                layoutParams.removeRule(RelativeLayout.BELOW);
                mWebViewLayout.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Acts only on foldables used as a pad. In multi-window mode the bar is the screen width minus
     * 36dp; for example, 1080px at density 3 gives 1080 − 108 = 972px. Otherwise it is a fixed
     * 320dp.
     */
    private void updateClipBarLayout() {
        if (DeviceTypeUtils.isFoldableAsPad()) {
            VLog.i(TAG, "updateClipBarLayout");
            ViewGroup.LayoutParams lp = mClipBarLayout.getLayoutParams();
            if (DeviceTypeUtils.isActivityMultiWindow(this)) {
                lp.width = DisplayUtils.getScreenWidth(this) - DisplayUtils.dpToPx(this, 36f);
            } else {
                lp.width = DisplayUtils.dpToPx(this, 320f);
            }
            mClipBarLayout.setLayoutParams(lp);
            mClipBarLayout.requestLayout();
        }
    }

    @JavascriptInterface
    public boolean isActivityMulti() {
        return DeviceTypeUtils.isActivityMultiWindow(this);
    }

    /**
     * Base inset handling runs only in full-screen mode, which matches the fitsSystemWindows
     * choice in initWebView.
     */
    @Override
    protected void setupWindowInsets() {
        if (isFullScreen()) {
            super.setupWindowInsets();
        }
    }

    @Override
    protected void initBaseSetup() {
        if (isFullScreen()) {
            super.initBaseSetup();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (webView != null) {
            webView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackToLastEmptyPage() {

    }

    /**
     * Clearing hasClipBar keeps later page loads from showing the bar again. The close click is
     * reported even when the bar was already hidden.
     */
    @OnClick(R.id.clip_float_bar_close_btn)
    public void onCloseClipBar() {
        if (mClipBarLayout != null && mClipBarLayout.isShown()) {
            mClipBarLayout.setVisibility(View.GONE);
            hasClipBar = false;
        }
        OrderDataReportManager.getInstance().reportDialogButtonClick(
                "018|003|01|048", (String) mClipBarText.getText(),
                BaseLib.getContext().getString(R.string.close_btn_str));
    }

    /**
     * In multi-window mode the WebView is detached, destroyed and rebuilt, and the intent URL is
     * loaded again, so history and scroll position are lost. Otherwise only the copy-bar width is
     * updated.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DeviceTypeUtils.isActivityMultiWindow(this)) {
            mWebViewLayout.removeAllViews();
            if (webView != null) {
                webView.setActivityContext(null);
                webView.stopLoading();
                webView.setWebChromeClient(null);
                webView.setWebViewClient(null);
                webView.destroy();
                webView = null;
            }
            initWebView();
            initData();
            initScrollListener();
        } else {
            updateClipBarLayout();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        ButterKnife.bind(this);
        initWebView();
        initData();
        initScrollListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.setActivityContext(null);
            webView.stopLoading();
            webView.removeAllViews();
            webView.setWebChromeClient(null);
            webView.setWebViewClient(null);
            webView.destroy();
            webView = null;
        }

        if (mWebViewLayout != null) {
            mWebViewLayout.removeAllViews();
        }
    }

    @Override
    public void onGoBack() {

    }

    /**
     * Back first walks the web history and resets the error state so the previous page can show;
     * only when there is no history does the default key handling run.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            if (mErrorView != null) {
                mErrorView.p();
            }
            if (hasLoadError) {
                hasLoadError = false;
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each finished load without a received error shows the bar, sets the copy listener again and
     * reports an exposure. The copy action hides the bar but leaves hasClipBar true, so the next
     * finished page shows the bar again.
     */
    @Override
    public void onPageFinished(String url) {
        if (hasClipBar && !hasReceivedError) {
            mClipBarLayout.setVisibility(View.VISIBLE);
            mClipBarBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CopyUtils.copyToClipboard(CopyUtils.getConsultOrderText());
                    ToastUtils.showToastText("\u5df2\u590d\u5236\uff0c\u957f\u6309\u5bf9\u8bdd\u6846\u7c98\u8d34");
                    mClipBarLayout.setVisibility(View.GONE);
                    OrderDataReportManager.getInstance().reportDialogButtonClick(
                            "018|003|01|048", (String) mClipBarText.getText(),
                            (String) mClipBarBtn.getButtonTextView().getText());
                }
            });
            OrderDataReportManager.getInstance().reportDialogButtonClick(
                    "018|003|02|048", (String) mClipBarText.getText(),
                    (String) mClipBarBtn.getButtonTextView().getText());
        }
    }

    @Override
    public void onPageStarted(String url) {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void onProgressChanged(int newProgress) {

    }

    /**
     * The page's own title is used unless initData applied an extra_title; a null title is
     * ignored.
     */
    @Override
    public void onReceivedTitle(String title) {
        if (title != null && !hasCustomTitle) {
            mTitleLayout.setTitle(title);
        }
    }

    @Override
    public void onReceiverdError(String des) {
        // Records the error so onPageFinished does not show the copy bar for this page.
        hasReceivedError = true;
        if (hasClipBar && mClipBarLayout.isShown()) {
            mClipBarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (chromeClient == null) return;
        // A grant is passed on to the chrome client's camera flow; a refusal is only logged.
        if (PermissionUtils.checkPermissionsGranted(permissions, grantResults)) {
            chromeClient.onCameraPermissionGranted();
        } else {
            VLog.i(TAG, "refuse permission");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplied on every resume so a change of system theme made while the activity was paused
        // reaches the page.
        if (webView != null) {
            SystemUtils2.setWebDarkMode(webView.getSettings(),
                    SystemUtils2.isDarkMode(CommonWebViewActivity.this));
        }
    }

    @Override
    public void onScrolled(int l, int t, int oldl, int oldt) {
        // The divider is hidden only at the very top of the page (t is 0); any other offset shows
        // it.
        if (t == 0) {
            mTitleLayout.setTitleDividerVisibility(false);
        } else {
            mTitleLayout.setTitleDividerVisibility(true);
        }
    }

    @Override
    public boolean onVideoStart(String url) {
        return false;
    }

    @Override
    public void releaseResources() {

    }

    @Override
    public boolean shouldHandleUrl(String url) {
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning false lets the WebView load the URL itself; clearing the flag lets the copy
        // bar appear on the new page.
        hasReceivedError = false;
        return false;
    }

    @JavascriptInterface
    public void toActivity(String page) {
        // "home" opens MainActivity at tab 0 and "order" at tab 1; "question" and any other value
        // do nothing.
        if (TextUtils.equals(page, "question")) {
            // nothing to open for "question"
        } else if (TextUtils.equals(page, "home")) {
            MainActivity.launch(this, 0);
        } else if (TextUtils.equals(page, "order")) {
            MainActivity.launch(this, 1);
        }
    }

    @Override
    protected void onSpecialKey() {
        if (webView == null) {
            return;
        }
        // Does nothing when the WebView was never created or has been destroyed.
        webView.smoothscrollToTop();
    }

    private class HtmlWebViewClient2 extends BrowserWebViewClient {
        public HtmlWebViewClient2(Context context, IBridge bridge,
                                  CommonWebView appWebView) {
            super(context, bridge, appWebView);
        }

        /**
         * Returns true, turning cookies off, for a parsed host that fails isTrustedHost. An empty
         * URL, a missing host, a parse exception or a matching host all leave the decision to the
         * base client.
         */
        @Override
        protected boolean disableWebCookie(CommonWebView view, String url) {
            // Cookies stay disabled for hosts outside the trusted domains
            if (url == null || url.trim().isEmpty()) {
                return super.disableWebCookie(view, url);
            }
            try {
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                if (host == null || host.trim().isEmpty()) {
                    return super.disableWebCookie(view, url);
                }
                host = host.toLowerCase();
                if (isTrustedHost(host)) {
                    return super.disableWebCookie(view, url);
                }
            } catch (Exception e) {
                return super.disableWebCookie(view, url);
            }
            return true;
        }

        @Override
        public String getOpenId() {
            return AccountManager2.INSTANCE.getOpenId();
        }

        @Override
        public String getToken() {
            return AccountManager2.INSTANCE.getVivoToken();
        }

        @Override
        public String getVaid() {
            // Returns an empty id while the GDPR consent is not agreed.
            if (ToastUtils.isGdprNotAgreed(BaseLib.getContext())) {
                return "";
            }
            return ToastUtils.getVaid();
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // The view is restored only when it had been hidden by an error and this load finished
            // without one.
            if (CommonWebViewActivity.this.webView != null
                    && !hasLoadError
                    && CommonWebViewActivity.this.webView.getVisibility() == View.GONE) {
                CommonWebViewActivity.this.webView.setVisibility(View.VISIBLE);
                CommonWebViewActivity.this.webView.requestFocus();
                if (mErrorView != null) {
                    mErrorView.p();
                }
            }
            VLog.d(TAG, "MyHtmlWebViewClient onPageFinished url: " + url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            hasLoadError = false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            VLog.e(TAG, "onReceivedError:" + error.getErrorCode());
            hasLoadError = true;
            // The view is hidden and the error panel updated only when there is no connected
            // network; with a network, the error is recorded but the page stays visible.
            if (!NetworkUtil.hasConnectedNetwork(CommonWebViewActivity.this)) {
                if (CommonWebViewActivity.this.webView != null) {
                    CommonWebViewActivity.this.webView.setVisibility(View.GONE);
                }
                if (mErrorView != null) {
                    mErrorView.H();
                }
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
            VLog.e(TAG, "onReceivedSslError:" + error.toString());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(webView, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // A new navigation clears the error state before the base client decides whether to
            // override it.
            if (mErrorView != null) {
                mErrorView.p();
            }
            hasLoadError = false;
            VLog.i(TAG, "shouldOverrideUrlLoading:" + url);
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }
}
