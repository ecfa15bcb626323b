// Stand-in for the maker's bottom-navigation resource holder com.torviria.widget.navigation.NavigationColors (no registry serves
// it): colours and styles of the bar, pointing at the app's resources.
package com.torviria.widget.navigation;

import com.mobile.iroaming.R;

public final class NavigationColors {
    public static final int backgroundHighRom = R.color.torviria_nav_background_high_rom;
    public static final int cardBackground = R.color.torviria_nav_card_background;
    public static final int defaultBackground = R.color.torviria_nav_default_background;
    public static final int defaultStyle = R.style.TorviriaBottomNavigation;
    public static final int dividerColor = R.color.torviria_nav_divider_color;
    public static final int inactiveColorRes = R.color.torviria_nav_inactive_color;
    public static final int itemTextColor = R.color.torviria_nav_item_text_color;
    public static final int itemTextColorHighRom = R.color.torviria_nav_item_text_color_high_rom;
    public static final int itemTint = R.color.torviria_nav_item_tint;
    public static final int itemTintHighRom = R.color.torviria_nav_item_tint_high_rom;
    public static final int selectedTextColor = R.color.torviria_nav_selected_text_color;
    public static final int selectedTextColorHighRom = R.color.torviria_nav_selected_text_color_high_rom;
    public static final int unselectedTextColor = R.color.torviria_nav_unselected_text_color;
    public static final int unselectedTextColorHighRom = R.color.torviria_nav_unselected_text_color_high_rom;
    public static final int unselectedTint = R.color.torviria_nav_unselected_tint;

    private NavigationColors() {
    }
}
