// Stand-in for the maker's common-layout title layouts layout2.CommonLayoutLayouts (no registry serves it),
// pointing at the app's resources.
package layout2;

import com.mobile.iroaming.R;

public final class CommonLayoutLayouts {
    public static final int TITLE_DEFAULT = R.layout.torviria_common_title_large;
    public static final int TITLE_STYLE_5 = R.layout.torviria_common_title_tab;
    public static final int TITLE_STYLE_6 = R.layout.torviria_common_title_tab_icon;

    private CommonLayoutLayouts() {
    }
}
