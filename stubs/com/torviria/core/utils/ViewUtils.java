// Stand-in for the maker's core-utils library class com.torviria.core.utils.ViewUtils (no registry serves it): view helpers.
package com.torviria.core.utils;

import android.view.View;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static void setViewAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public static void setAlpha(View view, float alpha) {
        setViewAlpha(view, alpha);
    }
}
