/*
 * Scroll view that forwards every scroll change to an optional listener and catches any exception
 * thrown while the parent handles a size change. setViewIndent passes indent and card-style
 * settings to the parent class together with an offset read from a dimension resource.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.mobile.iroaming.R;
import com.torviria.widget.scrollbar.VFastNestedScrollView;
import com.vivo.ic.VLog;

public class SafeScrollView extends VFastNestedScrollView {
    private OnScrollViewListener scrollViewListener;
    public SafeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollViewListener != null) {
            scrollViewListener.onScrolled(this, l, t, oldl, oldt);
        }
    }

    /**
     * Any exception from the parent's size handling is printed and dropped, so a resize does not
     * crash the view; the parent's state after such a failure stays as the parent left it.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        try {
            super.onSizeChanged(w, h, oldw, oldh);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }


    public void setOnScrollViewListener(OnScrollViewListener l) {
        this.scrollViewListener = l;
    }

    /**
     * Passes the flag to the parent's h and to grid indent, always turns card style on, and sets
     * the offset to the pixel value of the common_dimen_dp_20 resource.
     */
    public void setViewIndent(boolean enabled) {
        h(enabled);
        setGridIndent(enabled);
        setCardStyle(true);
        setOffset(getContext().getResources().getDimensionPixelOffset(R.dimen.common_dimen_dp_20));
        VLog.d("SafeScrollView", "setViewIndent");
    }

    public interface OnScrollViewListener {
        void onScrolled(SafeScrollView scrollView, int x, int y, int oldx, int oldy);
    }

    public SafeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
