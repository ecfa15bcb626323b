// Stand-in for the maker's core-utils library class com.torviria.core.utils.SystemProps (scrambled name of the font-size helper; no registry
// serves it).
package com.torviria.core.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

public final class SystemProps {
    private SystemProps() {
    }

    /** a text size in the given unit converted to px */
    public static float applyTextSizeUnit(Context context, float size, int unit) {
        return TypedValue.applyDimension(unit, size, context.getResources().getDisplayMetrics());
    }

    public static void setTypefaceStyle(Context context, TextView view, int style) {
        if (view != null) {
            view.setTypeface(Typeface.create(view.getTypeface(), style));
        }
    }

    public static int getSystemFontLevel(Context context) {
        return 0;
    }
}
