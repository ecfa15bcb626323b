// Stand-in for the maker's core-utils library class com.torviria.core.utils.FontScaleLevels (no registry serves it): the font scale steps of the
// system font-size setting.
package com.torviria.core.utils;

public final class FontScaleLevels {
    private FontScaleLevels() {
    }

    public static float[] getFontScales() {
        return new float[]{0.8f, 0.9f, 1.0f, 1.1f, 1.25f, 1.45f, 1.7f, 2.0f};
    }
}
