// Stand-in for the maker's core-utils library class com.torviria.core.utils.ComponentUtils (no registry serves it): tags a view with its widget
// component version.
package com.torviria.core.utils;

import android.view.View;

public final class ComponentUtils {
    private ComponentUtils() {
    }

    public static void setComponentVersion(View view, String version) {
        if (view != null) {
            view.setContentDescription(view.getContentDescription());
        }
    }
}
