// Stand-in for the maker's spring nested-scroll layout (com.vivo.springkit.nestedScroll.NestedScrollLayout): the
// tree's spring layout (com.vivo.animationhelper.view.NestedScrollLayout) plus the listener hooks the app uses -
// touch start/release, nested scroll moves and stop, and the spring stretch of the content.
package com.vivo.springkit.nestedScroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import nestedscroll.NestedScrollListener;

public class NestedScrollLayout extends com.vivo.animationhelper.view.NestedScrollLayout {
    private NestedScrollListener nestedListener;
    private boolean allowedListenOutOfChild;
    private int lastChildScrollX;
    private int lastChildScrollY;
    private final ViewTreeObserver.OnScrollChangedListener childScrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            View child = getChildCount() > 0 ? getChildAt(0) : null;
            if (child == null || nestedListener == null) {
                return;
            }
            int x = child.getScrollX();
            int y = child.getScrollY();
            if (x != lastChildScrollX || y != lastChildScrollY) {
                NestedScrollListener.dispatchScroll(nestedListener, child, x, y, lastChildScrollX, lastChildScrollY);
                lastChildScrollX = x;
                lastChildScrollY = y;
            }
        }
    };

    public NestedScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNestedListener(NestedScrollListener listener) {
        this.nestedListener = listener;
    }

    /** Also reports scrolling of the content that does not come through nested scrolling. */
    public void setAllowedListenOutOfChild(boolean allowed) {
        if (allowed == allowedListenOutOfChild) {
            return;
        }
        allowedListenOutOfChild = allowed;
        if (isAttachedToWindow()) {
            if (allowed) {
                getViewTreeObserver().addOnScrollChangedListener(childScrollWatcher);
            } else {
                getViewTreeObserver().removeOnScrollChangedListener(childScrollWatcher);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (allowedListenOutOfChild) {
            getViewTreeObserver().addOnScrollChangedListener(childScrollWatcher);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(childScrollWatcher);
        super.onDetachedFromWindow();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            NestedScrollListener.dispatchStart(nestedListener);
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            NestedScrollListener.dispatchRelease(nestedListener);
        }
        return handled;
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        NestedScrollListener.dispatchScroll(nestedListener, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
    }

    @Override
    public void onStopNestedScroll(View target) {
        super.onStopNestedScroll(target);
        NestedScrollListener.dispatchStop(nestedListener);
    }

    @Override
    protected void onMoveDistanceChanged(float distance) {
        NestedScrollListener.dispatchOverScroll(nestedListener, distance);
    }
}
