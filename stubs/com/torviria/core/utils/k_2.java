// Stand-in for the maker's core-utils library class com.torviria.core.utils.k_2 (obfuscated device query; no registry serves it).
package com.torviria.core.utils;

public final class k_2 {
    private k_2() {
    }

    /** flip device */
    public static boolean k() {
        return false;
    }
}
