package app.helper;

import android.content.Context;

import app.util.FontSizeUtils;

/**
 * Decides whether decorative icons are left out: with the large system font the search bar keeps
 * its room for the text.
 */
public final class DrawableCacheHelper {

    private DrawableCacheHelper() {
    }

    public static boolean shouldHideIcon(Context context) {
        return context != null && FontSizeUtils.isLargeFontEnabled();
    }
}
