// Stand-in for the maker's bottom-sheet library class com.torviria.widget.sheet.SheetUtils (no registry serves it): device and
// ROM style queries; a plain phone build.
package com.torviria.widget.sheet;

import android.content.Context;
import android.content.res.Configuration;

public final class SheetUtils {
    private SheetUtils() {
    }

    public static boolean isNewStyle(Context context) {
        return false;
    }

    public static boolean isPad(Context context) {
        return false;
    }

    public static boolean isLargeScreen(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLegacyIconDevice() {
        return false;
    }

    /** no ROM blur: blur is off */
    public static boolean isBlurDisabled() {
        return true;
    }
}
