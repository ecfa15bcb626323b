package app.util;

/**
 * Each check keeps one timestamp shared by all its callers, so throttled clicks on different views interact.
 */
public class ClickThrottle {
    private static long lastAcceptedClickTime;

    private static long lastClickTime = 0;
    private static final long DELAY = 800;

    // True when called again within 800 ms of the last accepted click
    public static boolean isRapidClick() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastAcceptedClickTime < DELAY) {
            return true;
        }
        lastAcceptedClickTime = currentTimeMillis;
        return false;
    }

    /**
     * 快速点击2
     */
    public static synchronized boolean isClickAllowed() {
        final long now = TimeUtil.getNetworkTime();
        final boolean allow = now - lastClickTime > DELAY;
        // Refused clicks also reset the timer, so steady tapping stays blocked.
        lastClickTime = now;
        return allow;
    }
}
