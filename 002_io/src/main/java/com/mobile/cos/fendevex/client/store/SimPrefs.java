/*
 * Stores and reads card, order and pilot parameters, mostly in SharedPreferences files, plus a few
 * Settings.Global values. The current-card getters read the vsim_info file first. When the stored
 * value is missing (-1 or empty) they fall back to a static in-memory CardState, so saveSimInfo
 * and setSubIdValue write to both, and clearSimInfo wipes both. Per-order data lives in separate
 * files keyed by order id. Pilot counters in info_utils use -1 or 0 as the unset value. Instance
 * methods are reached through getInstance, which returns one lazily created object.
 */
package com.mobile.cos.fendevex.client.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.mobile.cos.fendevex.CosApp;
import com.mobile.cos.fendevex.client.imsi.ImsiInfo;
import com.mobile.cos.fendevex.client.util.LogUtil;
import com.mobile.cos.fendevex.client.util.TimeUtil;

/**
 *
 * SimPrefs is used to store parameters
 *
 */
public class SimPrefs {
    private static String TAG = SimPrefs.class.getSimpleName() + "_cos";
    /**
     * Static and created once, so every caller sees the same in-memory card. It is the fallback
     * source for slot, sub id, IMSI, ICCID, profile and pilot flag.
     */
    private static CardState currentCard = new CardState();

    private SimPrefs() {
    }

    public static int getPilotTime() {
        int pilotTime;
        pilotTime = Settings.Global.getInt(CosApp.getContext().getContentResolver(), "pilottime", -1);
        // A stored -1 and a missing key both give the default of 3.
        if (pilotTime == -1) {
            pilotTime = 3;
        }
        return pilotTime;
    }

    public static void setIRoamingKey(String value) {
        try {
            // Any failure writing the global setting is logged and not rethrown.
            Settings.Global.putString(CosApp.getContext().getContentResolver(), "iRoamingKey", value);
        } catch (Exception e) {
            LogUtil.info(TAG, "exception = " + e.toString());
        }

    }

    public static void setPilotTime(int time) {
        // Values above 3 are ignored without writing, so this method never stores more than 3; 0
        // and negative values are written as given.
        if (time > 3) {
            return;
        }
        Settings.Global.putInt(CosApp.getContext().getContentResolver(), "pilottime", time);
    }

    public static void saveYidianFirstStartTime(String orderId, long time) {
        LogUtil.info(TAG, "setYidianFirstStartTime " + orderId + " " + time);
        // An empty order id or a non-positive time writes nothing; a valid pair is stored under
        // the order id.
        if (TextUtils.isEmpty(orderId) || time <= 0) {
            return;
        }
        CosApp.getContext().getSharedPreferences("vsim_start_time", Context.MODE_PRIVATE).edit().putLong(orderId, time).apply();
    }

    public static int getDeviceProvisioned() {
        // Stays -1 when the setting is missing or the read throws.
        int deviceProvisioned = -1;
        try {
            deviceProvisioned = Settings.Global.getInt(CosApp.getContext().getContentResolver(), "device_provisioned", -1);
        } catch (Exception e) {
            LogUtil.info(TAG, "exception = " + e.toString());
        }
        return deviceProvisioned;
    }

    /**
     * The holder class is initialized on the first call, which the JVM does once and
     * thread-safely.
     */
    public static SimPrefs getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public static String getIRoamingKey() {
        String iRoamingKey = "";
        try {
            iRoamingKey = Settings.Global.getString(CosApp.getContext().getContentResolver(), "iRoamingKey");
        } catch (Exception e) {
            LogUtil.info(TAG, "exception = " + e.toString());
        }
        // Settings.Global.getString returns null for an absent key, so callers always get a
        // non-null string.
        if (iRoamingKey == null) {
            iRoamingKey = "";
        }
        return iRoamingKey;
    }

    /**
     * getOrderType
     *
     * @return orderType string
     */
    public String getOrderType() {
        // Empty when the type key is absent.
        String orderType = CosApp.getContext().getSharedPreferences("vsim_info", Context.MODE_PRIVATE).getString("type", "");
        LogUtil.info(TAG, "getOrderType=" + orderType);
        return orderType;
    }

