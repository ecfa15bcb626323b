// Stand-in for the maker's core-utils library class com.torviria.core.utils.LayoutDirectionUtils (no registry serves it): RTL and orientation.
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import java.util.Locale;

public final class LayoutDirectionUtils {
    private LayoutDirectionUtils() {
    }

    public static boolean isLayoutRtl(Context context) {
        return context != null && context.getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isRtl(Context context) {
        return isLayoutRtl(context);
    }

    public static boolean isRtl() {
        return android.text.TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static boolean isPortrait(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** the side a split-screen window is docked to; no docking info here: -1 (not docked) */
    public static int getDockedSide(Context context) {
        return -1;
    }
}
