/*
 * Keeps app settings and per-order data as key/value pairs in Android SharedPreferences, behind
 * one process-wide instance from getInstance. Most accessors go through getPrefs to the private
 * "mb_preferences" file and write with apply(). Per-order values use keys made by joining a fixed
 * prefix to the order id. Order plans live in a separate "plan_preferences" file. The progress-bar
 * flag, the HTTP DNS switch and the first-enabled values go through SharedPrefUtils instead, and
 * the first two are also cached in fields. Generic get/put methods let callers use their own keys
 * in the same file.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.Set;

import app.util.SharedPrefUtils;

public class PrefSettings {
    private static final String TAG = "PrefSettings";
    /**
     * Volatile, so the unlocked read in getInstance sees a fully built object once another thread
     * has published it.
     */
    private static volatile PrefSettings instance;
    /**
     * Holds the application context that getInstance passes in, so the singleton does not keep an
     * activity alive.
     */
    private Context context;
    /**
     * Cached progress-bar flag. Null means it has not been loaded yet; isVProgressBarOpen fills it
     * on first read and setVProgressBarOpen overwrites it.
     */
    private Boolean vProgressBarOpen;
    /**
     * The same lazy cache for the HTTP DNS switch, which defaults to true when nothing is stored.
     */
    private Boolean httpDnsSwitch;

    /**
     * Per-order keys join the prefix and the order id with no separator. A null id becomes the
     * text "null" through string concatenation, so plmnKey(null) gives "plmn_for_order_idnull".
     */
    private String plmnKey(String orderId) {
        return "plmn_for_order_id" + orderId;
    }
    private String firstEnabledKey(String orderId) {
        return "first_enabled_for_order_id" + orderId;
    }
    /**
     * This mapping runs the other way, from IMSI to order id. saveOrderIdAndImsi writes it
     * together with imsiKey.
     */
    private String orderIdKey(@NonNull String imsi) {
        return "orderId_for_" + imsi;
    }
    private String imsiKey(String orderId) {
        return "imsi_for_order_" + orderId;
    }
    private String lastSlotKey(String orderId) { return  "last_slot_for_order" + orderId; }

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from creating two objects. Only the first caller's
     * context is kept; later context arguments are ignored.
     */
    public static PrefSettings getInstance(Context context) {
        if (instance != null) {
            return instance;
        }

        synchronized (PrefSettings.class) {
            if (instance == null) {
                instance = new PrefSettings(context.getApplicationContext());
            }
        }

        return instance;
    }

    private PrefSettings(Context context) {
        this.context = context;
    }

    /**
     * Every call asks for the same named file. The platform caches one SharedPreferences object
     * per name within the process, so repeated calls do not reopen it.
     */
    private SharedPreferences getPrefs() {
        return context.getSharedPreferences("mb_preferences", Context.MODE_PRIVATE);
    }

    public String getPilotImsi() {
        return getPrefs().getString("pilot_imsi", "");
    }

    /**
     * Setters use apply(): the in-memory value changes at once, the disk write happens in the
     * background, and no result is reported.
     */
    public void setPolitSlot(int slot) {
        getPrefs().edit().putInt("polit_slot", slot).apply();
    }

    /**
     * Returns an empty string when no PLMN is saved for that order.
     */
    public String getPlmnForOrderId(String orderId) { return getPrefs().getString(plmnKey(orderId), ""); }

    public void setPackageName(String packageName) {
        getPrefs().edit().putString("package_name", packageName).apply();
    }

    /**
     * Returns -1 when no slot has been stored.
     */
    public int getPolitSlot() {
        return getPrefs().getInt("polit_slot", -1);
    }

    public void saveRegDeviceId(@NonNull String deviceId) {
        VLog.i(TAG, "saveRegDevId " + deviceId);
        getPrefs().edit().putString("reg_device_id", deviceId).apply();
    }

    /**
     * The generic putters and getters write caller-chosen keys into the same file as the named
     * accessors, so such a key can overwrite one of their values.
     */
    public void putStringPref(String key, String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    public String getPackageName() {
        return getPrefs().getString("package_name", "");
    }

    public void putStringSetPref(@NonNull String key, @NonNull Set<String> value) {
        getPrefs().edit().putStringSet(key, value).apply();
    }

    public String getRegDeviceId() {
        return getPrefs().getString("reg_device_id", "");
    }

    public void setUserManuallyEnableHotspot(boolean enable) {
        getPrefs().edit().putBoolean("user_manually_enable_hotspot", enable).apply();
    }

    public String getStringPref(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public void setUserTargetMcc(String mcc) {
        getPrefs().edit().putString("user_target_mcc", mcc).apply();
        VLog.i(TAG, "saveUserTargetMcc: " + mcc);
    }

    /**
     * Returns null, not an empty set, when the key is absent.
     */
    @Nullable
    public Set<String> getStringSetPref(@NonNull String key) {
        return getPrefs().getStringSet(key, null);
    }

    /**
     * Updates the cache first and then the store, so later isVProgressBarOpen calls answer from
     * the field without reading storage.
     */
    public void setVProgressBarOpen(boolean open) {
        vProgressBarOpen = open;
        SharedPrefUtils.putBoolean(BaseLib.getContext(), "sp_is_v_progressbar_open", open);
    }

    public String getUserTargetMcc() {
        return getPrefs().getString("user_target_mcc", "");
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        getPrefs().edit().putBoolean("has_new_version", hasNewVersion).apply();
    }

    /**
     * An empty or null id returns 0 without reading storage. The other comment getters apply the
     * same guard with their own defaults.
     */
    public int getCommentComboId(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return 0;
        }

        return getPrefs().getInt("comment_comboid_" + orderId, 0);
    }

    public void setNewVersionCode(int versionCode) {
        getPrefs().edit().putInt("new_version_code", versionCode).apply();
    }

    public String getCommentContent(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return "";
        }

        return getPrefs().getString("comment_content_" + orderId, "");
    }

    public void setNewVersionName(String versionName) {
        getPrefs().edit().putString("new_version_name", versionName).apply();
    }

    /**
     * Comma-separated list of order ids whose comments are waiting to upload;
     * clearCommentWithOrderId removes entries from it.
     */
    public String getWaitForUploadComment() {
        return getPrefs().getString("wat_for_upload_comment", "");
    }

    /**
     * Plans are stored in a separate file, keyed by the bare order id, and getOrderPlan reads them
     * back.
     */
    public void saveOrderIdPlan(String orderId, String plan) {
        VLog.i(TAG, "setOrderIdPlan " + "orderId is " + orderId + " plan=" + plan);
        context.getSharedPreferences("plan_preferences", Context.MODE_PRIVATE).edit().putString(orderId, plan).apply();
    }

    /**
     * There are two distinct defaults: "" for an empty id, and "-1" for a real id with no score
     * saved.
     */
    public String getCommentScore(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return "";
        }

        return getPrefs().getString("comment_score_" + orderId, "-1");
    }

    public void setArriveAutoEnable(boolean enable) {
        getPrefs().edit().putBoolean("key_switch_arrive_auto_enable", enable).apply();
    }

    public long getCommentTime(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return 0;
        }

        return getPrefs().getLong("comment_time_" + orderId, 0);
    }

    public void setNextAutoEnable(boolean enable) {
        getPrefs().edit().putBoolean("key_switch_next_auto_enable", enable).apply();
    }

    public boolean hasNewVersion() {
        return getPrefs().getBoolean("has_new_version", false);
    }

    /**
     * Reads storage only while the cache is null. After that the field answers until
     * setHttpDnsSwitch replaces it.
     */
    public boolean isHttpDnsSwitch() {
        if (httpDnsSwitch == null) {
            httpDnsSwitch = SharedPrefUtils.getBoolean(BaseLib.getContext(), "sp_is_http_dns_switch", true);
        }
        return httpDnsSwitch;
    }

    public boolean isArriveAutoEnable() {
        return getPrefs().getBoolean("key_switch_arrive_auto_enable", false);
    }

    /**
     * Whether the platform's own loading dialog is used on API 27 and 28 (off unless set).
     */
    public boolean isOriginDialogEnabled() {
        return getPrefs().getBoolean("origin_dialog_enabled", false);
    }

    public boolean isNextAutoEnable() {
        return getPrefs().getBoolean("key_switch_next_auto_enable", false);
    }

    public boolean isManuallyEnableHotspot() {
        return getPrefs().getBoolean("user_manually_enable_hotspot", false);
    }

    public boolean isVProgressBarOpen() {
        if (vProgressBarOpen == null) {
            vProgressBarOpen = SharedPrefUtils.getBoolean(BaseLib.getContext(), "sp_is_v_progressbar_open", false);
        }
        return vProgressBarOpen;
    }

    public void putBooleanPref(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    /**
     * Removes the order from the pending list and deletes its five comment keys in one editor, so
     * all changes are applied together. A null or empty id does nothing.
     */
    public void clearCommentWithOrderId(String orderId) {
        VLog.v(TAG, "clearCommentWithOrderId " + orderId);

        if (!TextUtils.isEmpty(orderId)) {
            String ids = getWaitForUploadComment();
            VLog.v(TAG, "before replace " + ids);
            // Example: ids "12,34," and orderId "12" give ",12,34," then ",34," then "34,". The
            // added leading comma lets the first entry match the same ",id," pattern as the
            // others. An entry matches only when a comma follows it, and replace removes every
            // match. An empty list stays "".
            ids = ("," + ids).replace("," + orderId + ",", ",").substring(1);
            VLog.v(TAG, "after replace " + ids);

            SharedPreferences.Editor editor = getPrefs().edit();
            editor.putString("wat_for_upload_comment", ids);
            editor.remove("comment_content_" + orderId);
            editor.remove("comment_score_" + orderId);
            editor.remove("comment_review_type_" + orderId);
            editor.remove("comment_time_" + orderId);
            editor.remove("comment_comboid_" + orderId);
            // apply() updates memory before it returns, so the reads logged below already show the
            // removed keys at their defaults.
            editor.apply();

            VLog.v(TAG, "after clear : " + orderId);
            VLog.v(TAG, "getWaitForUploadId " + getWaitForUploadComment());
            VLog.v(TAG, "getWaitForUploadComboId " + getCommentComboId(orderId));
            VLog.v(TAG, "getWaitForUploadContent " + getCommentContent(orderId));
            VLog.v(TAG, "getWaitForUploadScore " + getCommentScore(orderId));
            VLog.v(TAG, "getWaitForUploadTime " + getCommentTime(orderId));
        }
    }

    /**
     * First-enabled values are saved and read through SharedPrefUtils, not getPrefs, so removal
     * has to use that same path.
     */
    public void removeFirstEnabledForOrderId(String orderId) {
        VLog.i(TAG, "removeFirstEnabledForOrderId " + "orderId is " + orderId);
        String key = firstEnabledKey(orderId);
        SharedPrefUtils.remove(BaseLib.getContext(), key);
    }

    public long getFirstBackCountryTime() {
        return getPrefs().getLong("first_back_country_time", -1);
    }

    /**
     * The contains check avoids opening an editor when the key is already absent; the other remove
     * methods do the same.
     */
    public void removeHasNewVersion() {
        if (getPrefs().contains("has_new_version")) {
            getPrefs().edit().remove("has_new_version").apply();
        }
    }

    /**
     * An empty key returns defValue. Any exception from getBoolean, such as ClassCastException
     * when the key holds a non-boolean value, is logged and also yields defValue.
     */
    public boolean getBooleanFromSp(String key, boolean defValue) {
        try {
            if (TextUtils.isEmpty(key)) {
                return defValue;
            }

            return getPrefs().getBoolean(key, defValue);
        } catch (Exception e) {
            VLog.e(TAG, "getBooleanToSp error");
        }
        return defValue;
    }

    public void removeNewVersionCode() {
        if (getPrefs().contains("new_version_code")) {
            getPrefs().edit().remove("new_version_code").apply();
        }
    }

    public long getFirstCurrentTime() {
        return getPrefs().getLong("first_current_time", -1);
    }

    public void removeNewVersionName() {
        if (getPrefs().contains("new_version_name")) {
            getPrefs().edit().remove("new_version_name").apply();
        }
    }

    public int getDefaultSlotIndex() {
        return getPrefs().getInt("key_enable_default_slot_index", -1);
    }

    public void setFirstBackCountryTime(long firstBackCountryTime) {
        getPrefs().edit().putLong("first_back_country_time", firstBackCountryTime).apply();
    }

    /**
     * Defaults to null rather than "", so callers must handle null. getEnabledOrderId behaves the
     * same way.
     */
    public String getEnabledNetConnectedOrderId() {
        return getPrefs().getString("enabled_net_connected_orderId", null);
    }

    public void setFirstCurrentTime(long firstCurrentTime) {
        getPrefs().edit().putLong("first_current_time", firstCurrentTime).apply();
    }

    public String getEnabledOrderId() {
        return getPrefs().getString("enabled_orderId", null);
    }

    public void setDefaultSlotIndex(int index) {
        getPrefs().edit().putInt("key_enable_default_slot_index", index).apply();
    }

    public String getFirstEnabledForOrderId(String orderId, String defaultValue) {
        String key = firstEnabledKey(orderId);
        String value = SharedPrefUtils.getString(BaseLib.getContext(), key, defaultValue);
        VLog.i(TAG, "getFirstEnabledForOrderId " + "is " + value + " orderId=" + orderId);
        return value;
    }

    public void setEnabledNetConnectedOrderId(String orderId) {
        getPrefs().edit().putString("enabled_net_connected_orderId", orderId).apply();
    }

    public boolean hasModeFreeCombo() {
        return getPrefs().getBoolean("key_has_mode_free_combo", false);
    }

    public void setEnabledOrderId(String orderId) {
        getPrefs().edit().putString("enabled_orderId", orderId).apply();
    }

    public void saveFirstEnabledForOrderId(String orderId, String firstEnabled) {
        VLog.i(TAG, "saveFirstEnabledForOrderId " + "orderId is " + orderId + " firstEnabled=" + firstEnabled);
        String key = firstEnabledKey(orderId);
        SharedPrefUtils.putString(BaseLib.getContext(), key, firstEnabled);
    }

    public int getIntPref(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }

    public void setHasModeFreeCombo(boolean hasFreeCombo) {
        getPrefs().edit().putBoolean("key_has_mode_free_combo", hasFreeCombo).apply();
        VLog.i(TAG, "saveHasModeFreeCombo:" + hasFreeCombo);
    }

    /**
     * saveLastSlot stores the slot as text. A missing or empty value returns "-1". For example,
     * saveLastSlot("A", 1) then getLastSlot("A") returns "1".
     */
    public String getLastSlot(String orderId) {
        String slot = getPrefs().getString(lastSlotKey(orderId), null);
        return TextUtils.isEmpty(slot) ? "-1" : slot;
    }

    /**
     * Sets the cache and then the store, keeping both in step for isHttpDnsSwitch.
     */
    public void setHttpDnsSwitch(boolean httpDnsSwitch) {
        this.httpDnsSwitch = httpDnsSwitch;
        SharedPrefUtils.putBoolean(BaseLib.getContext(), "sp_is_http_dns_switch", httpDnsSwitch);
    }

    public long getLongPref(String key, Long defValue) {
        return getPrefs().getLong(key, defValue);
    }

    public void putIntPref(String key, int value) {
        getPrefs().edit().putInt(key, value).apply();
    }

    public int getNewVersionCode() {
        return getPrefs().getInt("new_version_code", 0);
    }

    public void saveLastSlot(String orderId, int slot) {
        getPrefs().edit().putString(lastSlotKey(orderId), String.valueOf(slot)).apply();
    }

    public String getNewVersionName() {
        return getPrefs().getString("new_version_name", "");
    }

    public void putLongPref(String key, long value) {
        getPrefs().edit().putLong(key, value).apply();
    }

    public String getNoBuyMcc() { return getPrefs().getString("no_buy_mcc", ""); }

    public void setNoBuyMcc(@NonNull String mcc) { getPrefs().edit().putString("no_buy_mcc", mcc).apply(); }

    public String getNoPurchaseState() { return getPrefs().getString("no_purchase_state", ""); }

    public void setNoPurchaseState(@NonNull String name) { getPrefs().edit().putString("no_purchase_state", name).apply(); }

    public long getNotificationTimeLastExpired() { return getPrefs().getLong("notification_time_last_expired", -1); }

    public void setNotificationTimeLastExpired(long time) { getPrefs().edit().putLong("notification_time_last_expired", time).apply(); }

    public long getNotificationTimeLastWillExpired() { return getPrefs().getLong("notification_time_last_will_expired", -1); }

    public void setNotificationTimeLastWillExpired(long time) { getPrefs().edit().putLong("notification_time_last_will_expired", time).apply(); }

    public int getNotifyEnableOrderNumber() { return getPrefs().getInt("notify_enable_order_number", 0); }

    public void setNotifyEnableOrderNumber(int newNumber) { getPrefs().edit().putInt("notify_enable_order_number", newNumber).apply(); }

    public long getNotifyEnableOrderTime() { return getPrefs().getLong("notify_enable_order_time", -1); }

    public void setNotifyEnableOrderTime(long time) { getPrefs().edit().putLong("notify_enable_order_time", time).apply(); }

    public String getImsiForOrder(String orderId) {
        return getPrefs().getString(imsiKey(orderId), "");
    }

    /**
     * Both mappings go in one editor, so IMSI→order and order→IMSI are applied together. If this
     * IMSI was mapped to another order before, that order's IMSI key stays unchanged.
     */
    public void saveOrderIdAndImsi(@NonNull String imsi, String orderId) {
        VLog.i(TAG, "saveOrderIdAndIs" + imsi + " orderId " + orderId);
        getPrefs().edit().putString(orderIdKey(imsi), orderId).putString(imsiKey(orderId), imsi).apply();
    }

    /**
     * Returns null when no order is saved for the IMSI.
     */
    public String getOrderIdForImsi(@NonNull String imsi) { return getPrefs().getString(orderIdKey(imsi), null); }

    public void setPhysicalSimCardNameTakenByVirtualSim(String name) {
        getPrefs().edit().putString("key_physical_sim_card_name_taken_by_virtual_sim", name).apply();
    }

    /**
     * Returns an empty string when no plan is saved for the order.
     */
    public String getOrderPlan(String orderId) {
        String plan = context.getSharedPreferences("plan_preferences", Context.MODE_PRIVATE).getString(orderId, "");
        VLog.i(TAG, "getOrderPlan " + "is " + plan + " orderId=" + orderId);
        return plan;
    }

    public void setPhysicalSimCardSlotIdTakenByVirtualSim(int slotId) {
        getPrefs().edit().putInt("key_physical_sim_card_slot_id_taken_by_virtual_sim", slotId).apply();
    }

    public String getPhysicalSimCardNameTakenByVirtualSim() {
        return getPrefs().getString("key_physical_sim_card_name_taken_by_virtual_sim", "");
    }

    public void savePilotImsi(String imsi) {
        VLog.i(TAG, "savePilotIs " + "is= " + imsi);
        getPrefs().edit().putString("pilot_imsi", imsi).apply();
    }

    /**
     * Returns -1 when no slot has been stored.
     */
    public int getPhysicalSimCardSlotIdTakenByVirtualSim() {
        return getPrefs().getInt("key_physical_sim_card_slot_id_taken_by_virtual_sim", -1);
    }

    public void savePlmnInfoByOrderId(String orderId, String plmn) {
        VLog.i(TAG, "savePlmnInfoByOrderId " + "orderId " + orderId);
        getPrefs().edit().putString(plmnKey(orderId), plmn).apply();
    }
}
