// Stand-in for the maker's core-utils library class com.torviria.core.utils.ResUtils (no registry serves it).
package com.torviria.core.utils;

public final class ResUtils {
    private ResUtils() {
    }

    public static boolean isAvailableResId(int resId) {
        return resId != 0 && resId != -1;
    }
}
