// Stand-in for the maker's core-utils library class com.torviria.core.utils.JsonUtils (no registry serves it): small value helpers.
package com.torviria.core.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

public final class JsonUtils {
    private JsonUtils() {
    }

    public static boolean isTrue(Object value, boolean def) {
        return value instanceof Boolean ? (Boolean) value : def;
    }

    /** a short description of a value for logs */
    public static String toJson(Object value) {
        if (value instanceof View) {
            View v = (View) value;
            return v.getClass().getSimpleName() + "{id=" + v.getId() + ", " + v.getWidth() + "x" + v.getHeight() + "}";
        }
        return String.valueOf(value);
    }

    public static String describe(Drawable drawable) {
        return String.valueOf(drawable);
    }

    public static boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
