/*
 * Keeps engine state in the private "mb_preferences" SharedPreferences file: registration ids,
 * device identifiers, MCC values, enable and disable markers, per-order IMSI, slot and time
 * entries, and task id sets. An instance holds only a Context and reopens the file by name on
 * every call, so separate instances from get() share all their state through that file. Every
 * write uses apply(), so later reads see the value at once while the disk write finishes in the
 * background. Per-order and per-IMSI entries combine a fixed prefix with the order id or IMSI.
 */
package com.torleren.masterbase.lite;

import android.content.Context;
import android.content.SharedPreferences;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

public class PrefSettings {

    /**
     * Changing this name leaves every value saved earlier behind in the old file.
     */
    private static final String PREF_NAME = "mb_preferences";
    private static final String KEY_NEED_REGISTER = "need_register";
    /**
     * The per-order prefixes take the order id directly after them, so orderId 7 yields
     * "imsi_for_order_7", "engine_last_slot_for_order7", "expirationDate_for_order7" and
     * "endTime_for_order7"; this prefix takes the IMSI instead.
     */
    private static final String KEY_ORDER_ID_FOR_IMSI = "engine_orderId_for_";
    private static final String KEY_IMSI_FOR_ORDER = "imsi_for_order_";
    private static final String KEY_LAST_SLOT_FOR_ORDER = "engine_last_slot_for_order";
    private static final String KEY_ENABLING_ORDER_ID = "enabling_orderId";
    private static final String KEY_ENABLING_ORDER_TIME = "enabling_time";
    private static final String KEY_ENABLING_PILOT_IMSI = "enabling_pilot_imsi";
    private static final String KEY_ENABLING_PILOT_TIME = "enabling_pilot_time";
    private static final String KEY_DISABLE_ORDER_TIME = "disable_time";
    private static final String KEY_DISABLE_ORDER_ID = "disable_orderId";
    private static final String KEY_REG_DEVICE_ID = "reg_device_id";
    private static final String KEY_REG_TOKEN = "reg_token";
    private static final String KEY_REG_CLIENT_ID = "reg_client_id";
    private static final String KEY_REG_UID = "reg_uid";
    private static final String KEY_LAST_MCC = "last_mcc";
    private static final String KEY_ORDER_EXPITATION_DATE = "expirationDate_for_order";
    private static final String KEY_ORDER_ENDTIME = "endTime_for_order";
    private static final String KEY_IMEI = "imei";
    private static final String KEY_APK_ID = "apk_id";
    private static final String KEY_MAC_ADDRESS = "mac_address";
    private static final String KEY_LAST_VERSION = "last_ver_name";
    private static final String KEY_LAST_ENABLED_PILOT = "last_enabled_pilot";
    private static final String LAST_OPEN_TIME_BEFORE_7_DAYS = "lastOpenTimeBefore7Days";
    private static final String KEY_LAST_NOTIFY_MCC = "lastNotifyMcc";
    /**
     * The app's own PrefSettings keeps String values in this file under "orderId_for_",
     * "last_slot_for_order" and "enabled_orderId"; the engine's int values use their own keys.
     */
    private static final String KEY_ENABLED_ORDER_ID = "engine_enabled_orderId";
    private static final String COUNTRY_CODE = "country_code";

    /**
     * Public keys meant as the taskKey argument of getTaskIds and saveTaskIds, each naming its own
     * stored string set.
     */
    public static final String KEY_TASK_SET_PILOT_USAGE = "task_set_pilot_usage";
    public static final String KEY_TASK_ACTIVATE = "task_activate";
    public static final String KEY_TASK_EXPIRED = "task_expired";
    public static final String KEY_TASK_EXPIRED_DATA = "task_expired_data";
    public static final String KEY_TASK_GET_IMSI = "task_get_imsi";

    private Context context;

    public PrefSettings(Context context) {
        this.context = context;
    }

    /**
     * Builds a new instance on every call rather than reusing one, which costs little because all
     * data lives in the shared preference file.
     */
    public static PrefSettings get(Context context) {
        return new PrefSettings(context);
    }

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in the file in one edit, including registration ids, order mappings and
     * task sets, after which each getter returns its default.
     */
    public void clear() {
        getPrefs().edit().clear().apply();
    }

    /**
     * Returns null rather than an empty set when the key was never written. By the
     * SharedPreferences contract the returned set must not be changed in place, so copy it before
     * editing and saving it back.
     */
    @Nullable
    public Set<String> getTaskIds(@NonNull String taskKey) {
        return getPrefs().getStringSet(taskKey, null);
    }

    public void saveTaskIds(@NonNull String taskKey, @NonNull Set<String> values) {
        getPrefs().edit().putStringSet(taskKey, values).apply();
    }

    /**
     * Defaults to false, so a fresh or cleared file reports that no registration is needed.
     */
    public boolean needRegister() {
        return getPrefs().getBoolean(KEY_NEED_REGISTER, false);
    }