    /**
     * Each array is an out-parameter whose first element receives the value as a string, so each
     * needs a length of at least one. Unset counts come back as -1 and unset traffic as 0.
     */
    public void loadPilotInfo(String[] pilotTime, String[] pilotTraffic, String[] pilotNoBuyTime, String[] pilotNoBuyTraffic) {
        SharedPreferences settings = CosApp.getContext().getSharedPreferences("info_utils", Context.MODE_PRIVATE);
        pilotTime[0] = String.valueOf(settings.getInt("pilot_time", -1));
        pilotTraffic[0] = String.valueOf(settings.getLong("pilot_traffic", 0));
        pilotNoBuyTime[0] = String.valueOf(settings.getInt("pilot_nobuy_time", -1));
        pilotNoBuyTraffic[0] = String.valueOf(settings.getLong("pilot_nobuy_traffic", 0));
    }

    public String getProfile() {
        String result = CosApp.getContext().getSharedPreferences("vsim_info", Context.MODE_PRIVATE).getString("profile", "");
        // The stored profile wins; the in-memory card's profile is used only when the stored one
        // is empty and a card is held.
        if (result.isEmpty()) {
            if (currentCard != null && currentCard.getCard() != null) {
                result = currentCard.getCard().getProfileStr();
            }
        }
        return result;
    }

    public int getSlot() {
        int slot = CosApp.getContext().getSharedPreferences("vsim_info", Context.MODE_PRIVATE).getInt("slot", -1);
        // -1 means no stored slot, so the in-memory slot is returned instead; that slot is itself
        // -1 after a reset.
        if (slot == -1) {
            if (currentCard != null) {
                slot = currentCard.getSlot();
            }
        }
        return slot;
    }

    public int getEnabledSlotId() {
        // Reads the slot written by saveEnabledOrder; -1 when none exists or after
        // clearEnabledOrder.
        return CosApp.getContext().getSharedPreferences("enabled_order_info", Context.MODE_PRIVATE).getInt("slotId", -1);
    }

    public int getSubId() {
        int subId = CosApp.getContext().getSharedPreferences("vsim_info", Context.MODE_PRIVATE).getInt("subid", -1);
        if (subId == -1) {
            if (currentCard != null) {
                subId = currentCard.getSubId();
            }
        }
        return subId;
    }

    public void incrementPilotNoBuyTime() {
        SharedPreferences setting = CosApp.getContext().getSharedPreferences("info_utils", Context.MODE_PRIVATE);
        // -1 is the unset value that resetPilotInfo writes, so the first increment stores 1 rather
        // than 0; after that, 2 becomes 3.
        int time = setting.getInt("pilot_nobuy_time", -1);
        if (time != -1) {
            setting.edit().putInt("pilot_nobuy_time", ++time).apply();
        } else {
            setting.edit().putInt("pilot_nobuy_time", 1).apply();
        }
    }

    public void addPilotNoBuyTraffic(long hasUsed) {
        SharedPreferences setting = CosApp.getContext().getSharedPreferences("info_utils", Context.MODE_PRIVATE);
        long traffic = setting.getLong("pilot_nobuy_traffic", 0);
        // Both branches store the old total plus hasUsed, because an unset total reads as 0.
        // Example: 500 plus 200 stores 700.
        if (traffic != 0) {
            setting.edit().putLong("pilot_nobuy_traffic", traffic + hasUsed).apply();
        } else {
            setting.edit().putLong("pilot_nobuy_traffic", hasUsed).apply();
        }
    }

    public void incrementPilotTime() {
        SharedPreferences setting = CosApp.getContext().getSharedPreferences("info_utils", Context.MODE_PRIVATE);
        // Same scheme as the no-buy count: -1 or a missing key becomes 1, otherwise the count
        // rises by one.
        int time = setting.getInt("pilot_time", -1);
        if (time != -1) {
            setting.edit().putInt("pilot_time", ++time).apply();
        } else {
            setting.edit().putInt("pilot_time", 1).apply();
        }

    }

    public void addPilotTraffic(long hasUsed) {
        SharedPreferences setting = CosApp.getContext().getSharedPreferences("info_utils", Context.MODE_PRIVATE);
        long traffic = setting.getLong("pilot_traffic", 0);
        if (traffic != 0) {
            setting.edit().putLong("pilot_traffic", traffic + hasUsed).apply();
        } else {
            setting.edit().putLong("pilot_traffic", hasUsed).apply();
        }
    }

    public void setResult(boolean result) {
        CosApp.getContext().getSharedPreferences("vsim_info", Context.MODE_PRIVATE).edit().putBoolean("result", result).apply();
    }

