// Stand-in for the maker's core-utils library class com.torviria.core.utils.r_2 (obfuscated reflection helper; no
// registry serves it): calls a method by name where the platform has it (ROM-only methods fail soft).
package com.torviria.core.utils;

import android.util.Log;
import android.view.View;

public final class r_2 {
    private r_2() {
    }

    /** invokes target.method(args); null when the method is missing or fails */
    public static Object l(Object target, String method, Class<?>[] types, Object[] args) {
        try {
            return target.getClass().getMethod(method, types).invoke(target, args);
        } catch (Throwable t) {
            Log.d("r_2", method + " not invoked: " + t);
            return null;
        }
    }

    /** the ROM's night-mode type of a view (View.setNightMode, ROM-only) */
    public static void q(View view, int nightMode) {
        l(view, "setNightMode", new Class[]{Integer.TYPE}, new Object[]{nightMode});
    }
}
