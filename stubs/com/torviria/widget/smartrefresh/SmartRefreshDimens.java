// Stand-in for the maker's refresh-layout dimension holder com.torviria.widget.smartrefresh.SmartRefreshDimens (no
// registry serves it), pointing at the app's resources.
package com.torviria.widget.smartrefresh;

import com.mobile.iroaming.R;

public final class SmartRefreshDimens {
    public static final int progressMarginEnd = R.dimen.torviria_refresh_progress_margin_end;

    private SmartRefreshDimens() {
    }
}
