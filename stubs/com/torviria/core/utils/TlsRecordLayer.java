// Stand-in for the maker's core-utils library class com.torviria.core.utils.TlsRecordLayer (scrambled name of an outline
// helper; no registry serves it): clips a view to a rounded outline.
package com.torviria.core.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

public final class TlsRecordLayer {
    private TlsRecordLayer() {
    }

    /** rounded outline; the flags tell which corners (top-left, top-right, bottom-left, bottom-right) are round */
    public static void setOutlineRoundCorners(View view, float radius, boolean topLeft, boolean topRight,
            boolean bottomLeft, boolean bottomRight) {
        if (view == null) {
            return;
        }
        final boolean top = topLeft || topRight;
        final boolean bottom = bottomLeft || bottomRight;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                int extraTop = top ? 0 : (int) radius;
                int extraBottom = bottom ? 0 : (int) radius;
                outline.setRoundRect(0, -extraTop, v.getWidth(), v.getHeight() + extraBottom, radius);
            }
        });
        view.setClipToOutline(radius > 0);
    }
}
