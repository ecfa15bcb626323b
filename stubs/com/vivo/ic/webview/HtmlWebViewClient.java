// Stand-in for the maker's web-view SDK page client (com.vivo.ic.webview.HtmlWebViewClient): installs the script
// bridge, writes the account/device cookies before a page loads (unless disableWebCookie says no), reports page
// events to the WebCallBack and opens non-web links (schemes, intent: URIs) in other apps.
package com.vivo.ic.webview;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

public class HtmlWebViewClient extends WebViewClient {
    private static final String TAG = "HtmlWebViewClient";
    protected Context mContext;
    protected IBridge mBridge;
    protected CommonWebView mWebView;
    protected CommonJsBridge mJsBridge;
    private WebCallBack webCallBack;
    private String baseCookies;
    private boolean fontMultiple;
    private float minFontScale;
    private float maxFontScale;

    public HtmlWebViewClient(Context context) {
        this(context, null, null, null);
    }

    public HtmlWebViewClient(CommonWebView webView) {
        this(webView == null ? null : webView.getContext(), webView, webView, null);
    }

    public HtmlWebViewClient(Context context, IBridge bridge, CommonWebView webView) {
        this(context, bridge, webView, null);
    }

    public HtmlWebViewClient(Context context, IBridge bridge, CommonWebView webView, CommonJsBridge jsBridge) {
        this.mContext = context;
        this.mBridge = bridge;
        this.mWebView = webView;
        this.mJsBridge = jsBridge;
        if (webView != null) {
            if (mJsBridge == null) {
                mJsBridge = buildJsInterface();
            }
            if (mJsBridge != null) {
                webView.getSettings().setJavaScriptEnabled(true);
                webView.addJavascriptInterface(mJsBridge, CommonJsBridge.NAME);
            }
        }
    }

    protected CommonJsBridge buildJsInterface() {
        return new CommonJsBridge();
    }

    public void setWebCallBack(WebCallBack callBack) {
        this.webCallBack = callBack;
    }

    public void setBaseCookies(String cookies) {
        this.baseCookies = cookies;
    }

    /** Lets the page text follow the system font scale, kept between min and max (0 = no lower bound). */
    public void setFontMultiple(boolean enable, float min, float max) {
        this.fontMultiple = enable;
        this.minFontScale = min;
        this.maxFontScale = max;
    }

    // ---- values the host supplies for the cookies ----
    public String getOpenId() {
        return null;
    }

    public String getToken() {
        return null;
    }

    public String getValueForCookies(HashMap<String, String> headerMap) {
        return null;
    }

    public String getVaid() {
        return null;
    }

    public String getElapsedtime() {
        return null;
    }

    public String getUserName() {
        return null;
    }

    public boolean isLogin() {
        return false;
    }

    public String getUfsid() {
        return null;
    }

    public String getImei() {
        return null;
    }

    protected Map<String, String> getExtraCookies() {
        return new HashMap<>();
    }

    /** URL scheme -> package that should open it. */
    protected HashMap<String, String> getSchemeMaps() {
        return new HashMap<>();
    }

    /** True when no cookies may be written for this page. */
    protected boolean disableWebCookie(CommonWebView view, String url) {
        return false;
    }

    protected void addIntentFlag(String uri, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    // ---- image helpers for intercepted requests (none by default) ----
    protected String getEncode(String url, String mimeType, Map<String, String> headers) {
        return "utf-8";
    }

    protected Bitmap.CompressFormat bitmapFormat(String url) {
        return Bitmap.CompressFormat.PNG;
    }

    protected Bitmap createBitmap(String url, String mimeType, Map<String, String> headers) {
        return null;
    }

    protected String getMimeType(String url, String mimeType, Map<String, String> headers) {
        return mimeType;
    }

    private void writeCookies(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http") || disableWebCookie(mWebView, url)) {
            return;
        }
        Map<String, String> cookies = new HashMap<>();
        if (isLogin()) {
            cookies.put("vvc_openid", getOpenId());
            cookies.put("vvc_r", getToken());
            cookies.put("vvc_username", getUserName());
        }
        cookies.put("vvc_imei", getImei());
        cookies.put("vvc_vaid", getVaid());
        cookies.put("vvc_ufsid", getUfsid());
        cookies.put("vvc_elapsedtime", getElapsedtime());
        Map<String, String> extra = getExtraCookies();
        if (extra != null) {
            cookies.putAll(extra);
        }
        HashMap<String, String> signed = new HashMap<>(cookies);
        String sign = getValueForCookies(signed);
        if (sign != null) {
            cookies.put("vvc_s", sign);
        }
        CookieManager manager = CookieManager.getInstance();
        for (Map.Entry<String, String> e : cookies.entrySet()) {
            if (e.getValue() != null) {
                manager.setCookie(url, e.getKey() + "=" + e.getValue() + ";path=/;");
            }
        }
        if (!TextUtils.isEmpty(baseCookies)) {
            for (String c : baseCookies.split(";")) {
                if (!c.trim().isEmpty()) {
                    manager.setCookie(url, c.trim() + ";path=/;");
                }
            }
        }
        manager.flush();
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (fontMultiple && view != null) {
            WebSettings settings = view.getSettings();
            float scale = view.getResources().getConfiguration().fontScale;
            if (maxFontScale > 0) {
                scale = Math.min(scale, maxFontScale);
            }
            scale = Math.max(scale, minFontScale);
            settings.setTextZoom((int) (scale * 100));
        }
        writeCookies(url);
        if (webCallBack != null) {
            webCallBack.onPageStarted(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webCallBack != null) {
            webCallBack.onPageFinished(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (webCallBack != null) {
            webCallBack.onReceiverdError(description);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request != null && request.isForMainFrame()) {
            onReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()),
                    request.getUrl().toString());
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (webCallBack != null && (webCallBack.shouldOverrideUrlLoading(view, url) || webCallBack.shouldHandleUrl(url))) {
            return true;
        }
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file:")) {
            writeCookies(url);
            return false;
        }
        Context context = view != null ? view.getContext() : mContext;
        try {
            Intent intent;
            if (url.startsWith("intent:")) {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                String scheme = Uri.parse(url).getScheme();
                String pkg = scheme == null ? null : getSchemeMaps().get(scheme);
                if (pkg != null) {
                    intent.setPackage(pkg);
                }
            }
            addIntentFlag(url, intent);
            context.startActivity(intent);
        } catch (ActivityNotFoundException | java.net.URISyntaxException e) {
            Log.w(TAG, "no app for " + url + ": " + e);
        }
        return true;
    }
}
