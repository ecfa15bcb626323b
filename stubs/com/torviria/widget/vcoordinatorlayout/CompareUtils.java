// Stand-in for the maker's coordinator-layout library class com.torviria.widget.vcoordinatorlayout.CompareUtils (no registry serves it).
package com.torviria.widget.vcoordinatorlayout;

public final class CompareUtils {
    private CompareUtils() {
    }

    public static boolean isEqual(int a, int b) {
        return a == b;
    }

    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < 0.0001f;
    }
}
