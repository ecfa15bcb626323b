/*
 * Reads Intent extras without letting exceptions escape: any exception, including the
 * NullPointerException from a null intent, is logged and the default value, or null for strings,
 * is returned.
 */
package app.util;

import android.content.Intent;

import com.vivo.ic.VLog;

public class IntentUtil {
    public static boolean readBooleanExtra(Intent intent, String name, boolean defaultValue) {
        try {
            return intent.getBooleanExtra(name, defaultValue);
        } catch (Exception e) {
            VLog.e("IntentUtil", "getBooleanExtra", e);
            return defaultValue;
        }
    }

    public static int readIntExtra(Intent intent, String name, int defaultValue) {
        try {
            return intent.getIntExtra(name, defaultValue);
        } catch (Exception e) {
            VLog.e("IntentUtil", "getIntExtra", e);
            return defaultValue;
        }
    }

    public static String readStringExtra(Intent intent, String name) {
        try {
            // A missing key also yields null, so callers cannot tell it from a read failure.
            return intent.getStringExtra(name);
        } catch (Exception e) {
            VLog.e("IntentUtil", "getStringExtra", e);
            return null;
        }
    }
}
