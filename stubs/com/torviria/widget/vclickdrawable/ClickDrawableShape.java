// Stand-in for the maker's click-drawable library type com.torviria.widget.vclickdrawable.ClickDrawableShape (no
// registry serves it): the drawable that hosts a click effect: its bounds, the highest alpha of its fill, redraw.
package com.torviria.widget.vclickdrawable;

import android.graphics.Rect;

public interface ClickDrawableShape {
    Rect getBounds();

    int getMaxAlpha();

    void invalidateSelf();
}
