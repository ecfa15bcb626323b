// Stand-in for the maker's bottom-sheet behaviour com.torviria.widget.sheet.VBottomSheetBehavior (a fork of the
// public bottom-sheet behaviour; no registry serves it): a CoordinatorLayout behaviour that keeps its child at the
// bottom, expanded (3), collapsed to the peek height (4) or hidden (5), draggable between them, and reports slides and
// state changes to its callbacks. Callbacks come in the readable form (BottomSheetCallback) and the obfuscated one
// (h_2: a expanded-changed, b visibility-changed, c slide, d settled, e state-changed); I = set, n = add, u = hideable.
package com.torviria.widget.sheet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VBottomSheetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;
    public static final int PEEK_HEIGHT_AUTO = -1;

    /** callback, readable form */
    public abstract static class BottomSheetCallback {
        public void onExpandedChanged(boolean isExpanded) {
        }

        public void onVisibilityChanged(View bottomSheet, boolean visibility) {
        }

        public abstract void onSlide(View bottomSheet, float slideOffset, int top, int bottom);

        public void onSettled() {
        }

        public abstract void onStateChanged(View bottomSheet, int newState);
    }

    /** callback, obfuscated form */
    public abstract static class h_2 {
        /** expanded changed */
        public abstract void a(boolean isExpanded);

        /** visibility changed */
        public abstract void b(View bottomSheet, boolean visible);

        /** slide */
        public abstract void c(View bottomSheet, float slideOffset, int top, int bottom);

        /** settled */
        public abstract void d();

        /** state changed */
        public abstract void e(View bottomSheet, int newState);
    }

    public int state = STATE_COLLAPSED;
    public int collapsedOffset;
    private int expandedOffset;
    private int peekHeight = PEEK_HEIGHT_AUTO;
    private boolean hideable;
    private boolean draggable = true;
    private boolean fitToContents = true;
    private int maxHeight = -1;
    private int parentHeight;
    private int saveFlags;
    private int dragMode;
    private boolean touchLocked;
    private WeakReference<V> viewRef;
    private ViewDragHelper dragHelper;
    private final List<BottomSheetCallback> callbacks = new ArrayList<>();
    private final List<h_2> callbacks2 = new ArrayList<>();

    public VBottomSheetBehavior() {
    }

    public VBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> VBottomSheetBehavior<V> from(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof VBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with VBottomSheetBehavior");
        }
        return (VBottomSheetBehavior<V>) behavior;
    }

    private final ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            return draggable && !touchLocked && viewRef != null && viewRef.get() == child;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            dispatchOnSlide(top);
        }

        @Override
        public void onViewDragStateChanged(int dragState) {
            if (dragState == ViewDragHelper.STATE_DRAGGING) {
                setStateInternal(STATE_DRAGGING);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int top = releasedChild.getTop();
            int target;
            if (yvel < 0 || yvel == 0 && top < (expandedOffset + collapsedOffset) / 2) {
                target = STATE_EXPANDED;
            } else if (hideable && top > collapsedOffset + (parentHeight - collapsedOffset) / 2) {
                target = STATE_HIDDEN;
            } else {
                target = STATE_COLLAPSED;
            }
            settleToState(releasedChild, target);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            int max = hideable ? parentHeight : collapsedOffset;
            return Math.max(expandedOffset, Math.min(max, top));
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return child.getLeft();
        }

        @Override
        public int getViewVerticalDragRange(View child) {
            return hideable ? parentHeight : collapsedOffset;
        }
    };

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        if (viewRef == null) {
            viewRef = new WeakReference<>(child);
        }
        parent.onLayoutChild(child, layoutDirection);
        parentHeight = parent.getHeight();
        int childHeight = child.getHeight();
        if (maxHeight > 0 && childHeight > maxHeight) {
            childHeight = maxHeight;
        }
        expandedOffset = Math.max(0, parentHeight - childHeight);
        int peek = peekHeight == PEEK_HEIGHT_AUTO
                ? (int) (64 * parent.getResources().getDisplayMetrics().density) : peekHeight;
        collapsedOffset = Math.max(expandedOffset, parentHeight - peek);
        if (dragHelper == null) {
            dragHelper = ViewDragHelper.create(parent, dragCallback);
        }
        int top = offsetForState(state == STATE_DRAGGING || state == STATE_SETTLING ? STATE_COLLAPSED : state);
        ViewCompat.offsetTopAndBottom(child, top - child.getTop());
        return true;
    }

    private int offsetForState(int s) {
        switch (s) {
            case STATE_EXPANDED:
                return expandedOffset;
            case STATE_HIDDEN:
                return parentHeight;
            default:
                return collapsedOffset;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (!draggable || touchLocked || dragHelper == null || !child.isShown()) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                && !parent.isPointInChildBounds(child, (int) event.getX(), (int) event.getY())) {
            return false;
        }
        return dragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        if (!draggable || touchLocked || dragHelper == null) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    private void settleToState(final View child, final int target) {
        int top = offsetForState(target);
        if (dragHelper != null && dragHelper.smoothSlideViewTo(child, child.getLeft(), top)) {
            setStateInternal(STATE_SETTLING);
            ViewCompat.postOnAnimation(child, new Runnable() {
                @Override
                public void run() {
                    if (dragHelper != null && dragHelper.continueSettling(true)) {
                        ViewCompat.postOnAnimation(child, this);
                    } else {
                        setStateInternal(target);
                    }
                }
            });
        } else {
            ViewCompat.offsetTopAndBottom(child, top - child.getTop());
            dispatchOnSlide(top);
            setStateInternal(target);
        }
    }

    private void setStateInternal(int newState) {
        if (state == newState) {
            return;
        }
        int old = state;
        state = newState;
        V view = viewRef == null ? null : viewRef.get();
        if (view == null) {
            return;
        }
        for (BottomSheetCallback cb : new ArrayList<>(callbacks)) {
            cb.onStateChanged(view, newState);
            if (newState == STATE_EXPANDED || old == STATE_EXPANDED) {
                cb.onExpandedChanged(newState == STATE_EXPANDED);
            }
            if (newState == STATE_EXPANDED || newState == STATE_COLLAPSED || newState == STATE_HIDDEN) {
                cb.onSettled();
            }
        }
        for (h_2 cb : new ArrayList<>(callbacks2)) {
            cb.e(view, newState);
            if (newState == STATE_EXPANDED || old == STATE_EXPANDED) {
                cb.a(newState == STATE_EXPANDED);
            }
            if (newState == STATE_EXPANDED || newState == STATE_COLLAPSED || newState == STATE_HIDDEN) {
                cb.d();
            }
        }
    }

    /** reports the slide for the sheet's current top: 0 collapsed, 1 expanded, negative while hiding */
    public void dispatchOnSlide(int top) {
        V view = viewRef == null ? null : viewRef.get();
        if (view == null) {
            return;
        }
        float offset;
        if (top > collapsedOffset || collapsedOffset == expandedOffset) {
            offset = parentHeight == collapsedOffset ? 0f
                    : (float) (collapsedOffset - top) / (parentHeight - collapsedOffset);
        } else {
            offset = (float) (collapsedOffset - top) / (collapsedOffset - expandedOffset);
        }
        int bottom = top + view.getHeight();
        for (BottomSheetCallback cb : new ArrayList<>(callbacks)) {
            cb.onSlide(view, offset, top, bottom);
        }
        for (h_2 cb : new ArrayList<>(callbacks2)) {
            cb.c(view, offset, top, bottom);
        }
    }

    public void setState(int newState) {
        if (newState == state) {
            return;
        }
        V view = viewRef == null ? null : viewRef.get();
        if (view == null || view.getParent() == null || parentHeight == 0) {
            if (newState == STATE_COLLAPSED || newState == STATE_EXPANDED || newState == STATE_HIDDEN && hideable) {
                state = newState;
            }
            return;
        }
        settleToState(view, newState);
    }

    /** state change started by the sheet's own controls (handle bar, clicks) */
    public void changeState(int newState) {
        setState(newState);
    }

    /** sets the state without animating */
    public void forceState(int newState) {
        state = newState;
        V view = viewRef == null ? null : viewRef.get();
        if (view != null && parentHeight > 0) {
            int top = offsetForState(newState);
            ViewCompat.offsetTopAndBottom(view, top - view.getTop());
        }
    }

    public int getState() {
        return state;
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        callbacks.clear();
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public void addBottomSheetCallback(BottomSheetCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /** setBottomSheetCallback (obfuscated form) */
    public void I(h_2 callback) {
        callbacks2.clear();
        n(callback);
    }

    /** addBottomSheetCallback (obfuscated form) */
    public void n(h_2 callback) {
        if (callback != null && !callbacks2.contains(callback)) {
            callbacks2.add(callback);
        }
    }

    public void setPeekHeight(int peekHeight) {
        this.peekHeight = peekHeight;
        V view = viewRef == null ? null : viewRef.get();
        if (view != null) {
            view.requestLayout();
        }
    }

    public int getPeekHeight() {
        return peekHeight;
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    /** setHideable (obfuscated form) */
    public void u(boolean hideable) {
        setHideable(hideable);
    }

    public boolean isHideable() {
        return hideable;
    }

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setFitToContents(boolean fitToContents) {
        this.fitToContents = fitToContents;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setSaveFlags(int flags) {
        this.saveFlags = flags;
    }

    public void setDragModeInternal(int mode) {
        this.dragMode = mode;
    }

    public void setFollowSystemRadius(boolean follow) {
    }

    /** responsive layout config of the sheet (window size classes); the sheet keeps its phone layout */
    public void bindResponsive(Object responsiveConfig) {
    }

    public int getExpandedOffset() {
        return expandedOffset;
    }

    public boolean isTouchLocked() {
        return touchLocked;
    }

    public void setTouchLocked(boolean locked) {
        this.touchLocked = locked;
    }

    /** back to the collapsed position without callbacks */
    public void resetSlide() {
        V view = viewRef == null ? null : viewRef.get();
        if (view != null && parentHeight > 0) {
            ViewCompat.offsetTopAndBottom(view, offsetForState(state) - view.getTop());
        }
    }

    /** shows or hides the sheet view and tells the callbacks */
    public void setVisibilityState(int visibility) {
        V view = viewRef == null ? null : viewRef.get();
        if (view == null) {
            return;
        }
        view.setVisibility(visibility);
        for (BottomSheetCallback cb : new ArrayList<>(callbacks)) {
            cb.onVisibilityChanged(view, visibility == View.VISIBLE);
        }
        for (h_2 cb : new ArrayList<>(callbacks2)) {
            cb.b(view, visibility == View.VISIBLE);
        }
    }
}
