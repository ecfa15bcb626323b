/*
 * Fades a translucent press highlight in and out and paints it over the owner's bounds. startEnter
 * records the enter time, cancels running animators and fades the alpha from 0 up to the owner's
 * max alpha. startExit fades it back to 0, delayed if needed so the highlight stays up at least
 * 100 ms after enter. Both animators write the alpha field through OPACITY_PROPERTY, whose setter
 * invalidates, so each frame is redrawn by drawRect or drawPath as a rectangle or a shaped path.
 * The animators list holds the live animators and is pruned on every draw and whenever an exit
 * animation ends.
 */
package com.torviria.widget.vclickdrawable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.PathShapeHelper;
import com.torviria.core.utils.VLogUtils;

import java.util.ArrayList;

public class OpacityClickDrawable extends BaseClickDrawable {
    /**
     * Enter and exit use the same curve; either is applied only when no custom interpolator was
     * set for that direction.
     */
    private static final PathInterpolator ENTER_INTERPOLATOR = new PathInterpolator(0.33f, 0.00f, 0.67f, 1.00f);
    private static final PathInterpolator EXIT_INTERPOLATOR = new PathInterpolator(0.33f, 0.00f, 0.67f, 1.00f);
    /**
     * Current highlight alpha, written only by OPACITY_PROPERTY's setter and read when drawing; it
     * starts at 0 so nothing shows before the first enter.
     */
    private int alpha = 0;
    private PathShapeHelper shapeHelper = new PathShapeHelper();
    /**
     * 0 means unset; applyAnimatorConfig then uses the 60 ms enter default, unless customType is
     * positive.
     */
    private int customEnterDuration = 0;
    private PathInterpolator customEnterInterpolator;
    /**
     * 0 means unset; applyAnimatorConfig then uses the 300 ms exit default, unless customType is
     * positive.
     */
    private int customExitDuration = 0;
    private PathInterpolator customExitInterpolator;
    /**
     * A positive type overrides both custom durations: 1 picks the default durations and 2 a fixed
     * 150 ms.
     */
    private int customType = 0;
    private ArrayList<Animator> animators = new ArrayList<>();

    public OpacityClickDrawable(ClickDrawableShape shape, boolean flag) {
        super(shape);
    }

    private void startEnterAnimation() {
        // Cancelling stops a pending or running exit where it is, so it cannot fade the new
        // highlight out; the enter then restarts from 0.
        for (int i = 0; i < animators.size(); i++) {
            Animator animator = animators.get(i);
            animator.cancel();
        }
        animators.clear();
        ObjectAnimator enterAnimator = ObjectAnimator.ofInt(this, OPACITY_PROPERTY, 0, owner.getMaxAlpha());
        applyAnimatorConfig(enterAnimator, customType, customEnterDuration, customEnterInterpolator, true);
        enterAnimator.start();
        animators.add(enterAnimator);
    }

    private void startExitAnimation() {
        // The fade-out always starts from the full max alpha, not from the current alpha. The
        // enter animator is not cancelled here and keeps running during the start delay.
        ObjectAnimator exitAnimator = ObjectAnimator.ofInt(this, OPACITY_PROPERTY, owner.getMaxAlpha(), 0);
        applyAnimatorConfig(exitAnimator, customType, customExitDuration, customExitInterpolator, false);
        exitAnimator.addListener(animatorListener);
        exitAnimator.setStartDelay(getStartDelay());
        exitAnimator.start();
        animators.add(exitAnimator);
    }

    private void restart() {
        invalidate();
    }

    /**
     * Example: enter at 1000 ms and exit at 1030 ms gives 30, so 70 is returned and the fade-out
     * begins 100 ms after enter. An elapsed time of 0, a negative one, or 100 ms or more all give
     * 0.
     */
    private long getStartDelay() {
        long delay = AnimationUtils.currentAnimationTimeMillis() - enterTime;
        if (delay > 0 && delay < 100) {
            return 100 - delay;
        }
        return 0;
    }

    private void drawRectOpacity(Canvas canvas, Paint paint) {
        paint.setAlpha(alpha);
        canvas.drawRect(owner.getBounds(), paint);
    }

    private void drawPathOpacity(Canvas canvas, Paint paint, int type, boolean topStart, boolean topEnd, boolean bottomEnd,
                                 boolean bottomStart) {
        paint.setAlpha(alpha);
        // The outline comes from the shape helper for the given type and corner flags, built over
        // the owner's current bounds.
        Path clipPath = shapeHelper.getPath(type, owner.getBounds().left, owner.getBounds().top, owner.getBounds().right, owner.getBounds().bottom,
                topStart, topEnd, bottomEnd, bottomStart);
        canvas.drawPath(clipPath, paint);
    }

