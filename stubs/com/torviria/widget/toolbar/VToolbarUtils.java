// Stand-in for the maker's toolbar helper com.torviria.widget.toolbar.VToolbarUtils (no registry serves it).
package com.torviria.widget.toolbar;

public final class VToolbarUtils {
    private VToolbarUtils() {
    }

    /** background drawable of a toolbar merged with the ROM bar background; none (0) on a plain build */
    public static int romMergeBgDrawableResId(VToolbar toolbar) {
        return 0;
    }
}
