// Stand-in for the maker's web-view SDK bridge type (com.vivo.ic.webview.IBridge): the native side a page's
// script calls are routed to; CommonWebView is one.
package com.vivo.ic.webview;

public interface IBridge {
    /** Runs a script in the page. */
    void evaluateScript(String script);
}
