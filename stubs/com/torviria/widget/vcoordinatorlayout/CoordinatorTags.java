// Stand-in for the maker's coordinator-layout library class com.torviria.widget.vcoordinatorlayout.CoordinatorTags (no registry serves it):
// view tag keys (application ids, as View.setTag(int, Object) needs).
package com.torviria.widget.vcoordinatorlayout;

import com.mobile.iroaming.R;

public final class CoordinatorTags {
    public static final int KEY_BLUR_PADDING_TOP = R.id.torviria_tag_blur_padding_top;
    public static final int KEY_BLUR_PADDING_BOTTOM = R.id.torviria_tag_blur_padding_bottom;

    private CoordinatorTags() {
    }
}
