// Stand-in for the maker's core-utils library class com.torviria.core.utils.i_2 (obfuscated list helper; no registry serves it).
package com.torviria.core.utils;

import java.util.List;

public final class i_2 {
    private i_2() {
    }

    /** item at index, or null */
    public static <T> T e(List<T> list, int index) {
        return AppUtil.get(list, index);
    }

    /** replaces the content of target with that of source */
    public static <T> void b(List<T> target, List<? extends T> source) {
        AppUtil.replaceItems(target, source);
    }

    /** whether the ROM list style applies; not on a plain build */
    public static boolean l() {
        return false;
    }
}
