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

    /** the system font-size level (from the font scale) */
    public static int getSystemFontLevel(Context context) {
        float scale = context.getResources().getConfiguration().fontScale;
        float[] scales = FontScaleLevels.getFontScales();
        int level = 0;
        for (int i = 0; i < scales.length; i++) {
            if (scale >= scales[i] - 0.001f) {
                level = i + 1;
            }
        }
        return level;
    }

    /** the font scale of a font-size level */
    public static float getFontScaleByLevel(Context context, int level) {
        float[] scales = FontScaleLevels.getFontScales();
        return level >= 1 && level <= scales.length ? scales[level - 1] : context.getResources().getConfiguration().fontScale;
    }

    /** caps the text size at the given font-size level */
    public static void limitFontSize(Context context, TextView view, int level) {
        if (view == null || level < 1 || getSystemFontLevel(context) <= level) {
            return;
        }
        float current = context.getResources().getConfiguration().fontScale;
        float limit = getFontScaleByLevel(context, level);
        view.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, view.getTextSize() * limit / current);
    }

    /** the font type the user picked in the ROM settings; none here: the default type 0 */
    public static int getFontType(Context context) {
        return 0;
    }

    /** caps the text size at the given font-size level */
    public static void setFontScaleLevel(Context context, TextView view, int level) {
        limitFontSize(context, view, level);
    }
}
