// Stand-in for the maker's core-utils library class com.torviria.core.utils.HoverSupportUtils (no registry serves it): ROM hover effects; none.
package com.torviria.core.utils;

public final class HoverSupportUtils {
    private HoverSupportUtils() {
    }

    public static boolean isHoverSupported() {
        return false;
    }
}
