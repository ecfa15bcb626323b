// Stand-in for the maker's core-utils library class com.torviria.core.utils.s_2 (obfuscated resource helper; no registry
// serves it): dp to px, dimension sizes, identifiers by name, strings.
package com.torviria.core.utils;

import android.content.Context;
import android.content.res.Resources;

public final class s_2 {
    private s_2() {
    }

    /** dp to px */
    public static int b(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** a dimension resource in px */
    public static int g(Context context, int dimenId) {
        return context.getResources().getDimensionPixelSize(dimenId);
    }

    /** the id of a resource by name, 0 when there is none */
    public static int n(Context context, String name, String type, String pkg) {
        return context.getResources().getIdentifier(name, type, pkg);
    }

    public static String q(Context context, int stringId) {
        return context.getString(stringId);
    }
}
