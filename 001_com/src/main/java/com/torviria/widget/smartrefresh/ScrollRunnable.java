/*
 * Finishes a load-more in two passes posted on the layout's handler, with retryCount choosing the
 * pass. The first run clears a stale Loading vice state, cancels a footer drag rebound, or, during
 * an active load, moves to LoadFinish and reposts itself after delayMillis. The second run asks
 * the footer how long its finish display lasts and notifies multi-listeners. It then replays touch
 * events for an ongoing gesture and posts animateOffset, which collapses or pins the footer and
 * leaves the final reset to AnimationEndResetListener.
 */
package com.torviria.widget.smartrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.MotionEvent;

import com.torviria.widget.smartrefresh.constant.RefreshState;

import java.util.Iterator;

import refresh.api.RefreshDragEvent;
import com.torviria.widget.smartrefresh.listener.OnMultiListener;

class ScrollRunnable implements Runnable {

    final VSmartRefreshLayout refreshLayout;
    final int delayMillis;
    final boolean finishAfter;
    final boolean footer;
    final boolean useTimeout;
    /**
     * Zero on the first pass; incremented just before the self-repost so the next run takes the
     * second pass.
     */
    int retryCount;

    ScrollRunnable(VSmartRefreshLayout refreshLayout, int delayMillis, boolean finishAfter, boolean footer, boolean useTimeout) {
        this.refreshLayout = refreshLayout;
        this.delayMillis = delayMillis;
        this.finishAfter = finishAfter;
        this.footer = footer;
        this.useTimeout = useTimeout;
        retryCount = 0;
    }

    /**
     * Chooses how the spinner returns: animate to 0 when it is positive, jump to 0 when content
     * scrolling takes over or it is already 0, otherwise animate to 0 or to -footerHeight to keep
     * the footer shown for no more data. The reset listener runs when an animator ends, or at once
     * with null when none is started.
     */
    private void animateOffset(final int offset, final boolean finishAfter) {
        ValueAnimator.AnimatorUpdateListener updateListener = null;
        if (refreshLayout.enableScrollContentWhenLoaded && offset < 0) {
            updateListener = refreshLayout.refreshContent.createAnimatorUpdateListener(refreshLayout.spinner);
            if (updateListener != null) {
                // Fires the content listener once right away with a fresh 0-to-0 animator; a
                // non-null listener also forces the jump-to-zero branch below.
                updateListener.onAnimationUpdate(ValueAnimator.ofInt(0, 0));
            }
        }
        AnimatorListenerAdapter listener = new AnimationEndResetListener(this, finishAfter);
        Animator animator;
        if (refreshLayout.spinner > 0) {
            animator = refreshLayout.kernel.animSpinner(0);
        } else if (updateListener != null || refreshLayout.spinner == 0) {
            if (refreshLayout.reboundAnimator != null) {
                // Zero duration before cancel lets end listeners that test for it, such as
                // AnimationEndResetListener, skip their reset for this deliberate cancel.
                refreshLayout.reboundAnimator.setDuration(0);
                refreshLayout.reboundAnimator.cancel();
                refreshLayout.reboundAnimator = null;
            }
            refreshLayout.kernel.moveSpinner(0, false);
            refreshLayout.kernel.setState(RefreshState.None);
            animator = null;
        } else if (!finishAfter || !refreshLayout.enableFooterFollowWhenNoMoreData) {
            animator = refreshLayout.kernel.animSpinner(0);
        } else if (refreshLayout.spinner < -refreshLayout.footerHeight) {
            animator = refreshLayout.kernel.animSpinner(-refreshLayout.footerHeight);
        } else {
            refreshLayout.notifyStateChanged(RefreshState.None);
            animator = null;
        }
        if (animator != null) {
            animator.addListener(listener);
        } else {
            listener.onAnimationEnd(null);
        }
    }

