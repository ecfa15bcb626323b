// Stand-in for the maker's core-utils library class com.torviria.core.utils.AccessibilityTextUtils (no registry serves it): resource and
// dimension helpers (colours, sizes, drawables, ids, dp conversion).
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

public final class AccessibilityTextUtils {
    private AccessibilityTextUtils() {
    }

    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static float dp(int dp) {
        return dp * density();
    }

    public static int dp2Px(float dp) {
        return Math.round(dp * density());
    }

    public static int dp2PxInt(int dp) {
        return Math.round(dp * density());
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * density());
    }

    public static int scaleByDensity(Context context, float value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }

    public static boolean isValidResId(int resId) {
        return resId != 0 && resId != -1;
    }

    public static boolean isSystemResource(int resId) {
        return (resId >>> 24) == 0x01;
    }

    public static int getColor(Context context, int resId) {
        return isValidResId(resId) ? context.getColor(resId) : 0;
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        return isValidResId(resId) ? context.getColorStateList(resId) : null;
    }

    public static Drawable getDrawable(Context context, int resId) {
        return isValidResId(resId) ? context.getDrawable(resId) : null;
    }

    public static int getDimensionPixelSize(Context context, int resId) {
        return isValidResId(resId) ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int getDimensionPixelOffset(Context context, int resId) {
        return isValidResId(resId) ? context.getResources().getDimensionPixelOffset(resId) : 0;
    }

    public static float getDimensionValue(Context context, int resId) {
        return isValidResId(resId) ? context.getResources().getDimension(resId) : 0f;
    }

    /** a text size scaled by the user's font scale */
    public static float getScaledValue(Context context, float value) {
        return value * context.getResources().getConfiguration().fontScale;
    }

    public static String getString(Context context, int resId) {
        return isValidResId(resId) ? context.getString(resId) : "";
    }

    public static String getString(Context context, int resId, Object... args) {
        return isValidResId(resId) ? context.getString(resId, args) : "";
    }

    public static String getResourceName(Context context, int resId) {
        try {
            return context.getResources().getResourceName(resId);
        } catch (Resources.NotFoundException e) {
            return String.valueOf(resId);
        }
    }

    public static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getIdentifier(Context context, String name, String type, String pkg) {
        return context.getResources().getIdentifier(name, type, pkg);
    }

    public static float toPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
