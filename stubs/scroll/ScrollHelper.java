// Stand-in for the widget library's scroll-to-alpha helper (scroll.ScrollHelper): turns the scroll position of a
// list / scroll view / web view into the alphas of the bars above and below it. Top alpha = how far the content is
// scrolled under the top bar (over the blur padding, or the bar height), bottom alpha = how much content is still
// under the bottom bar. An extra offset (pull-to-refresh or spring over-scroll movement) shifts both.
package scroll;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import androidx.recyclerview.widget.RecyclerView;

public class ScrollHelper<V extends View> {
    /** Fade distances in px; 0 means "the bar's own height". */
    public static final int DEFAULT_BLUR_PADDING_TOP = 0;
    public static final int DEFAULT_BLUR_PADDING_BOTTOM = 0;
    private static final float FALLBACK_DISTANCE_DP = 48f;

    private boolean attached;
    private boolean blurEnabled = true;
    protected float targetAlpha = 1f;
    private int lastScrollOffset;

    public void attach(boolean attach) {
        this.attached = attach;
    }

    public boolean isAttached() {
        return attached;
    }

    public void setBlurEnabled(boolean enabled) {
        this.blurEnabled = enabled;
    }

    public int getScrollOffset() {
        return lastScrollOffset;
    }

    public void updateBlur(V scrollView, int paddingTop, int paddingBottom, View topBar, View bottomBar, AlphaAdjustable adjustable) {
        update(scrollView, paddingTop, paddingBottom, topBar, bottomBar, 0f, adjustable);
    }

    public void updateBlurOffset(V scrollView, int paddingTop, int paddingBottom, View topBar, View bottomBar, float offset, AlphaAdjustable adjustable) {
        update(scrollView, paddingTop, paddingBottom, topBar, bottomBar, offset, adjustable);
    }

    public void updateScroll(V scrollView, int paddingTop, int paddingBottom, View topBar, View bottomBar, float offset, AlphaAdjustable adjustable) {
        update(scrollView, paddingTop, paddingBottom, topBar, bottomBar, offset, adjustable);
    }

    /** Only the top bar. */
    public void updateTopBlur(V scrollView, View topBar, View topAnchor, AlphaAdjustable adjustable) {
        if (scrollView == null || adjustable == null || !blurEnabled) {
            return;
        }
        lastScrollOffset = scrollOffset(scrollView);
        AlphaAdjustable.dispatchTop(adjustable, topAlpha(lastScrollOffset, 0, topBar != null ? topBar : topAnchor, scrollView));
    }

    protected void update(View scrollView, int paddingTop, int paddingBottom, View topBar, View bottomBar, float offset, AlphaAdjustable adjustable) {
        if (scrollView == null || adjustable == null || !blurEnabled) {
            return;
        }
        lastScrollOffset = scrollOffset(scrollView);
        float top = topAlpha(lastScrollOffset - offset, paddingTop, topBar, scrollView);
        AlphaAdjustable.dispatchTop(adjustable, top);
        float bottom = bottomAlpha(remaining(scrollView) + offset, paddingBottom, bottomBar, scrollView);
        AlphaAdjustable.dispatchBottom(adjustable, bottom);
    }

    protected float topAlpha(float scrolled, int padding, View bar, View scrollView) {
        return clamp(scrolled / distance(padding, bar, scrollView));
    }

    protected float bottomAlpha(float remaining, int padding, View bar, View scrollView) {
        return clamp(remaining / distance(padding, bar, scrollView));
    }

    private float distance(int padding, View bar, View scrollView) {
        if (padding > 0) {
            return padding;
        }
        if (bar != null && bar.getHeight() > 0) {
            return bar.getHeight();
        }
        return FALLBACK_DISTANCE_DP * scrollView.getResources().getDisplayMetrics().density;
    }

    private float clamp(float v) {
        if (Float.isNaN(v) || v < 0f) {
            return 0f;
        }
        return Math.min(v, 1f) * targetAlpha;
    }

    /** How far the content is scrolled from its start, in px. */
    protected int scrollOffset(View view) {
        if (view instanceof RecyclerView) {
            return ((RecyclerView) view).computeVerticalScrollOffset();
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            if (list.getChildCount() == 0) {
                return 0;
            }
            if (list.getFirstVisiblePosition() > 0) {
                return Integer.MAX_VALUE / 2;
            }
            return list.getPaddingTop() - list.getChildAt(0).getTop();
        }
        return view.getScrollY();
    }

    /** How much content is left below the visible part, in px. */
    protected int remaining(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) view;
            return Math.max(0, rv.computeVerticalScrollRange() - rv.computeVerticalScrollOffset() - rv.computeVerticalScrollExtent());
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            int count = list.getChildCount();
            if (count == 0) {
                return 0;
            }
            if (list.getLastVisiblePosition() < list.getCount() - 1) {
                return Integer.MAX_VALUE / 2;
            }
            return Math.max(0, list.getChildAt(count - 1).getBottom() - (list.getHeight() - list.getPaddingBottom()));
        }
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            View child = ((ViewGroup) view).getChildAt(((ViewGroup) view).getChildCount() - 1);
            return Math.max(0, child.getBottom() + view.getPaddingBottom() - view.getScrollY() - view.getHeight());
        }
        return view.canScrollVertically(1) ? Integer.MAX_VALUE / 2 : 0;
    }
}
