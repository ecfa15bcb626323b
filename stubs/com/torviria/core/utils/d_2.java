// Stand-in for the maker's core-utils library class com.torviria.core.utils.d_2 (obfuscated text-paint factory; no registry serves it).
package com.torviria.core.utils;

import android.graphics.Paint;
import android.text.TextPaint;

public final class d_2 {
    private d_2() {
    }

    /** a stroke text paint for the given component version */
    public static TextPaint h(String version) {
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }
}
