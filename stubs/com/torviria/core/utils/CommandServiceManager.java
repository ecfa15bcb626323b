// Stand-in for the maker's core-utils library class com.torviria.core.utils.CommandServiceManager (scrambled name of the font-weight helper; no
// registry serves it): bold/normal/medium text with the framework typefaces.
package com.torviria.core.utils;

import android.graphics.Typeface;
import android.text.Layout;
import android.widget.TextView;

public final class CommandServiceManager {
    private CommandServiceManager() {
    }

    public static Typeface getTypeface() {
        return Typeface.DEFAULT;
    }

    public static void applyBoldFont(TextView view) {
        if (view != null) {
            view.setTypeface(Typeface.create(Typeface.DEFAULT, 600, false));
        }
    }

    public static void applyNormalFont(TextView view) {
        if (view != null) {
            view.setTypeface(Typeface.DEFAULT);
        }
    }

    public static void setFontWeight(TextView view, int weight) {
        if (view != null) {
            view.setTypeface(Typeface.create(Typeface.DEFAULT, weight, false));
        }
    }

    public static void setFontWeightLevel(TextView view, int weight) {
        setFontWeight(view, weight);
    }

    public static void setDefaultFontWeight(TextView view) {
        setFontWeight(view, 500);
    }

    public static void setDescriptionStyle(TextView view) {
        applyNormalFont(view);
    }

    public static void setTitleLineBreak(TextView view) {
        if (view != null) {
            view.setBreakStrategy(Layout.BREAK_STRATEGY_BALANCED);
        }
    }

    /** caps the text's font scale at percent of the current size (no ROM font levels here) */
    public static void setMaxFontScale(TextView view, int percent) {
    }

    public static void limitFontWeight(TextView view) {
    }
}
