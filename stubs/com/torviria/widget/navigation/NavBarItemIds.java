// Stand-in for the maker's bottom-navigation resource holder com.torviria.widget.navigation.NavBarItemIds (no registry serves
// it): view ids inside the navigation item layouts, pointing at the app's resources.
package com.torviria.widget.navigation;

import com.mobile.iroaming.R;

public final class NavBarItemIds {
    public static final int activeIndicatorId = R.id.navigation_bar_item_active_indicator_view;
    public static final int iconContainerId = R.id.navigation_bar_item_icon_container;
    public static final int iconId = R.id.navigation_bar_item_icon_view;
    public static final int labelGroupId = R.id.navigation_bar_item_labels_group;
    public static final int largeLabelId = R.id.navigation_bar_item_large_label_view;
    public static final int rootLayoutId = R.id.navigation_bar_item_root;
    public static final int smallLabelId = R.id.navigation_bar_item_small_label_view;

    private NavBarItemIds() {
    }
}
