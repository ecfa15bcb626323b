// Stand-in for the maker's bottom-sheet library class com.torviria.widget.sheet.BottomSheetDrawables (no registry serves it): sheet drawables,
// pointing at the app's resources.
package com.torviria.widget.sheet;

import com.mobile.iroaming.R;

public final class BottomSheetDrawables {
    public static final int closeButton = R.drawable.torviria_sheet_close;
    public static final int closeButtonLegacy = R.drawable.torviria_sheet_close_legacy;
    public static final int closeButtonNew = R.drawable.torviria_sheet_close_new;
    public static final int closeButtonPad = R.drawable.torviria_sheet_close_pad;
    public static final int closeButtonVector = R.drawable.torviria_sheet_close_vector;
    public static final int handleBar = R.drawable.torviria_sheet_handle_bar;
    public static final int handleBarNew = R.drawable.torviria_sheet_handle_bar_new;

    private BottomSheetDrawables() {
    }
}
