// Stand-in for the maker's bottom-sheet library class com.torviria.widget.sheet.BottomSheetIds (no registry serves it): view ids inside the sheet layouts,
// pointing at the app's resources.
package com.torviria.widget.sheet;

import com.mobile.iroaming.R;

public final class BottomSheetIds {
    public static final int body = R.id.torviria_sheet_body;
    public static final int bottomSheet = R.id.torviria_sheet_bottom_sheet;
    public static final int closeButton = R.id.torviria_sheet_close_button;
    public static final int coordinator = R.id.torviria_sheet_coordinator;
    public static final int description = R.id.torviria_sheet_description;
    public static final int handleBar = R.id.torviria_sheet_handle_bar;
    public static final int hoverContainer = R.id.torviria_sheet_hover_container;
    public static final int imageDescription = R.id.torviria_sheet_image_description;
    public static final int mainButton = R.id.torviria_sheet_main_button;
    public static final int secondaryButton = R.id.torviria_sheet_secondary_button;
    public static final int subTitle = R.id.torviria_sheet_sub_title;
    public static final int subTitleContainer = R.id.torviria_sheet_sub_title_container;
    public static final int title = R.id.torviria_sheet_title;
    public static final int titleDivider = R.id.torviria_sheet_title_divider;
    public static final int titleImage = R.id.torviria_sheet_title_image;
    public static final int touchOutside = R.id.torviria_sheet_touch_outside;

    private BottomSheetIds() {
    }
}
