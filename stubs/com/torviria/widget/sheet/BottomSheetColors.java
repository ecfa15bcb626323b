// Stand-in for the maker's bottom-sheet library class com.torviria.widget.sheet.BottomSheetColors (no registry serves it): sheet colours,
// pointing at the app's resources.
package com.torviria.widget.sheet;

import com.mobile.iroaming.R;

public final class BottomSheetColors {
    public static final int description = R.color.torviria_sheet_description;
    public static final int descriptionLarge = R.color.torviria_sheet_description_large;
    public static final int shadow = R.color.torviria_sheet_shadow;
    public static final int title = R.color.torviria_sheet_title;

    private BottomSheetColors() {
    }
}
