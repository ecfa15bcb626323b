// Stand-in for the maker's linear-menu library class com.torviria.widget.vlinearmenu.DimLayerColors (no registry serves it): menu colours,
// pointing at the app's resources.
package com.torviria.widget.vlinearmenu;

import com.mobile.iroaming.R;

public final class DimLayerColors {
    public static final int DEFAULT_END_COLOR_RES = R.color.torviria_menu_dim_layer_end;
    public static final int BACKGROUND_COLOR_RES = R.color.torviria_menu_background;
    public static final int STROKE_COLOR_RES = R.color.torviria_menu_stroke;
    public static final int ICON_COLOR_RES = R.color.torviria_menu_icon;
    public static final int TITLE_COLOR_RES = R.color.torviria_menu_title;

    private DimLayerColors() {
    }
}
