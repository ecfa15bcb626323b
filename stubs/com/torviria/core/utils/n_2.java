// Stand-in for the maker's core-utils library class com.torviria.core.utils.n_2 (obfuscated resource lookup; no registry serves it).
package com.torviria.core.utils;

import android.content.Context;

public final class n_2 {
    private n_2() {
    }

    /** resource id by name, type and package (0 if absent) */
    public static int d(Context context, String name, String type, String pkg) {
        return context == null ? 0 : context.getResources().getIdentifier(name, type, pkg);
    }
}