    public void saveNeedRegister(boolean value) {
        getPrefs().edit().putBoolean(KEY_NEED_REGISTER, value).apply();
    }

    /**
     * Returns "" when no IMSI was saved for this order id.
     */
    public String getOrderIMSIForId(int orderId) {
        return getPrefs().getString(keyForOrderIMSIById(orderId), "");
    }

    /**
     * The argument is used as the key suffix in the same way as the imsi passed to
     * saveOrderIdAndIMSI. 0 comes back when no entry exists, so a stored 0 cannot be told apart
     * from a missing one.
     */
    public int getOrderIdForIMSI(@NonNull String iccid) {
        return getPrefs().getInt(keyForOrderIdByIMSI(iccid), 0);
    }

    /**
     * Writes both lookup directions in one edit so they are applied together: imsi "X" with order
     * 5 sets "engine_orderId_for_X" to 5 and "imsi_for_order_5" to "X". Saving the same IMSI under
     * a new order overwrites its order id but leaves the old order's IMSI entry in place.
     */
    public void saveOrderIdAndIMSI(@NonNull String imsi, int orderId) {
        getPrefs().edit()
                .putInt(keyForOrderIdByIMSI(imsi), orderId)
                .putString(keyForOrderIMSIById(orderId), imsi)
                .apply();
    }

    /**
     * Returns -1 when no slot was recorded for the order.
     */
    public int getLastSlotForOrderId(int orderId) {
        return getPrefs().getInt(keyForSlotByOrderId(orderId), -1);
    }

    public void saveLastSlotForOrderId(int orderId, int slot) {
        getPrefs().edit().putInt(keyForSlotByOrderId(orderId), slot).apply();
    }

    /**
     * Returns 0 when nothing was saved, which reads the same as an explicitly saved 0.
     */
    public int getEnablingOrderId() {
        return getPrefs().getInt(KEY_ENABLING_ORDER_ID, 0);
    }

    public void saveEnablingOrderId(int orderId) {
        getPrefs().edit().putInt(KEY_ENABLING_ORDER_ID, orderId).apply();
    }

    public String getEnablingPilotImsi() {
        return getPrefs().getString(KEY_ENABLING_PILOT_IMSI, "");
    }

    public void saveEnablingPilotImsi(@NonNull String imsi) {
        getPrefs().edit().putString(KEY_ENABLING_PILOT_IMSI, imsi).apply();
    }

    /**
     * This time and the other enabling and disable times default to 0 when unset; their unit is
     * whatever the caller stored.
     */
    public long getEnablingPilotTime() {
        return getPrefs().getLong(KEY_ENABLING_PILOT_TIME, 0);
    }

    public void saveEnablingPilotTime(long time) {
        getPrefs().edit().putLong(KEY_ENABLING_PILOT_TIME, time).apply();
    }

    public long getEnablingOrderTime() {
        return getPrefs().getLong(KEY_ENABLING_ORDER_TIME, 0);
    }

    public void saveEnablingOrderTime(long time) {
        getPrefs().edit().putLong(KEY_ENABLING_ORDER_TIME, time).apply();
    }

    public int getDisableOrderId() {
        return getPrefs().getInt(KEY_DISABLE_ORDER_ID, 0);
    }

    public void saveDisableOrderId(int orderId) {
        getPrefs().edit().putInt(KEY_DISABLE_ORDER_ID, orderId).apply();
    }

    public long getDisableOrderTime() {
        return getPrefs().getLong(KEY_DISABLE_ORDER_TIME, 0);
    }

    public void saveDisableOrderTime(long time) {
        getPrefs().edit().putLong(KEY_DISABLE_ORDER_TIME, time).apply();
    }

    /**
     * String getters from here on return "" when their key is absent.
     */
    public String getRegDeviceId() {
        return getPrefs().getString(KEY_REG_DEVICE_ID, "");
    }

    public void saveRegDeviceId(@NonNull String deviceId) {
        getPrefs().edit().putString(KEY_REG_DEVICE_ID, deviceId).apply();
    }

    public String getRegToken() {
        return getPrefs().getString(KEY_REG_TOKEN, "");
    }

    public void saveRegToken(@NonNull String token) {
        getPrefs().edit().putString(KEY_REG_TOKEN, token).apply();
    }

    public String getRegClientId() {
        return getPrefs().getString(KEY_REG_CLIENT_ID, "");
    }

    public void saveRegClientId(@NonNull String clientId) {
        getPrefs().edit().putString(KEY_REG_CLIENT_ID, clientId).apply();
    }

    public String getRegUid() {
        return getPrefs().getString(KEY_REG_UID, "");
    }

    public void saveRegUid(@NonNull String uid) {
        getPrefs().edit().putString(KEY_REG_UID, uid).apply();
    }

