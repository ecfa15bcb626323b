/*
 * Classifies how an activity is laid out in multi-window mode and reports its window size as a
 * percentage of the display's real size. getActivityWindowState does the main work: it returns
 * early for invalid, non-multi-window and freeform activities, then combines
 * getActivityWindowSizePercent with getDockSide to choose one of the BREAK_MODE_WINDOW_* codes.
 * getActivityWindowPercent turns that state into a "width_height" string. isSplitScreenMode works
 * on its own, reading the configuration string and a system setting. All methods are static and
 * share no state beyond the constants.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.view.Display;
import android.view.WindowManager;

import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

public class MultiWindowUtils {

    private static final String TAG = "MultiWindowUtils";
    /**
     * 操作系统内部常量
     */
    private static final String MULTIWINDOW_DOCK_SIDE = "multiwindow_dock_side";

    /**
     * Dock-side values compared against getDockSide's result; docking left or right makes
     * getActivityWindowState measure the window by its width share.
     */
    private static final int BREAK_MODE_NONE = -1;
    private static final int BREAK_MODE_DOCK_LEFT = 1;
    private static final int BREAK_MODE_DOCK_RIGHT = 3;

    /**
     * State codes returned by getActivityWindowState: the TOP_LEFT/TOP_CENTER/TOP_RIGHT codes come
     * from the width-based branch, and BOTTOM_TOP/BOTTOM_CENTER/TOP_BOTTOM from the height-based
     * branch.
     */
    private static final int BREAK_MODE_WINDOW_FULL = 0;
    private static final int BREAK_MODE_WINDOW_100 = 1;
    private static final int BREAK_MODE_WINDOW_FREE_TOP_LEFT = 2;
    private static final int BREAK_MODE_WINDOW_FREE_TOP_CENTER = 3;
    private static final int BREAK_MODE_WINDOW_FREE_TOP_RIGHT = 4;
    private static final int BREAK_MODE_WINDOW_FREE_BOTTOM_TOP = 5;
    private static final int BREAK_MODE_WINDOW_FREE_BOTTOM_CENTER = 6;
    private static final int BREAK_MODE_WINDOW_FREE_TOP_BOTTOM = 7;

    @Deprecated
    public static int getDockSide() {
        int duckSide = -1;
        try {
            // A failed read is logged and leaves -1, which equals BREAK_MODE_NONE, so callers
            // treat it as "no dock side".
            duckSide = Settings.Global.getInt(BaseLib.getContext().getContentResolver(), MULTIWINDOW_DOCK_SIDE, BREAK_MODE_NONE);
        } catch (Exception e) {
            VLog.i(TAG, "getDuckSide exception ", e);
        }
        return duckSide;
    }

    /**
     * Returns {width %, height %} of the activity window against the real display size, e.g. a
     * 540x2400 window on a 1080x2400 display gives {50, 100}; both values stay 0 when the activity
     * is invalid or has no display metrics.
     */
    public static float[] getActivityWindowSizePercent(Activity activity) {
        float[] result = new float[]{0, 0};
        if (!ActivityUtils.isActivityValid(activity)) {
            return result;
        }

        Rect rect = new Rect();
        Display display = ((WindowManager) BaseLib.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point p = new Point();
        display.getRealSize(p);
        rect.set(0, 0, p.x, p.y);
        int fullScreenWidth = rect.width();
        int fullScreenHeight = rect.height();

        if (activity.getResources() == null || activity.getResources().getDisplayMetrics() == null) {
            return result;
        }

        int currentWindowWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int currentWindowHeight = activity.getResources().getDisplayMetrics().heightPixels;

        // Multiplying by 1f forces float division; integer division would turn 540/1080 into 0.
        result[0] = (currentWindowWidth * 1f / fullScreenWidth) * 100f;
        result[1] = (currentWindowHeight * 1f / fullScreenHeight) * 100f;
        return result;
    }

    /**
     * Returns "" in full or freeform state. Otherwise the result is "w_h", with the unmeasured
     * axis fixed at 1f; e.g. a height-based state with a window 1200 px high on a 2400 px display
     * gives "1.0_50.0".
     */
    public static String getActivityWindowPercent(Activity activity) {
        int windowState = getActivityWindowState(activity);
        VLog.i(TAG, "getActivityWindowPercent windowState:" + windowState);
        if (windowState == BREAK_MODE_WINDOW_FULL
                || windowState == BREAK_MODE_WINDOW_100) {
            return "";
        }
        Rect rect = new Rect();
        Display display = ((WindowManager) BaseLib.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point p = new Point();
        display.getRealSize(p);
        rect.set(0, 0, p.x, p.y);
        int fullScreenWidth = rect.width();
        int fullScreenHeight = rect.height();

        if (activity.getResources() == null || activity.getResources().getDisplayMetrics() == null) {
            return "";
        }

        int currentWindowWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int currentWindowHeight = activity.getResources().getDisplayMetrics().heightPixels;
        // The three height-based state codes describe a top/bottom split, so only the height share
        // is computed for them.
        boolean isPortrait = windowState == BREAK_MODE_WINDOW_FREE_BOTTOM_TOP || windowState == BREAK_MODE_WINDOW_FREE_BOTTOM_CENTER
                || windowState == BREAK_MODE_WINDOW_FREE_TOP_BOTTOM;

        float widthPercent = isPortrait ? 1f : (currentWindowWidth * 1f / fullScreenWidth) * 100f;
        float heightPercent = !isPortrait ? 1f : (currentWindowHeight * 1f / fullScreenHeight) * 100f;

        return widthPercent + "_" + heightPercent;

    }

    /**
     * Returns BREAK_MODE_WINDOW_FULL unless the activity is valid and in multi-window mode;
     * freeform gives BREAK_MODE_WINDOW_100. Otherwise one size share is bucketed, e.g. a non-fold
     * device docked left at 50% width: is10 is true, 50 is outside 20–40, win30 holds (40 < 50 ≤
     * 60), so the result is FREE_TOP_CENTER.
     */
    public static int getActivityWindowState(Activity activity) {
        int mode = BREAK_MODE_WINDOW_FULL;
        if (!ActivityUtils.isActivityValid(activity)) {
            VLog.i(TAG, "getActivityWindowState activity is not isContextValid");
            return mode;
        }

        if (!activity.isInMultiWindowMode()) {
            return mode;
        }

        if (DeviceTypeUtils.isVivoFreeformMode(activity)) {
            return BREAK_MODE_WINDOW_100;
        }

        boolean isFoldAsPad = DeviceTypeUtils.isFoldableAsPad();
        float[] percent = getActivityWindowSizePercent(activity);

        int dockSide = getDockSide();
        VLog.i(TAG, "dockSide:" + dockSide + " " + percent[0] + "_" + percent[1]);

        // Width is the measure when docked left or right, or when no dock side is set and the
        // window is taller than wide in share terms; otherwise height is used.
        boolean is10 = (dockSide == BREAK_MODE_DOCK_LEFT || dockSide == BREAK_MODE_DOCK_RIGHT
                || (dockSide == BREAK_MODE_NONE && (percent[0] < percent[1])));

        float widthY = (is10) ? percent[0] : percent[1];
        boolean win30 = false;
        boolean win40 = false;
        if (is10) {
            //以宽度百分比为参考
            win30 = (isFoldAsPad) ? widthY > 40f && widthY <= 50f : widthY > 40f && widthY <= 60f;
            win40 = (isFoldAsPad) ? widthY > 50f && widthY < 100f : widthY > 60f && widthY < 80f;
        } else {
            //以高度百分比为参考
            win30 = (isFoldAsPad) ? widthY > 40f && widthY <= 50f : widthY > 40f && widthY <= 60f;
            win40 = (isFoldAsPad) ? widthY > 50f && widthY < 100f : widthY > 60f && widthY < 80f;

        }

        // Bands are tested in order; a share of 20 or below, or 80 and up on non-fold devices,
        // matches no band and leaves the full-screen mode.
        if (widthY > 20f && widthY <= 40f) {
            mode = is10 ? BREAK_MODE_WINDOW_FREE_TOP_LEFT : BREAK_MODE_WINDOW_FREE_BOTTOM_TOP;
        } else if (win30) {
            mode = is10 ? BREAK_MODE_WINDOW_FREE_TOP_CENTER : BREAK_MODE_WINDOW_FREE_BOTTOM_CENTER;
        } else if (win40) {
            mode = is10 ? BREAK_MODE_WINDOW_FREE_TOP_RIGHT : BREAK_MODE_WINDOW_FREE_TOP_BOTTOM;
        }  else {
            VLog.i(TAG, "getActivityWindowState return full");
        }

        return mode;
    }

    /**
     * Below API 33, checks the Configuration string for the split-screen primary or secondary mode
     * names. From API 33 on, needs "multi-window" in that string and the in_multi_window system
     * setting equal to 1. getInt without a default throws if the setting is absent; that and any
     * other failure is logged and gives false.
     */
    public static boolean isSplitScreenMode(Context context) {
        if (!ActivityUtils.isContextValid(context)) {
            return false;
        }
        boolean isSplitScreen = false;
        try {
            Configuration configuration = context.getResources().getConfiguration();
            String config = configuration.toString();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                isSplitScreen = config.contains("split-screen-primary") || config.contains("split-screen-secondary");
            } else {
                if (config.contains("multi-window")) {
                    int inMutiWindow = Settings.System.getInt(context.getContentResolver(), "in_multi_window");
                    isSplitScreen = (inMutiWindow == 1);
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "isSplitScreenMode:", e);
        }

        return isSplitScreen;
    }
}
