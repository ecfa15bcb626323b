// Stand-in for the maker's linear-menu library class com.torviria.widget.vlinearmenu.LayoutResources (no registry serves it): menu layouts,
// pointing at the app's resources.
package com.torviria.widget.vlinearmenu;

import com.mobile.iroaming.R;

public final class LayoutResources {
    public static final int DEFAULT_FIRST_ITEM_LAYOUT = R.layout.torviria_menu_item_first;
    public static final int DEFAULT_ITEM_LAYOUT = R.layout.torviria_menu_item;
    public static final int DEFAULT_ITEM_LAYOUT_ALT = R.layout.torviria_menu_item_alt;
    public static final int DEFAULT_SECOND_ITEM_LAYOUT = R.layout.torviria_menu_item_second;
    public static final int MENU_LAYOUT = R.layout.torviria_menu_layout;

    private LayoutResources() {
    }
}
