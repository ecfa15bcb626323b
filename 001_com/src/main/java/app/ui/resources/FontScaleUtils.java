/*
 * Caps the system font scale at a level chosen from the scale table that FontScaleLevels provides.
 * getLimitedFontScale returns whichever is smaller, the application configuration's fontScale or
 * the level's value.
 */
package app.ui.resources;

import android.content.Context;

import com.torviria.core.utils.FontScaleLevels;

public class FontScaleUtils {
    public static float getLimitedFontScale(Context context, int index) {
        float maxFontScale = getFontScaleLevel(index);
        if (context.getApplicationContext().getResources().getConfiguration().fontScale > maxFontScale) {
            return maxFontScale;
        }
        return context.getApplicationContext().getResources().getConfiguration().fontScale;
    }

    /**
     * Levels are 1-based and clamped to the table. With a three-entry table, level 0 or below
     * returns entry 0, level 2 returns entry 1 and level 5 returns entry 2. An empty table returns
     * 1.0f.
     */
    public static float getFontScaleLevel(int fontScaleLevel) {
        float[] fontScaleArray = getFontScaleArray();
        if (fontScaleArray.length == 0) {
            return 1.0f;
        }
        if (fontScaleLevel <= 0) {
            return fontScaleArray[0];
        }
        if (fontScaleArray.length >= fontScaleLevel) {
            return fontScaleArray[fontScaleLevel - 1];
        }
        return fontScaleArray[fontScaleArray.length - 1];
    }

    public static float[] getFontScaleArray() {
        return FontScaleLevels.getFontScales();
    }
}
