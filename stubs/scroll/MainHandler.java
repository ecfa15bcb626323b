// Stand-in for the widget library's web-page alpha helper (scroll.MainHandler, scrambled name): the top/bottom
// alphas for a WebView from its scroll position.
package scroll;

import android.view.View;

public class MainHandler extends ScrollHelper<View> {
    public void adjustAlpha(View webView, View topBar, View bottomBar, AlphaAdjustable a) {
        update(webView, DEFAULT_BLUR_PADDING_TOP, DEFAULT_BLUR_PADDING_BOTTOM, topBar, bottomBar, 0f, a);
    }
}
