/*
 * Gives views a press-feedback animation driven by touch events. setPressAnimType stores a bit
 * mask in a view tag and installs a shared touch listener. On down the listener plays a 200 ms
 * animation that dims alpha to 0.3 and/or scales to 0.95; on up or cancel it animates back to 1
 * from the current values. The running down and up AnimatorSets are kept in view tags so each new
 * phase cancels the previous one, and the release duration comes from how far the press animation
 * got. The listener returns false, so the view's own touch and click handling still receives the
 * events.
 */
package app.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.mobile.iroaming.R;
import com.vivo.ic.VLog;

public class ViewPressUtils {
    private static final Interpolator interpolator = new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f);

    /**
     * One instance is shared by every view; per-view state lives only in tags. It must be
     * installed through setPressAnimType, which sets the type tag that the int cast relies on.
     */
    private final static View.OnTouchListener pressTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            int animType = (int) getTagValue(v, R.id.os4_click_anim_type);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    onPressDown(v, animType);
                    break;
                case MotionEvent.ACTION_UP:
                    isTouchInside(v, event);
                    onPressUp(v, animType);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    onPressUp(v, animType);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    static void onPressDown(View view, int animType) {
        startDownAnimator(view, animType);
    }

    static void onPressUp(View view, int animType) {
        startUpAnimator(view, animType);
    }

    static boolean isTouchInside(View view, MotionEvent event) {
        return isEventInside(view, event);
    }


    // animType bits: 1 = alpha, 2 = scale
    private static AnimatorSet createDownAnimator(View view, int animType) {
        // Cancels both stored sets first so the new press does not run alongside an old one.
        // Example: type 3 animates alpha from 1 to 0.3 and scale from 1 to 0.95 together.
        AnimatorSet animatorSet = new AnimatorSet();
        cancelRunningAnimators(view);
        VLog.d("ViewPressUtils", "createDownAnimator animType = " + animType);
        ObjectAnimator downAlpha = null;
        ObjectAnimator downScaleX = null;
        ObjectAnimator downScaleY = null;

        if ((animType & 1) != 0) {
            downAlpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.3f);
        }
        if ((animType & 2) != 0) {
            downScaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.95f);
            downScaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.95f);
        }
        // playTogether is called once per group; both groups land in the same set and run at the
        // same time.
        if (downScaleX != null && downScaleY != null) {
            animatorSet.playTogether(downScaleX, downScaleY);
        }
        if (downAlpha != null) {
            animatorSet.playTogether(downAlpha);
        }

        animatorSet.setDuration(200);
        animatorSet.setInterpolator(interpolator);
        setViewTag(view, R.id.os4_click_anim_down, animatorSet);
        return animatorSet;
    }

    private static AnimatorSet createUpAnimator(View view, int animType) {
        AnimatorSet animatorSet = new AnimatorSet();
        // The 250 ms default applies only when no down set was stored. Example: releasing 80 ms
        // into a running 200 ms press gives an 80 ms release; after the press has finished it uses
        // the full 200 ms.
        long releaseDuration = 250;
        if (getTagValue(view, R.id.os4_click_anim_down) instanceof AnimatorSet) {
            AnimatorSet downAnimatorSet = (AnimatorSet) getTagValue(view, R.id.os4_click_anim_down);
            releaseDuration = downAnimatorSet.isRunning()
                    ? downAnimatorSet.getCurrentPlayTime() : downAnimatorSet.getDuration();
        }
        // Cancelling comes after the play time is read, because the cancelled set would no longer
        // report itself as running.
        cancelRunningAnimators(view);
        VLog.d("ViewPressUtils", "createUpAnimator animType = " + animType);
        ObjectAnimator upAlpha = null;
        ObjectAnimator upScaleX = null;
        ObjectAnimator upScaleY = null;

        if ((animType & 1) != 0) {
            // Starts from the current alpha and scale, so an interrupted press returns smoothly
            // from where it stopped.
            upAlpha = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 1.0f);
        }
        if ((animType & 2) != 0) {
            upScaleX = ObjectAnimator.ofFloat(view, "scaleX", view.getScaleX(), 1.0f);
            upScaleY = ObjectAnimator.ofFloat(view, "scaleY", view.getScaleY(), 1.0f);
        }
        if (upScaleX != null && upScaleY != null) {
            animatorSet.playTogether(upScaleX, upScaleY);
        }
        if (upAlpha != null) {
            animatorSet.playTogether(upAlpha);
        }

        animatorSet.setDuration(releaseDuration);
        animatorSet.setInterpolator(interpolator);
        setViewTag(view, R.id.os4_click_anim_up, animatorSet);
        return animatorSet;
    }

    private static Object getTagValue(View view, int key) {
        return view == null ? null : view.getTag(key);
    }

    private static void startDownAnimator(View view, int animType) {
        // Disabled or non-clickable views get no press animation, though a release still animates
        // them back to 1.
        if (isViewPressable(view)) {
            createDownAnimator(view, animType).start();
        }
    }

    private static void startUpAnimator(View view, int animType) {
        createUpAnimator(view, animType).start();
    }

    private static boolean isEventInside(View view, MotionEvent event) {
        if (event == null) {
            return false;
        } else {
            // Event coordinates are relative to the view, so they are checked against a rectangle
            // anchored at the origin.
            return isPointInView(view, new float[]{event.getX(), event.getY()});
        }
    }

    private static boolean isPointInView(View view, float[] point) {
        if (point != null && point.length >= 2) {
            // Coordinates are rounded, and Rect.contains excludes the right and bottom edges, so x
            // must be in [0, width).
            Rect touchRect = new Rect(0, 0, view.getWidth(), view.getHeight());
            return touchRect.contains(Math.round(point[0]), Math.round(point[1]));
        } else {
            return false;
        }
    }

    private static boolean isViewPressable(View view) {
        return view != null && view.isEnabled() && view.isClickable();
    }

    private static void cancelRunningAnimators(View view) {
        if (getTagValue(view, R.id.os4_click_anim_down) instanceof AnimatorSet) {
            AnimatorSet downAnimatorSet = (AnimatorSet) getTagValue(view, R.id.os4_click_anim_down);
            if (downAnimatorSet != null && downAnimatorSet.isRunning()) {
                downAnimatorSet.cancel();
            }
        }

        if (getTagValue(view, R.id.os4_click_anim_up) instanceof AnimatorSet) {
            AnimatorSet upAnimatorSet = (AnimatorSet) getTagValue(view, R.id.os4_click_anim_up);
            if (upAnimatorSet != null && upAnimatorSet.isRunning()) {
                upAnimatorSet.cancel();
            }
        }
    }

    /**
     * Replaces any touch listener already set on the view.
     */
    public static void setPressAnimType(View view, int animType) {
        if (view != null) {
            setViewTag(view, R.id.os4_click_anim_type, animType);
            view.setOnTouchListener(pressTouchListener);
        }
    }

    private static void setViewTag(View view, int key, Object tag) {
        if (view != null) {
            view.setTag(key, tag);
        }
    }
}
