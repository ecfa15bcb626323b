/*
 * Animates press feedback on a ViewGroup. On touch down it can scale, fade and tint the view and
 * narrow a drawn stroke; on release it animates each of these back. The constructor reads every
 * setting from AttrIds.styleableAttrs, and the bits of animationMode choose which effects run. The
 * owning view must forward touches to onTouchEvent and call drawStroke while drawing for the
 * stroke to appear. Each press or release builds a fresh AnimatorSet, and the current* fields
 * carry the last animated values from one phase into the next.
 */
package app.ui.resources;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.torviria.core.utils.DimenUtils;

@Deprecated
public class PressFeedbackHelper {
    /**
     * This is the start color of the press tint and the end color of the release tint.
     * releaseColor defaults to the same gray, so without the color attribute the tint animation
     * starts and ends on one value.
     */
    private static final int defaultStrokeColor = Color.parseColor("#B2B2B2");

    private float pressScaleX = 0.95f;
    private float pressScaleY = 0.95f;
    private float pressAlpha = 0.3f;

    /**
     * The initializers from here to animationMode, except cornerRadius and strokePaint, are the
     * attribute defaults, because the constructor passes each field as its own fallback.
     */
    private boolean strokeEnabled = false;
    private boolean shadowEnabled = false;
    private int strokeColor = 0xFF579CF8;
    private int strokeWidth = DimenUtils.dpToPx(3f);
    private int strokeInset = DimenUtils.dpToPx(2f);
    private int cornerRadius = 0;
    private Paint strokePaint;
    private boolean feedbackEnabled = false;
    private int strokeOffset = 0;
    private int animationMode = 0;

    /**
     * These hold the last values written by the press animators' listeners, and the release
     * animators start from them. The release scale and alpha animators have no listeners, so after
     * a release these still hold press values.
     */
    private float currentScaleX, currentScaleY, currentAlpha;
    /**
     * This is the width drawStroke paints with. It starts at strokeWidth and moves toward
     * strokeInset during a press.
     */
    private float currentStrokeWidth;
    /**
     * Both the press and release color listeners write this value, so a release starts from
     * whatever shade was reached.
     */
    private int currentTintColor;


    private Interpolator pressInterpolator;
    private Interpolator releaseInterpolator;
    private int pressDuration;
    private int releaseDuration;
    private AnimatorSet pressAnimator;
    private AnimatorSet releaseAnimator;
    private int releaseColor;
    private boolean feedbackActive;
    /**
     * The play time in milliseconds that the press set had reached when the release began. A
     * positive value replaces releaseDuration.
     */
    private long pausedPlayTime;
   ViewGroup targetView;

    /**
     * attr and style are the default style attribute and default style resource given to
     * obtainStyledAttributes. target is stored as targetView and dereferenced by the touch, draw,
     * animator and tint methods.
     */
    public PressFeedbackHelper(Context context, AttributeSet attrs, int attr, int style, ViewGroup target) {
        TypedArray ta = context.obtainStyledAttributes(attrs, AttrIds.styleableAttrs, attr, style);
        pressDuration = ta.getInteger(AttrIds.pressDurationAttrIndex, 200);
        releaseDuration = ta.getInteger(AttrIds.releaseDurationAttrIndex, 200);
        targetView = target;
        // The cast requires both interpolator resources to load as PathInterpolator; any other
        // Interpolator type throws ClassCastException here.
        pressInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context,
                ta.getResourceId(AttrIds.pressInterpolatorAttrIndex, InterpolatorIds.enterInterpolatorId));
        releaseInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(context,
                ta.getResourceId(AttrIds.releaseInterpolatorAttrIndex, InterpolatorIds.exitInterpolatorId));

        pressScaleX = ta.getFloat(AttrIds.pressScaleXAttrIndex, 0.95f);
        pressScaleY = ta.getFloat(AttrIds.pressScaleYAttrIndex, 0.95f);

        feedbackActive = ta.getBoolean(AttrIds.enabledAttrIndex, false);
        pressAlpha = ta.getFloat(AttrIds.pressAlphaAttrIndex, pressAlpha);
        releaseColor = ta.getColor(AttrIds.colorAttrIndex, Color.parseColor("#b2b2b2"));


