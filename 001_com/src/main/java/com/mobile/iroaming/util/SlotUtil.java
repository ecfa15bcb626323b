/*
 * Reads SIM and radio details through reflection on telephony and system-property APIs: the IMEI
 * of slot 0, the current MCC, the subscription id and IMSI for a slot, and an operator label
 * derived from the IMSI prefix. Every reflective step is wrapped in a catch that logs and returns
 * an empty string or -1. getImsiBySlot and getOperatorNameBySlot use the static manager, so init
 * must run first. getIMEI fetches its own manager from the given context.
 */
package com.mobile.iroaming.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.mobile.iroaming.Global;
import com.mobile.iroaming.R;
import com.torleren.masterbase.lite.util.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SlotUtil {
    private static final String LOG_TAG = "SlotUtil";

    /**
     * Set only by init; null until then.
     */
    private static TelephonyManager tm = null;

    public static void init() {
        tm = (TelephonyManager) Global.gContext.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * @param context used to get the telephony manager
     * @return The IMEI number
     */
    @SuppressLint("MissingPermission")
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        Method method = null;
        try {
            // Looks up the slot-indexed getImei overload and calls it for slot 0; a missing
            // method, a failed call or a non-String result all give an empty string.
            method = TelephonyManager.class.getDeclaredMethod("getImei", int.class);
        } catch (NoSuchMethodException e) {
            LogUtil.e(LOG_TAG, "Reflection exception", e);
        }

        Object imeiObject = null;
        if (method != null) {
            try {
                imeiObject = method.invoke(tm, 0);
            } catch (IllegalAccessException | InvocationTargetException e) {
                LogUtil.e(LOG_TAG, "Reflection exception", e);
            }
        }

        return imeiObject !=null && imeiObject instanceof String ? imeiObject.toString() : "";
    }

    public static String getCurrentMcc() {
        String currentMcc = "";
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getDeclaredMethod("get", String.class, String.class);
            // Reads a vendor radio property with an empty default. The value 00 is treated as no
            // MCC and becomes an empty string, and any failure, including an absent
            // SystemProperties class, also leaves it empty.
            Object mccObject = getMethod.invoke(systemPropertiesClass, "persist.radio.vivo.mcc", "");
            if (mccObject.toString().equals("00")) {
                currentMcc = "";
            } else {
                Log.d(LOG_TAG, "Current Mcc:" + mccObject.toString());
                currentMcc = mccObject.toString();
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "Reflection exception", e);
        }

        return currentMcc;
    }

    @SuppressLint({"NewApi"})
    public static long getSubId(int slot){
        try {
            Class<?> smClass = Class.forName("android.telephony.SubscriptionManager");
            Method getSubIdMethod = smClass.getDeclaredMethod("getSubId", int.class);
            Object object = getSubIdMethod.invoke(smClass, slot);
            // Above API 21 getSubId returns int[], and at 21 and below long[]. The first element
            // is returned, and -1 when the array is null or empty or reflection fails.
            if (Build.VERSION.SDK_INT > 21) {
                int[] subIds = (int[]) object;
                if (subIds != null && subIds.length > 0) {
                    return subIds[0];
                }
            } else {
                long[] subIds = (long[]) object;
                if (subIds != null && subIds.length > 0) {
                    return subIds[0];
                }
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "Reflection exception", e);
        }
        return -1;
    }

    /**
     * Returns the string resource for unknown when the slot has no IMSI or its prefix matches none
     * of the known groups.
     */
    public static String getOperatorNameBySlot(int slot) {
        String imsi = getImsiBySlot(slot);
        String name;
        if (TextUtils.isEmpty(imsi)) {
            name = Global.gContext.getString(R.string.unknown);
        } else {
            name = getOperatorIndexByImsi(imsi);
            if (TextUtils.isEmpty(name)) {
                name = Global.gContext.getString(R.string.unknown);
            }
        }
        return name;
    }

    /**
     * Compares the IMSI against three groups of five-digit prefixes and returns that group's fixed
     * label; an IMSI such as 12345..., matching none, yields an empty string.
     */
    private static String getOperatorIndexByImsi(String imsi) {
        String op = "";
        if (!TextUtils.isEmpty(imsi)) {
            if (imsi.startsWith("46003") || imsi.startsWith("46011")
                    || imsi.startsWith("20404") || imsi.startsWith("45502")
                    || imsi.startsWith("46012")) {
                op = "\u4e2d\u56fd\u7535\u4fe1";
            } else if (imsi.startsWith("46000") || imsi.startsWith("46002")
                    || imsi.startsWith("46007") || imsi.startsWith("46008")) {
                op = "\u4e2d\u56fd\u79fb\u52a8";
            } else if (imsi.startsWith("46001") || imsi.startsWith("46009")) {
                op = "\u4e2d\u56fd\u8054\u901a";
            }
        } else {
            op = "";
        }

        return op;
    }

    @SuppressLint("MissingPermission")
    public static String getImsiBySlot(int slot) {
        try {
            // getSubId is static, so the receiver passed to invoke is ignored; tm matters only for
            // getSubscriberId. An empty subId array throws on index 0 and, like any reflection
            // failure, ends in an empty result.
            Method method = SubscriptionManager.class.getMethod("getSubId", int.class);
            if (Build.VERSION.SDK_INT > 21) {
                int[] subIds = (int[]) method.invoke(tm, slot);
                int subId = subIds[0];
                method = TelephonyManager.class.getMethod("getSubscriberId", int.class);
                Object imsiObject = method.invoke(tm, subId);
                if (imsiObject != null) {
                    return imsiObject.toString();
                }
            } else {
                long[] subIds = (long[]) method.invoke(tm, slot);
                long subId = subIds[0];
                method = TelephonyManager.class.getMethod("getSubscriberId", long.class);
                Object imsiObject = method.invoke(tm, subId);
                if (imsiObject != null) {
                    return imsiObject.toString();
                }
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "Reflection exception", e);
        }

        return "";
    }
}