    public void saveSimInfo(int slot, String iccid, String imsi, ImsiInfo info, boolean isPilot, String orderId) {
        // Each key goes through its own edit and apply, so the writes are separate rather than one
        // atomic update. The sub id is not written here but through setSubIdValue.
        SharedPreferences settings = CosApp.getContext().getSharedPreferences("vsim_info", Context.MODE_PRIVATE);
        settings.edit().putInt("slot", slot).apply();
        settings.edit().putString("iccid", iccid).apply();
        settings.edit().putString("imsi", imsi).apply();
        settings.edit().putString("isPilot", isPilot ? "true" : "false").apply();
        settings.edit().putString("profile", info.getProfileStr()).apply();
        settings.edit().putString("orderId", orderId).apply();
        // The in-memory card keeps the info and slot, so the getters can still answer when a
        // stored value is missing.
        if (info != null && currentCard != null) {
            currentCard.setCard(info);
        }
        currentCard.setSlot(slot);
    }

    public void saveDbVersion(String type, int version) {
        SharedPreferences settings = CosApp.getContext().getSharedPreferences("db_version", Context.MODE_PRIVATE);
        // Writes only when the stored version differs; an absent key reads as 0.
        if (settings.getInt(type, 0) != version) {
            settings.edit().putInt(type, version).apply();
        }
    }

