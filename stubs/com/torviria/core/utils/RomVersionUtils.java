// Stand-in for the maker's core-utils library class com.torviria.core.utils.RomVersionUtils (no registry serves it): ROM version checks; a plain
// Android build is no ROM.
package com.torviria.core.utils;

public final class RomVersionUtils {
    private RomVersionUtils() {
    }

    public static boolean isFixedTextSize() {
        return false;
    }

    public static boolean isHighRomVersion(float romVersion) {
        return romVersion >= 14f;
    }
}
