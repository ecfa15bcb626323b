// Stand-in for the maker's coordinator-layout library class com.torviria.widget.vcoordinatorlayout.TlsContext (scrambled name of an id holder;
// no registry serves it).
package com.torviria.widget.vcoordinatorlayout;

import com.mobile.iroaming.R;

public final class TlsContext {
    /** id of the VToolbar inside the top bar */
    public static final int toolbarId = R.id.torviria_common_toolbar;

    private TlsContext() {
    }
}
