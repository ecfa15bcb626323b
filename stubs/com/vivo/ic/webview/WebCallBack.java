// Stand-in for the maker's web-view SDK page callback (com.vivo.ic.webview.WebCallBack): page events reported by
// HtmlWebViewClient / HtmlWebChromeClient to the screen that hosts the CommonWebView.
package com.vivo.ic.webview;

import android.webkit.WebView;

public interface WebCallBack {
    void onPageStarted(String url);

    void onPageFinished(String url);

    void onProgressChanged(int newProgress);

    void onReceivedTitle(String title);

    void onReceiverdError(String des);

    boolean shouldOverrideUrlLoading(WebView view, String url);

    boolean shouldHandleUrl(String url);

    boolean onVideoStart(String url);

    void onGoBack();

    void onBackToLastEmptyPage();

    void releaseResources();
}
