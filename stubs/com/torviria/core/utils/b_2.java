// Stand-in for the maker's core-utils library class com.torviria.core.utils.b_2 (obfuscated rounded-rect drawing helper; no registry serves it).
package com.torviria.core.utils;

import android.graphics.Canvas;
import android.graphics.Paint;

public final class b_2 {
    private b_2() {
    }

    /** whether the ROM smooth-corner path applies to this size (no ROM here) */
    public static boolean m(int width, int height, float radius) {
        return false;
    }

    /** draws a rounded rect */
    public static void b(Canvas canvas, float left, float top, float right, float bottom, float rx, float ry,
            Paint paint) {
        canvas.drawRoundRect(left, top, right, bottom, rx, ry, paint);
    }
}
