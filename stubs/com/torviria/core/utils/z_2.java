// Stand-in for the maker's core-utils library class com.torviria.core.utils.z_2 (obfuscated text helper; no registry
// serves it): sets the ROM variable-font weight and font-size limit levels of dialog texts. A plain build has no
// variable system font and no font-size levels: the texts keep their style.
package com.torviria.core.utils;

import android.widget.TextView;

public final class z_2 {
    private z_2() {
    }

    /** list item text weight */
    public static void q(TextView view) {
    }

    /** progress text weight */
    public static void r(TextView view) {
    }

    /** title weight */
    public static void t(TextView view) {
    }

    /** sub title weight */
    public static void p(TextView view) {
    }

    /** text weight given as a level */
    public static void u(TextView view, int weight) {
    }
}
