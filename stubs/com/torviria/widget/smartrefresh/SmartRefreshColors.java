// Stand-in for the maker's refresh-layout colour holder com.torviria.widget.smartrefresh.SmartRefreshColors (no
// registry serves it), pointing at the app's resources.
package com.torviria.widget.smartrefresh;

import com.mobile.iroaming.R;

public final class SmartRefreshColors {
    public static final int colorPrimary = R.color.torviria_refresh_progress_primary;
    public static final int colorSecondary = R.color.torviria_refresh_progress_secondary;
    public static final int iconColor = R.color.torviria_refresh_icon_color;
    public static final int iconColorNewOs = R.color.torviria_refresh_icon_color_new_os;
    public static final int iconDefaultColor = R.color.torviria_refresh_icon_default_color;

    private SmartRefreshColors() {
    }
}
