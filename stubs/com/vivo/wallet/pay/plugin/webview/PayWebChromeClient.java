// Stand-in for the maker's wallet pay SDK cashier chrome client
// (com.vivo.wallet.pay.plugin.webview.PayWebChromeClient): passes page progress to its listener.
package com.vivo.wallet.pay.plugin.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class PayWebChromeClient extends WebChromeClient {
    private ChromeClientListener listener;

    public interface ChromeClientListener {
        void onProgressChanged(int newProgress);
    }

    public void setChromeClientListener(ChromeClientListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (listener != null) {
            listener.onProgressChanged(newProgress);
        }
    }
}