        animationMode = ta.getInt(AttrIds.animationModeAttrIndex, animationMode);
        strokeWidth = ta.getDimensionPixelSize(AttrIds.strokeWidthAttrIndex, strokeWidth);
        strokeInset = ta.getDimensionPixelSize(AttrIds.strokeInsetAttrIndex, strokeInset);
        strokeEnabled = ta.getBoolean(AttrIds.strokeEnabledAttrIndex, strokeEnabled);
        shadowEnabled = ta.getBoolean(AttrIds.strokeVisibleAttrIndex, shadowEnabled);
        // This is copied after strokeWidth is read, so drawStroke uses the configured width before
        // any animation has run.
        currentStrokeWidth = strokeWidth;
        feedbackEnabled = ta.getBoolean(AttrIds.feedbackEnabledAttrIndex, feedbackEnabled);
        strokeOffset = ta.getDimensionPixelSize(AttrIds.insetAttrIndex, strokeOffset);
        strokeColor = ta.getColor(AttrIds.strokeColorAttrIndex, strokeColor);
        // ta is recycled after its last read and must not be touched after this point.
        ta.recycle();

    }


    /**
     * Cancels whichever animator is running and then starts a newly built press set, so repeated
     * touch downs restart from scale 1 and alpha 1.
     */
    private void startPressAnimation() {
        cancelRunningAnimators();
        pressAnimator = createPressAnimator();
        // createPressAnimator is protected; if an override returns null, no animation is started.
        if (pressAnimator != null) {
            pressAnimator.start();
        }
    }

    /**
     * Makes the release last as long as the press had run. A 200 ms press cut off at 80 ms gives
     * an 80 ms release, while a play time of 0 falls back to releaseDuration. The play time is
     * captured before cancelRunningAnimators runs.
     */
    private void startReleaseAnimation() {
        // 动画结束时长由终止动画当时进度决定
        if (pressAnimator != null) {
            pausedPlayTime = pressAnimator.getCurrentPlayTime();  // 终止动画当前进度
        } else {
            pausedPlayTime = 0;
        }
        cancelRunningAnimators();
        releaseAnimator = createReleaseAnimator();
        if (releaseAnimator != null) {
            releaseAnimator.start();
        }
    }

    /**
     * Scales only the alpha channel. For 0xFF579CF8 and 0.3, 255 × 0.3 is 76.5, truncated to 76
     * (0x4C), which gives 0x4C579CF8.
     */
    private int withAlpha(int originalColor, float alpha) {
        int originalAlpha = Color.alpha(originalColor);
        int newAlpha = (int) (originalAlpha * alpha);
        return (originalColor & 0x00FFFFFF) | (newAlpha << 24);
    }


    /**
     * Only running sets are cancelled; a set that has finished is left as it is.
     */
    private void cancelRunningAnimators() {
        if (pressAnimator != null && pressAnimator.isRunning()) {
            pressAnimator.cancel();
        }
        if (releaseAnimator != null && releaseAnimator.isRunning()) {
            releaseAnimator.cancel();
        }
    }

    /**
     * Bit 0x1 adds both scale animators, 0x4 adds alpha, 0x2 adds tint, and 0x8 adds stroke width
     * only when strokeEnabled and shadowEnabled are both true. For example, mode 0x5 runs scale
     * and alpha. Each playTogether call adds one animator that starts with the set, and
     * setDuration and setInterpolator on the set apply to every child.
     */
    protected AnimatorSet createPressAnimator() {
        AnimatorSet pressAnimator = new AnimatorSet();

        ValueAnimator colorAnimator = ValueAnimator.ofArgb(defaultStrokeColor, releaseColor);
        // strokeInset is used as the stroke width at full press, not as a position.
        ValueAnimator widthAnimator = ValueAnimator.ofFloat(strokeWidth, strokeInset);
        // ObjectAnimator writes scaleX on the view itself; the listener added below only records
        // the value for the release.
        ValueAnimator pressScaleXAnimator = ObjectAnimator.ofFloat(targetView, "scaleX", 1f, pressScaleX);
        ValueAnimator pressScaleYAnimator = ObjectAnimator.ofFloat(targetView, "scaleY", 1f, pressScaleY);
        ValueAnimator pressAlphaAnimator = ObjectAnimator.ofFloat(targetView, "alpha", 1f, pressAlpha);

        if ((animationMode & 0x1) != 0) {
            pressAnimator.playTogether(pressScaleXAnimator);
            pressAnimator.playTogether(pressScaleYAnimator);
        }
        if ((animationMode & 0x4) != 0) {
            pressAnimator.playTogether(pressAlphaAnimator);
        }
        if ((animationMode & 0x2) != 0) {
            pressAnimator.playTogether(colorAnimator);
        }

        if ((animationMode & 0x8) != 0 && strokeEnabled && shadowEnabled) {
            pressAnimator.playTogether(widthAnimator);
        }
        pressAnimator.setDuration(pressDuration);
        pressAnimator.setInterpolator(pressInterpolator);

        // Every animator gets a listener, but only those added to the set above ever run.
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentTintColor = (int) animation.getAnimatedValue();
                applyTint(currentTintColor);
            }
        });
        widthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentStrokeWidth = (float) animation.getAnimatedValue();
                // invalidate makes the view draw again, so drawStroke picks up the new width.
                targetView.invalidate();
            }
        });
        pressScaleXAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentScaleX = (float) animation.getAnimatedValue();
            }
        });
        pressScaleYAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentScaleY = (float) animation.getAnimatedValue();
            }
        });
        pressAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentAlpha = (float) animation.getAnimatedValue();
            }
        });
        return pressAnimator;
    }


    protected AnimatorSet createReleaseAnimator() {
        AnimatorSet releaseAnimator = new AnimatorSet();

        // Starting from the current tint and width, rather than the press end values, makes an
        // interrupted press reverse from the point it reached.
        ValueAnimator reverseColorAnimator = ValueAnimator.ofArgb(currentTintColor, defaultStrokeColor);
        ValueAnimator reverseWidthAnimator = ValueAnimator.ofFloat(currentStrokeWidth, strokeWidth);
        ObjectAnimator reversePressScaleXAnimator = ObjectAnimator.ofFloat(targetView, "scaleX", currentScaleX, 1f);
        ObjectAnimator reversePressScaleYAnimator = ObjectAnimator.ofFloat(targetView, "scaleY", currentScaleY, 1f);
        ObjectAnimator reversePressAlphaAnimator = ObjectAnimator.ofFloat(targetView, "alpha", currentAlpha, 1f);
        if ((animationMode & 0x1) != 0) {
            releaseAnimator.playTogether(reversePressScaleXAnimator);
            releaseAnimator.playTogether(reversePressScaleYAnimator);
        }
        if ((animationMode & 0x4) != 0) {
            releaseAnimator.playTogether(reversePressAlphaAnimator);
        }
        if ((animationMode & 0x2) != 0) {
            releaseAnimator.playTogether(reverseColorAnimator);
        }

        if ((animationMode & 0x8) != 0 && strokeEnabled && shadowEnabled) {
            releaseAnimator.playTogether(reverseWidthAnimator);
        }

        if (pausedPlayTime > 0) {
            releaseAnimator.setDuration(pausedPlayTime);
        } else {
            releaseAnimator.setDuration(releaseDuration);
        }
        releaseAnimator.setInterpolator(releaseInterpolator);

        reverseColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentTintColor = (int) animation.getAnimatedValue();
                applyTint(currentTintColor);
            }
        });
        reverseWidthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentStrokeWidth = (float) animation.getAnimatedValue();
                targetView.invalidate();
            }
        });


        return releaseAnimator;
    }

    /**
     * Does nothing when the view is disabled, when feedback is inactive, or when none of the four
     * low mode bits is set; mode 0x10 is one such case. ACTION_DOWN starts the press. UP, CANCEL
     * and OUTSIDE start the release, and any other action, such as ACTION_MOVE, is ignored.
     */
    public void onTouchEvent(MotionEvent event) {
        if (!targetView.isEnabled()) {
            return;
        }
        if (!feedbackActive) {
            return;
        }
        if ((animationMode & 0xF) == 0) {
            return;
        }

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startPressAnimation();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                startReleaseAnimation();
                break;
        }
    }

    /**
     * The rectangle is inset by half of the configured strokeWidth, while the paint uses the
     * animated currentStrokeWidth. The division is integer division, so a strokeWidth of 5 gives a
     * halfStroke of 2.0f. A disabled view draws the stroke at 30% of its alpha.
     */
    public void drawStroke(Canvas canvas) {
        if (!strokeEnabled)
            return;


        // The paint is created once and reused; its style, color and width are set again on every
        // call.
        if (strokePaint == null) {
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        }

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(targetView.isEnabled() ? strokeColor : withAlpha(strokeColor, 0.3f));
        strokePaint.setStrokeWidth(currentStrokeWidth);
        float halfStroke = strokeWidth / 2;
        float top = halfStroke;
        float left = halfStroke;
        float right = targetView.getWidth() - halfStroke;
        float bottom = targetView.getHeight() - halfStroke;

        // cornerRadius stays 0 within this class, so the corners are square.
        canvas.drawRoundRect(left, top, right, bottom, cornerRadius, cornerRadius, strokePaint);
    }

    /**
     * Changes the gate that onTouchEvent checks. An animation that is already running is not
     * stopped.
     */
    public void setFeedbackEnabled(boolean enabled) {
        this.feedbackActive = enabled;
    }

    /**
     * Takes effect when the next press or release set is built; a set that is already running
     * keeps its animators.
     */
    public void setAnimationMode(int mode) {
        this.animationMode = mode;
    }

    /**
     * Applies color as a single-color background tint list with PorterDuff MULTIPLY blending.
     */
    public void applyTint(int color) {
        targetView.setBackgroundTintList(ColorStateList.valueOf(color));
        targetView.setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
    }
}