    public void saveOrderImsi(String orderId, String imsi) {
        // Writes nothing when either value is empty, so getOrderImsi returns empty for such an
        // order.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(imsi)) {
            return;
        }
        CosApp.getContext().getSharedPreferences("orderid_imsi", Context.MODE_PRIVATE).edit().putString(orderId, imsi).apply();
    }

    public void saveInitUsedTraffic(String iccid, long traffic) {
        LogUtil.info(TAG, "saveInitUsedTraffic" + traffic);
        SharedPreferences.Editor editor = CosApp.getContext().getSharedPreferences("init_used_traffic", Context.MODE_PRIVATE).edit();
        editor.putLong(iccid, traffic);
        editor.apply();
    }

    public void saveInitUsedTrafficTime(String iccid, long timTmillis) {
        LogUtil.info(TAG, "saveInitUsedTrafficTime" + timTmillis);
        SharedPreferences.Editor editor = CosApp.getContext().getSharedPreferences("init_used_traffic_time", Context.MODE_PRIVATE).edit();
        editor.putLong(iccid, timTmillis);
        editor.apply();
    }

    public void saveOrderBuyTime(String orderId, long orderBuyTime) {
        LogUtil.info(TAG, "saveOrderBuyTime " + orderId + " " + orderBuyTime);
        // A buy time later than now is stored as 0, and only an empty order id or a negative time
        // is rejected. Example: a time one hour ahead saves 0.
        if (orderBuyTime > TimeUtil.currentTimeMillis()) {
            orderBuyTime = 0;
        }
        if (TextUtils.isEmpty(orderId) || orderBuyTime < 0) {
            return;
        }
        CosApp.getContext().getSharedPreferences("order_buy_time", Context.MODE_PRIVATE).edit().putLong(orderId, orderBuyTime).apply();
    }

    public void saveOrderLimitNotifyFlagAll(long time, String orderId) {
        LogUtil.info(TAG, "saveOrderLimitNotifyFlagAll " + orderId + " startTime=" + time
                + " TimeUtil.currentTimeMillis()=" + TimeUtil.currentTimeMillis());
        SharedPreferences.Editor editor = CosApp.getContext().getSharedPreferences("orderid_limitspeed_flag_all", Context.MODE_PRIVATE).edit();
        // Stores the moment of this call under the order id. isOrderLimitNotifyAll later compares
        // that moment with a region start time.
        editor.putLong(orderId, TimeUtil.currentTimeMillis());
        editor.apply();
    }

    public void saveOrderLimitNotifyFlagPart(long time, String orderId) {
        LogUtil.info(TAG, "saveOrderLimitNotifyFlagPart " + orderId + " startTime=" + time
                + " TimeUtil.currentTimeMillis()=" + TimeUtil.currentTimeMillis());
        SharedPreferences.Editor editor = CosApp.getContext().getSharedPreferences("orderid_limitspeed_flag_part", Context.MODE_PRIVATE).edit();
        editor.putLong(orderId, TimeUtil.currentTimeMillis());
        editor.apply();
    }

    public void saveOrderLimitSpeed(String orderId, String speed) {
        SharedPreferences.Editor editor = CosApp.getContext().getSharedPreferences("orderid_limitspeed", Context.MODE_PRIVATE).edit();
        editor.putString(orderId, speed);
        editor.apply();
    }

    public void saveOrderMcc(String orderId, String mcc) {
        CosApp.getContext().getSharedPreferences("orderid_mcc", Context.MODE_PRIVATE).edit().putString(orderId, mcc).apply();
    }

    public void saveOrderNotifyTraffic(String orderId, long traffic) {
        LogUtil.info(TAG, "saveOrderNotifyTraffic " + orderId + " traffic=" + traffic);
        SharedPreferences.Editor editor = CosApp.getContext().getSharedPreferences("orderid_used_traffic", Context.MODE_PRIVATE).edit();
        editor.putLong(orderId, traffic);
        editor.apply();
    }

    public void setCloseMark(boolean bool) {
        CosApp.getContext().getSharedPreferences("vsim_info", Context.MODE_PRIVATE).edit().putBoolean("closemark", bool).apply();
    }

    public void saveEnabledOrder(int slotId, String imsi, String orderId) {
        SharedPreferences settings = CosApp.getContext().getSharedPreferences("enabled_order_info", Context.MODE_PRIVATE);
        settings.edit().putInt("slotId", slotId).apply();
        settings.edit().putString("imsi", imsi).apply();
        settings.edit().putString("orderId", orderId).apply();
    }

    public void clearEnabledOrder() {
        // commit writes synchronously, so the enabled-order values are gone from disk when this
        // returns.
        CosApp.getContext().getSharedPreferences("enabled_order_info", Context.MODE_PRIVATE).edit().clear().commit();
    }

    public void setLastMcc(String mcc) {
        LogUtil.info(TAG, "setLastMcc mcc = " + mcc);
        CosApp.getContext().getSharedPreferences("vsim_info", Context.MODE_PRIVATE).edit().putString("lastmcc", mcc).apply();
    }

    public void resetPilotInfo() {
        SharedPreferences settings = CosApp.getContext().getSharedPreferences("info_utils", Context.MODE_PRIVATE);

        // These are the unset values that the increment and add methods test for: -1 for counts, 0
        // for traffic.
        settings.edit().putInt("pilot_time", -1).apply();
        settings.edit().putInt("pilot_nobuy_time", -1).apply();
        settings.edit().putLong("pilot_traffic", 0).apply();
        settings.edit().putLong("pilot_nobuy_traffic", 0).apply();
    }

    public void clearSimInfo() {
        // Clears the file synchronously and resets the in-memory card, so the fallback getters
        // also return their unset values afterwards.
        CosApp.getContext().getSharedPreferences("vsim_info", Context.MODE_PRIVATE).edit().clear().commit();
        if (currentCard != null) {
            currentCard.reset();
        }
    }

    public void setSubIdValue(int subId) {
        // Updates both the stored and the in-memory sub id, so getSubId agrees whichever source it
        // reads.
        CosApp.getContext().getSharedPreferences("vsim_info", Context.MODE_PRIVATE).edit().putInt("subid", subId).apply();
        if (currentCard != null) {
            currentCard.setSubId(subId);
        }
    }

    public boolean getResult() {
        return CosApp.getContext().getSharedPreferences("vsim_info", Context.MODE_PRIVATE).getBoolean("result", false);
    }

    public CardState getCurrentCard() {
        return currentCard;
    }

    public boolean isCloseMark() {
        return CosApp.getContext().getSharedPreferences("vsim_info", Context.MODE_PRIVATE).getBoolean("closemark", false);
    }

    public int getDbVersion(String type, int version) {
        SharedPreferences settings = CosApp.getContext().getSharedPreferences("db_version", Context.MODE_PRIVATE);
        // Returns the caller's version when the type was never saved.
        return settings.getInt(type, version);
    }

    public String getIccid() {
        String iccid = CosApp.getContext().getSharedPreferences("vsim_info", Context.MODE_PRIVATE).getString("iccid", "");
        if (iccid.isEmpty()) {
            if (currentCard != null && currentCard.getCard() != null) {
                iccid = currentCard.getCard().getIccid();
            }
        }
        return iccid;
    }

    public String getImsi() {
        String imsi = CosApp.getContext().getSharedPreferences("vsim_info", Context.MODE_PRIVATE).getString("imsi", "");
        if (imsi.isEmpty()) {
            if (currentCard != null && currentCard.getCard() != null) {
                imsi = currentCard.getCard().getImsi();
            }
        }
        return imsi;
    }

    public String getEnabledImsi() {
        return CosApp.getContext().getSharedPreferences("enabled_order_info", Context.MODE_PRIVATE).getString("imsi", "");
    }

    public String getOrderImsi(String orderId) {
        return CosApp.getContext().getSharedPreferences("orderid_imsi", Context.MODE_PRIVATE).getString(orderId, "");
    }

    public long getInitUsedTraffic(String iccid) {
        return CosApp.getContext().getSharedPreferences("init_used_traffic", Context.MODE_PRIVATE).getLong(iccid, 0);
    }

    public long getInitUsedTrafficTime(String iccid) {
        return CosApp.getContext().getSharedPreferences("init_used_traffic_time", Context.MODE_PRIVATE).getLong(iccid, 0);
    }

    public boolean isPilot() {
        // The flag is stored as the string true or false. Only when the key is absent does the
        // in-memory card's flag decide, and with no card the result is false.
        String isPilot = CosApp.getContext().getSharedPreferences("vsim_info", Context.MODE_PRIVATE).getString("isPilot", "");
        boolean pilot = false;
        if (!isPilot.isEmpty()) {
            pilot = "true".equals(isPilot);
        } else {
            if (currentCard != null && currentCard.getCard() != null) {
                pilot = currentCard.getCard().isPilot();
            }
        }
        return pilot;
    }

    public String getLastMcc() {
        String lastmcc = CosApp.getContext().getSharedPreferences("vsim_info", Context.MODE_PRIVATE).getString("lastmcc", "");
        LogUtil.info(TAG, "getLastMcc result = " + lastmcc);
        return lastmcc;
    }

    public long getOrderBuyTime(String orderId) {
        return CosApp.getContext().getSharedPreferences("order_buy_time", Context.MODE_PRIVATE).getLong(orderId, 0);
    }

    public String getEnabledOrderId() {
        return CosApp.getContext().getSharedPreferences("enabled_order_info", Context.MODE_PRIVATE).getString("orderId", "");
    }

    public String getOrderId() {
        // Without a stored order id the result is -1; ExpireManager skips -1, 0 and empty ids.
        return CosApp.getContext().getSharedPreferences("vsim_info", Context.MODE_PRIVATE).getString("orderId", "-1");
    }

    public boolean isOrderLimitNotifyAll(long regionStartTime, String orderId) {
        long lastNotifyTime = CosApp.getContext().getSharedPreferences("orderid_limitspeed_flag_all", Context.MODE_PRIVATE)
                .getLong(orderId, 0);
        LogUtil.verbose(TAG, "getOrderLimitNotifyFlagAll " + orderId + " lastNotifyTime=" + lastNotifyTime
                + " startTime=" + regionStartTime);

        // True when the last notice came at or after the region start. An order never notified
        // reads 0, so it counts as notified only for a start time of 0 or less. Example: last
        // 5,000 with start 4,000 gives true.
        return lastNotifyTime >= regionStartTime;
    }

    public boolean isOrderLimitNotifyPart(long regionStartTime, String orderId) {
        long lastNotifyTime = CosApp.getContext().getSharedPreferences("orderid_limitspeed_flag_part", Context.MODE_PRIVATE)
                .getLong(orderId, 0);
        LogUtil.info(TAG, "getOrderLimitNotifyFlagPart " + orderId + " lastNotifyTime=" + lastNotifyTime
                + " startTime=" + regionStartTime);

        // Same rule as isOrderLimitNotifyAll, applied to the part-flag file.
        return lastNotifyTime >= regionStartTime;
    }

    public String getOrderLimitSpeed(String orderId) {
        return CosApp.getContext().getSharedPreferences("orderid_limitspeed", Context.MODE_PRIVATE).getString(orderId, "");
    }

    public String getOrderMcc(String orderId) {
        return CosApp.getContext().getSharedPreferences("orderid_mcc", Context.MODE_PRIVATE).getString(orderId, "");
    }

    public long getOrderNotifyTraffic(String orderId) {
        long traffic = CosApp.getContext().getSharedPreferences("orderid_used_traffic", Context.MODE_PRIVATE).getLong(orderId, 0);
        LogUtil.info(TAG, "getOrderNotifyTraffic " + orderId + " " + traffic);
        return traffic;
    }

    private static class SingletonHolder {
        private static final SimPrefs INSTANCE = new SimPrefs();
    }
}
