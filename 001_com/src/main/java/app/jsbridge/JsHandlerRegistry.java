package app.jsbridge;

import android.annotation.SuppressLint;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

/**
 * Native handlers a web page can call by name: each one is exposed to the page as
 * window.&lt;name&gt;.call(args), which runs the handler and returns its answer (may be null).
 */
public final class JsHandlerRegistry {

    public interface JsHandler {
        String handle(String args);
    }

    private JsHandlerRegistry() {
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public static void register(WebView webView, String name, final JsHandler handler) {
        if (webView == null || name == null || handler == null) {
            return;
        }
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public String call(String args) {
                return handler.handle(args);
            }
        }, name);
    }
}
