// Stand-in for the widget library's scroll-alpha helper that drives only the top bar (scroll.TopBarScrollHelper).
package scroll;

import android.view.View;

public class TopBarScrollHelper extends ScrollHelper<View> {
    @Override
    protected void update(View scrollView, int paddingTop, int paddingBottom, View topBar, View bottomBar, float offset, AlphaAdjustable adjustable) {
        super.update(scrollView, paddingTop, paddingBottom, topBar, null, offset, adjustable);
    }
}
