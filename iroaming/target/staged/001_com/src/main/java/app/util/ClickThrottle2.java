package app.util;

/**
 * 快速点击2
 */
public class ClickThrottle2 {

    private static long lastClickTime = 0;
    private static final long DELAY = 800;

    public static synchronized boolean isClickAllowed() {
        final long now = TimeUtil.getNetworkTime();
        final boolean allow = now - lastClickTime > DELAY;
        // Refused clicks also reset the timer, so steady tapping stays blocked.
        lastClickTime = now;
        return allow;
    }

}
