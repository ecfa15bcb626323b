/*
 * Fades views in and out with 200 ms alpha animations and keeps at most one tracked fade per view.
 * startFade registers the new animator in a weak map keyed by the view and cancels the animator it
 * replaces. The listeners set visibility: a fade-in makes the view visible when it starts, and a
 * fade-out sets GONE only if it runs to completion.
 */
package app.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;

import java.util.Map;
import java.util.WeakHashMap;

public class ViewAnimationUtils {

    private static final Interpolator interpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);

    /**
     * Weak keys let views be collected; an entry is removed when its own animator ends.
     */
    private static final Map<View, Animator> runningAnimators = new WeakHashMap<>();

    private static ValueAnimator createFadeAnimator(View view, boolean isVisible) {
        // Always starts from 0 or 1 rather than the current alpha, so a reversed fade jumps to its
        // start value.
        ValueAnimator valueAnimator = isVisible ? ValueAnimator.ofFloat(0.0f, 1.0f) : ValueAnimator.ofFloat(1.0f, 0.0f);
        valueAnimator.setDuration(200);
        valueAnimator.setInterpolator(ViewAnimationUtils.interpolator);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                float alpha = (float) animation.getAnimatedValue();
                if (view != null) {
                    view.setAlpha(alpha);
                }
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean canceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                canceled = true;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (isVisible) {
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The identity check stops a cancelled animator's end callback from removing the
                // entry of the animator that replaced it.
                if (view != null && runningAnimators.get(view) == animation) {
                    runningAnimators.remove(view);
                }
                // A cancelled fade-out leaves the view visible, so the fade-in that replaced it is
                // not undone.
                if (!isVisible && !canceled) {
                    if (view != null) {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        });
        return valueAnimator;
    }


    public static void fadeOut(View view) {
        startFade(view, false);
    }

    public static void fadeIn(View view) {
        startFade(view, true);
    }

    private static void startFade(View view, boolean isVisible) {
        ValueAnimator animator = createFadeAnimator(view, isVisible);
        if (view != null) {
            // The put comes before the cancel, so the previous animator's onAnimationEnd finds the
            // new entry and leaves it in place.
            Animator previous = runningAnimators.put(view, animator);
            if (previous != null) {
                previous.cancel();
            }
        }
        animator.start();
    }

    public static void setFadeVisible(View view, Boolean isVisible) {
        // Unboxes isVisible, so a null argument throws.
        if (isVisible) {
            fadeIn(view);
        } else {
            fadeOut(view);
        }
    }
}
