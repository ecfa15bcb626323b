// Stand-in for the maker's linear-menu library class com.torviria.widget.vlinearmenu.DimenResources (no registry serves it): menu dimensions,
// pointing at the app's resources.
package com.torviria.widget.vlinearmenu;

import com.mobile.iroaming.R;

public final class DimenResources {
    public static final int CORNER_RADIUS = R.dimen.torviria_menu_corner_radius;
    public static final int ELEVATION_SHADOW = R.dimen.torviria_menu_elevation_shadow;
    public static final int ELEVATION_SHADOW_ALT = R.dimen.torviria_menu_elevation_shadow_alt;
    public static final int GRID_WIDTH_COMPACT = R.dimen.torviria_menu_grid_width_compact;
    public static final int GRID_WIDTH_MEDIUM = R.dimen.torviria_menu_grid_width_medium;
    public static final int GRID_WIDTH_WIDE = R.dimen.torviria_menu_grid_width_wide;
    public static final int HORIZONTAL_OFFSET = R.dimen.torviria_menu_horizontal_offset;
    public static final int ITEM_PADDING_END = R.dimen.torviria_menu_item_padding_end;
    public static final int ITEM_PADDING_START = R.dimen.torviria_menu_item_padding_start;
    public static final int ITEM_SPACE = R.dimen.torviria_menu_item_space;
    public static final int NAVIGATION_BAR_HEIGHT = R.dimen.torviria_menu_navigation_bar_height;
    public static final int POPUP_ITEM_MAX_WIDTH = R.dimen.torviria_menu_popup_item_max_width;
    public static final int POPUP_ITEM_MIN_WIDTH = R.dimen.torviria_menu_popup_item_min_width;
    public static final int TEXT_SIZE_LIMIT = R.dimen.torviria_menu_text_size_limit;
    public static final int VERTICAL_OFFSET = R.dimen.torviria_menu_vertical_offset;

    private DimenResources() {
    }
}
