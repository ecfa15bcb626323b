// Stand-in for the maker's linear-menu library class com.torviria.widget.vlinearmenu.StyleDefaults (no registry serves it): menu default style,
// pointing at the app's resources.
package com.torviria.widget.vlinearmenu;

import com.mobile.iroaming.R;

public final class StyleDefaults {
    public static final int DEF_STYLE_ATTR = R.style.TorviriaLinearMenu;

    private StyleDefaults() {
    }
}
