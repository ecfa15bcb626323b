package com.mobile.iroaming.util;

public class SingleClickUtil {
    private static long lastClickTime = 0;
    private static final long SPACE_TIME = 800;

    public static synchronized boolean isSingleClick() {
        boolean isSingleClick = false;
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > SPACE_TIME) {
            isSingleClick = true;
        }
        lastClickTime = currentTime;
        return isSingleClick;
    }
}
