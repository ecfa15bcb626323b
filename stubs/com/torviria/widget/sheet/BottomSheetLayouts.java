// Stand-in for the maker's bottom-sheet library class com.torviria.widget.sheet.BottomSheetLayouts (no registry serves it): the sheet container and header layouts,
// pointing at the app's resources.
package com.torviria.widget.sheet;

import com.mobile.iroaming.R;

public final class BottomSheetLayouts {
    public static final int container = R.layout.torviria_sheet_container;
    public static final int descriptionHeader = R.layout.torviria_sheet_description_header;
    public static final int imageHeader = R.layout.torviria_sheet_image_header;
    public static final int imageHeaderNew = R.layout.torviria_sheet_image_header_new;
    public static final int subTitleHeader = R.layout.torviria_sheet_sub_title_header;
    public static final int titleHeader = R.layout.torviria_sheet_title_header;
    public static final int titleHeaderCenter = R.layout.torviria_sheet_title_header_center;
    public static final int titleHeaderPad = R.layout.torviria_sheet_title_header_pad;
    public static final int titleHeaderStart = R.layout.torviria_sheet_title_header_start;

    private BottomSheetLayouts() {
    }
}
