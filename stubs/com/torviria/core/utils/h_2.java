// Stand-in for the maker's core-utils library class com.torviria.core.utils.h_2 (obfuscated blur switch; no registry serves it). A plain
// Android build has no blur service: C sets the app's blur wish, e(activity) reports real-time blur (never),
// G blur alpha, K/M material flags do nothing visible.
package com.torviria.core.utils;

import android.app.Activity;
import android.view.View;

public final class h_2 {
    private static boolean blurWanted;

    private h_2() {
    }

    /** the app wants blur where supported */
    public static void C(boolean enabled) {
        blurWanted = enabled;
    }

    /** real-time blur active for the activity's window */
    public static boolean e(Activity activity) {
        return blurWanted && BlurUtils.isBlurSupported(activity);
    }

    /** blur alpha of a blurred view */
    public static void G(View view, float alpha) {
        BlurUtils.setViewBlurAlpha(view, alpha);
    }

    /** material group flag */
    public static void K(View view, boolean flag) {
        BlurUtils.setMaterialGroupFlag(view, flag);
    }

    /** material group id */
    public static void M(View view, int id) {
        BlurUtils.setMaterialGroupId(view, id);
    }
}
