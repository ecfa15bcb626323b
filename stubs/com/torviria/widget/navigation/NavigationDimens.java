// Stand-in for the maker's bottom-navigation resource holder com.torviria.widget.navigation.NavigationDimens (no registry serves
// it): dimensions of the bar and its items, pointing at the app's resources.
package com.torviria.widget.navigation;

import com.mobile.iroaming.R;

public final class NavigationDimens {
    public static final int badgeCornerRadiusRes = R.dimen.torviria_nav_badge_corner_radius;
    public static final int badgeHorizontalRadiusRes = R.dimen.torviria_nav_badge_horizontal_radius;
    public static final int badgeTextSizeRes = R.dimen.torviria_nav_badge_text_size;
    public static final int defaultItemMinHeight = R.dimen.torviria_nav_default_item_min_height;
    public static final int dividerHeight = R.dimen.torviria_nav_divider_height;
    public static final int iconPadding = R.dimen.torviria_nav_icon_padding;
    public static final int iconPaddingHighRom = R.dimen.torviria_nav_icon_padding_high_rom;
    public static final int itemDefaultMarginRes = R.dimen.torviria_nav_item_default_margin;
    public static final int itemIconSize = R.dimen.torviria_nav_item_icon_size;
    public static final int itemIconSizeDefault = R.dimen.torviria_nav_item_icon_size_default;
    public static final int itemIconSizeHighRom = R.dimen.torviria_nav_item_icon_size_high_rom;
    public static final int itemPaddingEnd = R.dimen.torviria_nav_item_padding_end;
    public static final int itemPaddingStart = R.dimen.torviria_nav_item_padding_start;
    public static final int itemSpacingDefault = R.dimen.torviria_nav_item_spacing_default;
    public static final int itemSpacingFixed = R.dimen.torviria_nav_item_spacing_fixed;
    public static final int itemSpacingFixedLarge = R.dimen.torviria_nav_item_spacing_fixed_large;
    public static final int labelSize = R.dimen.torviria_nav_label_size;
    public static final int labelSizeHighRom = R.dimen.torviria_nav_label_size_high_rom;
    public static final int windowInsetCompact = R.dimen.torviria_nav_window_inset_compact;
    public static final int windowInsetDefault = R.dimen.torviria_nav_window_inset_default;
    public static final int windowInsetWide = R.dimen.torviria_nav_window_inset_wide;

    private NavigationDimens() {
    }
}
