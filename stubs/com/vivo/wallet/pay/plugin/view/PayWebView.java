// Stand-in for the maker's wallet pay SDK cashier web view (com.vivo.wallet.pay.plugin.view.PayWebView).
package com.vivo.wallet.pay.plugin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class PayWebView extends WebView {
    public PayWebView(Context context) {
        super(context);
    }

    public PayWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
