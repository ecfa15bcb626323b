// Stand-in for the maker's dialog scroll view com.torviria.widget.dialog.VCustomScrollView (no registry serves it):
// a ScrollView exposing its scroll range/extent/offset to a fast scroller; b(offset) scrolls to an offset; tells a
// listener after layout whether its content overflows (scrollable).
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class VCustomScrollView extends ScrollView {
    public interface OnScrollableChangeListener {
        void onScrollableChanged(boolean scrollable);
    }

    private OnScrollableChangeListener scrollableListener;
    private Boolean scrollable;
    private int scrollerPaddingTop;
    private int scrollerPaddingBottom;

    public VCustomScrollView(Context context) {
        super(context);
    }

    public VCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VCustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getVerticalScrollRange() {
        return computeVerticalScrollRange();
    }

    public int getVerticalScrollExtent() {
        return computeVerticalScrollExtent();
    }

    public int getVerticalScrollOffset() {
        return computeVerticalScrollOffset();
    }

    public int getHorizontalScrollRange() {
        return computeHorizontalScrollRange();
    }

    public int getHorizontalScrollOExtent() {
        return computeHorizontalScrollExtent();
    }

    public int getHorizontalScrollOffset() {
        return computeHorizontalScrollOffset();
    }

    /** scrolls to the vertical offset */
    public void b(int offset) {
        scrollTo(getScrollX(), offset);
    }

    /** insets of the fast scroller's track (the rounded corners of the dialog) */
    public void setScrollerPaddingTopBottom(int top, int bottom) {
        scrollerPaddingTop = top;
        scrollerPaddingBottom = bottom;
    }

    public void setOnScrollableChangeListener(OnScrollableChangeListener listener) {
        scrollableListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        boolean now = getVerticalScrollRange() > getVerticalScrollExtent();
        if (scrollableListener != null && (scrollable == null || scrollable != now)) {
            scrollable = now;
            scrollableListener.onScrollableChanged(now);
        }
    }
}
