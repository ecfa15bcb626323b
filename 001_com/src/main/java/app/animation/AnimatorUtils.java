/*
 * Supplies the per-frame duration in milliseconds that matches the display refresh rate,
 * recomputing it at most once every 10 seconds. A Context comes from the first View or Window
 * passed to captureContext, or from setContext, and is held weakly. Without a live Context, the
 * last cached value is returned; it starts at 16.6. All of this state lives in public static
 * fields shared by every caller.
 */
package app.animation;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;

import java.lang.ref.WeakReference;

public class AnimatorUtils {
    private static final String TAG = "AnimatorUtils";
    /**
     * Values held here and in defaultDeltaTimeSec are milliseconds per frame, for example 16.6 for
     * 60 Hz.
     */
    private static final double DEFAULT_DELTA_TIME_SEC = 16.6d;
    /**
     * Measured in milliseconds of uptime, so 10000 means 10 seconds.
     */
    private static final long REFRESH_INTERVAL_MUESC = 10000;

    public static WeakReference<Context> contextRef = null;
    public static double defaultDeltaTimeSec = DEFAULT_DELTA_TIME_SEC;
    public static long lastRefreshTimeMs = 0;

    public static void  captureContext(Object obj) {
        if (obj == null) {
            return;
        }

        // While the first captured Context is alive, later calls cannot replace it. setContext, by
        // contrast, replaces it unconditionally.
        if (contextRef != null && contextRef.get() != null) {
            return;
        }

        Context context = null;
        if (obj instanceof View) {
            context = ((View) obj).getContext();
        } else if (obj instanceof Window) {
            context = ((Window) obj).getContext();
        }

        if (context != null) {
            setContext(context);
        }
    }

    public static double getMaxDeltaTimeSec() {
        AnimLog.debug(TAG, "getMaxDeltaTimeSec");
        if (null == contextRef) {
            AnimLog.debug(TAG, "null == mContextWeakReference");
            return defaultDeltaTimeSec;
        }

        Context context = contextRef.get();
        if (null == context) {
            AnimLog.debug(TAG, "null == context");
            return defaultDeltaTimeSec;
        }

        long now = SystemClock.uptimeMillis();
        // lastRefreshTimeMs starts at 0, so nothing is computed until uptime passes 10000 ms.
        // Earlier calls return the cached default.
        if (now - lastRefreshTimeMs < REFRESH_INTERVAL_MUESC) {
            return defaultDeltaTimeSec;
        }

        // The timestamp is stored before the rate is read, so even if the lookup throws, the next
        // attempt waits another 10 seconds. For example, a 90 Hz bucket gives 11.1 ms. A rate left
        // unbucketed by DeviceUtils, such as 165, falls back to 16.6.
        lastRefreshTimeMs = now;
        int screenRefreshRate = DeviceUtils.getRefreshRate(context);


        // 按屏幕刷新率确定单帧时长（毫秒）
        switch (screenRefreshRate) {
            case 30:
                defaultDeltaTimeSec = 33.3d;
                break;
            case 60:
                defaultDeltaTimeSec = 16.6d;
                break;
            case 72:
                defaultDeltaTimeSec = 13.8d;
                break;
            case 90:
                defaultDeltaTimeSec = 11.1d;
                break;
            case 120:
                defaultDeltaTimeSec = 8.3d;
                break;
            case 144:
                defaultDeltaTimeSec = 6.9d;
                break;
            default:
                defaultDeltaTimeSec = DEFAULT_DELTA_TIME_SEC;
                break;
        }

        AnimLog.debug(TAG, "MAX_DELTA_TIME_SEC=" + defaultDeltaTimeSec);
        return defaultDeltaTimeSec;
    }


    public static void setContext(Context context) {
        AnimLog.debug(TAG, "setContext");
        contextRef = new WeakReference<Context>(context);
    }

}
