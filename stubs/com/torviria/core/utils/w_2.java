// Stand-in for the maker's core-utils library class com.torviria.core.utils.w_2 (obfuscated ROM/device query helper; no registry serves it).
// A plain Android build: ROM version 0, no Funtouch theme, no pad, no blur.
package com.torviria.core.utils;

import android.content.Context;

public final class w_2 {
    private w_2() {
    }

    /** ROM version */
    public static float c(Context context) {
        return OsVersionUtils.getRomVersion(context);
    }

    /** ROM theme present */
    public static boolean d() {
        return false;
    }

    /** pad / large screen */
    public static boolean e(Context context) {
        return false;
    }

    /** blur supported */
    public static boolean g(Context context) {
        return BlurUtils.isBlurSupported(context);
    }

    /** layout right-to-left */
    public static boolean h(Context context) {
        return LayoutDirectionUtils.isLayoutRtl(context);
    }

    /** tablet without blur */
    public static boolean i(Context context) {
        return false;
    }

    /** night mode of the system theme */
    public static boolean l() {
        return false;
    }
}
