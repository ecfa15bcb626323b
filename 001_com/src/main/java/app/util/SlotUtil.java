/*
 * Reads SIM, subscription and identity data for slot 0 or 1 from the platform telephony services,
 * often through reflection, and turns it into display strings and status codes. The display name
 * is built in stages: IMSI prefix lookup first, then the subscription's display name, then a
 * card-present fallback string. For the phone number, the active subscription is tried first, then
 * a reflective lookup of available subscriptions. Shared static state holds the selected-slot flag
 * for the MCC property, the cached MCC and IMEI, a test IMSI and an arrival MCC set by callers,
 * and none of it is synchronized.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.FtTelephony;
import android.telephony.FtTelephonyAdapter;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.UiccCardInfo;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.mobile.iroaming.App;
import com.mobile.iroaming.R;
import com.vivo.ic.BaseLib;
import com.vivo.ic.SystemUtils;
import com.vivo.ic.VLog;

import doraemon.DoraemonSettings;

import java.lang.reflect.Method;
import java.util.List;

/**
 * @description : 双卡槽工具类
 */
public class SlotUtil {

    /**
     * Chooses which system property loadMcc reads. It is consulted only inside loadMcc, so
     * changing it after mcc is cached has no effect until loadMcc is called again.
     */
    public static boolean useSecondSlot;

    /**
     * Elapsed-realtime time of the last IMEI read attempt; 0 means no attempt yet.
     */
    private static long imeiFetchTime;

    /**
     * Null until loadMcc first runs; after that getMcc returns this value without reloading, even
     * when it is "".
     */
    private static String mcc;

    /**
     * Replaces the real IMSI in getImsiBySlot only while the test environment flag is on and this
     * is non-empty.
     */
    public static String testImsi = "";

    /**
     * Stays "" until a read returns a non-empty IMEI; once set it is returned without any further
     * read.
     */
    private static String cachedImei = "";

    // 接入地mcc
    private static String arriveMcc = "";

    public static String getArriveMcc() {
        VLog.i("SlotUtil", "getArriveMcc:" + arriveMcc);
        return arriveMcc;
    }

    /**
     * 获取未插卡的slot, 两个卡槽都未插卡时返回slot1, 都有卡时返回-1.
     */
    public static int getEmptySlot() {
        // Slot 1 is checked first, so when both slots are empty the result is 1. The result is -1
        // only when both slots hold cards.
        if (!TelephonyUtil.hasIccCard(1)) {
            return 1;
        } else if (!TelephonyUtil.hasIccCard(0)) {
            return 0;
        } else {
            return -1;
        }
    }

    public static int getSimState(int slotId) {
        // Returns -1 when no FtTelephony instance is obtained; otherwise the adapter's state for
        // the slot is passed through as is.
        FtTelephony ftt = FtTelephonyAdapter.getFtTelephony(BaseLib.getContext());
        if (ftt == null) {
            return -1;
        } else {
            return ftt.getSimState(slotId);
        }
    }

    public static int getWorkingSlotId() {
        int slot;
        // Slot 0 wins when both slots report vsim enabled; -1 means neither does.
        if (TelephonyUtil.isVsimEnabled(0)) {
            slot = 0;
        } else if (TelephonyUtil.isVsimEnabled(1)) {
            slot = 1;
        } else {
            slot = -1;
        }
        VLog.i("SlotUtil", "getWorkingSlotId :" + slot);
        return slot;
    }

    //sim卡检测dds
    public static boolean isDdsMatched() {
        boolean shouldCancelVsim = false;
        int defaultDataPhoneId = TelephonyUtil.getDefaultDataPhoneId();
        boolean hasVsimInSlot1 = TelephonyUtil.isVsimEnabled(0);
        boolean hasVsimInSlot2 = TelephonyUtil.isVsimEnabled(1);
        VLog.e("SlotUtil", "isDdsMatched ddsPhoneId " + defaultDataPhoneId + " " + hasVsimInSlot1 + " " + hasVsimInSlot2);
        // True only when a vsim slot is also the default data phone. For example, vsim on index 1
        // with data phone id 1 gives true, while vsim on index 0 with data phone id 1 gives false.
        if ((hasVsimInSlot1 && defaultDataPhoneId == 0) || (hasVsimInSlot2 && defaultDataPhoneId == 1)) {
            shouldCancelVsim = true;
        }
        VLog.i("SlotUtil", "isDdsMatched match result = " + shouldCancelVsim);
        return shouldCancelVsim;
    }


