/*
 * WebViewClient for the payment page. It hands URL interception and page-finished events to an
 * optional listener, and loads a bundled offline page when the page's own document fails to load.
 * Without a listener, both shouldOverrideUrlLoading overloads fall back to the platform default.
 * SSL errors are only logged, after the default handling, which cancels the load.
 */
package com.vivo.wallet.pay.plugin.webview;

import android.annotation.TargetApi;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PayWebViewClient extends WebViewClient {
    private PayWebViewClientListener listener;

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("PayWebViewClient", "shouldOverrideUrlLoading");
        // The listener's answer goes straight back to the WebView: true means the WebView does not
        // load the URL itself.
        return this.listener != null ? this.listener.shouldOverrideUrl(url) : super.shouldOverrideUrlLoading(view, url);
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        super.onReceivedSslError(view, handler, error);
        Log.d("PayWebViewClient", "onReceivedSslError " + error.toString());
    }

    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (this.listener != null) {
            this.listener.onPageLoaded(url);
        }

        Log.d("PayWebViewClient", "onPageFinished");
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Log.d("PayWebViewClient", errorCode + "  errorcode " + description);
        // Only a failure of the current or original page URL swaps in the offline page, so a
        // failing url that matches neither is only logged.
        if (!TextUtils.isEmpty(failingUrl) && (failingUrl.equals(view.getUrl()) || failingUrl.equals(view.getOriginalUrl()))) {
            view.loadUrl("file:///android_asset/offline.html");
        }

    }

    public void setPayWebViewClientListener(PayWebViewClientListener listener) {
        this.listener = listener;
    }

    @TargetApi(23)
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        Log.d("PayWebViewClient", "onReceivedError" + error.getErrorCode() + "  " + error.getDescription());
        // From API 23 this overload reports errors for every resource. The URL comparison keeps a
        // failed image or script from replacing the whole page.
        if (request != null && request.getUrl() != null) {
            String url = request.getUrl().toString();
            if (!TextUtils.isEmpty(url) && (url.equals(view.getUrl()) || url.equals(view.getOriginalUrl()))) {
                view.loadUrl("file:///android_asset/offline.html");
            }

        }
    }

    @TargetApi(24)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Log.d("PayWebViewClient", "shouldOverrideUrlLoading WebResourceRequest request");
        // The request's URL is turned into a string, so both overloads reach the same listener
        // method.
        return this.listener != null ? this.listener.shouldOverrideUrl(request.getUrl().toString()) : super.shouldOverrideUrlLoading(view, request);
    }

    public interface PayWebViewClientListener {
        void onPageLoaded(String url);

        boolean shouldOverrideUrl(String url);
    }
}
