/*
 * Adapts the scrollbar library's f_2 scroller to the CustomFastScroller methods for a dialog
 * ViewGroup. initScroller builds an f_2 through g_2 with a ScrollViewHelper and returns null if
 * any step throws. The constructor casts the inherited fastScroller field into vFastScroller and
 * leaves it null if the cast fails. The forwarding methods do nothing, or return false or 0, while
 * it is null.
 */
package com.torviria.widget.dialog;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

public class VCustomFastScroller extends CustomFastScroller {
    /**
     * Null until the constructor's cast succeeds; it stays null if the inherited scroller is
     * absent or of another type.
     */
    private com.torviria.widget.scrollbar.f_2 vFastScroller = null;

    public VCustomFastScroller(ViewGroup mViewGroup) {
        super(mViewGroup);
        // Any Throwable, such as a ClassCastException, is swallowed and leaves vFastScroller null.
        try {
            vFastScroller = ((com.torviria.widget.scrollbar.f_2) fastScroller);
        } catch (Throwable t) {

        }
    }

    @Override
    protected Object initScroller(ViewGroup mViewGroup) {
        Object fastScroller = null;
        try {
            // Built with zero padding on every side and a helper that reads the view's metrics;
            // then J, O and R are set to false, true and false.
            fastScroller = new com.torviria.widget.scrollbar.g_2(mViewGroup).d(0, 0, 0, 0).e(new ScrollViewHelper(mViewGroup)).a();
            ((com.torviria.widget.scrollbar.f_2) fastScroller).J(false);
            ((com.torviria.widget.scrollbar.f_2) fastScroller).O(true);
            ((com.torviria.widget.scrollbar.f_2) fastScroller).R(false);
        } catch (Throwable t) {
            // A failure in building or in any setter returns null rather than a partly configured
            // scroller.
            return null;
        }
        return fastScroller;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Copying the field into a local makes the null check and the call use the same reference.
        com.torviria.widget.scrollbar.f_2 tmpScroller = vFastScroller;
        if (tmpScroller != null) {
            // Only the top and bottom values reach the scroller; left and right are ignored.
            tmpScroller.Q(top, bottom);
        }
    }

    @Override
    public void setScrollBarEnabled(boolean isAlwaysShow) {
        com.torviria.widget.scrollbar.f_2 tmpScroller = vFastScroller;
        if (tmpScroller != null) {
            tmpScroller.O(isAlwaysShow);
        }
    }

    @Override
    public void onScrollChanged() {
        com.torviria.widget.scrollbar.f_2 tmpScroller = vFastScroller;
        if (tmpScroller != null) {
            tmpScroller.x();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        com.torviria.widget.scrollbar.f_2 tmpScroller = vFastScroller;
        if (tmpScroller != null) {
            // Returns the scroller's result for the event, and false when there is no scroller.
            return tmpScroller.A(event);
        }
        return false;
    }

    @Override
    public void refreshColors() {
        com.torviria.widget.scrollbar.f_2 tmpScroller = vFastScroller;
        if (tmpScroller != null) {
            tmpScroller.E();
        }
    }

    @Override
    public void onScrollChanged(float fraction) {
        com.torviria.widget.scrollbar.f_2 tmpScroller = vFastScroller;
        if (tmpScroller != null) {
            tmpScroller.y(fraction);
        }
    }

    @Override
    public Object getFastScroller() {
        // Returns the typed field, so this is null whenever the cast or the building failed.
        return vFastScroller;
    }

    @Override
    public int getFastThumbHeight() {
        if (vFastScroller != null) {
            return vFastScroller.k();
        }
        return 0;
    }

    /**
     * Serves the scroller from the wrapped view: scrolling goes to ViewGroup.scrollBy, and the
     * offsets, ranges and extents come from VCustomScrollView only when the view is one, and are 0
     * otherwise.
     */
    private static class ScrollViewHelper implements com.torviria.widget.scrollbar.f_2.j_2 {
        private final ViewGroup mView;

        public ScrollViewHelper(ViewGroup view) {
            mView = view;
        }

        @Override
        public void scrollBy(int x, int y) {
            mView.scrollBy(x, y);
        }

        /**
         * Registration is a no-op; scroll updates reach the scroller through onScrollChanged in
         * the outer class instead.
         */
        @Override
        public void addOnScrollChangedListener(Runnable callback) {

        }

        /**
         * Touch listeners are not registered here; events reach the scroller through onTouchEvent
         * in the outer class.
         */
        @Override
        public void addOnTouchEventListener(ui.scrollbar.ItemFilter<MotionEvent> callback) {

        }

        @Override
        public ViewGroupOverlay getOverlay() {
            return mView.getOverlay();
        }

        @Override
        public CharSequence getPopupText() {
            return null;
        }

        @Override
        public int getVerticalScrollOffset() {
            if (mView instanceof com.torviria.widget.dialog.VCustomScrollView) {
                com.torviria.widget.dialog.VCustomScrollView scrollView = (com.torviria.widget.dialog.VCustomScrollView) mView;
                return scrollView.getVerticalScrollOffset();
            }
            return 0;
        }

        @Override
        public int getHorizontalScrollOffset() {
            if (mView instanceof com.torviria.widget.dialog.VCustomScrollView) {
                com.torviria.widget.dialog.VCustomScrollView scrollView = (com.torviria.widget.dialog.VCustomScrollView) mView;
                return scrollView.getHorizontalScrollOffset();
            }
            return 0;
        }

        @Override
        public int getVerticalScrollRange() {
            if (mView instanceof com.torviria.widget.dialog.VCustomScrollView) {
                com.torviria.widget.dialog.VCustomScrollView scrollView = (com.torviria.widget.dialog.VCustomScrollView) mView;
                return scrollView.getVerticalScrollRange();
            }
            return 0;
        }

        @Override
        public int getHorizontalScrollRange() {
            if (mView instanceof com.torviria.widget.dialog.VCustomScrollView) {
                com.torviria.widget.dialog.VCustomScrollView scrollView = (com.torviria.widget.dialog.VCustomScrollView) mView;
                return scrollView.getHorizontalScrollRange();
            }
            return 0;
        }

        @Override
        public int getVerticalScrollExtent() {
            if (mView instanceof com.torviria.widget.dialog.VCustomScrollView) {
                com.torviria.widget.dialog.VCustomScrollView scrollView = (com.torviria.widget.dialog.VCustomScrollView) mView;
                return scrollView.getVerticalScrollExtent();
            }
            return 0;
        }

        @Override
        public int getHorizontScrollExtent() {
            if (mView instanceof com.torviria.widget.dialog.VCustomScrollView) {
                com.torviria.widget.dialog.VCustomScrollView scrollView = (com.torviria.widget.dialog.VCustomScrollView) mView;
                return scrollView.getHorizontalScrollOExtent();
            }
            return 0;
        }

        @Override
        public int getItemCount() {
            return -1;
        }
    }

}
