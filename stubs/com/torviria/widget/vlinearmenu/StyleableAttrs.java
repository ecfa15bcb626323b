// Stand-in for the maker's linear-menu library class com.torviria.widget.vlinearmenu.StyleableAttrs (no registry serves it): menu attributes (styleable VLinearMenuView),
// pointing at the app's resources.
package com.torviria.widget.vlinearmenu;

import com.mobile.iroaming.R;

public final class StyleableAttrs {
    public static final int[] STYLEABLE = R.styleable.VLinearMenuView;
    public static final int AUTO_CORNER_RADIUS = R.styleable.VLinearMenuView_vlm_autoCornerRadius;
    public static final int BACKGROUND = R.styleable.VLinearMenuView_vlm_menuBackground;
    public static final int CARD_STYLE = R.styleable.VLinearMenuView_vlm_cardStyle;
    public static final int CORNER_RADIUS = R.styleable.VLinearMenuView_vlm_cornerRadius;
    public static final int DEFAULT_ITEM_LAYOUT = R.styleable.VLinearMenuView_vlm_defaultItemLayout;
    public static final int FIRST_ITEM_LAYOUT = R.styleable.VLinearMenuView_vlm_firstItemLayout;
    public static final int FIT_SYSTEM_BAR_HEIGHT = R.styleable.VLinearMenuView_vlm_fitSystemBarHeight;
    public static final int HORIZONTAL_OFFSET = R.styleable.VLinearMenuView_vlm_horizontalOffset;
    public static final int ITEM_PADDING_END = R.styleable.VLinearMenuView_vlm_itemPaddingEnd;
    public static final int ITEM_PADDING_START = R.styleable.VLinearMenuView_vlm_itemPaddingStart;
    public static final int ITEM_SPACE = R.styleable.VLinearMenuView_vlm_itemSpace;
    public static final int LINEAR_MENU_TYPE = R.styleable.VLinearMenuView_vlm_linearMenuType;
    public static final int MAX_FONT_LEVEL = R.styleable.VLinearMenuView_vlm_maxFontLevel;
    public static final int MENU_ICON_COLOR = R.styleable.VLinearMenuView_vlm_menuIconColor;
    public static final int MENU_SELECTED_CHOICE_MODE = R.styleable.VLinearMenuView_vlm_menuSelectedChoiceMode;
    public static final int MENU_TITLE_COLOR = R.styleable.VLinearMenuView_vlm_menuTitleColor;
    public static final int MORE_ICON = R.styleable.VLinearMenuView_vlm_moreIcon;
    public static final int POPUP_BACKGROUND = R.styleable.VLinearMenuView_vlm_popupBackground;
    public static final int POPUP_ITEM_MAX_WIDTH = R.styleable.VLinearMenuView_vlm_popupItemMaxWidth;
    public static final int POPUP_ITEM_MIN_WIDTH = R.styleable.VLinearMenuView_vlm_popupItemMinWidth;
    public static final int SECOND_ITEM_LAYOUT = R.styleable.VLinearMenuView_vlm_secondItemLayout;
    public static final int SELECTED_CHOICE_DEFAULT = R.styleable.VLinearMenuView_vlm_selectedChoiceDefault;
    public static final int USE_LAND_STYLE = R.styleable.VLinearMenuView_vlm_useLandStyle;
    public static final int VERTICAL_OFFSET = R.styleable.VLinearMenuView_vlm_verticalOffset;

    private StyleableAttrs() {
    }
}