    private static SubscriptionInfo getSubscriptionInfoBySlot(int slotId) {
        // Below Android 10 this returns null without any lookup, so both callers end up with no
        // subscription.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return null;
        }

        SubscriptionManager subscriptionManager = (SubscriptionManager) BaseLib.getContext().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        try {
            // The method is looked up and invoked by reflection; any failure is caught by the
            // Throwable handler below and yields null.
            Method m = Class.forName("android.telephony.SubscriptionManager").getMethod("getAvailableSubscriptionInfoList");
            @SuppressWarnings({"JavaReflectionInvocation"})
            List<SubscriptionInfo> availableSubscriptionInfoList = (List<SubscriptionInfo>) m.invoke(subscriptionManager);
            if (availableSubscriptionInfoList == null) {
                VLog.i("SlotUtil", "availableSubscriptionInfoList == null");
                return null;
            }
            String iccId = "";
            List<UiccCardInfo> uiccCardsInfoList = ((TelephonyManager) BaseLib.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getUiccCardsInfo();
            // Takes the ICCID of the card whose slot index equals slotId. On Android 13 and later
            // the physical slot index is compared, otherwise getSlotIndex. If several cards match,
            // the last one wins.
            for (UiccCardInfo cardInfo : uiccCardsInfoList) {
                int physicalSlotIndex;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    physicalSlotIndex = cardInfo.getPhysicalSlotIndex();
                    if (physicalSlotIndex == slotId) {
                        iccId = cardInfo.getIccId();
                    }
                } else {
                    physicalSlotIndex = cardInfo.getSlotIndex();
                    if (physicalSlotIndex == slotId) {
                        iccId = cardInfo.getIccId();
                    }
                }
            }
            // 有iccId时按iccId匹配，否则按卡槽匹配
            for (SubscriptionInfo availableSubscriptionInfo : availableSubscriptionInfoList) {
                // With no ICCID, the first subscription on the same SIM slot index is returned;
                // otherwise the first one with an equal ICCID. Null is returned if nothing
                // matches.
                if (iccId == null || iccId.length() == 0) {
                    if (availableSubscriptionInfo.getSimSlotIndex() == slotId) {
                        return availableSubscriptionInfo;
                    }
                } else {
                    if (iccId.equals(availableSubscriptionInfo.getIccId())) {
                        return availableSubscriptionInfo;
                    }
                }
            }
        } catch (Throwable th) {
            VLog.e("SlotUtil", "getAvailableSubscriptionInfo", th);
        }

