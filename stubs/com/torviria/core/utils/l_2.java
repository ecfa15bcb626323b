// Stand-in for the maker's core-utils library class com.torviria.core.utils.l_2 (obfuscated resource helper; no registry
// serves it): the id of a resource by name.
package com.torviria.core.utils;

import android.content.Context;

public final class l_2 {
    private l_2() {
    }

    /** the id of a resource by name, 0 when there is none */
    public static int c(Context context, String name, String type, String pkg) {
        return context.getResources().getIdentifier(name, type, pkg);
    }
}
