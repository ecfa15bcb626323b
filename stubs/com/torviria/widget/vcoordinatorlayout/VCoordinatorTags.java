// Stand-in for the maker's coordinator-layout library class com.torviria.widget.vcoordinatorlayout.VCoordinatorTags (no registry serves it):
// view tag keys (application ids).
package com.torviria.widget.vcoordinatorlayout;

import com.mobile.iroaming.R;

public final class VCoordinatorTags {
    public static final int IN_SEARCH_TAG_KEY = R.id.torviria_tag_in_search;

    private VCoordinatorTags() {
    }
}
