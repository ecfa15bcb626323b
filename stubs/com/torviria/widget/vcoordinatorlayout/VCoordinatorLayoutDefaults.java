// Stand-in for the maker's coordinator-layout library class com.torviria.widget.vcoordinatorlayout.VCoordinatorLayoutDefaults (no registry
// serves it): app-bar over-scroll defaults; the ROM over-scroll is off on a plain Android build.
package com.torviria.widget.vcoordinatorlayout;

import android.content.Context;

public final class VCoordinatorLayoutDefaults {
    private VCoordinatorLayoutDefaults() {
    }

    public static boolean isOverscrollEnabled(Context context) {
        return false;
    }

    public static int getOverscrollOffsetDown(Context context) {
        return Math.round(48 * context.getResources().getDisplayMetrics().density);
    }
}
