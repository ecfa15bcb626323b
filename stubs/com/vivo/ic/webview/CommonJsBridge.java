// Stand-in for the maker's web-view SDK script interface (com.vivo.ic.webview.CommonJsBridge): the object a page
// calls as window.commonJsBridge.<method>(name, param); subclasses override the actions they support.
package com.vivo.ic.webview;

import android.webkit.JavascriptInterface;

public class CommonJsBridge {
    public static final String NAME = "commonJsBridge";

    @JavascriptInterface
    public void share(String url, String param) {
    }

    @JavascriptInterface
    public void login(String url, String param) {
    }

    @JavascriptInterface
    public void webViewFull(String url, String param) {
    }
}
