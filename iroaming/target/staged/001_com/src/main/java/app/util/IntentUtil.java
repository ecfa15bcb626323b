package app.util;

import android.content.Intent;

import com.vivo.ic.VLog;

/**
 * Reading extras can throw, e.g. on a null intent or a bundle that fails to unparcel. Each reader
 * then returns the default, or null for strings.
 */
public class IntentUtil {
    public static boolean readBooleanExtra(Intent intent, String str, boolean z) {
        try {
            return intent.getBooleanExtra(str, z);
        } catch (Exception e) {
            VLog.e("IntentUtil", "getBooleanExtra", e);
            return z;
        }
    }

    public static int readIntExtra(Intent intent, String str, int i) {
        try {
            return intent.getIntExtra(str, i);
        } catch (Exception e) {
            VLog.e("IntentUtil", "getIntExtra", e);
            return i;
        }
    }

    public static String readStringExtra(Intent intent, String str) {
        try {
            return intent.getStringExtra(str);
        } catch (Exception e) {
            VLog.e("IntentUtil", "getStringExtra", e);
            return null;
        }
    }
}
