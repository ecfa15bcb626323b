// Stand-in for the widget library's blur helper for scroll views (scroll.ScrollBlurHelper): ScrollHelper's two
// operations - alphas from the scroll position, and the same shifted by a drag offset - under the names the app's
// screens call them by.
package scroll;

import android.view.View;

public class ScrollBlurHelper extends ScrollHelper<View> {
    // ---- from the scroll position ----
    public void updateOnScroll(View v, int top, int bottom, View topBar, View bottomBar, AlphaAdjustable a) {
        update(v, top, bottom, topBar, bottomBar, 0f, a);
    }

    public void applyScrollBlur(View v, int top, int bottom, View topBar, View bottomBar, AlphaAdjustable a) {
        update(v, top, bottom, topBar, bottomBar, 0f, a);
    }

    public void onScroll(View v, int top, int bottom, View topBar, View bottomBar, AlphaAdjustable a) {
        update(v, top, bottom, topBar, bottomBar, 0f, a);
    }

    public void onScrollChanged(View v, int top, int bottom, View topBar, View bottomBar, AlphaAdjustable a) {
        update(v, top, bottom, topBar, bottomBar, 0f, a);
    }

    public void apply(View v, int top, int bottom, View topBar, View bottomBar, AlphaAdjustable a) {
        update(v, top, bottom, topBar, bottomBar, 0f, a);
    }

    public void applyBlur(View v, int top, int bottom, View topBar, View bottomBar, AlphaAdjustable a) {
        update(v, top, bottom, topBar, bottomBar, 0f, a);
    }

    public void bindScroll(View v, int top, int bottom, View topBar, View bottomBar, AlphaAdjustable a) {
        update(v, top, bottom, topBar, bottomBar, 0f, a);
    }

    // ---- shifted by a drag / over-scroll offset ----
    public void updateBlurTransition(View v, int top, int bottom, View topBar, View bottomBar, float offset, AlphaAdjustable a) {
        update(v, top, bottom, topBar, bottomBar, offset, a);
    }

    public void updateOnOverScroll(View v, int top, int bottom, View topBar, View bottomBar, float offset, AlphaAdjustable a) {
        update(v, top, bottom, topBar, bottomBar, offset, a);
    }

    public void applyRefreshBlur(View v, int top, int bottom, View topBar, View bottomBar, float offset, AlphaAdjustable a) {
        update(v, top, bottom, topBar, bottomBar, offset, a);
    }

    public void onRefreshOffset(View v, int top, int bottom, View topBar, View bottomBar, float offset, AlphaAdjustable a) {
        update(v, top, bottom, topBar, bottomBar, offset, a);
    }

    public void onRefreshOffsetChanged(View v, int top, int bottom, View topBar, View bottomBar, float offset, AlphaAdjustable a) {
        update(v, top, bottom, topBar, bottomBar, offset, a);
    }

    public void applyOffset(View v, int top, int bottom, View topBar, View bottomBar, float offset, AlphaAdjustable a) {
        update(v, top, bottom, topBar, bottomBar, offset, a);
    }

    public void applyScrollBlurOffset(View v, int top, int bottom, View topBar, View bottomBar, float offset, AlphaAdjustable a) {
        update(v, top, bottom, topBar, bottomBar, offset, a);
    }

    public void applyDragBlur(View v, int top, int bottom, View topBar, View bottomBar, float offset, AlphaAdjustable a) {
        update(v, top, bottom, topBar, bottomBar, offset, a);
    }
}
