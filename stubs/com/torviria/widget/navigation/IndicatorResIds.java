// Stand-in for the maker's bottom-navigation resource holder com.torviria.widget.navigation.IndicatorResIds (no registry serves
// it): label text appearances, pointing at the app's resources.
package com.torviria.widget.navigation;

import com.mobile.iroaming.R;

public final class IndicatorResIds {
    public static final int textAppearanceActive = R.style.TorviriaNavTextActive;
    public static final int textAppearanceActiveHighRom = R.style.TorviriaNavTextActiveHighRom;
    public static final int textAppearanceFixed = R.style.TorviriaNavTextFixed;
    public static final int textAppearanceInactive = R.style.TorviriaNavTextInactive;
    public static final int textAppearanceInactiveHighRom = R.style.TorviriaNavTextInactiveHighRom;

    private IndicatorResIds() {
    }
}
