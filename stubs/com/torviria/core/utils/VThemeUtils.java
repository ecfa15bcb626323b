// Stand-in for the maker's core-utils library class com.torviria.core.utils.VThemeUtils (no registry serves it): ROM theme/night-mode flags on
// views and canvases; a plain Android build has none of them, so these change nothing.
package com.torviria.core.utils;

import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

public final class VThemeUtils {
    private VThemeUtils() {
    }

    public static boolean isLargeStyle() {
        return false;
    }

    public static boolean isTextWeightSupported() {
        return false;
    }

    public static boolean isNewSystem() {
        return false;
    }

    public static boolean isExportRom() {
        return false;
    }

    public static boolean isVos5() {
        return false;
    }

    public static boolean isFixedDensity() {
        return false;
    }

    public static void setCanvasFlag(Canvas canvas, int flag) {
    }

    public static void setCanvasNightMode(Canvas canvas, int mode) {
    }

    public static void clearCanvas(Canvas canvas, int mode) {
    }

    public static void setNoTint(View view, int flag) {
    }

    public static void setNightMode(ImageView view, int mode) {
    }

    public static void setViewStyle(View view, int style) {
    }

    public static void setViewNightMode(View view, int mode) {
    }

    public static void setNightModeType(View view, int mode) {
    }

    public static void setNightMode(View view, int mode) {
    }
}
