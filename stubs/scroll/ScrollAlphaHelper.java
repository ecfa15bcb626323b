// Stand-in for the widget library's alpha helper for lists (scroll.ScrollAlphaHelper): ScrollHelper for a
// RecyclerView / list, remembering the attached list so spring over-scroll can shift its alphas, and capping the
// alpha at a target value.
package scroll;

import android.view.View;

public class ScrollAlphaHelper extends ScrollHelper<View> {
    private View attachedView;
    private View attachedTopBar;
    private View attachedBottomBar;

    public void setTargetAlpha(int alpha) {
        this.targetAlpha = Math.max(0f, Math.min(1f, alpha));
    }

    /** Remembers the list and its bars and updates the alphas from its current position. */
    public void attach(View list, View topBar, View bottomBar, AlphaAdjustable a) {
        attachedView = list;
        attachedTopBar = topBar;
        attachedBottomBar = bottomBar;
        attach(true);
        update(list, 0, 0, topBar, bottomBar, 0f, a);
    }

    /** Alphas of the attached list shifted by an over-scroll offset. */
    public void updateAlpha(float offset, int paddingBottom, AlphaAdjustable a) {
        if (attachedView != null) {
            update(attachedView, 0, paddingBottom, attachedTopBar, attachedBottomBar, offset, a);
        }
    }

    public void apply(View list, View topBar, View bottomBar, AlphaAdjustable a) {
        update(list, DEFAULT_BLUR_PADDING_TOP, DEFAULT_BLUR_PADDING_BOTTOM, topBar, bottomBar, 0f, a);
    }

    public void updateAlpha(View list, int top, int bottom, View topBar, View bottomBar, AlphaAdjustable a) {
        update(list, top, bottom, topBar, bottomBar, 0f, a);
    }

    public void updateScrollAlpha(View list, int top, int bottom, View topBar, View bottomBar, AlphaAdjustable a) {
        update(list, top, bottom, topBar, bottomBar, 0f, a);
    }

    public void updateAlphaWithOffset(View list, int top, int bottom, View topBar, View bottomBar, float offset, AlphaAdjustable a) {
        update(list, top, bottom, topBar, bottomBar, offset, a);
    }

    public void updateScrollAlphaWithOffset(View list, int top, int bottom, View topBar, View bottomBar, float offset, AlphaAdjustable a) {
        update(list, top, bottom, topBar, bottomBar, offset, a);
    }
}
