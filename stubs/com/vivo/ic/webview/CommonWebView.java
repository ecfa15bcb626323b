// Stand-in for the maker's web-view SDK view (com.vivo.ic.webview.CommonWebView): a WebView that reports page
// events to a WebCallBack, handles cookies and hands file-chooser results back to its chrome client.
package com.vivo.ic.webview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CommonWebView extends WebView implements IBridge {
    private WebCallBack webCallBack;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;

    public CommonWebView(Context context) {
        super(context);
    }

    public CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        // -1 means "the default web view style".
        super(context, attrs, defStyleAttr == -1 ? android.R.attr.webViewStyle : defStyleAttr);
    }

    public void setWebCallBack(WebCallBack callBack) {
        this.webCallBack = callBack;
        if (webViewClient instanceof HtmlWebViewClient) {
            ((HtmlWebViewClient) webViewClient).setWebCallBack(callBack);
        }
        if (webChromeClient instanceof HtmlWebChromeClient) {
            ((HtmlWebChromeClient) webChromeClient).setWebCallBack(callBack);
        }
    }

    public WebCallBack getWebCallBack() {
        return webCallBack;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client == null ? new WebViewClient() : client);
        this.webViewClient = client;
        if (client instanceof HtmlWebViewClient && webCallBack != null) {
            ((HtmlWebViewClient) client).setWebCallBack(webCallBack);
        }
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client);
        this.webChromeClient = client;
        if (client instanceof HtmlWebChromeClient && webCallBack != null) {
            ((HtmlWebChromeClient) client).setWebCallBack(webCallBack);
        }
    }

    public void enableCookie(boolean enable) {
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(enable);
        manager.setAcceptThirdPartyCookies(this, enable);
    }

    public void smoothscrollToTop() {
        flingScroll(0, 0);
        scrollTo(getScrollX(), 0);
    }

    /** Passes a picker/camera result back to the chrome client that asked for it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (webChromeClient instanceof HtmlWebChromeClient) {
            ((HtmlWebChromeClient) webChromeClient).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void evaluateScript(String script) {
        evaluateJavascript(script, null);
    }
}
