/*
 * Forwards start and end events of a spinner animator to the layout's kernel, passing the footer
 * flag fixed at construction with each event.
 */
package com.torviria.widget.smartrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class AnimatorDispatchListener extends AnimatorListenerAdapter {

    final VSmartRefreshLayout refreshLayout;
    final boolean footer;

    AnimatorDispatchListener(VSmartRefreshLayout refreshLayout, boolean footer) {
        this.refreshLayout = refreshLayout;
        this.footer = footer;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        refreshLayout.kernel.dispatchAnimationEnd(animator, footer);
    }

    @Override
    public void onAnimationStart(Animator animator) {
        refreshLayout.kernel.dispatchAnimationStart(animator, footer);
    }
}
