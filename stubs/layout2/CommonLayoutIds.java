// Stand-in for the maker's common-layout view ids layout2.CommonLayoutIds (no registry serves it), pointing at the
// app's resources: view stubs of the coordinator's title container and views inside the title bars.
package layout2;

import com.mobile.iroaming.R;

public final class CommonLayoutIds {
    public static final int TITLE_STUB = R.id.torviria_common_title_stub;
    public static final int TITLE_TAB_STUB = R.id.torviria_common_title_tab_stub;
    public static final int TITLE_ADD_MORE_STUB = R.id.torviria_common_title_add_more_stub;
    public static final int SEARCH_VIEW_STUB = R.id.torviria_common_search_view_stub;
    public static final int ADD_MORE_CONTAINER = R.id.torviria_common_add_more_container;
    public static final int TOOLBAR_DIVIDER = R.id.torviria_common_toolbar_divider;
    public static final int TAB_LAYOUT = R.id.torviria_common_tab_layout;

    private CommonLayoutIds() {
    }
}
