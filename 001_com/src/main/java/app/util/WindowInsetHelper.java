/*
 * Reports on-screen keyboard height and navigation-bar height for an activity through callbacks.
 * On Android R and later, listenKeyboard hooks the IME inset animation. Below R, it measures the
 * gap between the decor view bottom and the visible display frame on every global layout. The
 * legacy path first asks listenNavigationBar for the bar height, which becomes the threshold below
 * which a gap counts as no keyboard. Only after that does it start the layout listener. Threshold,
 * base offset, last height and the current listener are static, so all activities share them.
 */
package app.util;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.List;

public final class WindowInsetHelper {

    /**
     * Holds the listener from the most recent legacy registration; it is cleared when that
     * registration's content view detaches.
     */
    private static ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * A gap at or below this many pixels is taken as no keyboard; it is set to the navigation bar
     * height.
     */
    private static int threshold;

    /**
     * The last gap seen while no keyboard was open; later heights have it subtracted.
     */
    private static int baseOffset;

    /**
     * The last height reported, and also the value returned when no activity is given.
     */
    public static int lastHeight = 0;

    static ViewTreeObserver.OnGlobalLayoutListener getLayoutListener() {
        return layoutListener;
    }

    static void setThreshold(int t) {
        threshold = t;
    }

    static int getKeyboardHeight(Activity activity) {
        return measureKeyboardHeight(activity);
    }

    static int getNavBarHeight() {
        return queryNavBarHeight();
    }

    private static int measureKeyboardHeight(Activity act) {
        if (act == null) {
            return lastHeight;
        }
        View dv = act.getWindow().getDecorView();
        if (dv == null) {
            return lastHeight;
        }
        Rect rv = new Rect();
        dv.getWindowVisibleDisplayFrame(rv);
        // The gap is the distance between the decor view's bottom and the visible frame's bottom.
        // With threshold 126, a gap of 126 stores 126 as the base and returns 0. A later gap of
        // 900 then returns 774.
        int diff = Math.abs(dv.getBottom() - rv.bottom);
        if (diff <= threshold) {
            baseOffset = diff;
            return 0;
        }
        return diff - baseOffset;
    }

    private static int queryNavBarHeight() {
        Resources r = Resources.getSystem();
        // Reads the platform dimension resource; if the resource is absent, the id is 0 and the
        // height is 0.
        int id = r.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id != 0) {
            return r.getDimensionPixelSize(id);
        }
        return 0;
    }

    public interface NavigationBarListener {
        void onNavigationBarChanged(int height, boolean show);
    }

    public static void listenNavigationBar(final Activity activity, final NavigationBarListener listener) {
        View d_View = activity.getWindow().getDecorView();
        // If the view is already attached, the root insets can be read at once; otherwise the same
        // reading waits for the attach callback.
        if (d_View.isAttachedToWindow()) {
            // 获取 DecorView 当前的 WindowInsets
            WindowInsetsCompat d_Insets = ViewCompat.getRootWindowInsets(d_View);
            int res = d_Insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            boolean bShow = d_Insets.isVisible(WindowInsetsCompat.Type.navigationBars())
                    && d_Insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom > 0;
            // A zero bottom inset falls back to the system dimension, so the listener still gets a
            // height while show may be false.
            if (res > 0) {
                listener.onNavigationBarChanged(res, bShow);
            } else {
                listener.onNavigationBarChanged(getNavBarHeight(), bShow);
            }
            return;
        }

        d_View.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
                // 获取 DecorView 当前的 WindowInsets
                WindowInsetsCompat d_Insets = ViewCompat.getRootWindowInsets(view);
                int res = d_Insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                boolean bShow = d_Insets.isVisible(WindowInsetsCompat.Type.navigationBars())
                        && d_Insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom > 0;
                if (res > 0) {
                    listener.onNavigationBarChanged(res, bShow);
                } else {
                    listener.onNavigationBarChanged(getNavBarHeight(), bShow);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    private static void listenImeAnimation(final Activity activity, final KeyboardHeightListener listener) {
        View root = activity.getWindow().getDecorView();
        // DISPATCH_MODE_STOP keeps this animation from being dispatched to child views. onProgress
        // runs for each frame of an inset animation, so the listener may be called many times for
        // one keyboard change.
        root.setWindowInsetsAnimationCallback(new WindowInsetsAnimation.Callback(WindowInsetsAnimation.Callback.DISPATCH_MODE_STOP) {

            @NonNull
            @Override
            public WindowInsets onProgress(@NonNull WindowInsets insets, @NonNull List<WindowInsetsAnimation> runningAnimations) {
                int imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
                int navHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                boolean bShow = insets.isVisible(WindowInsetsCompat.Type.navigationBars())
                        && insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom > 0;
                // When the navigation bar is visible, the IME inset includes it, so it is
                // subtracted and clamped at 0. For example, IME 900 and bar 126 give 774.
                int calculatedKeyboardHeight = bShow ? Math.max(imeHeight - navHeight, 0) : imeHeight;
                listener.onHeightChanged(calculatedKeyboardHeight);
                return insets;
            }
        });
    }

    private static void listenKeyboardLegacy(final Activity activity, final KeyboardHeightListener listener) {
        if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS) != 0) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        final FrameLayout contentView = activity.findViewById(android.R.id.content);
        // Measures before the threshold is set for this call, so the threshold left by any earlier
        // call, or 0, applies to this first reading.
        lastHeight = measureKeyboardHeight(activity);
        layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int calculatedKeyboardHeight = WindowInsetHelper.getKeyboardHeight(activity);
                // Reports only on a change, so repeated layouts at the same height produce no
                // callback.
                if (lastHeight != calculatedKeyboardHeight) {
                    listener.onHeightChanged(calculatedKeyboardHeight);
                    lastHeight = calculatedKeyboardHeight;
                }
            }
        };
        // Keeping this instance lets detach remove the listener registered here, even if a later
        // call has replaced the static field.
        final ViewTreeObserver.OnGlobalLayoutListener current = layoutListener;
        contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View view) {
            }

            @Override
            public void onViewDetachedFromWindow(View view) {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(current);
                // The static field is cleared only when it still points to this listener, so a
                // newer registration stays.
                if (layoutListener == current) {
                    layoutListener = null;
                }
            }
        });
        listenNavigationBar(activity, new NavigationBarListener() {
            @Override
            public void onNavigationBarChanged(int navHeight, boolean bShow) {
                WindowInsetHelper.setThreshold(navHeight);
                // The layout listener is added only after the threshold is known, so each
                // layout-driven measurement uses the bar height.
                contentView.getViewTreeObserver().addOnGlobalLayoutListener(current);
            }
        });
    }

    public interface KeyboardHeightListener {

        void onHeightChanged(int keyboardHeight);
    }

    public static void listenKeyboard(final Activity activity, final KeyboardHeightListener listener) {

        // Android R is API 30; WindowInsetsAnimation is only available from that level, so older
        // versions use the layout measurement instead.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            listenImeAnimation(activity, listener);
        } else {
            listenKeyboardLegacy(activity, listener);
        }
    }

}
