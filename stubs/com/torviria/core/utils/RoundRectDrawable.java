// Stand-in for the maker's core-utils library class com.torviria.core.utils.RoundRectDrawable (no registry serves it):
// a rounded rectangle filled with one colour.
package com.torviria.core.utils;

import android.graphics.drawable.GradientDrawable;

public class RoundRectDrawable extends GradientDrawable {
    public RoundRectDrawable(int radius, int color) {
        setShape(RECTANGLE);
        setCornerRadius(radius);
        setColor(color);
    }

    public void setFillColor(int color) {
        setColor(color);
    }

    public void setRadius(int radius) {
        setCornerRadius(radius);
    }
}
