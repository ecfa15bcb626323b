// Stand-in for the maker's search-bar animation helper com.torviria.widget.search.SearchAnimatorHelper (no registry
// serves it): the curves of the search bar's animators, and the animators of the switch between normal and search
// state. Toward search values run 0 -> 1 (the title 1 -> 0), toward normal the other way. The switch animator drives
// the row and fades the edit text with it; the title and edit animators drive those alone.
package com.torviria.widget.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import java.util.ArrayList;
import java.util.List;

public class SearchAnimatorHelper {
    /** the title bar and the search bar move together */
    public static final int MODE_NORMAL = 0;
    /** the search bar crossfades over the title bar */
    public static final int MODE_PANEL = 1;

    public static final Interpolator SEARCH_INTERPOLATOR = new PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f);
    public static final Interpolator ALPHA_INTERPOLATOR = new PathInterpolator(0.33f, 0f, 0.67f, 1.0f);
    public static final Interpolator SLIDE_INTERPOLATOR = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);

    public interface SearchAnimationListener {
        void onSearchStart(Animator animator);

        void onSearchProgress(float progress);

        void onSearchTitleAlpha(float progress);

        void onSearchEditAlpha(float progress);

        void onSearchEnd(Animator animator);

        void onNormalStart(Animator animator);

        void onNormalProgress(float progress);

        void onNormalTitleAlpha(float progress);

        void onNormalEditAlpha(float progress);

        void onNormalEnd(Animator animator);
    }

    private final List<ValueAnimator> animators = new ArrayList<>();

    public ValueAnimator createSwitchAnimator(final boolean toSearch, final SearchAnimationListener listener) {
        ValueAnimator animator = create(toSearch ? 0f : 1f, toSearch ? 1f : 0f, 500, SEARCH_INTERPOLATOR);
        animator.addUpdateListener(animation -> {
            float progress = (Float) animation.getAnimatedValue();
            if (toSearch) {
                listener.onSearchProgress(progress);
                listener.onSearchEditAlpha(progress);
            } else {
                listener.onNormalProgress(progress);
                listener.onNormalEditAlpha(progress);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (toSearch) {
                    listener.onSearchStart(animation);
                } else {
                    listener.onNormalStart(animation);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (toSearch) {
                    listener.onSearchEnd(animation);
                } else {
                    listener.onNormalEnd(animation);
                }
            }
        });
        return animator;
    }

    public ValueAnimator createTitleAnimator(final boolean toSearch, final SearchAnimationListener listener) {
        ValueAnimator animator = create(toSearch ? 1f : 0f, toSearch ? 0f : 1f, 200, ALPHA_INTERPOLATOR);
        animator.addUpdateListener(animation -> {
            float alpha = (Float) animation.getAnimatedValue();
            if (toSearch) {
                listener.onSearchTitleAlpha(alpha);
            } else {
                listener.onNormalTitleAlpha(alpha);
            }
        });
        return animator;
    }

    public ValueAnimator createEditAnimator(final boolean toSearch, final SearchAnimationListener listener) {
        ValueAnimator animator = create(toSearch ? 0f : 1f, toSearch ? 1f : 0f, 200, ALPHA_INTERPOLATOR);
        animator.addUpdateListener(animation -> {
            float alpha = (Float) animation.getAnimatedValue();
            if (toSearch) {
                listener.onSearchEditAlpha(alpha);
            } else {
                listener.onNormalEditAlpha(alpha);
            }
        });
        return animator;
    }

    /** whether an animator made here is still running */
    public boolean isRunning() {
        for (ValueAnimator animator : animators) {
            if (animator.isStarted()) {
                return true;
            }
        }
        return false;
    }

    private ValueAnimator create(float from, float to, long duration, Interpolator interpolator) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animators.remove(animation);
            }
        });
        animators.add(animator);
        return animator;
    }
}
