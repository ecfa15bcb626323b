// Stand-in for the maker's core-utils library class com.torviria.core.utils.CommandExecutors (scrambled name of the
// vector-path recolouring helper; no registry serves it): the icons it recolours are drawn with the one named path,
// so the colour given for a path is applied to the whole drawable.
package com.torviria.core.utils;

import android.graphics.drawable.Drawable;

import java.util.HashMap;

public final class CommandExecutors {
    private CommandExecutors() {
    }

    /** recolours the named paths; returns the drawable */
    public static Drawable tintVectorPaths(Drawable drawable, HashMap<String, Integer> colors) {
        if (drawable != null && colors != null) {
            for (Integer color : colors.values()) {
                if (color != null) {
                    drawable.mutate().setTint(color);
                }
            }
        }
        return drawable;
    }
}
