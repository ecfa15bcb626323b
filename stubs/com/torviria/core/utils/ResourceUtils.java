// Stand-in for the maker's core-utils library class com.torviria.core.utils.ResourceUtils (no registry serves it):
// resource getters.
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Each method forwards its arguments unchanged to AccessibilityTextUtils's method of the same name
 * and returns that result.
 */
public final class ResourceUtils {
    private ResourceUtils() {
    }

    public static int dp2Px(float dp) {
        return AccessibilityTextUtils.dp2Px(dp);
    }

    public static int getColor(Context context, int resId) {
        return AccessibilityTextUtils.getColor(context, resId);
    }

    public static int getDimensionPixelSize(Context context, int resId) {
        return AccessibilityTextUtils.getDimensionPixelSize(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return AccessibilityTextUtils.getDrawable(context, resId);
    }

    public static boolean isValidResId(int resId) {
        return AccessibilityTextUtils.isValidResId(resId);
    }
}
