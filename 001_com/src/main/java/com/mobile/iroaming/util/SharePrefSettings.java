/*
 * Static getters and setters over a single SharedPreferences file, one key per value. Each getter
 * returns a fixed default when the key is absent: 0, false, an empty string, or a preset code for
 * the last MCC. Each setter writes through apply, so the value reaches disk asynchronously while
 * later reads in the same process see it at once. The boolean flags here are only ever set to
 * true, except the boot flag, which getBooted clears.
 */
package com.mobile.iroaming.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.mobile.iroaming.Global;

/**
 * Collect tools to set/get session data store in SharedPreferences.
 */
public class SharePrefSettings {
    /**
     * Filled lazily from Global.gContext on first access, so Global.gContext must be set before
     * any accessor runs.
     */
    private static Context gContext;

    private static final String PREF_NAME = "preferences";
    private static final String START_ROAMING_KEY = "start_roaming";
    private static final String LAST_MCC_KEY = "last_mcc";
    private static final String LAST_START_ENABLING_TIME_KEY = "last_start_enabling_time";
    private static final String LAST_ENABLING_ORDER_ID = "last_enabling_order_id";
    private static final String HAS_ENABLE_ORDER_SUCC = "has_enable_order_succ";
    private static final String IS_BOOTED = "is_booted";
    private static final String IS_PIXEL_LESS_1080 = "is_pixel_less_1080";
    private static final String CPU_BRAND_NAME = "cpu_brand_name";
    private static final String ACCEPTED_USE_LICENSE = "accepted_use_license";

    @SuppressLint("InlinedApi")
    private static SharedPreferences getPrefs() {
        if (gContext == null) {
            gContext = Global.gContext;
        }

        // Adds MODE_MULTI_PROCESS on API 11 and later, so the file is rechecked for changes made
        // by other processes, then ORs in MODE_APPEND.
        int flag = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            flag |= Context.MODE_MULTI_PROCESS;
        }
        flag |= Context.MODE_APPEND;

        return gContext.getSharedPreferences(PREF_NAME, flag);
    }

    /**
     * The update-check keys are inline literals rather than constants, but they live in the same
     * file as the others.
     */
    public static long getLastUpdateCheckTime() {
        return getPrefs().getLong("update_last_check", 0);
    }

    public static void setLastUpdateCheckTime(long ts) {
        getPrefs().edit().putLong("update_last_check", ts).apply();
    }

    public static int getLastUpdateVerCode() {
        return getPrefs().getInt("update_last_vercode", 0);
    }

    public static void setLastUpdateVerCode(int vercode) {
        getPrefs().edit().putInt("update_last_vercode", vercode).apply();
    }

    public static String getLastUpdateFilePath() {
        return getPrefs().getString("update_last_filepath", "");
    }

    public static void setLastUpdateFilePath(String filepath) {
        getPrefs().edit().putString("update_last_filepath", filepath).apply();
    }

    public static boolean getStartRoamingDialog() {
        return getPrefs().getBoolean(START_ROAMING_KEY, false);
    }

    /**
     * Only ever stores true, so once set the start-roaming flag stays set.
     */
    public static void setStartRoamingDialog() {
        getPrefs().edit().putBoolean(START_ROAMING_KEY, true).apply();
    }

    /**
     * Falls back to a fixed MCC string when none has been saved.
     */
    public static String getLastMcc() {
        return getPrefs().getString(LAST_MCC_KEY, "460");
    }

    public static void setLastMcc(String currentMcc) {
        getPrefs().edit().putString(LAST_MCC_KEY, currentMcc).apply();
    }

    public static long getLastStartEnablingTime() {
        return getPrefs().getLong(LAST_START_ENABLING_TIME_KEY, 0);
    }

    public static void setLastStartEnablingTime(long timeStamp) {
        getPrefs().edit().putLong(LAST_START_ENABLING_TIME_KEY, timeStamp).apply();
    }

    /**
     * Returns 0 when no order has been saved, so callers cannot tell that case from a saved id of
     * 0.
     */
    public static int getLastEnablingOrderId() {
        return getPrefs().getInt(LAST_ENABLING_ORDER_ID, 0);
    }

    public static void setLastEnablingOrderId(int currentOrderId) {
        getPrefs().edit().putInt(LAST_ENABLING_ORDER_ID, currentOrderId).apply();
    }

    public static void setHasEnableOrderSucc() {
        getPrefs().edit().putBoolean(HAS_ENABLE_ORDER_SUCC, true).apply();
    }

    public static boolean hasEnableOrderSucc() {
        return getPrefs().getBoolean(HAS_ENABLE_ORDER_SUCC, false);
    }

    public static void setBooted() {
        getPrefs().edit().putBoolean(IS_BOOTED, true).apply();
    }

    /**
     * Read-and-clear: returns the stored flag and resets it to false, so only the first call after
     * setBooted returns true. Example: setBooted, then getBooted gives true, and a second
     * getBooted gives false.
     */
    public static boolean getBooted() {
        boolean booted = getPrefs().getBoolean(IS_BOOTED, false);
        getPrefs().edit().putBoolean(IS_BOOTED, false).apply();
        return booted;
    }

    public static void setPixelLess1080() {
        getPrefs().edit().putBoolean(IS_PIXEL_LESS_1080, true).apply();
    }

    public static boolean isPixelLess1080() {
        return getPrefs().getBoolean(IS_PIXEL_LESS_1080, false);
    }

    public static void saveCpuBrandName(String cpuBrandName) {
        getPrefs().edit().putString(CPU_BRAND_NAME, cpuBrandName).apply();
    }

    public static String getCpuBrandName() {
        return getPrefs().getString(CPU_BRAND_NAME, "");
    }

    public static void setAcceptedUseLicense() {
        getPrefs().edit().putBoolean(ACCEPTED_USE_LICENSE, true).apply();
    }

    public static boolean isAcceptedUseLicense() {
        return getPrefs().getBoolean(ACCEPTED_USE_LICENSE, false);
    }
}
