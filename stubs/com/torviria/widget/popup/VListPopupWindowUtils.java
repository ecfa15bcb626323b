// Stand-in for the maker's popup library class com.torviria.widget.popup.VListPopupWindowUtils (no registry serves it):
// default popup offsets.
package com.torviria.widget.popup;

import android.content.Context;

public final class VListPopupWindowUtils {
    private static final VListPopupWindowUtils INSTANCE = new VListPopupWindowUtils();

    private VListPopupWindowUtils() {
    }

    public static VListPopupWindowUtils getInstance() {
        return INSTANCE;
    }

    /** [horizontal, vertical] offset dimension resources for a linear menu (0 = none) */
    public int[] getDefaultOffsetResIdVLinearMenuView(Context context, float romVersion, int menuType) {
        return new int[]{0, 0};
    }
}
