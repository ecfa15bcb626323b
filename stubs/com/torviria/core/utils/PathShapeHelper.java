// Stand-in for the maker's core-utils library class com.torviria.core.utils.PathShapeHelper (no registry serves it): the
// outline path of a rectangle whose flagged corners are rounded.
package com.torviria.core.utils;

import android.graphics.Path;
import android.graphics.RectF;

public class PathShapeHelper {
    private final Path path = new Path();

    /** radius: corner radius in px; the flags choose which corners are rounded */
    public Path getPath(int radius, float left, float top, float right, float bottom, boolean topStart, boolean topEnd,
            boolean bottomEnd, boolean bottomStart) {
        float ts = topStart ? radius : 0;
        float te = topEnd ? radius : 0;
        float be = bottomEnd ? radius : 0;
        float bs = bottomStart ? radius : 0;
        path.reset();
        path.addRoundRect(new RectF(left, top, right, bottom), new float[]{ts, ts, te, te, be, be, bs, bs}, Path.Direction.CW);
        return path;
    }
}
