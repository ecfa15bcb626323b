/*
 * Animator listener that cleans up after the footer collapse animation ends. It unlocks the
 * footer, optionally marks that there is no more data, and returns a finished load-more to None.
 * ScrollRunnable also calls it directly with a null animator when no animation is started.
 */
package com.torviria.widget.smartrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.torviria.widget.smartrefresh.constant.RefreshState;

class AnimationEndResetListener extends AnimatorListenerAdapter {

    final ScrollRunnable scrollRunnable;
    final boolean finishAfter;

    AnimationEndResetListener(ScrollRunnable scrollRunnable, boolean finishAfter) {
        this.scrollRunnable = scrollRunnable;
        this.finishAfter = finishAfter;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // A zero-duration animator was cancelled on purpose; nothing to reset
        if (animator != null && animator.getDuration() == 0L) {
            return;
        }
        scrollRunnable.refreshLayout.footerLocked = false;
        if (finishAfter) {
            scrollRunnable.refreshLayout.setNoMoreData(true);
        }
        // Only LoadFinish is reset; any other state reached while the animation ran is kept.
        if (scrollRunnable.refreshLayout.state == RefreshState.LoadFinish) {
            scrollRunnable.refreshLayout.notifyStateChanged(RefreshState.None);
        }
    }
}
