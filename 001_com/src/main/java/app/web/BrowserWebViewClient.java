/*
 * Web view client that supplies empty account and device values to the HtmlWebViewClient base and
 * sends non-web URLs to DeepLinkUtil instead of loading them. Only the constructors that take an
 * Activity, and setActivityContext, store the Activity.
 */
package app.web;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.WebView;

import com.vivo.ic.BaseLib;
import com.vivo.ic.webview.CommonJsBridge;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebViewClient;
import com.vivo.ic.webview.IBridge;

import java.util.HashMap;

import app.util.DeepLinkUtil;

public class BrowserWebViewClient extends HtmlWebViewClient{
    private Activity activity;

    public void setActivityContext(Activity activity){
        this.activity = activity;
    }

    // 构造函数
    public BrowserWebViewClient(CommonWebView c)
    {
        super(c);
    }

    public BrowserWebViewClient(Context c, IBridge b, CommonWebView process)
    {
        super(c, b, process);
    }

    public BrowserWebViewClient(Context c, IBridge b, CommonWebView process, CommonJsBridge j)
    {
        super(c, b, process, j);
    }

    public BrowserWebViewClient(Activity activity)
    {
        super(activity);
        this.activity = activity;
    }

    public BrowserWebViewClient(Activity activity, IBridge b, CommonWebView process)
    {
        super(activity, b, process);
        this.activity = activity;
    }

    /**
     * The account and device getters below return null, an empty string or false, so no identity
     * or login data reaches the base client.
     */
    @Override
    public String getOpenId() {
        return null;
    }

    @Override
    public String getToken() {
        return null;
    }

    @Override
    public String getValueForCookies(HashMap<String, String> headerMap) {
        return null;
    }

    @Override
    public String getVaid() {
        return "";
    }

    @Override
    public String getElapsedtime() {
        return null;
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public boolean isLogin() {
        return false;
    }

    @Override
    public String getUfsid() {
        return null;
    }

    @Override
    public String getImei() {
        return null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url){
        // An empty or null URL is reported as handled, so nothing loads.
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (!url.startsWith("http") && !url.startsWith("https") && !url.contains("file:///android_asset/outbound_guide")) {
            DeepLinkUtil.openUri(BaseLib.getContext(), url);
            return true;
        }

        return super.shouldOverrideUrlLoading(view, url);
    }
}
