// Stand-in for the maker's core-utils library class com.torviria.core.utils.TypeUtils (no registry serves it): reads a
// number held as an Object (a view tag) as a float.
package com.torviria.core.utils;

public final class TypeUtils {
    private TypeUtils() {
    }

    public static float toFloat(Object value, float defaultValue) {
        return value instanceof Number ? ((Number) value).floatValue() : defaultValue;
    }
}
