/*
 * Draws a row or column of page dots that tracks a ViewPager or ViewPager2 and lets a finger drag
 * across the dots to change page. bindViewPager attaches listeners either directly or from
 * onAttachedToWindow, which searches the ancestors for the pager ids set in the layout. Both pager
 * kinds route their events through one shared scrollListener. That listener updates
 * selectedPosition, lastSelectedPosition, intentPosition and the fade colors, then invalidates,
 * and onDraw picks a drawing routine for each dot from animationType, isMoving and
 * renderAnimation. Touches go through getPositionByX and moveToPosition back into the pagers, and
 * a delayed LongPressTask fades in a rounded background behind the dots. Colors come from
 * updateThemeColors, and resetColors must follow any change so that the fade fields and
 * colorAlphaDiff match the new colors.
 */
package com.torviria.widget.pageindicator;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.SeekBar;

import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import resources.ColorResources;
import resources.DimenResources;
import resources.DrawableResources;
import resources.StringResources;
import resources.StyleableResources;

import com.torviria.core.utils.AccessibilityTextUtils;
import com.torviria.core.utils.DeviceSupportUtils;
import com.torviria.core.utils.LayoutDirectionUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.SystemPropertyUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VThemeUtils;

import java.lang.reflect.Method;
import java.util.Arrays;

/**
 * A custom View that keeps all of its state in instance fields, except the interpolators, the
 * default colors and flingDistance, which are static and therefore shared by every instance in the
 * process.
 */
public class VPageIndicatorImp extends View {
    private static final boolean debugEnabled = VLogUtils.DEBUG;

    private static final String TAG = "vpageindicator_6.0.0.8";

    private static Interpolator easeInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
    /**
     * Being static, a value passed to setInterpolator applies to every instance, and each new
     * instance's initAttributes sets it back to easeInterpolator.
     */
    private static Interpolator currentInterpolator = easeInterpolator;

    /**
     * Counts page selections reported after the view was first measured. announcePosition speaks
     * only while this is at most 1.
     */
    private int selectCount;
    private int selectedPosition = 0;

    private float radius = 0f;

    private int indicatorSpacing;

    /**
     * True from the moment LongPressTask fires until LongClickExitTask clears it. While it is set,
     * onDraw paints the background for animation type 1, and the follow routines draw both dots in
     * plain selectedColor.
     */
    private boolean longPressing;
    private Vibrator vibrator;

    /**
     * Theme defaults that updateThemeColors writes and then copies into selectedColor and
     * unselectedColor. Being static, the last instance to update them wins for the whole process.
     */
    private static int defaultSelectedColor = 0x99000000;
    private static int defaultUnselectedColor = 0x4c000000;
    private int selectedColor = 0x99000000;
    private int unselectedColor = 0x4c000000;

    private int lastSelectedPosition = 0;

    /**
     * The dot a drag or touch is heading toward. updateScrollColors and moveToPosition set it, and
     * onDraw colors it with the selected dot while isMoving or renderAnimation is true. The
     * initializer copies selectedPosition before initAttributes runs, so it starts at 0.
     */
    private int intentPosition = selectedPosition;

    private int count = 0;

    private int strokeWidth = 1;

    private Paint paint = new Paint();
    private boolean animated;
    /**
     * isMoving is true while the bound pager reports a scroll state other than idle, and it
     * switches onDraw to the drag-following branch.
     */
    private boolean isMoving = false;
    /**
     * renderAnimation is true after the pager reports the page that is already selected, and false
     * after a real change. movingForward picks the end colors in createColorHolder.
     */
    private boolean pendingFlag = false;
    private boolean movingForward = false;
    private boolean renderAnimation = false;

    /**
     * 0 lays the dots out horizontally and any other value lays them out vertically.
     * setOrientation accepts only 0 or 1.
     */
    private int orientation = 0;

    /**
     * Resource ids of the pagers to find on attach. -1 means none is configured, which both
     * findViewPagerById and bindViewPagerFromParent test for.
     */
    private int viewPagerId = -1;
    private int viewPager2Id = -1;

    /**
     * updateThemeColors treats these as custom colors only when both differ from these initial
     * values, so the initial values act as the "not set" marker.
     */
    private int customSelectedColor = 0x99000000;
    private int customUnselectedColor = 0x4c000000;
    private int customSelectedColorId = -1;
    private int customUnselectedColorId = -1;
    private int customLongClickBgColorId = -1;

    private int themeSelectedIconId = -1;
    private int themeUnselectedIconId = -1;

    private ViewPager viewPager = null;
    private ViewPager2 viewPager2 = null;

    /**
     * Selects the selection effect. 0 and 1 only redraw, 2 runs scaleAnimator on radius and color,
     * and 3 runs the worm AnimatorSet. setAnimationType ignores values outside 0..3.
     */
    private int animationType = 1;
    private int animationDuration = 350;

    /**
     * Static, so setFlingDistance changes it for every instance.
     */
    private static float flingDistance = 50f;
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * Holds the x coordinate for horizontal layout and the y coordinate for vertical layout, as
     * written by handleTouch.
     */
    private float lastTouchX = 0f;
    private float touchY = 0f;
    private float diffX = 0f;

    /**
     * Alpha of selectedColor minus alpha of unselectedColor, set in resetColors. With the defaults
     * 0x99 and 0x4c this is 153 - 76 = 77. Its sign decides which way updateScrollColors shifts
     * the alphas.
     */
    private float colorAlphaDiff = 0f;
    /**
     * Drag-time colors of the target dot and the current dot. They keep selectedColor's RGB, and
     * only their alpha is moved by updateScrollColors.
     */
    private int fadeStartColor = 0x99000000;
    private int fadeReverseStartColor = 0x4c000000;

    private static Interpolator animatorInterpolator = new PathInterpolator(0.33f, 0.00f, 0.36f, 1.00f);
    private boolean followSystemColor = VThemeUtils.isNewSystem();
    private boolean followRtl = false;
    private boolean isRtl = false;

    private boolean hapticEnabled = false;

    private int colorType = 0;
    private boolean applyGlobalTheme = false;
    private boolean nightMode = false;

    private int paddingStartEnd;
    private int paddingTopBottom;
    private int hotPaddingStartEnd;
    private int hotPaddingTopBottom;

    /**
     * Ratio of the shrunken radius to the full radius used by animation type 2. The setter clamps
     * it to 0.3..1.0, but the layout attribute is taken unclamped.
     */
    private float scaleFactor = 0.7f;
    /**
     * Colors written by scaleAnimator for the newly selected dot and the previously selected dot.
     */
    private int fadeColor = 0x99000000;
    private int fadeReverseColor = 0x4c000000;

    /**
     * scaleRadius and scaleReverseRadius are the animated radii of the new and old dots. The worm
     * fields are the start and end edges, along the main axis, of the rounded rect drawn by
     * animation type 3.
     */
    private float scaleRadius = 0;
    private float scaleReverseRadius = 0;
    private float wormRectStart = 0;
    private float wormRectEnd = 0;
    private boolean wormRightSide = false;
    private RectF wormRect = new RectF();

    private ValueAnimator fadeAnimator = null;
    private ValueAnimator scaleAnimator = null;
    private AnimatorSet wormAnimatorSet = null;

    private final LongPressTask longPressTask = new LongPressTask();
    private LongClickExitTask longClickExitTask = new LongClickExitTask();

    /**
     * Dot images used in place of circles only when applyGlobalTheme is true. They are loaded by
     * updateThemeColors.
     */
    private Bitmap selectedBitmap;
    private Bitmap unselectedBitmap;

    private int cornerRadius;
    /**
     * longClickColor is the full background color, and longClickBgColor is that color with the
     * alpha the fade animators are currently producing.
     */
    private int longClickBgColor;
    private int longClickColor;
    private int longClickPosition;

    private ValueAnimator fadeInAnimator;
    private ValueAnimator fadeOutAnimator;

