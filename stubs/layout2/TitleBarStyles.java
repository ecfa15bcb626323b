// Stand-in for the maker's common-layout title layouts layout2.TitleBarStyles (no registry serves it): the title
// bar layouts by size, and the default search bar layout, pointing at the app's resources.
package layout2;

import com.mobile.iroaming.R;

public final class TitleBarStyles {
    public static final int DEFAULT = R.layout.torviria_common_title_search;
    public static final int STYLE_LARGE = R.layout.torviria_common_title_large;
    public static final int STYLE_MEDIUM = R.layout.torviria_common_title_medium;
    public static final int STYLE_COMPACT = R.layout.torviria_common_title_compact;

    private TitleBarStyles() {
    }
}