    public String getCurMcc() {
        return getPrefs().getString(KEY_LAST_MCC, "");
    }

    public void saveCurMcc(@NonNull String mcc) {
        getPrefs().edit().putString(KEY_LAST_MCC, mcc).apply();
    }

    /**
     * Expiration date and end time default to -1 rather than 0, so a caller can tell a missing
     * entry from a stored zero.
     */
    public long getOrderExpirationDate(int orderId) {
        return getPrefs().getLong(keyForOrderExpirationDate(orderId), -1);
    }

    public void saveOrderExpirationDate(int orderId, long time) {
        getPrefs().edit().putLong(keyForOrderExpirationDate(orderId), time).apply();
    }

    public long getOrderEndTime(int orderId) {
        return getPrefs().getLong(keyForOrderEndTime(orderId), -1);
    }

    public void saveOrderEndTime(int orderId, long time) {
        getPrefs().edit().putLong(keyForOrderEndTime(orderId), time).apply();
    }

    public String getImei() {
        return getPrefs().getString(KEY_IMEI, "");
    }

    public void saveImei(@NonNull String imei) {
        getPrefs().edit().putString(KEY_IMEI, imei).apply();
    }

    public String getMacAddress() {
        return getPrefs().getString(KEY_MAC_ADDRESS, "");
    }

    public void saveMacAddress(@NonNull String mac) {
        getPrefs().edit().putString(KEY_MAC_ADDRESS, mac).apply();
    }

    public String getApkId() {
        return getPrefs().getString(KEY_APK_ID, "");
    }

    public void saveApkId(@NonNull String apkId) {
        getPrefs().edit().putString(KEY_APK_ID, apkId).apply();
    }

    public String getLastVersion() {
        return getPrefs().getString(KEY_LAST_VERSION, "");
    }

    public void saveLastVersion(@NonNull String lastVersion) {
        getPrefs().edit().putString(KEY_LAST_VERSION, lastVersion).apply();
    }

    public String getLastEnabledPilotImsi() {
        return getPrefs().getString(KEY_LAST_ENABLED_PILOT, "");
    }

    public void saveLastEnabledPilotImsi(@NonNull String imsi) {
        getPrefs().edit().putString(KEY_LAST_ENABLED_PILOT, imsi).apply();
    }

    /**
     * Holds the wall-clock milliseconds of the last setLastOpenTimeBefore7Days call, or 0 if it
     * was never called.
     */
    public long getLastOpenTimeBefore7Days() {
        return getPrefs().getLong(LAST_OPEN_TIME_BEFORE_7_DAYS, 0);
    }

    /**
     * Takes no argument and stamps System.currentTimeMillis(), so a change to the device clock
     * changes what later comparisons see.
     */
    public void setLastOpenTimeBefore7Days() {
        getPrefs().edit().putLong(LAST_OPEN_TIME_BEFORE_7_DAYS, System.currentTimeMillis()).apply();
    }

    private String keyForOrderIMSIById(int orderId) {
        return KEY_IMSI_FOR_ORDER + orderId;
    }

    /**
     * An empty imsi yields the bare prefix as the key, so every empty IMSI shares one entry.
     */
    private String keyForOrderIdByIMSI(@NonNull String imsi) {
        return KEY_ORDER_ID_FOR_IMSI + imsi;
    }

    private String keyForSlotByOrderId(int orderId) {
        return KEY_LAST_SLOT_FOR_ORDER + orderId;
    }

    private String keyForOrderExpirationDate(int orderId) {
        return KEY_ORDER_EXPITATION_DATE + orderId;
    }

    private String keyForOrderEndTime(int orderId) {
        return KEY_ORDER_ENDTIME + orderId;
    }

    /**
     * Uses a key separate from getCurMcc's, so the last notified MCC and the current MCC can
     * differ.
     */
    public void setLastNoticeMcc(@NonNull String mcc) {
        getPrefs().edit().putString(KEY_LAST_NOTIFY_MCC, mcc).apply();
    }

    public String getLastNoticeMcc() {
        return getPrefs().getString(KEY_LAST_NOTIFY_MCC, "");
    }

    /**
     * Overwrites the single enabled order id, so only one is kept at a time; getEnabledOrderId
     * returns 0 when none was saved.
     */
    public void saveEnabledOrderId(int orderId) {
        getPrefs().edit().putInt(KEY_ENABLED_ORDER_ID, orderId).apply();
    }

    public int getEnabledOrderId() {
        return getPrefs().getInt(KEY_ENABLED_ORDER_ID, 0);
    }

    /**
     * countryCode is not marked non-null, and SharedPreferences treats putString with null as
     * removing the key, after which getCountryCode returns "".
     */
    public void setCountryCode(String countryCode) {
        getPrefs().edit().putString(COUNTRY_CODE, countryCode).apply();
    }

    public String getCountryCode() {
        return getPrefs().getString(COUNTRY_CODE, "");
    }
}
