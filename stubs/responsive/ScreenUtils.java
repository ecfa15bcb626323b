// Stand-in for the responsive-layout library's screen helper (responsive.ScreenUtils).
package responsive;

import android.util.DisplayMetrics;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** 1 for the main (single) display. */
    public static int getDisplayType(DisplayMetrics displayInfo) {
        return 1;
    }
}
