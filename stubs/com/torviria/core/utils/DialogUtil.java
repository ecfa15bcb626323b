// Stand-in for the maker's core-utils library class com.torviria.core.utils.DialogUtil (no registry serves it): ROM view night-mode flag; none
// on a plain Android build.
package com.torviria.core.utils;

import android.view.View;

public final class DialogUtil {
    private DialogUtil() {
    }

    public static void setViewMode(View view, int mode) {
    }
}
