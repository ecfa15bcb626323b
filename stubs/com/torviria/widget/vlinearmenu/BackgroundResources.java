// Stand-in for the maker's linear-menu library class com.torviria.widget.vlinearmenu.BackgroundResources (no registry serves it): menu background,
// pointing at the app's resources.
package com.torviria.widget.vlinearmenu;

import com.mobile.iroaming.R;

public final class BackgroundResources {
    public static final int DEFAULT_BACKGROUND = R.drawable.torviria_menu_background;

    private BackgroundResources() {
    }
}
