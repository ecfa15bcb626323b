/*
 * Two fail-fast argument guards that return their argument unchanged, so a caller can check and
 * assign in one expression.
 */
package app.common;

import android.text.TextUtils;

import androidx.annotation.NonNull;

/**
 * Argument checks used by the option and key classes.
 */
public final class ByteArrayUtils {

    private ByteArrayUtils() {
    }

    @NonNull
    public static <T> T checkNotNull(T arg) {
        if (arg == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return arg;
    }

    @NonNull
    public static String checkNotNullString(String string) {
        // TextUtils.isEmpty treats both null and "" as empty, so either input throws here.
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Must not be null or empty");
        }
        return string;
    }
}