    @Override
    public void run() {
        if (retryCount == 0) {
            // First pass: settle the current state, or schedule a second pass once loading finishes
            if (refreshLayout.state == RefreshState.None && refreshLayout.viceState == RefreshState.Loading) {
                refreshLayout.viceState = RefreshState.None;
                refreshLayout.onFinishLoadMore();
            } else if (refreshLayout.reboundAnimator != null && (refreshLayout.state.isDragging || refreshLayout.state == RefreshState.LoadReleased) && refreshLayout.state.isFooter) {
                refreshLayout.reboundAnimator.setDuration(0);
                refreshLayout.reboundAnimator.cancel();
                refreshLayout.reboundAnimator = null;
                refreshLayout.onFinishLoadMore();
                if (refreshLayout.kernel.animSpinner(0) == null) {
                    refreshLayout.notifyStateChanged(RefreshState.None);
                } else {
                    refreshLayout.notifyStateChanged(RefreshState.PullUpCanceled);
                }
            } else if (refreshLayout.state == RefreshState.Loading && refreshLayout.refreshFooter != null && refreshLayout.refreshContent != null) {
                refreshLayout.onFinishLoadMore();
                retryCount++;
                refreshLayout.handler.postDelayed(this, delayMillis);
                refreshLayout.notifyStateChanged(RefreshState.LoadFinish);
                return;
            }
            // Reached by every first-pass outcome except the active-load branch, including when no
            // branch matched.
            if (finishAfter) {
                refreshLayout.setNoMoreData(true);
            }
        } else {
            // Duration the footer's finish display lasts; Integer.MAX_VALUE or more means no
            // collapse follows.
            int collapseDuration = refreshLayout.refreshFooter.onFinish(refreshLayout, footer, useTimeout);
            // Listeners are told only when the footer implements RefreshDragEvent and
            // shouldSkipFooterFinish is false.
            if (!refreshLayout.shouldSkipFooterFinish() && refreshLayout.refreshFooter instanceof RefreshDragEvent) {
                Iterator<OnMultiListener> it = refreshLayout.multiListeners.iterator();
                while (it.hasNext()) {
                    it.next().onFooterFinish((RefreshDragEvent) refreshLayout.refreshFooter, footer);
                }
            }
            if (collapseDuration < Integer.MAX_VALUE) {
                boolean stickToNoMoreData = finishAfter && refreshLayout.enableFooterFollowWhenNoMoreData && refreshLayout.spinner < 0 && refreshLayout.refreshContent.isLoadMoreEnabled();
                // With sticking, startY = spinner - max(spinner, -footerHeight): spinner -300 with
                // footerHeight 200 gives -100, the overshoot past the footer, while -150 gives 0.
                // Without sticking startY is the whole spinner.
                int startY = refreshLayout.spinner - (stickToNoMoreData ? Math.max(refreshLayout.spinner, -refreshLayout.footerHeight) : 0);
                // Replay synthetic touch events so an ongoing gesture continues from the new offset
                if (refreshLayout.isBeingDragged || refreshLayout.falsifyEvent) {
                    long now = System.currentTimeMillis();
                    if (refreshLayout.isBeingDragged) {
                        refreshLayout.touchY = refreshLayout.lastTouchY;
                        // The resumed drag is measured from where the footer will rest, not from
                        // the current offset.
                        refreshLayout.touchSpinner = refreshLayout.spinner - startY;
                        refreshLayout.isBeingDragged = false;
                        // Action 0 is ACTION_DOWN, placed two touch slops away so the following
                        // ACTION_MOVE (2) moves by more than touchSlop.
                        refreshLayout.superDispatchTouchEvent(MotionEvent.obtain(now, now, 0, refreshLayout.lastTouchX, refreshLayout.lastTouchY + (refreshLayout.enableFooterTranslationContent ? startY : 0) + (refreshLayout.touchSlop * 2), 0));
                        refreshLayout.superDispatchTouchEvent(MotionEvent.obtain(now, now, 2, refreshLayout.lastTouchX, refreshLayout.lastTouchY + (refreshLayout.enableFooterTranslationContent ? startY : 0), 0));
                    }
                    if (refreshLayout.falsifyEvent) {
                        refreshLayout.totalUnconsumed = 0;
                        // Action 1 is ACTION_UP, ending the synthetic gesture; totalUnconsumed and
                        // touchSpinner are cleared with it.
                        refreshLayout.superDispatchTouchEvent(MotionEvent.obtain(now, now, 1, refreshLayout.lastTouchX, refreshLayout.lastTouchY, 0));
                        refreshLayout.falsifyEvent = false;
                        refreshLayout.touchSpinner = 0;
                    }
                }
                Handler handler = refreshLayout.handler;
                // The collapse waits collapseDuration only when the spinner is negative and
                // useTimeout is set; otherwise it is posted with no delay.
                handler.postDelayed(() -> animateOffset(startY, finishAfter), refreshLayout.spinner < 0 ? (long) (useTimeout ? collapseDuration : 0) : 0);
            }
        }
    }
}
