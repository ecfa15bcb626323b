// Stand-in for the maker's core-utils library class com.torviria.core.utils.e0_2 (obfuscated text style helper; no registry serves it).
package com.torviria.core.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public final class e0_2 {
    private e0_2() {
    }

    /** sub-title style */
    public static void p(TextView view) {
        CommandServiceManager.applyNormalFont(view);
    }

    /** button style */
    public static void q(TextView view) {
        CommandServiceManager.setFontWeight(view, 500);
    }

    /** emphasised button style */
    public static void s(TextView view) {
        CommandServiceManager.setFontWeight(view, 600);
    }

    /** title style */
    public static void t(TextView view) {
        if (view != null) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }
}
