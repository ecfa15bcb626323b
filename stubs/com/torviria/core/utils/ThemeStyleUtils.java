// Stand-in for the maker's core-utils library class com.torviria.core.utils.ThemeStyleUtils (scrambled name of the
// component-version tagger, which other copies call AccountLoginManager; no registry serves it).
package com.torviria.core.utils;

import android.view.View;

public final class ThemeStyleUtils {
    private ThemeStyleUtils() {
    }

    public static void setVersionTag(View view, String version) {
        AccountLoginManager.setVersionTag(view, version);
    }
}
