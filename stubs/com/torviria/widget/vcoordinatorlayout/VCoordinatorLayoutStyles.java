// Stand-in for the maker's coordinator-layout library class com.torviria.widget.vcoordinatorlayout.VCoordinatorLayoutStyles (no registry serves
// it), pointing at the app's resources.
package com.torviria.widget.vcoordinatorlayout;

import com.mobile.iroaming.R;

public final class VCoordinatorLayoutStyles {
    public static final int defaultStyle = R.style.TorviriaCoordinatorLayout;

    private VCoordinatorLayoutStyles() {
    }
}
