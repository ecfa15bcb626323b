// Stand-in for the maker's core-utils library class com.torviria.core.utils.f_2 (obfuscated accessibility helper; no registry serves it):
// whether high-contrast text is on.
package com.torviria.core.utils;

import android.content.Context;
import android.provider.Settings;

public final class f_2 {
    private f_2() {
    }

    public static boolean a(Context context) {
        try {
            return Settings.Secure.getInt(context.getContentResolver(), "high_text_contrast_enabled", 0) == 1;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