        return null;
    }

    public static String getSlotDisplayName(int slotId) {
        String nameDisplay = SlotUtil.getSimDisplayName(slotId);
        String phoneNumber = getPhoneNumberBySlot(slotId);
        // Only numbers longer than four characters get a suffix: the last four digits and "*" are
        // formatted into slot_number, so "5551234" appends the text built from "1234".
        if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() > 4) {
            nameDisplay += " " + String.format(BaseLib.getContext().getString(R.string.slot_number), "*", phoneNumber.substring(phoneNumber.length() - 4));
        }
        return nameDisplay;
    }

    public static String getMcc() {
        // mcc is null only before the first load, so the system property is read at most once
        // unless loadMcc is called directly.
        return mcc != null ? mcc : loadMcc();
    }

    public static String loadMcc() {
        String mccTmp = SystemUtils2.getSystemProperty(useSecondSlot ? "persist.radio.vivo.mcc2" : "persist.radio.vivo.mcc");
        // An empty property and the value "00" are both stored as "".
        if (TextUtils.isEmpty(mccTmp) || mccTmp.equals("00")) {
            mccTmp = "";
        }
        mcc = mccTmp;
        return mcc;
    }

    public static String getImei(Context context) {
        if (!ActivityUtils.isContextValid(context)) {
            VLog.i("SlotUtil", "getIMEI: context is invalid");
        } else if (!PermissionManager.hasPermissions(context, Manifest.permission.READ_PHONE_STATE)) {
            VLog.i("SlotUtil", "getIMEI don't has phone permission");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //Android10及以上版本，不支持直接获取IMEI
            VLog.i("SlotUtil", "getIMEI can not get imei above Android 10");
        } else {
            // Reads again only when nothing is cached and either no attempt was made or more than
            // 2000 ms have passed. For example, an empty read at t=1000 means a call at t=2500
            // returns "" without reading, while a call at t=3100 reads again.
            if (TextUtils.isEmpty(cachedImei)) {
                long now = SystemClock.elapsedRealtime();
                if (imeiFetchTime == 0L || (now - imeiFetchTime) > 2000L) {
                    cachedImei = readImei(context);
                    imeiFetchTime = now;
                }
            }

            if (TextUtils.isEmpty(cachedImei)) {
                cachedImei = "";
            }
            return cachedImei;
        }
        // An invalid context, a missing permission or Android 10 and later all fall through to "".
        return "";
    }

    public static String readImei(Context context) {
        try {
            // Any exception from the library read is logged and turned into "".
            return SystemUtils.getImei(context);
        } catch (Exception e) {
            VLog.e("SlotUtil", "getImei() Exception: ", e);
        }
        return "";
    }

    public static String getOperatorNameBySlot(int slot) {
        if (!ValidationUtil.isValidSlot(slot)) {
            return "";
        }

        // An invalid slot or a missing READ_PHONE_STATE permission returns "" before the
        // subscription service is touched.
        if (ContextCompat.checkSelfPermission(BaseLib.getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            VLog.e("SlotUtil", "getOperatorNameBySlot READ_PHONE_STATE is PERMISSION_DENIED");
            return "";
        }

        SubscriptionManager subscriptionManager = (SubscriptionManager) BaseLib.getContext().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        // The active subscription is tried first; the reflective available-subscription lookup
        // runs only if it is null, and it too gives null below Android 10.
        SubscriptionInfo activeSubscriptionInfo = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slot);
        if (activeSubscriptionInfo == null) {
            VLog.e("SlotUtil", String.format("getOperatorNameBySlot(%1d) ActiveSubscription == null", slot));
            activeSubscriptionInfo = getSubscriptionInfoBySlot(slot);
        }
        if (activeSubscriptionInfo == null) {
            VLog.e("SlotUtil", String.format("getOperatorNameBySlot(%1d) AvailablesubscriptionInfo == null", slot));
            return "";
        }

        CharSequence carrierName = activeSubscriptionInfo.getDisplayName();
        if (carrierName == null) {
            VLog.e("SlotUtil", String.format("getOperatorNameBySlot(%1d) getDisplayName == null", slot));
            return "";
        }
        String cableName = carrierName.toString();
        VLog.i("SlotUtil", String.format("getDisplayName(%1d): %2s", slot, cableName));
        return cableName;
    }

    public static String getSimDisplayName(int slot) {
        String operator;
        String imsi = getImsiBySlot(slot);
        if (!TextUtils.isEmpty(imsi)) {
            operator = getOperatorByImsi(imsi);
        } else {
            operator = null;
        }
        // Fallback order: IMSI prefix, then the subscription display name, then the "unknown"
        // string if a card is present or the "no SIM" string if not.
        if (TextUtils.isEmpty(operator)) {// 没有通过imsi得到运营商时,通过卡槽去取
            operator = getOperatorNameBySlot(slot);
        }
        if (TextUtils.isEmpty(operator)) {
            // 仍取不到时，有卡显示未知，无卡显示无卡
            operator = TelephonyUtil.hasIccCard(slot) ? BaseLib.getContext().getString(R.string.unknown) : BaseLib.getContext().getString(R.string.no_sim);
        }
        return operator;
    }

    private static String getOperatorByImsi(String imsi) {
        if (!TextUtils.isEmpty(imsi)) {
            // Compares the IMSI's leading characters against fixed prefix lists in this order; an
            // unmatched or empty IMSI returns "", which callers treat as no operator found.
            if (imsi.startsWith("46003") || imsi.startsWith("46011") || imsi.startsWith("20404") || imsi.startsWith("45502") || imsi.startsWith("46012")) {
                return "中国电信";
            } else if (imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007") || imsi.startsWith("46008")) {
                return "中国移动";
            } else if (imsi.startsWith("46001") || imsi.startsWith("46009")) {
                return "中国联通";
            } else if (imsi.startsWith("46015")) {
                return "中国广电";
            }
        }
        return "";
    }

    public static String getSlotLabel(int slot) {
        String imsi = getImsiBySlot(slot);
        if (TextUtils.isEmpty(imsi)) {
            // Slot 0 is shown as position 1 and any other slot value as 2; the same label is used
            // when the IMSI gives no operator.
            return BaseLib.getContext().getString(R.string.slot_position, slot == 0 ? 1 : 2);
        }

        String operatorName = getOperatorByImsi(imsi);
        if (TextUtils.isEmpty(operatorName)) {
            return BaseLib.getContext().getString(R.string.slot_position, slot == 0 ? 1 : 2);
        }

        return operatorName;
    }

    public static String getImsiBySlot(int slot) {
        // The test IMSI is used for every slot, so both slots report the same value in the test
        // environment.
        if (DoraemonSettings.isTestEnv() && !TextUtils.isEmpty(testImsi)) {
            VLog.i("SlotUtil", "getImsiBySlot test imsi");
            return testImsi;
        }

        try {
            TelephonyManager manager = (TelephonyManager) BaseLib.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Subscription ids for the slot come from a reflective call, and only the first id is
            // used to fetch the subscriber id. Any reflective failure is logged and yields "".
            int[] subIds = (int[]) SubscriptionManager.class.getMethod("getSubId", int.class).invoke(manager, slot);
            if (subIds == null) {
                VLog.i("SlotUtil", "getImsiBySlot subIds is null");
                return "";
            }
            Method getSubscriberIdMethod = TelephonyManager.class.getMethod("getSubscriberId", int.class);
            Object imsi = getSubscriberIdMethod.invoke(manager, subIds[0]);
            if (imsi != null) {
                return imsi.toString();
            }
            VLog.i("SlotUtil", "getImsiBySlot obj is null");
        } catch (Exception e) {
            VLog.e("SlotUtil", "getImsiBySlot Reflection exception", e);
        }
        return "";
    }

    public static String getPhoneNumberBySlot(int slot) {
        if (ContextCompat.checkSelfPermission(BaseLib.getContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }

        SubscriptionManager subscriptionManager = SubscriptionManager.from(BaseLib.getContext());
        SubscriptionInfo subscriptionInfo = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slot);
        if (subscriptionInfo == null) {
            subscriptionInfo = getSubscriptionInfoBySlot(slot);
        }
        if (subscriptionInfo == null) {
            return "";
        }


        // The subscription's own number is preferred. Only on Android 13 and later, with both
        // extra permissions, is the IMS phone-number source queried; otherwise the result is "".
        String number = subscriptionInfo.getNumber();
        if (!TextUtils.isEmpty(number)) {
            return number;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(BaseLib.getContext(), Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            if (ContextCompat.checkSelfPermission(BaseLib.getContext(), "android.permission.READ_PRIVILEGED_PHONE_STATE") != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            return subscriptionManager.getPhoneNumber(subscriptionInfo.getSubscriptionId(), SubscriptionManager.PHONE_NUMBER_SOURCE_IMS);
        }
        return "";
    }

    public static int getSubId(int slotId) {
        try {
            Class<?> subscriptionManagerClass = Class.forName("android.telephony.SubscriptionManager");
            Method getSubIdMethod = subscriptionManagerClass.getDeclaredMethod("getSubId", int.class);
            // getSubId is static, so the class object passed as receiver is not used. The first id
            // is returned, and -1 when the result is null, empty or the call fails.
            int[] result = (int[]) getSubIdMethod.invoke(subscriptionManagerClass, slotId);
            if (result != null && result.length > 0) {
                VLog.i("SlotUtil", String.format("getSubId(%1d): %2d", slotId, result[0]));
                return result[0];
            }
        } catch (Exception e) {
            VLog.e("SlotUtil", "getSubId exception", e);
        }
        return -1;
    }

    public static int getNetworkFailedType(int slotId) {
        int failedType = 0;

        try {
            TelephonyManager manager = (TelephonyManager) BaseLib.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            int subId = getSubId(slotId);
            // When an id resolves, the queries below are scoped to that subscription; otherwise
            // the default TelephonyManager answers.
            if (subId != -1) {
                manager = manager.createForSubscriptionId(subId);
            }
            if (ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                int netType = manager.getDataNetworkType();
                int dataState = manager.getDataState();
                // The codes are: 0 for no permission or an exception, 2 for an unknown network
                // type, 3 for disconnected data, 4 otherwise. Network type is checked first, so an
                // unknown type with disconnected data gives 2.
                if (netType == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
                    failedType = 2;
                } else if (dataState == TelephonyManager.DATA_DISCONNECTED) {
                    failedType = 3;
                } else {
                    failedType = 4;
                }
            }
        } catch (Exception e) {
            VLog.i("SlotUtil", "getNetWorkFailedTypeBySlot fail");
        }
        return failedType;
    }

    public static void setArriveMcc(String arriveMcc) {
        SlotUtil.arriveMcc = arriveMcc;
        VLog.i("SlotUtil", "setArriveMcc: " + SlotUtil.arriveMcc);
    }

}
