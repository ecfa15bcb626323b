// Stand-in for the maker's core-utils library class com.torviria.core.utils.ScreenUtils (no registry serves it): screen
// width, small-screen and high-text-contrast queries answered from the display and the system settings.
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;
import android.provider.Settings;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** a screen narrower than 360dp on its short side */
    public static boolean isSmallScreen() {
        return Resources.getSystem().getConfiguration().smallestScreenWidthDp < 360;
    }

    /** the accessibility setting "high contrast text" */
    public static boolean isHighTextContrastEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), "high_text_contrast_enabled", 0) == 1;
    }
}
