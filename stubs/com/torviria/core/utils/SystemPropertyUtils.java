// Stand-in for the maker's core-utils library class com.torviria.core.utils.SystemPropertyUtils (no registry serves it): reads a system property.
package com.torviria.core.utils;

public final class SystemPropertyUtils {
    private SystemPropertyUtils() {
    }

    public static String get(String key, String def) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Object v = c.getMethod("get", String.class, String.class).invoke(null, key, def);
            return v == null ? def : (String) v;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return def;
        }
    }
}
