/*
 * Web view that reports scroll changes to one optional listener and keeps typed references to the
 * page and chrome clients it is given, so an activity can later be passed to both.
 * setWebViewClient and setWebChromeClient pass every client to the base class but remember only
 * BrowserWebViewClient and PermissionWebChromeClient instances.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.mobile.iroaming.BaseActivity;
import com.vivo.ic.webview.CommonWebView;

import app.web.BrowserWebViewClient;
import app.web.PermissionWebChromeClient;

public class HtmlWebView extends CommonWebView {

    private BrowserWebViewClient pageClient;
    private PermissionWebChromeClient chromeClient;
    private OnWebviewScrollChangedListener scrollListener;

    public HtmlWebView(Context context) {
        this(context, null);
    }

    public HtmlWebView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HtmlWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 高度直接使用父布局给定的尺寸
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Both dimensions are the spec sizes whatever the mode, replacing what super.onMeasure
        // set.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScrolled(l, t, oldl, oldt);
        }
    }

    public interface OnWebviewScrollChangedListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    public void setActivityContext(BaseActivity baseActivity){
        // Only clients already set are updated. A client set after this call does not receive the
        // activity.
        if (pageClient != null){
            pageClient.setActivityContext(baseActivity);
        }

        if(chromeClient != null){
            chromeClient.setActivity(baseActivity);
        }
    }

    public void setOnWebviewScrollChangedListener(OnWebviewScrollChangedListener listener) {
        this.scrollListener = listener;
    }

    @Override
    public void setWebChromeClient(WebChromeClient client) {
        super.setWebChromeClient(client);
        if (client instanceof PermissionWebChromeClient){
            this.chromeClient = (PermissionWebChromeClient) client;
        }
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        super.setWebViewClient(client);
        // A client of another type is still installed, but the previously remembered client stays
        // in the field.
        if (client instanceof BrowserWebViewClient){
            this.pageClient = (BrowserWebViewClient) client;
        }
    }


}