    private ViewPager.OnPageChangeListener pageChangeListener = null;
    private ViewPager.OnAdapterChangeListener adapterChangeListener = null;
    private ViewPager2.OnPageChangeCallback pageChangeCallback = null;
    /**
     * A single adapter shared by the ViewPager and ViewPager2 listeners, and returned by
     * getScrollListener so other code can feed the same events.
     */
    private final VPageIndicator.PageScrollListener scrollListener = new VPageIndicator.PageScrollListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset) {
            updateScrollColors(position, positionOffset);
        }

        @Override
        public void onScrollStateChanged(boolean isScrolling) {
            isMoving = isScrolling;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            handlePageSelected(position);
        }
    };
    private VPageIndicator.PageLongPressListener longPressListener = null;

    /**
     * Everything is set up in initAttributes. Binding to a pager waits until onAttachedToWindow or
     * a call to bindViewPager.
     */
    public VPageIndicatorImp(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Posted 150 ms after a long press is released, which matches the fade-out duration, so the
     * background stays drawn until it has faded.
     */
    private final class LongClickExitTask implements Runnable {
        @Override
        public void run() {
            VLogUtils.i(TAG, "CheckLongClickExit : " + longPressing);
            if (longPressing) {
                longPressing = false;
                invalidate();
            }
        }
    }

    private final class LongPressTask implements Runnable {
        private boolean longPressEnabled;

        PointF touchPoint;

        private LongPressTask() {
            // The starting value depends only on the ROM version returned by OsVersionUtils, with
            // a threshold of 5.0 on new-system themes and 14.0 otherwise. setLongPressEnabled can
            // override it later.
            this.longPressEnabled = VThemeUtils.isNewSystem() ? (OsVersionUtils.getRomVersion(getContext()) >= 5.0f) : (OsVersionUtils.getRomVersion(getContext()) >= 14.0f);
        }

        private void updateLongClickable() {
            // Keeps the platform's long-clickable flag in step with this task's flag. It is called
            // when the flag changes and after each successful bind.
            VPageIndicatorImp.this.setLongClickable(isLongPressEnabled());
        }

        private boolean isLongPressEnabled() {
            return longPressEnabled;
        }

        private void setLongPressFlag(boolean isEnabled) {
            this.longPressEnabled = isEnabled;
            updateLongClickable();
        }

        public void setTouchPoint(PointF touchPoint) {
            this.touchPoint = touchPoint;
        }

        @Override
        public void run() {
            // Runs half the long-press timeout after ACTION_DOWN, and does nothing if the down
            // point is no longer inside the visible bounds. It cancels any running fade-out and
            // removes a pending exit task, so that an earlier release cannot clear the new press.
            // The fade-in then restarts from alpha 0.
            if (isTouchInView(touchPoint)) {
                if (fadeOutAnimator != null) {
                    fadeOutAnimator.cancel();
                }
                removeCallbacks(longClickExitTask);
                longPressing = true;
                longClickPosition = selectedPosition;
                prepareFadeInAnimator();
                if (fadeInAnimator != null) {
                    if (fadeInAnimator.isRunning()) {
                        fadeInAnimator.cancel();
                    }
                    fadeInAnimator.start();
                }
                // checkHapticFeedback must run first, because performVibrate returns early while
                // hapticEnabled is false, and this is the only place that sets hapticEnabled.
                // Until a long press has fired once, the vibration in moveToPosition does nothing.
                checkHapticFeedback();
                performVibrate();
            }
        }
    }

    // Blends the selected and target dot colors while the pager is being dragged.
    private void updateScrollColors(int position, float positionOffset) {
        // Example with colorAlphaDiff 77 and selectedPosition 2. Dragging forward reports position
        // 2 with offset 0.4, so the diff is (int)(77 * 0.4) = 30 and the intent dot is 3. Dragging
        // back to page 1 reports position 1 with offset 0.7, so the diff is (int)(77 * 0.3) = 23
        // and the intent dot is 1.
        int colorIntDiff;
        if (selectedPosition != position) {
            colorIntDiff = (int) (Math.abs(colorAlphaDiff) * (1 - positionOffset));
        } else {
            colorIntDiff = (int) (Math.abs(colorAlphaDiff) * positionOffset);
        }

        intentPosition = selectedPosition == position ? position + 1 : position;

        // With a positive difference, and the diff of 30 from above, the current dot drops from
        // alpha 153 to 123 while the target rises from 76 to 106. The else branch mirrors this
        // when the unselected color is the more opaque one. withAlpha clamps any overshoot to
        // 0..255.
        if (colorAlphaDiff > 0) {
            fadeReverseStartColor = withAlpha(selectedColor, Color.alpha(selectedColor) - colorIntDiff);
            fadeStartColor = withAlpha(selectedColor, Color.alpha(unselectedColor) + colorIntDiff);
        } else {
            fadeReverseStartColor = withAlpha(selectedColor, Color.alpha(selectedColor) + colorIntDiff);
            fadeStartColor = withAlpha(selectedColor, Color.alpha(unselectedColor) - colorIntDiff);
        }

        invalidate();
    }

    /**
     * Selections that arrive before the first measure pass are dropped and are not counted.
     */
    private void handlePageSelected(int position) {
        if (hasMeasured()) {
            selectCount++;
            VLogUtils.debug(TAG, "onPageSelect, position = " + position + " , selectedTime : " + selectCount);
            setPositionForViewPager(position);
        }
    }

    /**
     * Clamps the alpha before applying it. For example, -5 becomes 0 and 300 becomes 255, both
     * with a log line.
     */
    private int withAlpha(int color, int alpha) {
        if (alpha < 0) {
            VLogUtils.log("setAlphaComponent alpha < 0 , : " + alpha);
            alpha = 0;
        } else if (alpha > 255) {
            VLogUtils.log("setAlphaComponent alpha > 255 , : " + alpha);
            alpha = 255;
        }
        return ColorUtils.setAlphaComponent(color, alpha);
    }

    /**
     * With the global theme the dots are bitmaps that onDraw does not animate, so a redraw is
     * enough.
     */
    private void startAnimationByType() {
        if (applyGlobalTheme) {
            invalidate();
        } else {
            switch (animationType) {
                case 0:
                    invalidateIndicator();
                    break;
                case 1:
                    invalidateIndicator();
                    break;
                case 2:
                    startFadeAnimation();
                    break;
                case 3:
                    startWormAnimation();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * True once either measured dimension is non-zero.
     */
    private boolean hasMeasured() {
        return getMeasuredHeight() != 0
                || getMeasuredWidth() != 0;
    }

    private void invalidateIndicator() {
        invalidate();
    }

    private void startFadeAnimation() {
        prepareScaleAnimator();
        if (scaleAnimator != null) {
            scaleAnimator.start();
        }
    }

    private void startWormAnimation() {
        prepareWormAnimator();
        if (wormAnimatorSet != null) {
            wormAnimatorSet.start();
        }
    }

    /**
     * Calls end rather than cancel, so a running animator jumps to its final values and pushes
     * them through its update listener before the state is replaced.
     */
    private void finishAnimationByType() {
        switch (animationType) {
            case 0:
            case 1:
                endNoneAnimation();
                break;
            case 2:
                endFadeAnimation();
                break;
            case 3:
                endWormAnimation();
                break;
            default:
                break;
        }
    }

    private void endNoneAnimation() {
    }

    private void endFadeAnimation() {
        if (scaleAnimator != null) {
            scaleAnimator.end();
        }
    }

    private void endWormAnimation() {
        if (wormAnimatorSet != null) {
            wormAnimatorSet.end();
        }
    }

    /**
     * touchPoint holds view-local coordinates from the MotionEvent. It is shifted by the window
     * location of the view before being tested against the visible rect. When the parent is a
     * VPageIndicator, the parent's location and bounds are used.
     */
    private boolean isTouchInView(PointF touchPoint) {
        View myview = this;
        if (getParent() instanceof VPageIndicator) {
            myview = (VPageIndicator) getParent();
        }
        int[] location = new int[2];
        myview.getLocationInWindow(location);
        Rect rectF = new Rect();
        myview.getGlobalVisibleRect(rectF);
        VLogUtils.i(TAG, "touchInView loc:" + Arrays.toString(location) + " rect:" + rectF + "  contain:"
                + rectF.contains((int) touchPoint.x, (int) touchPoint.y) + " clickX:" + (int) touchPoint.x + " clickY:" + touchPoint.y);
        if (rectF.contains((int) touchPoint.x + location[0], (int) touchPoint.y + location[1])) {
            return true;
        }
        return false;
    }

    private boolean isFollowRtl() {
        return isRtl && followRtl;
    }

    /**
     * Puts every fade color back to its resting value and recomputes colorAlphaDiff. Call it after
     * any change to selectedColor or unselectedColor, because updateScrollColors scales by that
     * difference.
     */
    private void resetColors() {
        fadeColor = selectedColor;
        fadeReverseColor = unselectedColor;
        fadeStartColor = selectedColor;
        fadeReverseStartColor = unselectedColor;

        colorAlphaDiff = Color.alpha(selectedColor) - Color.alpha(unselectedColor);
    }

    /**
     * Reads the current item and page count from the pager of the requested kind. With no pager or
     * no adapter, the position falls back to 0 and count keeps its old value. It then ends any
     * running animation and requests a layout, because count decides the measured size.
     */
    private void updateState(boolean bindTypeViewPager2) {
        int tmpSelectedPosition = 0;
        if (bindTypeViewPager2) {
            if (viewPager2 != null && viewPager2.getAdapter() != null) {
                tmpSelectedPosition = viewPager2.getCurrentItem();
                count = viewPager2.getAdapter().getItemCount();
            }
        } else {
            if (viewPager != null && viewPager.getAdapter() != null) {
                tmpSelectedPosition = viewPager.getCurrentItem();
                count = viewPager.getAdapter().getCount();
            }
        }
        selectedPosition = tmpSelectedPosition;
        lastSelectedPosition = tmpSelectedPosition;

        finishAnimationByType();
        VLogUtils.debug(TAG, "updateState, selectedPos = " + tmpSelectedPosition + ", mCount = " + count);

        requestLayout();
    }

    /**
     * Example with count 5: 7 becomes 4 and -2 becomes 0. With count 0 the upper bound is -1, so
     * any non-negative position comes back as -1.
     */
    private int clampPosition(int position) {
        if (position < 0) {
            position = 0;
        } else if (position > count - 1) {
            position = count - 1;
        }
        return position;
    }

    /**
     * Detaches only the pager of the kind named, so the other kind stays bound. The listener
     * objects are kept, so a later bind reuses the same instances.
     */
    public void unregisterPageListener(boolean isViewPager2) {
        if (isViewPager2) {
            if (viewPager2 != null) {
                if (pageChangeCallback != null) {
                    viewPager2.unregisterOnPageChangeCallback(pageChangeCallback);
                }
                viewPager2 = null;
            }
        } else {
            if (viewPager != null) {
                if (pageChangeListener != null) {
                    viewPager.removeOnPageChangeListener(pageChangeListener);
                }
                if (adapterChangeListener != null) {
                    viewPager.removeOnAdapterChangeListener(adapterChangeListener);
                }
                viewPager = null;
            }
        }
    }

    /**
     * Putting the custom color values back to their marker values disables the value-based
     * override in updateThemeColors. After this, only these ids or the theme decide the colors,
     * and passing -1 for either id falls back to the theme.
     */
    public void setCustomColorIds(int customSelectedColorId, int customUnselectedColorId) {
        this.customSelectedColorId = customSelectedColorId;
        this.customUnselectedColorId = customUnselectedColorId;

        customSelectedColor = 0x99000000;
        customUnselectedColor = 0x4c000000;
        updateThemeColors();
        resetIndicatorState();
        invalidate();
    }

    /**
     * The start/end value is applied to both left and right, and top/bottom to both top and
     * bottom. The hot-padding fields are left unchanged.
     */
    public void setIndicatorPadding(int indicatorPaddingStartEnd, int indicatorPaddingTopBottom) {
        this.paddingStartEnd = indicatorPaddingStartEnd;
        this.paddingTopBottom = indicatorPaddingTopBottom;
        setPadding(indicatorPaddingStartEnd, indicatorPaddingTopBottom, indicatorPaddingStartEnd, indicatorPaddingTopBottom);
    }

    /**
     * Moves the highlight only and never moves the bound pager. The animate flag picks, for
     * animation type 1, between the drag-following colors and the fade colors in onDraw. A
     * position equal to the current selection after clamping does nothing.
     */
    public void selectPosition(int position, boolean animate) {
        int correctPosition = clampPosition(position);
        if (correctPosition != selectedPosition) {
            animated = animate;
            lastSelectedPosition = selectedPosition;
            selectedPosition = correctPosition;

            movingForward = true;
            renderAnimation = false;

            startAnimationByType();
        }
    }

    public void bindViewPager(ViewGroup viewGroup, boolean bindTypeViewPager2) {
        // Unbinding first means a repeated bind, for example from bindViewPagerFromParent, does
        // not register the cached listener a second time. A null viewGroup only unbinds and
        // refreshes the state.
        unregisterPageListener(bindTypeViewPager2);
        if (viewGroup != null) {
            if (bindTypeViewPager2) {
                // The cast throws ClassCastException if the group is not of the kind named by
                // bindTypeViewPager2. The id is stored so the pager can be found again on the next
                // attach.
                viewPager2 = (ViewPager2) viewGroup;
                viewPager2.registerOnPageChangeCallback(getPageChangeCallback());
                viewPager2Id = viewPager2.getId();
            } else {
                viewPager = (ViewPager) viewGroup;
                viewPager.addOnPageChangeListener(getPageChangeListener());
                viewPager.addOnAdapterChangeListener(getAdapterChangeListener());
                viewPagerId = viewPager.getId();
            }
            longPressTask.updateLongClickable();
        }
        updateState(bindTypeViewPager2);
    }

    /**
     * Speaks only for the first counted selection. It interrupts any speech in progress and then
     * announces the 1-based index out of count. Any exception, such as a missing service, is
     * logged and swallowed.
     */
    public void announcePosition(int pos) {
        if (selectCount > 1) {
            return;
        }
        try {
            AccessibilityManager accessibilityManager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            accessibilityManager.interrupt();
            String text = AccessibilityTextUtils.getString(getContext(), StringResources.pageIndexFormat, pos + 1, getCount());
            announceForAccessibility(text);
        } catch (Exception e) {
            VLogUtils.e(VPageIndicatorImp.TAG, "accessibilityAction exception = " + e.getMessage());
        }
    }

    /**
     * The names "FADE" and "FADE_REVERSE" must match the keys read in the scaleAnimator update
     * listener. When movingForward is true the new dot goes to selectedColor and the old one to
     * unselectedColor; otherwise the targets swap. Both start from the drag-time colors.
     */
    PropertyValuesHolder createColorHolder(boolean reverse) {
        String color = "FADE";
        if (reverse) {
            color = "FADE_REVERSE";
        }
        int startColorColor;
        int endColorColor;
        if (reverse) {
            if (!movingForward) {
                startColorColor = fadeReverseStartColor;
                endColorColor = selectedColor;
            } else {
                startColorColor = fadeReverseStartColor;
                endColorColor = unselectedColor;
            }
        } else if (!movingForward) {
            startColorColor = fadeStartColor;
            endColorColor = unselectedColor;
        } else {
            startColorColor = fadeStartColor;
            endColorColor = selectedColor;
        }
        PropertyValuesHolder holder = PropertyValuesHolder.ofInt(color, startColorColor, endColorColor);
        holder.setEvaluator(new ArgbEvaluator());
        return holder;
    }

    /**
     * The small radius is truncated to an int. Radius 10 with factor 0.7 gives 7, so "SCALE" grows
     * 7 to 10 for the new dot and "SCALE_REVERSE" shrinks 10 to 7 for the old one.
     */
    protected PropertyValuesHolder createScaleHolder(boolean reverse) {
        String radiusVar = "SCALE";
        float radiusStartValue = (int) (radius * scaleFactor);
        float radiusEndValue = radius;

        if (reverse) {
            radiusVar = "SCALE_REVERSE";
            radiusStartValue = radius;
            radiusEndValue = (int) (radius * scaleFactor);
        }

        PropertyValuesHolder holder = PropertyValuesHolder.ofFloat(radiusVar, radiusStartValue, radiusEndValue);
        holder.setEvaluator(new FloatEvaluator());
        return holder;
    }

    // Calls the platform's hidden View#setNightMode(int) when it exists.
    public void setNightModeSupport(boolean isSupportNightMode) {
        try {
            // Set before the reflective lookup, so setCanvasNightMode follows the requested value
            // even when the lookup throws. initAttributes passes false, which leaves nightMode
            // true.
            nightMode = !isSupportNightMode;
            Method setNightMode = View.class.getMethod("setNightMode", int.class);
            setNightMode.invoke(this, isSupportNightMode ? 1 : 0);
            invalidate();
        } catch (Exception e) {
            VLogUtils.e(VPageIndicatorImp.TAG, "VPageIndicator supportSystemNightMode Exception: msg = " + e.getMessage());
        }
    }

    /**
     * Each animator moves one edge of the worm rect. Moving right, the forward animator pushes the
     * end edge and the reverse animator then pulls the start edge; moving left, the roles swap.
     * Played in sequence, they stretch the rect toward the target and then contract it onto the
     * target.
     */
    ValueAnimator createWormAnimator(float start, float end, long duration, final boolean isReverse) {
        ValueAnimator wormAnimator = ValueAnimator.ofFloat(start, end);
        wormAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        wormAnimator.setDuration(duration);
        wormAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rectValue = (float) animation.getAnimatedValue();
                if (wormRightSide) {
                    if (isReverse) {
                        wormRectStart = rectValue;
                    } else {
                        wormRectEnd = rectValue;
                    }
                } else {
                    if (isReverse) {
                        wormRectEnd = rectValue;
                    } else {
                        wormRectStart = rectValue;
                    }
                }

                invalidate();

                if (debugEnabled) {
                    VLogUtils.debug(TAG, "createWormAnimator, onAnimationUpdate, rectValue = " + rectValue + ", isWormRightSide = " + wormRightSide + ", isReverse = " + isReverse + ", mWormRectStart = " + wormRectStart + ", mWormRectEnd = " + wormRectEnd);
                }
            }
        });

        return wormAnimator;
    }

    // Center offset of a dot along the main axis, mirrored when following RTL.
    private int getPositionOffset(int pos) {
        // Example with radius 10, strokeWidth 2 and spacing 8, where strokeWidth / 2 is the
        // integer 1. Dot 0 is centred at 0 + 1 + 10 = 11, and each next offset adds 11 + 10 + 8 +
        // 1, giving centres 11, 41 and 71. A position past the end returns the offset that follows
        // the last dot, and only in-range positions are mirrored.
        boolean right2Left = isFollowRtl() && pos <= count - 1;
        if (right2Left) {
            pos = count - 1 - pos;
        }
        int offset = 0;
        for (int dotIndex = 0; dotIndex < count; dotIndex++) {
            float current = (int) (offset + (strokeWidth / 2 + radius));

            if (pos == dotIndex) {
                return (int) current;
            }

            offset = (int) (current + (radius + indicatorSpacing + strokeWidth / 2));
        }
        return offset;
    }

    /**
     * The cross-axis centre equals the radius, so the dots sit flush against the top padding, or
     * the left padding when vertical.
     */
    private float getVerticalPos() {
        return radius;
    }

    private float getCenterX(int pos) {
        return (orientation == 0 ? getPositionOffset(pos) : getVerticalPos()) + getPaddingLeft();
    }

    private float getCenterY(int pos) {
        return (orientation == 0 ? getVerticalPos() : getPositionOffset(pos)) + getPaddingTop();
    }

    private float getAxisPosition(int pos) {
        float centerPos;
        if (orientation == 0) {
            centerPos = getCenterX(pos);
        } else {
            centerPos = getCenterY(pos);
        }
        return centerPos;
    }

    private int getPositionByX(float currentX) {
        int viewWidth = orientation == 0 ? getMeasuredWidth() : getMeasuredHeight();
        int lPadding = orientation == 0 ? getPaddingLeft() : getPaddingTop();
        int rPadding = orientation == 0 ? getPaddingRight() : getPaddingBottom();
        // Splits the content width into equal slices. Width 100 with 10 padding each side and
        // count 4 gives 20px slices, so x = 55 maps to 45 * 4 / 80 = 2.25, which becomes 2. The
        // result is clamped to 0..count-1 first and then mirrored when RTL is followed. In the
        // vertical orientation the coordinate is y, with the height and top and bottom padding.
        int pos = (int) ((currentX - lPadding) * count / (viewWidth - lPadding - rPadding));
        if (pos > count - 1) {
            pos = count - 1;
        } else if (pos < 0) {
            pos = 0;
        }
        if (isFollowRtl()) {
            pos = (count - pos - 1);
        }
        VLogUtils.i(TAG, "getPoxByX" + " pos = " + pos + " currentX=" + currentX + " wm:" + viewWidth + " mStrokeWidth=" + strokeWidth
            + " mRadius=" + radius + " lPadding=" + lPadding + " rPadding=" + rPadding + " mIndicatorSpacing=" + indicatorSpacing);
        return pos;
    }

    /**
     * Looks for the configured ids below this parent, binds any pager it finds, and climbs one
     * ancestor level whenever a configured id is still missing. A pager found at a lower level is
     * found and rebound again at each higher level, which bindViewPager tolerates because it
     * unbinds first. The search stops at a parent that is not a ViewGroup or has no children.
     */
    private void bindViewPagerFromParent(ViewParent parent) {
        if (parent instanceof ViewGroup) {
            ViewGroup parentGroup = (ViewGroup) parent;
            if (parentGroup.getChildCount() > 0) {
                ViewGroup viewPagerViewGroup = findViewPagerById(parentGroup, viewPagerId, false);
                ViewGroup viewPager2ViewGroup = findViewPagerById(parentGroup, viewPager2Id, true);

                if (viewPagerViewGroup != null) {
                    bindViewPager(viewPagerViewGroup, false);
                }
                if (viewPager2ViewGroup != null) {
                    bindViewPager(viewPager2ViewGroup, true);
                }

                if (-1 == viewPagerId || (null != viewPagerViewGroup)) {
                    if (-1 == viewPager2Id || (null != viewPager2ViewGroup)) {
                        return;
                    }
                }

                bindViewPagerFromParent(parent.getParent());
            }
        }
    }

    /**
     * findViewById also searches descendants. A view with the id is returned only if its type
     * matches the requested pager kind; otherwise the result is null.
     */
    private <T extends View> T findViewPagerById(ViewGroup parentGroup, int viewPagerId, boolean bindTypeViewPager2) {
        if (-1 == viewPagerId) {
            return null;
        }
        if (parentGroup.getChildCount() > 0) {
            View viewPager = parentGroup.findViewById(viewPagerId);
            if (viewPager != null) {
                if (bindTypeViewPager2) {
                    if (viewPager instanceof ViewPager2) {
                        @SuppressWarnings("unchecked")
                        T t = (T) viewPager;
                        return t;
                    }
                } else {
                    if (viewPager instanceof ViewPager) {
                        @SuppressWarnings("unchecked")
                        T t = (T) viewPager;
                        return t;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Created once and reused. A new adapter re-reads the count and current item.
     */
    private ViewPager.OnAdapterChangeListener getAdapterChangeListener() {
        if (null == adapterChangeListener) {
            adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
                @Override
                public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                    updateState(false);
                }
            };
        }
        return adapterChangeListener;
    }

    /**
     * The order matters here. Radius is read before the scale radii copy it, applyGlobalTheme is
     * set before updateThemeColors decides whether to load bitmaps, and the attributes are
     * recycled before resetIndicatorState.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray attributes = context.obtainStyledAttributes(attrs,
                StyleableResources.indicatorAttrs);
        orientation = attributes.getInt(StyleableResources.orientation, 0);
        viewPagerId = attributes.getResourceId(StyleableResources.viewPagerId, -1);
        viewPager2Id = attributes.getResourceId(StyleableResources.viewPager2Id, -1);
        selectedPosition = attributes.getInt(StyleableResources.selectedPosition, 0);
        count = attributes.getInt(StyleableResources.count, 0);
        // Dimensions are truncated to whole pixels, so the float radius field starts as an
        // integral value.
        radius = (int) attributes.getDimension(StyleableResources.radius, context.getResources().getDimensionPixelSize(DimenResources.radius));
        indicatorSpacing = (int) attributes.getDimension(StyleableResources.indicatorSpacing, context.getResources().getDimensionPixelSize(DimenResources.indicatorSpacing));
        followRtl = attributes.getBoolean(StyleableResources.followRtl, false);
        strokeWidth = (int) attributes.getDimension(StyleableResources.strokeWidth, context.getResources().getDimensionPixelSize(DimenResources.strokeWidth));
        scaleFactor = attributes.getFloat(StyleableResources.scaleFactor, 0.7f);
        paddingStartEnd = (int) attributes.getDimension(StyleableResources.paddingStartEnd, context.getResources().getDimensionPixelSize(DimenResources.paddingStartEnd));
        paddingTopBottom = (int) attributes.getDimension(StyleableResources.paddingTopBottom, context.getResources().getDimensionPixelSize(DimenResources.paddingTopBottom));
        hotPaddingStartEnd = (int) attributes.getDimension(StyleableResources.hotPaddingStartEnd, VThemeUtils.isNewSystem() ? context.getResources().getDimensionPixelSize(DimenResources.hotPaddingStartEnd) : 0.0f);
        hotPaddingTopBottom = (int) attributes.getDimension(StyleableResources.hotPaddingTopBottom, VThemeUtils.isNewSystem() ? context.getResources().getDimensionPixelSize(DimenResources.hotPaddingTopBottom) : 0.0f);

        setPadding(paddingStartEnd, paddingTopBottom, paddingStartEnd, paddingTopBottom);

        // Bitmap drawing needs both support for the global theme and a ROM version of at least
        // 14.0.
        applyGlobalTheme = DeviceSupportUtils.supportsGlobalTheme(context) && OsVersionUtils.getRomVersion(context) >= 14.0f;
        cornerRadius = (int) attributes.getDimension(StyleableResources.longClickCorner, context.getResources().getDimensionPixelSize(DimenResources.longClickCorner));
        scaleReverseRadius = scaleRadius = radius;

        colorType = attributes.getInt(StyleableResources.colorType, 0);
        customSelectedColorId = attributes.getResourceId(StyleableResources.customSelectedColor, -1);
        customUnselectedColorId = attributes.getResourceId(StyleableResources.customUnselectedColor, -1);
        customLongClickBgColorId = attributes.getResourceId(StyleableResources.customLongClickBgColor, -1);
        themeSelectedIconId = attributes.getResourceId(StyleableResources.themeSelectedIcon, -1);
        themeUnselectedIconId = attributes.getResourceId(StyleableResources.themeUnselectedIcon, -1);
        updateThemeColors();
        VThemeUtils.setViewNightMode(this, 0);
        // Overwrites the long-press color that updateThemeColors may have just taken from
        // customLongClickBgColorId. The custom color comes back only on a later updateThemeColors
        // call.
        longClickColor = getResources().getColor(ColorResources.longClickBg);

        animationDuration = attributes.getInt(StyleableResources.animationDuration, 350);
        animationType = attributes.getInt(StyleableResources.animationType, 1);

        currentInterpolator = easeInterpolator;

        attributes.recycle();

        resetIndicatorState();

        // screenWidth serves as the upper bound in setFlingDistance, and screenHeight is only
        // logged.
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        setNightModeSupport(false);

        setClickable(true);

        isRtl = LayoutDirectionUtils.isRtl();

        VLogUtils.debug(TAG, "initAttributeSet, mOrientation = " + orientation
                + ", mViewPagerId = " + viewPagerId + ", mViewPagerId2 = " + viewPager2Id
                + ", mSelectedPosition = " + selectedPosition + ", mCount = " + count
                + ", isFollowRtl = " + isFollowRtl() + ", mRadius = " + radius + ", mIndicatorSpacing = " + indicatorSpacing
                + ", mStrokeWidth = " + strokeWidth + ", mScaleFactor = " + scaleFactor + ", mSelectedColor = " + Integer.toHexString(selectedColor) + ", mUnselectedColor = " + Integer.toHexString(unselectedColor)
                + ", mAnimationDuration = " + animationDuration + ", mAnimationType = " + animationType
                + ", mScreenWidth = " + screenWidth + ", mScreenHeight = " + screenHeight
                + ", mIndicatorLongClickCorner = " + cornerRadius
                + ", indicatorPaddingStartEnd = " + paddingStartEnd + ", indicatorPaddingTopBottom = " + paddingTopBottom
                + ", isApplyGlobalTheme = " + applyGlobalTheme
                + ", defaultSelectedBitmap = " + selectedBitmap + ", defaultUnselectedBitmap = " + unselectedBitmap
                + ", mThemeSelectedIcon = " + themeSelectedIconId + ", mThemeUnselectedIcon = " + themeUnselectedIconId);
        vibrator = getContext().getSystemService(Vibrator.class);
    }

    /**
     * Built once. The end value is refreshed on every prepare, so a changed longClickColor takes
     * effect. It fades the background alpha from 0 to the color's own alpha over 150 ms.
     */
    private void prepareFadeInAnimator() {
        if (null == fadeInAnimator) {
            fadeInAnimator = new ValueAnimator();
            fadeInAnimator.setDuration(150);
            fadeInAnimator.setInterpolator(animatorInterpolator);
            fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animatorParam) {
                    longClickBgColor = withAlpha(longClickColor, (int) animatorParam.getAnimatedValue());
                    invalidate();
                }
            });
        }
        fadeInAnimator.setIntValues(0, Color.alpha(longClickColor));
    }

    private void prepareFadeOutAnimator() {
        if (null == fadeOutAnimator) {
            fadeOutAnimator = new ValueAnimator();
            fadeOutAnimator.setDuration(150);
            fadeOutAnimator.setInterpolator(animatorInterpolator);
            fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animatorParam) {
                    longClickBgColor = withAlpha(longClickColor, (int) animatorParam.getAnimatedValue());
                    invalidate();
                }
            });
        }
        // Starts from the current alpha rather than the full one, so a release during the fade-in
        // fades out from wherever the fade-in stopped.
        fadeOutAnimator.setIntValues(Color.alpha(longClickBgColor), 0);
    }

    /**
     * Turns any non-idle scroll state into isScrolling true and forwards scroll and selection
     * events to the shared listener. The ViewPager version below does the same.
     */
    private ViewPager2.OnPageChangeCallback getPageChangeCallback() {
        if (null == pageChangeCallback) {
            pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    scrollListener.onScrollStateChanged(state != ViewPager2.SCROLL_STATE_IDLE);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    scrollListener.onPageScrolled(position, positionOffset);
                }

                @Override
                public void onPageSelected(int position) {
                    scrollListener.onPageSelected(position);
                }
            };
        }
        return pageChangeCallback;
    }

    private ViewPager.OnPageChangeListener getPageChangeListener() {
        if (null == pageChangeListener) {
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    scrollListener.onScrollStateChanged(state != ViewPager.SCROLL_STATE_IDLE);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    scrollListener.onPageScrolled(position, positionOffset);
                }

                @Override
                public void onPageSelected(int position) {
                    scrollListener.onPageSelected(position);
                }
            };
        }
        return pageChangeListener;
    }

    /**
     * Returns the colors and both scaled radii to their resting values.
     */
    private void resetIndicatorState() {
        resetColors();
        scaleRadius = radius;
        scaleReverseRadius = radius;
    }

    /**
     * Applies the canvas night-mode setting only when nightMode is true, both in onDraw and when
     * rendering bitmaps.
     */
    private void setCanvasNightMode(Canvas canvas) {
        if (nightMode) {
            VThemeUtils.setCanvasNightMode(canvas, 0);
        }
    }

    /**
     * A real change records the old position and starts the effect. Re-selecting the same page
     * instead sets renderAnimation, which makes onDraw draw the selected and intent dots through
     * drawIntentIndicator for type 1.
     */
    private void setPositionForViewPager(int position) {
        if (selectedPosition != position) {
            lastSelectedPosition = selectedPosition;
            selectedPosition = position;

            movingForward = true;
            renderAnimation = false;

            startAnimationByType();

        } else {
            renderAnimation = true;
            movingForward = false;
        }
    }

    private void prepareScaleAnimator() {
        // The animator is created once. The holders and duration are set on each prepare, so the
        // current colors, radius, scaleFactor and animationDuration apply.
        if (null == scaleAnimator) {
            scaleAnimator = new ValueAnimator();
            scaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animatorParam) {
                    fadeColor = (int) animatorParam.getAnimatedValue("FADE");
                    fadeReverseColor = (int) animatorParam.getAnimatedValue("FADE_REVERSE");
                    scaleRadius = (float) animatorParam.getAnimatedValue("SCALE");
                    scaleReverseRadius = (float) animatorParam.getAnimatedValue("SCALE_REVERSE");

                    invalidate();

                    if (debugEnabled) {
                        VLogUtils.debug(TAG, "mScaleValueAnimator, onAnimationUpdate, mFadeColor = " + Integer.toHexString(fadeColor) + ", mFadeReverseColor = " + Integer.toHexString(fadeReverseColor) + ", mScaleRadius = " + scaleRadius + ", mScaleReverseRadius = " + scaleReverseRadius);
                    }
                }
            });
        }
        scaleAnimator.setDuration(animationDuration);
        PropertyValuesHolder holderFade = createColorHolder(false);
        PropertyValuesHolder holderFadeReverse = createColorHolder(true);
        PropertyValuesHolder holderScale = createScaleHolder(false);
        PropertyValuesHolder holderScaleReverse = createScaleHolder(true);
        scaleAnimator.setValues(holderFade, holderFadeReverse, holderScale, holderScaleReverse);
    }

    /**
     * The value named duration holds the radius here. Example with dot centres 11 and 71, radius
     * 10, and a move from dot 0 to dot 2: the rect starts at 1..21, the first half moves its end
     * from 21 to 81, and the second moves its start from 1 to 61, ending on 61..81. Each half
     * lasts 350 >> 1 = 175 ms.
     */
    private void prepareWormAnimator() {
        float duration = radius;
        long halfDuration = animationDuration >> 1;
        float middlePosition = getAxisPosition(lastSelectedPosition);
        float tempEndValue = getAxisPosition(selectedPosition);

        wormRightSide = tempEndValue > middlePosition;
        wormRectStart = middlePosition - duration;
        wormRectEnd = middlePosition + duration;

        float rectStartValue;
        float rectEndValue;
        float rectStartReverseValue;
        float rectEndReverseValue;

        if (wormRightSide) {
            rectStartValue = wormRectEnd;
            rectEndValue = tempEndValue + duration;

            rectStartReverseValue = wormRectStart;
            rectEndReverseValue = tempEndValue - duration;
        } else {
            rectStartValue = wormRectStart;
            rectEndValue = tempEndValue - duration;

            rectStartReverseValue = wormRectEnd;
            rectEndReverseValue = tempEndValue + duration;
        }

        ValueAnimator worm = createWormAnimator(rectStartValue, rectEndValue, halfDuration, false);
        ValueAnimator wormReverse = createWormAnimator(rectStartReverseValue, rectEndReverseValue, halfDuration, true);

        // Cancels the previous set before replacing it, so its animators stop writing the shared
        // worm edges.
        if (wormAnimatorSet != null) {
            wormAnimatorSet.cancel();
        }
        wormAnimatorSet = new AnimatorSet();
        wormAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        if (wormAnimatorSet != null && worm != null && wormReverse != null) {
            wormAnimatorSet.playSequentially(worm, wormReverse);
        }
    }

    /**
     * Haptics are on only with a vibrator service, the system property equal to "1", and a
     * non-zero HAPTIC_FEEDBACK_ENABLED setting. The setting is treated as 1 when it is absent.
     */
    private void checkHapticFeedback() {
        boolean isSupportVibrator = "1".equals(SystemPropertyUtils.get("persist.vivo.support.lra", "0"));
        if (vibrator != null && isSupportVibrator) {
            int vibrateInputState = Settings.System.getInt(getContext().getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
            if (0 != vibrateInputState) {
                hapticEnabled = true;
            } else {
                hapticEnabled = false;
            }
        } else {
            hapticEnabled = false;
        }
    }

    /**
     * onDraw calls this only for the selected or last-selected dot, so the selectedColor fallback
     * is not reached from there.
     */
    private void drawFadeIndicator(Canvas canvas, int position) {
        int color = selectedColor;
        if (position == selectedPosition) {
            color = fadeColor;
        } else if (position == lastSelectedPosition) {
            color = fadeReverseColor;
        }
        drawDot(canvas, position, color);
    }

    /**
     * Uses the drag-time colors, so the selection shown during a drag carries on without a jump
     * once the drag ends. During a long press both dots stay in plain selectedColor.
     */
    private void drawFollowIndicator(Canvas canvas, int position) {
        int color = selectedColor;
        if (!longPressing) {
            if (position == selectedPosition) {
                color = fadeStartColor;
            } else if (position == lastSelectedPosition) {
                color = fadeReverseStartColor;
            }
        }
        drawDot(canvas, position, color);
    }

    // Triggers the vendor vibrator extension through reflection when available.
    private void performVibrate() {
        if (!hapticEnabled) {
            return;
        }
        // getDeclaredMethod finds only methods declared on the vibrator's own runtime class. When
        // the method is absent, the NoSuchMethodException is caught and logged, and nothing
        // vibrates.
        Class<?> vibrateClazz = vibrator.getClass();
        try {
            Class[] params = new Class[]{int.class, long.class, int.class};
            Method vibratorPro = vibrateClazz.getDeclaredMethod("vibratorPro", params);
            if (vibratorPro != null) {
                int type = 108;
                vibratorPro.invoke(vibrator, type, -1, -1);
            }
        } catch (Exception e) {
            VLogUtils.d(e.getMessage());
        }
    }

    /**
     * Always draws the full radius, so only the color varies in the fade and follow routines.
     */
    private void drawDot(Canvas canvas, int position, int color) {
        paint.setColor(color);
        canvas.drawCircle(getCenterX(position), getCenterY(position), radius, paint);
        if (debugEnabled) {
            VLogUtils.debug(TAG, "drawTypeFadeFinish, pos = " + position + ", x = " + getCenterX(position) + ", y = " + getCenterY(position) + ", mRadius = " + radius + ", color = " + Integer.toHexString(paint.getColor()) + ", mSelectedPosition = " + selectedPosition + ", mLastSelectedPosition = " + lastSelectedPosition + new RuntimeException(" test : ").getStackTrace().toString());
        }
    }

    /**
     * While dragging, the current dot takes the fading-out color and the intent dot the fading-in
     * color that updateScrollColors computes.
     */
    private void drawFadeFollowIndicator(Canvas canvas, int position) {
        int color = selectedColor;
        if (!longPressing) {
            if (position == selectedPosition) {
                color = fadeReverseStartColor;
            } else if (position == intentPosition) {
                color = fadeStartColor;
            }
        }
        drawDot(canvas, position, color);
    }

    /**
     * Draws the intent dot in unselectedColor unless it is also the selected one, which stays
     * selectedColor.
     */
    private void drawIntentIndicator(Canvas canvas, int position) {
        int color = selectedColor;
        if (position != selectedPosition && position == intentPosition) {
            color = unselectedColor;
        }
        drawDot(canvas, position, color);
    }

    /**
     * With animation type 2, dots other than the current and previous ones are drawn at radius *
     * scaleFactor. For example, radius 10 and factor 0.7 give 7. All other types draw the full
     * radius.
     */
    private void drawNoneIndicator(Canvas canvas, int position) {
        float radiusValue = radius;

        boolean scaleFlag = (animationType == 2 && position != selectedPosition && position != lastSelectedPosition);
        if (scaleFlag) {
            radiusValue = radiusValue * scaleFactor;
        }

        paint.setColor(position == selectedPosition ? selectedColor : unselectedColor);
        canvas.drawCircle(getCenterX(position), getCenterY(position), radiusValue, paint);

        if (debugEnabled) {
            VLogUtils.debug(TAG, "drawTypeNone, pos = " + position + ", x = " + getCenterX(position) + ", y = " + getCenterY(position) + ", radius = " + radiusValue + ", color = " + Integer.toHexString(paint.getColor()) + ", mStrokeWidth = " + strokeWidth + ", mSelectedPosition = " + selectedPosition);
        }
    }

    /**
     * Only the new and old dots read the animated radius and color. Any other dot passed in gets
     * the full radius in selectedColor.
     */
    private void drawScaleIndicator(Canvas canvas, int position) {
        float radiusOInValue = radius;
        int color = selectedColor;

        if (position == selectedPosition) {
            radiusOInValue = scaleRadius;
            color = fadeColor;
        } else if (position == lastSelectedPosition) {
            radiusOInValue = scaleReverseRadius;
            color = fadeReverseColor;
        }

        paint.setColor(color);
        canvas.drawCircle(getCenterX(position), getCenterY(position), radiusOInValue, paint);

        if (debugEnabled) {
            VLogUtils.debug(TAG, "drawTypeScale, pos = " + position + ", x = " + getCenterX(position) + ", y = " + getCenterY(position) + ", radius = " + radiusOInValue + ", color = " + Integer.toHexString(paint.getColor()) + ", mSelectedPosition = " + selectedPosition + ", mLastSelectedPosition = " + lastSelectedPosition);
        }
    }

    /**
     * Paints the unselected dot first and then the worm rect in selectedColor over it, using the
     * radius as the corner radius so a rect 2r long looks like a dot. The cross-axis bounds come
     * from this dot's own centre.
     */
    private void drawWormIndicator(Canvas canvas, int position) {
        float xPos = getCenterX(position);
        float yPos = getCenterY(position);

        if (orientation == 0) {
            wormRect.left = wormRectStart;
            wormRect.right = wormRectEnd;
            wormRect.top = yPos - radius;
            wormRect.bottom = yPos + radius;
        } else {
            wormRect.left = xPos - radius;
            wormRect.right = xPos + radius;
            wormRect.top = wormRectStart;
            wormRect.bottom = wormRectEnd;
        }

        paint.setColor(unselectedColor);
        canvas.drawCircle(xPos, yPos, radius, paint);

        paint.setColor(selectedColor);
        canvas.drawRoundRect(wormRect, radius, radius, paint);

        if (debugEnabled) {
            VLogUtils.debug(TAG, "drawTypeWorm, pos = " + position + ", xPos = " + xPos + ", yPos = " + yPos + ", mRadius = " + radius + ", mWormRect = " + wormRect);
        }
    }

    private void drawBitmapIndicator(Canvas canvas, int position) {
        if (selectedBitmap == null || unselectedBitmap == null) {
            return;
        }
        float x = getCenterX(position);
        float y = getCenterY(position);
        // The bitmap is scaled into a square 2 * radius on each side, centred where the circle
        // would be.
        Rect destRect = new Rect((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
        if (position == selectedPosition) {
            canvas.drawBitmap(selectedBitmap, null, destRect, null);
        } else {
            canvas.drawBitmap(unselectedBitmap, null, destRect, null);
        }
    }

    public void setLongPressEnabled(boolean isLongPressEnabled) {
        longPressTask.setLongPressFlag(isLongPressEnabled);
    }

    public int getColorType() {
        return colorType;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public int getCount() {
        return count;
    }

    @Deprecated
    public int getRadius() {
        return (int) radius;
    }

    public float getRadiusOfFloat() {
        return radius;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public int getIndicatorSpacing() {
        return indicatorSpacing;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public int getUnselectedColor() {
        return unselectedColor;
    }

    public long getAnimationDuration() {
        return animationDuration;
    }

    public int getAnimationType() {
        return animationType;
    }

    public int getStrokeWidth() {
        return strokeWidth;
    }

    public float getFlingDistance() {
        return flingDistance;
    }

    public int getIndicatorHotPaddingStartEnd() {
        return hotPaddingStartEnd;
    }

    public int getIndicatorHotPaddingTopBottom() {
        return hotPaddingTopBottom;
    }

    /**
     * Binding on every attach restores the pager listeners from the stored ids after the view is
     * detached and reattached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        bindViewPagerFromParent(getParent());
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Deferred to the message queue. The colors are reset only when updateThemeColors reports
        // a change, and RTL mirroring picks up a new layout direction on the next draw.
        post(new Runnable() {
            @Override
            public void run() {
                boolean colorChanged = updateThemeColors();
                if (colorChanged) {
                    resetColors();
                    VLogUtils.log("onConfigurationChanged : " + Integer.toHexString(defaultSelectedColor) + " , " + Integer.toHexString(defaultUnselectedColor));
                    invalidate();
                }

                boolean rtl = LayoutDirectionUtils.isRtl();
                if (isRtl != rtl) {
                    VLogUtils.log("onConfigurationChanged isRtl : " + isRtl + " to " + rtl);
                    isRtl = rtl;
                    invalidate();
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (debugEnabled) {
            VLogUtils.debug(TAG, "onDraw, mCount = " + count + " mSelectedColor: " + Integer.toHexString(selectedColor) + " mUnselectedColor: " + Integer.toHexString(unselectedColor) +
                    " mSelectedPosition: " + selectedPosition + " mLastSelectedPosition: " + lastSelectedPosition + " mIntentPosition: " + intentPosition +
                    " isMoving: " + isMoving + " renderAnim: " + renderAnimation +
                    " mFadeColor: " + Integer.toHexString(fadeColor) + " mFadeReverseColor: " + Integer.toHexString(fadeReverseColor));
        }

        setCanvasNightMode(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(strokeWidth);

        // The long-press background is drawn only for animation type 1, and beneath the dots.
        if (longPressing && animationType == 1) {
            paint.setColor(longClickBgColor);
            canvas.drawRoundRect(0, 0, getWidth(), getHeight(), cornerRadius, cornerRadius, paint);
        }

        boolean isDrawUsingBitmap = applyGlobalTheme;
        if (isDrawUsingBitmap) {
            for (int i = 0; i < count; i++) {
                drawBitmapIndicator(canvas, i);
            }
        } else {
            // When idle, the selected and previous dots get the effect of the current type. After
            // a repeated selection, the selected and intent dots get the intent colors. While
            // dragging, they get the fade-follow colors for type 1. Every other dot, and the other
            // types in those two cases, are drawn with drawNoneIndicator.
            for (int i = 0; i < count; i++) {
                if (!isMoving) {
                    if ((i == selectedPosition || i == lastSelectedPosition) && !renderAnimation) {
                        switch (animationType) {
                            case 0:
                                drawNoneIndicator(canvas, i);
                                break;
                            case 1:
                                if (animated) {
                                    drawFollowIndicator(canvas, i);
                                } else {
                                    drawFadeIndicator(canvas, i);
                                }
                                break;
                            case 2:
                                drawScaleIndicator(canvas, i);
                                break;
                            case 3:
                                drawWormIndicator(canvas, i);
                                break;
                            default:
                                break;
                        }
                    } else if ((i == selectedPosition || i == intentPosition) && renderAnimation) {
                        if (animationType == 1) {
                            drawIntentIndicator(canvas, i);
                        } else {
                            drawNoneIndicator(canvas, i);
                        }
                    } else {
                        drawNoneIndicator(canvas, i);
                    }
                } else {
                    if (i == selectedPosition || i == intentPosition) {
                        if (animationType == 1) {
                            drawFadeFollowIndicator(canvas, i);
                        } else {
                            drawNoneIndicator(canvas, i);
                        }
                    } else {
                        drawNoneIndicator(canvas, i);
                    }
                }
            }
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // The description is the same 1-based "index of count" text that announcePosition speaks.
        // Reporting the SeekBar class name with scroll actions lets accessibility services offer
        // swipe gestures, which performAccessibilityAction handles.
        String pageIndex = AccessibilityTextUtils.getString(getContext(), StringResources.pageIndexFormat, getSelectedPosition() + 1, getCount());
        info.setContentDescription(pageIndex);
        String role = getResources().getString(StringResources.roleDescription);
        info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", role);
        info.setClassName(SeekBar.class.getName());
        AccessibilityNodeInfo.AccessibilityAction longClickAction = AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK;
        AccessibilityNodeInfo.AccessibilityAction scrollBackwardAction = AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD;
        AccessibilityNodeInfo.AccessibilityAction scrollForwardAction = AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD;

        info.addAction(longClickAction);
        info.addAction(scrollBackwardAction);
        info.addAction(scrollForwardAction);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = 0;
        int height = 0;

        int stroke = strokeWidth;
        int px = (int) (radius * 2);
        if (count > 0) {
            // Each dot counts the stroke on both sides. Example with radius 10, stroke 2, spacing
            // 8 and count 3: (20 + 4) * 3 + 8 * 2 = 88 wide and 20 high, before padding. The
            // vertical layout swaps the two.
            width = ((px + stroke * 2) * count) + (indicatorSpacing * (count - 1));
            height = px;
            if (this.orientation != 0) {
                int tmp = height;
                height = width;
                width = tmp;
            }
        }

        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // EXACTLY keeps the given size, AT_MOST takes the smaller of the two, and UNSPECIFIED uses
        // the computed size.
        if (widthMode != MeasureSpec.EXACTLY) {
            if (widthMode == MeasureSpec.AT_MOST) {
                widthSize = Math.min(width, widthSize);
            } else {
                widthSize = width;
            }
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            if (heightMode == MeasureSpec.AT_MOST) {
                heightSize = Math.min(height, heightSize);
            } else {
                heightSize = height;
            }
        }

        setMeasuredDimension(Math.max(widthSize, 0), Math.max(heightSize, 0));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouch(event);
    }

    public boolean canLongPress() {
        return longPressTask.isLongPressEnabled();
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle args) {
        // Scroll backward moves to selectedPosition + 1 and scroll forward to selectedPosition -
        // 1. Out-of-range targets skip the move and only reach the listener. Both actions report
        // as handled.
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
            int newPosition = selectedPosition + 1;
            VLogUtils.debug(TAG, "ACTION_SCROLL_BACKWARD mCount : " + count + " , new position : " + newPosition);
            if (newPosition <= count - 1 && newPosition >= 0) {
                announcePosition(newPosition);
                moveToPosition(newPosition, true);
            } else {
                if (null != longPressListener) {
                    longPressListener.onPageSelected(newPosition);
                }
            }
            return true;
        } else if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
            int newPosition = selectedPosition - 1;
            VLogUtils.debug(TAG, "ACTION_SCROLL_FORWARD mCount : " + count + " , new position : " + newPosition);
            if (newPosition <= count - 1 && newPosition >= 0) {
                announcePosition(newPosition);
                moveToPosition(newPosition, true);
            } else {
                if (null != longPressListener) {
                    longPressListener.onPageSelected(newPosition);
                }
            }
            return true;
        }

        return super.performAccessibilityAction(action, args);
    }

    public void setAnimationDuration(int duration) {
        animationDuration = duration;
    }

    /**
     * Out-of-range types are ignored, but a redraw is still requested.
     */
    public void setAnimationType(int type) {
        if (type >= 0 && type <= 3) {
            animationType = type;
        }
        invalidate();
    }

    /**
     * Only 0 and 1 are accepted, and re-setting the current type does nothing.
     */
    public void setColorType(int colorType) {
        if (colorType != 0 && colorType != 1) {
            return;
        }
        if (this.colorType == colorType) {
            return;
        }
        this.colorType = colorType;
        updateThemeColors();
        resetIndicatorState();
        invalidate();
    }

    /**
     * Negative or unchanged counts are ignored. The selection is clamped to the new range, while
     * lastSelectedPosition is left as it was.
     */
    public void setCount(int count) {
        if (count < 0) {
            return;
        }
        if (this.count == count) {
            return;
        }

        this.count = count;
        selectedPosition = clampPosition(selectedPosition);

        requestLayout();
    }

    public void setCustomLongClickBgColorId(int longClickBgColorId) {
        this.customLongClickBgColorId = longClickBgColorId;
        updateThemeColors();
        resetIndicatorState();
        invalidate();
    }

    public void setFlingDistance(float distance) {
        // Accepts only values strictly between 0 and the screen width measured at construction.
        if (distance <= 0 || distance >= screenWidth) {
            return;
        }
        flingDistance = distance;
    }

    public void setFollowSystemColor(boolean status) {
        if (followSystemColor == status) {
            return;
        }
        VLogUtils.log("setFollowSystemColor followSystemColor: " + followSystemColor + " , to : " + status);
        followSystemColor = status;
        updateThemeColors();
        resetIndicatorState();
        invalidate();
    }

    public void setIndicatorSpacing(int spacing) {
        if (spacing > 0) {
            indicatorSpacing = spacing;
            requestLayout();
            invalidate();
        }
    }

    public void setInterpolator(Interpolator interpolator) {
        if (interpolator != null) {
            currentInterpolator = interpolator;
        }
    }

    public void setOnPageLongPressListener(VPageIndicator.PageLongPressListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
    }

    public void setOrientation(int orientation) {
        if (orientation == 0 || orientation == 1) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    @Deprecated
    public void setRadius(int radius) {
        // Unlike setRadiusOfFloat, this only redraws, so the measured size keeps the old radius
        // until something else requests a layout.
        if (radius > 0) {
            this.radius = radius;
            invalidate();
        }
    }

    public void setRadiusOfFloat(float radius) {
        if (radius > 0) {
            this.radius = radius;
            requestLayout();
            invalidate();
        }
    }

    /**
     * Example: 1.5 becomes 1.0 and 0.1 becomes 0.3. The new factor reaches the animation at the
     * next prepareScaleAnimator and reaches drawNoneIndicator at the next draw.
     */
    public void setScaleFactor(float factor) {
        if (factor > 1.0f) {
            scaleFactor = 1.0f;
        } else if (factor < 0.3f) {
            scaleFactor = 0.3f;
        } else {
            scaleFactor = factor;
        }
    }

    @Deprecated
    public void setSelectedColor(int selectedColor) {
        // The value lasts only until the next updateThemeColors that finds it differs from the
        // default. That happens on configuration changes and theme setters, which then overwrite
        // it.
        this.selectedColor = selectedColor;
        resetIndicatorState();
        invalidate();
    }

    public void setSelection(int position) {
        selectPosition(position, false);
    }

    public void setStrokeWidth(int strokeWidth) {
        // Only redraws. The new stroke enters the measured size only at the next layout pass.
        if (strokeWidth > 0) {
            this.strokeWidth = strokeWidth;
            invalidate();
        }
    }

    @Deprecated
    public void setUnselectedColor(int unselectedColor) {
        this.unselectedColor = unselectedColor;
        resetIndicatorState();
        invalidate();
    }

    public boolean handleTouch(MotionEvent event) {
        // Does its own handling only while long press is enabled; otherwise every event goes
        // straight to the View default. getAction is not masked, so pointer-down and pointer-up
        // events fall to the default case.
        if (longPressTask.isLongPressEnabled()) {
            final int action = event.getAction();
            lastTouchX = orientation == 0 ? event.getX() : event.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    removeCallbacks(longPressTask);
                    longPressTask.setTouchPoint(new PointF(event.getX(), event.getY()));
                    // ACTION_DOWN jumps to the touched dot at once and arms the long press after
                    // half the system long-press timeout. A move jumps again, with vibration, each
                    // time the finger crosses into another dot.
                    postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout() / 2);
                    moveToPosition(getPositionByX(lastTouchX), false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveToPosition(getPositionByX(lastTouchX), true);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    VLogUtils.debug(TAG, " ACTION_UP or ACTION_CANCEL :  , event : " + event + " , mCurrentLongClickBgColor : " + Integer.toHexString(longClickBgColor));
                    removeCallbacks(longPressTask);
                    if (longPressing) {
                        if (fadeInAnimator != null) {
                            fadeInAnimator.cancel();
                        }
                        prepareFadeOutAnimator();
                        if (fadeOutAnimator != null) {
                            fadeOutAnimator.cancel();
                            fadeOutAnimator.start();
                        }
                        postDelayed(longClickExitTask, 150L);
                    }
                    break;
                default:
                    break;
            }
        }
        // setClickable(true) in initAttributes means the View default normally consumes the
        // gesture, so later move and up events keep arriving.
        return super.onTouchEvent(event);
    }

    public void moveToPosition(int newPosition, boolean fromTouchMove) {
        // Does not set selectedPosition itself. The pager's jump, done without smooth scroll,
        // reports onPageSelected, which updates the selection through handlePageSelected. Without
        // a bound pager only intentPosition and the listener change.
        if (newPosition != selectedPosition) {
            VLogUtils.debug(TAG, "doFollowFingerMove mDiffX:" + diffX + "  mIndicatorSpacing:" + indicatorSpacing + "   mSelectedPosition:" + selectedPosition + " mCount:" + count + " newPosition:" + newPosition);

            if (fromTouchMove) {
                performVibrate();
            }

            intentPosition = newPosition;

            if (viewPager != null) {
                viewPager.setCurrentItem(newPosition, false);
            }

            if (viewPager2 != null) {
                // Any fake drag in progress is ended before the jump.
                if (viewPager2.isFakeDragging()) {
                    viewPager2.endFakeDrag();
                }
                viewPager2.setCurrentItem(newPosition, false);
            }

            if (longPressListener != null) {
                longPressListener.onPageSelected(newPosition);
            }

            invalidate();
        }
    }

    public boolean updateThemeColors() {
        boolean changed = false;
        // Overrides are applied in order, and the last one wins. First come the theme colors for
        // the color type, then the custom ids if both are set, otherwise the custom values if both
        // differ from their markers, then the long-press id, and finally the system accent color.
        if (colorType == 1) {
            defaultSelectedColor = getResources().getColor(ColorResources.selectedColor1);
            defaultUnselectedColor = getResources().getColor(ColorResources.unselectedColor1);
            if (applyGlobalTheme) {
                if (themeSelectedIconId != -1 && themeUnselectedIconId != -1) {
                    selectedBitmap = drawableToBitmap(getResources().getDrawable(themeSelectedIconId));
                    unselectedBitmap = drawableToBitmap(getResources().getDrawable(themeUnselectedIconId));
                } else {
                    selectedBitmap = drawableToBitmap(getResources().getDrawable(DrawableResources.selectedIcon1));
                    unselectedBitmap = drawableToBitmap(getResources().getDrawable(DrawableResources.unselectedIcon1));
                }
            }

            longClickColor = getResources().getColor(ColorResources.longClickBg);
        } else if (colorType == 0) {
            defaultSelectedColor = getResources().getColor(ColorResources.selectedColor0);
            defaultUnselectedColor = getResources().getColor(ColorResources.unselectedColor0);
            if (applyGlobalTheme) {
                if (themeSelectedIconId != -1 && themeUnselectedIconId != -1) {
                    selectedBitmap = drawableToBitmap(getResources().getDrawable(themeSelectedIconId));
                    unselectedBitmap = drawableToBitmap(getResources().getDrawable(themeUnselectedIconId));
                } else {
                    selectedBitmap = drawableToBitmap(getResources().getDrawable(DrawableResources.selectedIcon0));
                    unselectedBitmap = drawableToBitmap(getResources().getDrawable(DrawableResources.unselectedIcon0));
                }
            }

            longClickColor = getResources().getColor(ColorResources.longClickBg);
        }

        // Both ids must be set. A single custom id is ignored.
        if (customSelectedColorId != -1 && customUnselectedColorId != -1) {
            VLogUtils.e(TAG, "updateTyleColor mCustomSelectedColorId update ");
            defaultSelectedColor = getResources().getColor(customSelectedColorId);
            defaultUnselectedColor = getResources().getColor(customUnselectedColorId);
        } else if (customSelectedColor != 0x99000000 && customUnselectedColor != 0x4c000000) {
            VLogUtils.e(TAG, "updateTyleColor mCustomSelectedColor update ");
            defaultSelectedColor = customSelectedColor;
            defaultUnselectedColor = customUnselectedColor;
        }

        if (customLongClickBgColorId != -1) {
            longClickColor = getResources().getColor(customLongClickBgColorId);
        }

        // Derives the dot colors from the system accent color, scaling its alpha.
        if (VThemeUtils.isNewSystem() && followSystemColor) {
            VThemeIconUtils.applySystemColor(getContext(), true, new VThemeIconUtils.ISystemColorRom14() {
                @Override
                public void setMyDynamicColor() {
                    VLogUtils.e(TAG, "updateTyleColor setMyDynamicColor ");
                    int color = VThemeIconUtils.getSystemColor(getContext(), VThemeIconUtils.COLOR_GROUP, VThemeIconUtils.COLOR_LEVEL_DAY);
                    // Keeps the accent's RGB and scales its alpha. For an opaque accent, 255 *
                    // 0.60 = 153 (0x99) and 255 * 0.30 = 76 (0x4c), which are the same alphas as
                    // the built-in defaults. The long-press color gets 255 * 0.05, truncated to
                    // 12.
                    defaultSelectedColor = color & 0x00FFFFFF | ((int) (((float) Color.alpha(color)) * 0.60f) << 24);
                    defaultUnselectedColor = color & 0x00FFFFFF | ((int) (((float) Color.alpha(color)) * 0.30f) << 24);
                    longClickColor = color & 0x00FFFFFF | ((int) (((float) Color.alpha(color)) * 0.05f) << 24);
                }

                @Override
                public void setMyDynamicColorNightMode() {
                    VLogUtils.e(TAG, "updateTyleColor setMyDynamicColorNightMode ");
                    int color = VThemeIconUtils.getSystemColor(getContext(), VThemeIconUtils.COLOR_GROUP, VThemeIconUtils.COLOR_LEVEL_NIGHT);
                    defaultSelectedColor = color;
                    defaultUnselectedColor = color & 0x00FFFFFF | ((int) (((float) Color.alpha(color)) * 0.45f) << 24);
                    longClickColor = color & 0x00FFFFFF | ((int) (((float) Color.alpha(color)) * 0.20f) << 24);
                }

                @Override
                public void setViewDefaultColor() {
                }
            });
        }

        // Any mismatch with the defaults copies them into every color field. A custom long-press
        // id always counts as a change, so callers always run resetColors in that case.
        if ((!(selectedColor == defaultSelectedColor)) || (!(unselectedColor == defaultUnselectedColor))
                || (!(fadeColor == defaultSelectedColor)) || (!(fadeReverseColor == defaultUnselectedColor))
                || (!(fadeStartColor == defaultSelectedColor)) || (!(fadeReverseStartColor == defaultUnselectedColor))
                || (customLongClickBgColorId != -1)) {
            changed = true;
            selectedColor = defaultSelectedColor;
            unselectedColor = defaultUnselectedColor;
            fadeColor = selectedColor;
            fadeReverseColor = unselectedColor;
            fadeStartColor = selectedColor;
            fadeReverseStartColor = unselectedColor;
        }
        return changed;
    }

    /**
     * Renders the drawable at its intrinsic size. Bitmap.createBitmap rejects sizes of zero or
     * less, so the drawable needs a positive intrinsic width and height. Opaque drawables use
     * RGB_565, which has no alpha channel.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(width,
                height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        setCanvasNightMode(canvas);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns the same listener the bound pagers feed, so events from elsewhere go through the
     * same update path.
     */
    public VPageIndicator.PageScrollListener getScrollListener() {
        return scrollListener;
    }

}
