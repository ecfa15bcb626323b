/*
 * Reads cellular state for the app: roaming, default data subscription and slot, operator and MCC,
 * network generation, signal strength, SIM presence and call state, using TelephonyManager and
 * SubscriptionManager and reflection for hidden methods. Network quality flows updateNetQuality →
 * getSignalTypeAndLevel, which uses getTelephonyManagerForActiveSim and so only looks at a slot
 * whose vsim property is "1" → checkNetQuality on a background executor → QualityCallback. The
 * callback stores a score in qualityCache under the caller's key and posts NetQualityChangedEvent,
 * and readers then call getCachedQuality. qualityCache is the only shared state. Most methods
 * catch failures, log them and return a neutral default.
 */
package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthNr;
import android.telephony.CellSignalStrengthTdscdma;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.FtTelephony;
import android.telephony.FtTelephonyAdapter;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import androidx.core.content.ContextCompat;

import com.mobile.iroaming.R;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import event.NetQualityChangedEvent;
import doraemon.DoraemonHelper;
import doraemon.DoraemonSettings;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TelephonyUtil {

    private static final String TAG = "TelephonyUtil";
    /**
     * Quality score per caller key, written by updateNetQuality (directly or from the executor
     * thread) and read through getCachedQuality; the synchronized wrapper covers writes and reads
     * made on different threads.
     */
    public static final Map<String, Integer> qualityCache = Collections.synchronizedMap(new HashMap<String, Integer>());

    /**
     * 任一卡槽的网络国家码不是cn时认为处于漫游
     */
    public static boolean checkIfNetworkInRoaming(Context context) {
        boolean isInRoaming = false;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // Below API 30 networkIso is never assigned and stays "", so every slot is skipped
                // and the result is false; a slot with an empty ISO (no registered network) is
                // skipped too.
                String networkIso = "";
                for (int slotId = 0; slotId < tm.getPhoneCount(); slotId++) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        networkIso = tm.getNetworkCountryIso(slotId);
                    }
                    VLog.d(TAG, "checkIfNetworkInRoaming networkIso = " + networkIso + ", slotId = " + slotId);
                    if (!TextUtils.isEmpty(networkIso) && !"cn".equalsIgnoreCase(networkIso)) {
                        isInRoaming = true;
                        break;
                    }
                }
            }
        } catch (Exception exception) {
            VLog.e(TAG, "checkIfNetworkInRoaming: ", exception);
        }
        VLog.d(TAG, "checkIfNetworkInRoaming isInroaming = " + isInRoaming);
        return isInRoaming;
    }

    /**
     * Both lookups call static SubscriptionManager methods by reflection, so the receiver passed
     * to invoke is ignored. If the first lookup fails, subId stays -1 and is still passed to
     * getPhoneId; if the second fails, -1 is returned.
     */
    public static int getDefaultDataPhoneId() {
        int phoneId = -1;
        int subId = -1;
        Class<?> cls = null;
        try {
            cls = Class.forName("android.telephony.SubscriptionManager");
            Method method = cls.getDeclaredMethod("getDefaultDataSubscriptionId");
            subId = (int) method.invoke(cls);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException exception) {
            VLog.e(TAG, "getSubId", exception);
        }
        try {
            cls = Class.forName("android.telephony.SubscriptionManager");
            Method method = cls.getDeclaredMethod("getPhoneId", int.class);
            phoneId = (int) method.invoke(cls, subId);
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException exception) {
            VLog.e(TAG, "getSubId", exception);
        }
        VLog.i(TAG, "getDefaultDataSubscriptionId " + phoneId);
        return phoneId;
    }

    /**
     * Goes through getDefaultDataSubId and getSlotId, so an invalid default subscription yields
     * INVALID_SIM_SLOT_INDEX.
     */
    public static int getDefaultDataSlotId() {
        int id = getSlotId(getDefaultDataSubId());
        VLog.e(TAG, String.format(Locale.ENGLISH, "getDefaultDataSlotId: %1d", id));
        return id;
    }

    public static int getDefaultDataSubId() {
        int subId;
        try {
            subId = SubscriptionManager.getDefaultDataSubscriptionId();
        } catch (Exception exception) {
            VLog.e(TAG, "getDefaultDataSubId", exception);
            subId = SubscriptionManager.INVALID_SUBSCRIPTION_ID;
        }
        VLog.e(TAG, String.format(Locale.ENGLISH, "getDefaultDataSubId: %d", subId));
        return subId;
    }

    /**
     * MCC of the operator registered on the slot SlotUtil reports as working; "" when no operator
     * string is available.
     */
    public static String getMccFromVSim() {
        String networkOperator = getNetworkOperator(BaseLib.getContext(), SlotUtil.getWorkingSlotId());
        String mcc = getMccFromPlmn(networkOperator);
        VLog.i(TAG, "getMccInNetworkOperatorFromVSim: mcc = " + mcc);
        return mcc;
    }

    /**
     * A PLMN starts with the three-digit MCC, e.g. "46000" gives "460"; null, empty or shorter
     * strings give "".
     */
    public static String getMccFromPlmn(String plmn) {
        String mcc = "";
        if (!TextUtils.isEmpty(plmn) && plmn.length() >= 3) {
            mcc = plmn.substring(0, 3);
        }
        VLog.i(TAG, "getMccInPLMN: mcc = " + mcc);
        return mcc;
    }

    public interface QualityCallback {
        void onQuality(int quality);
    }


    /**
     * Scores passed to the callback: 0 when the probe result is "unknown", 1 when it is "good" and
     * the level is at least 3, 3 when the level is 1 or below or the probe says "bad", else 2.
     * E.g. level 2 with "good" gives 2. The callback runs on the executor thread, and a null
     * callback returns before any probe.
     */
    public static void checkNetQuality(final int signalLevel, final QualityCallback callback) {
        AppExecutors.execute(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                //信号不超过1格时认为网速不好
                if (signalLevel <= 1) {
                    callback.onQuality(3);
                } else {
                    String url = "https://probe.example";
                    String quality = NetworkProbe.probeQuality(url, 2, 3, 400);
                    if ("unknown".equals(quality)) {
                        callback.onQuality(0);
                    } else if ("good".equals(quality) && signalLevel >= 3) {
                        callback.onQuality(1);
                    } else if ("bad".equals(quality)) {
                        callback.onQuality(3);
                    } else {
                        callback.onQuality(2);
                    }
                }
            }
        });
    }

    /**
     * Data network type of the active vsim subscription; NETWORK_TYPE_UNKNOWN when
     * getTelephonyManagerForActiveSim returns null, and 0 if getDataNetworkType throws.
     */
    @SuppressLint("MissingPermission")
    public static int getNetworkType() {
        TelephonyManager tm = getTelephonyManagerForActiveSim(BaseLib.getContext());
        if (tm == null) {
            return TelephonyManager.NETWORK_TYPE_UNKNOWN;
        }
        int networkType = 0;
        try {
            networkType = tm.getDataNetworkType();
            VLog.i(TAG, "getNetWorkType 1: " + networkType);
        } catch (Throwable e) {
            VLog.i(TAG, "getNetworkType: " + e);
        }

        //LTE时通过反射读取NR状态判断是否为NETWORK_TYPE_NR
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && networkType == TelephonyManager.NETWORK_TYPE_LTE) {
            try {
                ServiceState serviceState = tm.getServiceState();
                Method nrState = serviceState.getClass().getDeclaredMethod("getNrState");
                Object nrStateValue = nrState.invoke(serviceState);
                VLog.i(TAG, "getNetWorkType 2: " + nrStateValue);
                if (nrStateValue != null && (((Integer) nrStateValue == 2) || ((Integer) nrStateValue == 3))) {
                    networkType = TelephonyManager.NETWORK_TYPE_NR;
                }
            } catch (Throwable e) {
                VLog.e(TAG, "getNetWorkType e: " + e);
            }
        }
        VLog.i(TAG, "getNetWorkType: " + networkType);
        return networkType;
    }

    /**
     * Any type not listed, including NETWORK_TYPE_UNKNOWN, returns null, so callers must handle
     * null as is4GOr5G does with isEmpty.
     */
    public static String getNetworkGeneration() {
        switch (TelephonyUtil.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "2G";

            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "3G";

            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";

            case TelephonyManager.NETWORK_TYPE_NR:
                return "5G";
        }
        return null;
    }

    /**
     * Calls the hidden getNetworkOperatorForPhone with the slot as its argument; the string is
     * what getMccFromPlmn later splits. Returns "" for a null context, invalid slot, null result
     * or any failure.
     */
    public static String getNetworkOperator(Context context, int slotId) {
        String operator = "";
        if (context == null || !ValidationUtil.isValidSlot(slotId)) {
            return operator;
        }
        Context applicationContext = context.getApplicationContext();
        try {
            TelephonyManager tm = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
            Method method = TelephonyManager.class.getMethod("getNetworkOperatorForPhone", int.class);
            method.setAccessible(true);

            Object obj = method.invoke(tm, slotId);
            if (obj == null) {
                return operator;
            }
            operator = (String) obj;
            VLog.i(TAG, String.format(Locale.ENGLISH, "getNetworkOperator(%1d): %2s", slotId, TextUtils.isEmpty(operator) ? "" : operator));
        } catch (Throwable e) {
            VLog.e(TAG, "getNetworkOperator", e);
        }
        return operator;
    }

    /**
     * Result is {dBm, ASU level, RSSNR} as strings; entries not filled stay null, including all
     * three on every early return and on API levels below P.
     */
    public static String[] getSimSignalQuality(Context context, int slotId) {
        String[] signalQuality = new String[3];
        if (context == null || !ValidationUtil.isValidSlot(slotId)) {
            return signalQuality;
        }
        int subId = SlotUtil.getSubId(slotId);
        if (!ValidationUtil.isValidSubId(subId)) {
            return signalQuality;
        }
        TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return signalQuality;
        }
        try {
            // On API 29 and up only the first CellSignalStrength is read, and RSSNR is filled only
            // when that entry is LTE.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                TelephonyManager manager = tm.createForSubscriptionId(subId);
                SignalStrength signalStrength = manager.getSignalStrength();
                if (signalStrength == null) {
                    return signalQuality;
                }
                List<CellSignalStrength> cellSignalStrengthList = signalStrength.getCellSignalStrengths();

                if (cellSignalStrengthList != null && !cellSignalStrengthList.isEmpty()) {
                    CellSignalStrength cellSignalStrength = cellSignalStrengthList.get(0);
                    signalQuality[0] = String.valueOf(cellSignalStrength.getDbm());
                    signalQuality[1] = String.valueOf(cellSignalStrength.getAsuLevel());

                    //SNR【Signal to noise ratio】 信噪比(单位dB)
                    if (cellSignalStrength instanceof CellSignalStrengthLte) {
                        CellSignalStrengthLte cellSignalStrengthLte = (CellSignalStrengthLte) cellSignalStrength;
                        signalQuality[2] = String.valueOf(cellSignalStrengthLte.getRssnr());
                    }
                }
            } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.P) {
                // On API 28 the overall SignalStrength values are used and the SNR slot is set to
                // "".
                TelephonyManager manager = tm.createForSubscriptionId(subId);
                SignalStrength signalStrength = manager.getSignalStrength();
                if (signalStrength == null) {
                    return signalQuality;
                }

                signalQuality[0] = String.valueOf(signalStrength.getDbm());
                signalQuality[1] = String.valueOf(signalStrength.getAsuLevel());

                signalQuality[2] = "";
            }
        } catch (Exception exception) {
            VLog.e(TAG, "getSimSignalQuality", exception);
        }

        return signalQuality;
    }

    /**
     * Uses the public getSlotIndex from API 29 and the hidden getPhoneId before that; an invalid
     * subId or failed call gives INVALID_SIM_SLOT_INDEX.
     */
    public static int getSlotId(int subId) {
        if (!ValidationUtil.isValidSubId(subId)) {
            return SubscriptionManager.INVALID_SIM_SLOT_INDEX;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                int slotId = SubscriptionManager.getSlotIndex(subId);
                VLog.e(TAG, String.format(Locale.ENGLISH, "getSlotId(%1d): %2d", subId, slotId));
                return slotId;
            } catch (Exception exception) {
                VLog.e(TAG, "getSlotId", exception);
            }
        } else {
            try {
                Class<?> cls = Class.forName("android.telephony.SubscriptionManager");
                Method method = cls.getDeclaredMethod("getPhoneId", int.class);
                return (int) method.invoke(cls, subId);
            } catch (Exception exception) {
                VLog.e(TAG, "getPhoneId", exception);
            }
        }
        return SubscriptionManager.INVALID_SIM_SLOT_INDEX;
    }

    /**
     * Reads the hidden getOperatorAlphaLongRaw from the active vsim subscription's service state;
     * null when there is no such manager or the call fails, including a null service state.
     */
    @SuppressLint("MissingPermission")
    public static String getOperatorAlphaLong() {
        TelephonyManager tm = getTelephonyManagerForActiveSim(BaseLib.getContext());
        if (tm == null) {
            return null;
        }
        try {
            ServiceState serviceState = tm.getServiceState();
            Method method = ServiceState.class.getMethod("getOperatorAlphaLongRaw");
            return (String) method.invoke(serviceState);
        } catch (Exception e) {
            VLog.w(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Returns null below API 29, without an active vsim manager, or when no cell strengths are
     * reported. The type label comes from the class of the first CellSignalStrength (NR, LTE,
     * CDMA/WCDMA/TD-SCDMA, GSM, else ""), and the level from its getLevel.
     */
    public static Pair<String, Integer> getSignalTypeAndLevel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }
        TelephonyManager tm = getTelephonyManagerForActiveSim(BaseLib.getContext());
        if (tm == null) {
            return null;
        }
        SignalStrength signalStrength = tm.getSignalStrength();
        if (signalStrength == null || !CollectionUtil.isNotEmpty(signalStrength.getCellSignalStrengths())) {
            return null;
        }
        CellSignalStrength cellSignalStrength = signalStrength.getCellSignalStrengths().get(0);
        int signalLevel = cellSignalStrength.getLevel();
        String signalType;
        if (cellSignalStrength instanceof CellSignalStrengthNr) {
            signalType = BaseLib.getContext().getString(R.string.signal_type_five);
        } else if (cellSignalStrength instanceof CellSignalStrengthLte) {
            signalType = BaseLib.getContext().getString(R.string.signal_type_four);
        } else if (cellSignalStrength instanceof CellSignalStrengthCdma
                || cellSignalStrength instanceof CellSignalStrengthWcdma
                || cellSignalStrength instanceof CellSignalStrengthTdscdma) {
            signalType = BaseLib.getContext().getString(R.string.signal_type_three);
        } else if (cellSignalStrength instanceof CellSignalStrengthGsm) {
            signalType = BaseLib.getContext().getString(R.string.signal_type_two);
        } else {
            signalType = "";
        }
        return new Pair<>(signalType, signalLevel);
    }

    /**
     * Slot 0 wins when both slots have vsim enabled. Returns null when neither slot has it,
     * READ_PHONE_STATE is not granted, or the slot has no active subscription; otherwise the
     * manager is scoped to that subscription.
     */
    private static TelephonyManager getTelephonyManagerForActiveSim(Context context) {
        if (context == null) {
            return null;
        }
        int activeSimSlot = -1;
        if (isVsimEnabled(0)) {
            activeSimSlot = 0;
        } else if (isVsimEnabled(1)) {
            activeSimSlot = 1;
        }

        if (activeSimSlot == -1) {
            return null;
        }

        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (ContextCompat.checkSelfPermission(BaseLib.getContext(), "android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
            SubscriptionManager subscriptionManager = SubscriptionManager.from(BaseLib.getContext());
            SubscriptionInfo subscriptionInfo = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(activeSimSlot);
            if (subscriptionInfo != null) {
                manager = manager.createForSubscriptionId(subscriptionInfo.getSubscriptionId());
            } else {
                manager = null;
            }
        } else {
            manager = null;
        }
        return manager;
    }

    /**
     * Reads a per-slot system property with the slot number appended to its name; true only when
     * the value is exactly "1", and false for an invalid slot or empty value.
     */
    public static boolean isVsimEnabled(int slotId) {
        if (!ValidationUtil.isValidSlot(slotId)) {
            return false;
        }
        String property = SystemUtils2.getSystemProperty("gsm.radio.vivo.vsimenable" + slotId);
        if (TextUtils.isEmpty(property)) {
            return false;
        }
        return property.equals("1");
    }

    /**
     * Calls the hidden per-slot hasIccCard and treats any result whose text contains "true" as a
     * card; false for an invalid slot, null result or failure.
     */
    public static boolean hasIccCard(int slotId) {
        if (!ValidationUtil.isValidSlot(slotId)) {
            return false;
        }
        TelephonyManager tm = (TelephonyManager) BaseLib.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            Class<?> cls = TelephonyManager.class;
            Method method = cls.getMethod("hasIccCard", int.class);
            Object hasCard = method.invoke(tm, slotId);
            if (hasCard != null) {
                boolean iscard = hasCard.toString().contains("true");
                VLog.i(TAG, String.format("hasIccCard(%1d): %2b", slotId, iscard));
                return iscard;
            }
        } catch (Exception exception) {
            VLog.e(TAG, "hadIccCard", exception);
        }
        return false;
    }

    /**
     * When the test-mode helper reports enabled the answer is always false, whatever the network
     * generation.
     */
    public static boolean is4GOr5G() {
        String netWorkType = getNetworkGeneration();
        VLog.i(TAG, "is4Gor5G net type:" + netWorkType);
        boolean isTestMode = DoraemonHelper.getInstance().isEnabled();
        if (isTestMode) {
            VLog.i(TAG, "is4Gor5G test mode, return false");
            return false;
        }
        return !TextUtils.isEmpty(netWorkType) && ("4G".equals(netWorkType) || "5G".equals(netWorkType));
    }

    /**
     * Radio-on state of the slot from the FtTelephony adapter; false when the adapter is
     * unavailable or the call throws.
     */
    public static boolean isCardActive(int slotId) {
        boolean isCardActive = false;
        try {
            FtTelephony ftTelephony = FtTelephonyAdapter.getFtTelephony(BaseLib.getContext());
            if (ftTelephony == null) {
                return false;
            }
            isCardActive = ftTelephony.isRadioOn(slotId);
            VLog.i(TAG, String.format("isCardActive(%1d): %2b", slotId, isCardActive));
        } catch (Throwable e) {
            VLog.e(TAG, "isCardActive", e);
        }
        return isCardActive;
    }

    /**
     * In export builds, a non-empty APP_VERSION_MCC global setting defines the home MCC by exact
     * match; without it, and in other builds, the China mainland MCC check decides.
     */
    public static boolean isDomesticVersion(String mcc) {
        if (DoraemonSettings.isExportVersion()) {
            String appEasyMcc = Settings.Global.getString(BaseLib.getContext().getContentResolver(), "APP_VERSION_MCC");
            VLog.d(TAG, "DomesticVersion: " + appEasyMcc);
            if (TextUtils.isEmpty(appEasyMcc)) {
                return MccUtil.isChinaMainlandMcc(mcc);
            }
            return appEasyMcc.equals(mcc);
        } else {
            return MccUtil.isChinaMainlandMcc(mcc);
        }
    }

    /**
     * Loops over the phone count, takes the first subscription id of each slot from the hidden
     * getSubId, and returns true at the first non-idle call state. Any failure ends the loop with
     * false; context must be non-null.
     */
    public static boolean isInCalling(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
        try {
            Method getSubId = SubscriptionManager.class.getMethod("getSubId", int.class);
            Method getCallState = TelephonyManager.class.getMethod("getCallState", int.class);
            Method getPhoneCount = TelephonyManager.class.getMethod("getPhoneCount");
            int simCount = (int) getPhoneCount.invoke(tm);
            for (int i = 0; i < simCount; i++) {
                int[] subId = (int[]) getSubId.invoke(subscriptionManager, i);
                int state = (int) getCallState.invoke(tm, subId[0]);
                if (state != TelephonyManager.CALL_STATE_IDLE) {
                    return true;
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "isInCalling(): ", e);
        }
        return false;
    }

    /**
     * 是否有信号
     */
    @SuppressLint("MissingPermission")
    public static boolean isInService(Context context) {
        // Unlike the vsim methods, this uses the default TelephonyManager rather than a
        // subscription-scoped one.
        if (context == null) {
            return false;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        ServiceState serviceState = telephonyManager.getServiceState();
        return serviceState != null && serviceState.getState() == ServiceState.STATE_IN_SERVICE;
    }

    /**
     * After clearing, getCachedQuality returns 0 for every key until updateNetQuality writes
     * again.
     */
    public static void clearCache() {
        qualityCache.clear();
    }

    /**
     * An empty key or missing entry gives 0, the same value as an "unknown" score.
     */
    public static int getCachedQuality(String key) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        Integer cachedQuality = qualityCache.get(key);
        return (cachedQuality != null) ? cachedQuality : 0;
    }

    /**
     * 更新网络质量
     */
    public static void updateNetQuality(final String key) {
        // With no signal info, 0 is stored and the event posted right away; otherwise the write
        // happens later, on the executor thread, so a read straight after this call may still see
        // the old score. The event carries no data; listeners read the score through
        // getCachedQuality.
        if (TextUtils.isEmpty(key)) {
            return;
        }

        Pair<String, Integer> signalTypeAndLevel = TelephonyUtil.getSignalTypeAndLevel();
        if (signalTypeAndLevel == null) {
            qualityCache.put(key, 0);
            EventBus.getDefault().post(new NetQualityChangedEvent());
            return;
        }

        int signalLevel = Integer.valueOf(signalTypeAndLevel.second);
        //计算网速
        TelephonyUtil.checkNetQuality(signalLevel, new TelephonyUtil.QualityCallback() {
            @Override
            public void onQuality(int quality) {
                VLog.i(TAG, "netQuality is " + quality);
                qualityCache.put(key, quality);
                EventBus.getDefault().post(new NetQualityChangedEvent());
            }
        });
    }

    /**
     * Whether some installed app handles the network diagnosis link that
     * HotspotSettingsUtil.jumpToNetworkCheck opens.
     */
    public static boolean isNetworkCheckAvailable(Context context) {
        // The intent targets a fixed deep link; resolveActivity returns null when no installed
        // activity handles it, giving false.
        if (context == null) {
            return false;
        }
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("iqoo://com.iqoo.secure/network_diagnose?from_deeplink=1&deeplink_page_from=300&abroad_diagnose=1"));
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