    private static final IntProperty<OpacityClickDrawable> OPACITY_PROPERTY =
            new IntProperty<OpacityClickDrawable>("opacity") {
                @Override
                public Integer get(OpacityClickDrawable object) {
                    return object.alpha;
                }

                @Override
                public void set(OpacityClickDrawable object, int value) {
                    object.alpha = value;
                    object.onOpacityChanged();
                }
            };

    private void onOpacityChanged() {
        invalidate();
    }


    /**
     * Attached only to exit animators. ValueAnimator also calls onAnimationEnd after a cancel, so
     * a cancelled exit prunes the list too.
     */
    private final AnimatorListenerAdapter animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            animationEnded = true;
            removeFinishedAnimators();
        }
    };

    private void removeFinishedAnimators() {
        if (!animators.isEmpty()) {
            // Iterates backwards so each removal does not shift entries that have not been visited
            // yet. An exit still waiting out its start delay reports isStarted, so it is kept.
            for (int i = animators.size() - 1; i >= 0; i--) {
                if (!animators.get(i).isStarted()) {
                    animators.remove(i);
                }
            }
        }
    }


    @Override
    protected void onRestart() {
        restart();
    }

    @Override
    public void drawRect(Canvas canvas, Paint paint) {
        removeFinishedAnimators();
        drawRectOpacity(canvas, paint);
    }

    @Override
    public void drawPath(Canvas canvas, Paint paint, int type, boolean topStart, boolean topEnd, boolean bottomEnd, boolean bottomStart) {
        removeFinishedAnimators();
        drawPathOpacity(canvas, paint, type, topStart, topEnd, bottomEnd, bottomStart);
    }

    @Override
    public void endAnimations() {
        // end() jumps each animator to its final alpha (max for enter, 0 for exit) and fires its
        // end listener before the list is cleared.
        for (int i = 0; i < animators.size(); i++) {
            animators.get(i).end();
        }
        animators.clear();
    }

    public void startEnter() {
        // Stamped before the animation starts, because getStartDelay measures the exit delay from
        // this moment.
        enterTime = AnimationUtils.currentAnimationTimeMillis();
        startEnterAnimation();
    }

    public void startExit() {
        startExitAnimation();
    }


    public void setCustomType(int type) {
        customType = type;
    }

    public void setCustomEnterDuration(int duration) {
        customEnterDuration = duration;
    }

    public void setEnterInterpolator(PathInterpolator interpolator) {
        customEnterInterpolator = interpolator;
    }

    public void setCustomExitDuration(int duration) {
        customExitDuration = duration;
    }

    public void setExitInterpolator(PathInterpolator interpolator) {
        customExitInterpolator = interpolator;
    }

    /**
     * mode is true for enter and false for exit. Example: type 2 with customDuration 500 gives 150
     * ms; type 0 with customDuration 0 on exit gives 300 ms.
     */
    private void applyAnimatorConfig(ObjectAnimator animator, int customType, int customDuration, PathInterpolator customInterpolator, boolean mode) {
        VLogUtils.i("SelectorOpacity", "customType = " + customType + ";customDuration = " + customDuration + ";mode = " + mode);
        if (customType > 0) {
            switch (customType) {
                case 1:
                    setDefaultDuration(animator, mode);
                    break;
                case 2:
                    animator.setDuration(150);
                    break;
                default:
                    // An unknown positive type only logs, leaving the animator's own default
                    // duration in place.
                    VLogUtils.i("SelectorOpacity", "模块type传参错误");
                    break;
            }
        } else {
            if (customDuration > 0) {
                animator.setDuration(customDuration);
            } else {
                setDefaultDuration(animator, mode);
            }
        }
        // The interpolator choice does not depend on customType; a custom interpolator applies to
        // both type branches.
        if (customInterpolator != null) {
            VLogUtils.i("SelectorOpacity", "customInterpolator");
            animator.setInterpolator(customInterpolator);
        } else {
            if (mode) {
                animator.setInterpolator(ENTER_INTERPOLATOR);
            } else {
                animator.setInterpolator(EXIT_INTERPOLATOR);
            }
        }
    }

    private void setDefaultDuration(ObjectAnimator animator, boolean mode) {
        if (mode) {
            animator.setDuration(60);
        } else {
            animator.setDuration(300);
        }
    }
}
