package app.util;

/**
 * One timestamp is shared by all callers, so throttled clicks on different views interact.
 */
public class ClickThrottle {
    private static long lastClickTime;

    // True when called again within 800 ms of the last accepted click
    public static boolean isRapidClick() {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < 800) {
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }
}
