/*
 * Wraps one private preferences file with typed get and put helpers keyed by string. Every method
 * first checks the context with ActivityUtils.isContextValid: on an invalid context, writes are
 * skipped and reads return the given default, except getStringSet, which returns null. Writes use
 * apply, so they reach disk asynchronously but later reads in the same process see them at once.
 * The set helpers add, remove and contains build on getStringSet and putStringSet.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.ArraySet;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SharedPrefUtils {
    /**
     * Every helper reads and writes this one file name, so changing it leaves all previously
     * stored values behind in the old file.
     */
    private static final String SHARED_PREF = "iromaing_shared_preferences_common";

    public static void putString(Context context, String key, String value) {
        if (!ActivityUtils.isContextValid(context)) {
            return;
        }
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putString(key, value);
        edit.apply();
    }

    public static String getString(Context context, String key, String defaultValue) {
        if (!ActivityUtils.isContextValid(context)) {
            return defaultValue;
        }
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREF,
                Context.MODE_PRIVATE);
        return sharedPref.getString(key, defaultValue);
    }

    public static void putInt(Context context, String key, int value) {
        if (!ActivityUtils.isContextValid(context)) {
            return;
        }
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        if (!ActivityUtils.isContextValid(context)) {
            return defaultValue;
        }
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREF,
                Context.MODE_PRIVATE);
        return sharedPref.getInt(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        if (!ActivityUtils.isContextValid(context)) {
            return;
        }
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putLong(key, value);
        edit.apply();
    }

    public static long getLong(Context context, String key, long defaultValue) {
        if (!ActivityUtils.isContextValid(context)) {
            return defaultValue;
        }
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREF,
                Context.MODE_PRIVATE);
        return sharedPref.getLong(key, defaultValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        if (!ActivityUtils.isContextValid(context)) {
            return;
        }
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }


    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        if (!ActivityUtils.isContextValid(context)) {
            return defaultValue;
        }
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREF,
                Context.MODE_PRIVATE);
        return sharedPref.getBoolean(key, defaultValue);
    }

    /**
     * The set returned by SharedPreferences must not be modified, so a HashSet copy is returned
     * and callers may change it freely. An invalid context returns null even when a defaultValue
     * is given.
     */
    public static Set<String> getStringSet(Context context, String key, Set<String> defaultValue) {
        if (!ActivityUtils.isContextValid(context)) {
            return null;
        }
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREF,
                Context.MODE_PRIVATE);
        Set<String> stringSet = sharedPref.getStringSet(key, defaultValue);
        return stringSet == null ? null : new HashSet<>(stringSet);
    }

    /**
     * A null value has the same effect as removing the key, as SharedPreferences defines for
     * putStringSet.
     */
    public static void putStringSet(final Context context, final String key, final Set<String> value) {
        if (!ActivityUtils.isContextValid(context)) {
            return;
        }
        SharedPreferences.Editor edit = context.getSharedPreferences(SHARED_PREF, Context.MODE_PRIVATE).edit();
        edit.putStringSet(key, value);
        edit.apply();
    }

    /**
     * Read, copy, add, write back. When the key is absent, a new ArraySet is started, so adding
     * "a" stores {"a"}. Adding a value that is already present leaves the set unchanged but still
     * writes it.
     */
    public static void addToStringSet(final Context context, final String key, final String value) {
        if (!ActivityUtils.isContextValid(context)) {
            return;
        }
        Set<String> stringSet = getStringSet(context, key, null);
        if (stringSet == null) {
            stringSet = new ArraySet<>();
        }
        stringSet.add(value);
        putStringSet(context, key, stringSet);
    }

    /**
     * Removing the last element deletes the key instead of storing an empty set. For example,
     * removing "a" from {"a"} removes the key, after which getStringSet with a null default
     * returns null. A missing key also leads to remove, which is harmless.
     */
    public static void removeFromStringSet(final Context context, final String key, final String value) {
        if (!ActivityUtils.isContextValid(context)) {
            return;
        }
        Set<String> stringSet = getStringSet(context, key, null);
        if (stringSet != null) {
            stringSet.remove(value);
        }
        if (stringSet == null || stringSet.isEmpty()) {
            remove(context, key);
        } else {
            putStringSet(context, key, stringSet);
        }
    }

    /**
     * Returns false on an invalid context or a missing key, so absence and "not in the set" look
     * the same to callers.
     */
    public static boolean containsInStringSet(final Context context, final String key, final String value) {
        if (!ActivityUtils.isContextValid(context)) {
            return false;
        }

        Set<String> stringSet = getStringSet(context, key, null);
        if (stringSet != null) {
            return stringSet.contains(value);
        }
        return false;
    }

    public static void remove(Context context, String key) {
        if (!ActivityUtils.isContextValid(context)) {
            return;
        }
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.remove(key);
        edit.apply();
    }

    /**
     * All keys are removed in one editor and applied once, so the file is written a single time.
     * An empty list applies no change.
     */
    public static void removeAll(Context context, List<String> keys) {
        if (!ActivityUtils.isContextValid(context)) {
            return;
        }
        SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREF,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        for (String key : keys) {
            edit.remove(key);
        }
        edit.apply();
    }
}
