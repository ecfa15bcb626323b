/*
 * Reads SIM and network details, mostly by reflectively calling TelephonyManager and
 * SubscriptionManager methods that take a slot or subscription id. Slot-based methods first check
 * the slot with ValidationUtil and return a default for an invalid one. Failures in the reflective
 * calls are caught, logged and also give the default. getPhoneNumber and getImsiBySlot map the
 * slot to a subscription id with getSubId before querying.
 */
package com.torleren.masterbase.lite.util;

import android.content.Context;
import androidx.annotation.NonNull;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class TelephonyUtil {

    public static final String LOG_TAG = "TelephonyUtil";

    private TelephonyUtil() {
    }

    /**
     * A direct call with no try block, so exceptions from getDeviceId, such as a SecurityException
     * without phone-state permission, reach the caller.
     */
    public static String getImei(@NonNull Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getDeviceId();
    }

    public static String getCurrentMcc(@NonNull Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getMethod finds only public methods. When the platform lacks getNetworkMcc, the
            // exception is logged and "" returned.
            Method dualInfo = TelephonyManager.class.getMethod("getNetworkMcc");
            Object ret = dualInfo.invoke(telephonyManager);
            if (ret != null) {
                return ret.toString();
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getCurrentMcc", e);
        }
        return "";
    }

    /**
     * Returns the subscription ID for the given phone id.
     *
     * @param phoneId - phone's index, from 0..N-1
     * @return subId if subscription is associated with the slot,
     * -1 if no relation is found for the phone id.
     */
    public static int getSubId(int phoneId) {
        // Stays -1 when the slot is invalid, the class or method is absent, or the returned array
        // is null or empty.
        int subId = -1;
        if (ValidationUtil.isValidSlot(phoneId)) {
            try {
                Class<?> subscriptionManager = Class.forName("android.telephony.SubscriptionManager");
                Method getSubIdMethod = subscriptionManager.getDeclaredMethod("getSubId", int.class);
                // The method is static, so the receiver is ignored; only the first subscription id
                // in the array is used.
                int[] intArray = (int[]) getSubIdMethod.invoke(subscriptionManager, phoneId);
                if (intArray != null && intArray.length > 0) {
                    subId = intArray[0];
                }
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                    | InvocationTargetException e) {
                LogUtil.e(LOG_TAG, "getSubId", e);
            }

        }
        return subId;
    }


    /**
     * Returns false when the reflective method is missing or the call fails.
     */
    public static boolean isMultiSimEnabled(@NonNull Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean result = false;
        try {
            Method dualInfo = TelephonyManager.class.getMethod("isMultiSimEnabled");
            Object ret = dualInfo.invoke(telephonyManager);
            if (ret != null) {
                // The string check turns a Boolean true result into true and anything else into
                // false.
                result = ret.toString().contains("true");
            }
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
            LogUtil.e(LOG_TAG, "isMultiSImEnabled", e);
        }
        return result;
    }


    public static boolean hasIccCard(@NonNull Context context, int slot) {
        boolean result = false;
        if (ValidationUtil.isValidSlot(slot)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                Method dualInfo = TelephonyManager.class.getMethod("hasIccCard", int.class);
                Object ret = dualInfo.invoke(telephonyManager, slot);
                if (ret != null) {
                    LogUtil.d(LOG_TAG, String.format("slot is %1$s hasIccCard return %2$s", slot, ret));
                    result = ret.toString().contains("true");
                }
            } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException e) {
                LogUtil.e(LOG_TAG, "hadIccCard", e);
            }
        }
        return result;
    }


    public static String getPhoneNumber(@NonNull Context context, int slotId) {
        if (!ValidationUtil.isValidSlot(slotId)) {
            return "";
        }
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // With no mapping, subId is -1, and that -1 is still passed on to
        // getLine1NumberForSubscriber.
        long subId = getSubId(slotId);
        String phoneNumber = "";
        try {
            Method dualInfo =
                    TelephonyManager.class.getMethod("getLine1NumberForSubscriber", int.class);
            // Narrowing back to int loses nothing, since getSubId produced an int.
            Object ret = dualInfo.invoke(telephonyManager, (int) subId);
            if (ret != null) {
                phoneNumber = ret.toString();
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogUtil.e(LOG_TAG, "getPhoneNumber", e);
        }
        return phoneNumber;
    }

    public static String getOperatorName(@NonNull Context context, int slotId) {
        if (!ValidationUtil.isValidSlot(slotId)) {
            return "";
        }
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operatorName = "";
        try {
            Method dualInfo =
                    TelephonyManager.class.getDeclaredMethod("getSimOperatorNameForPhone", int.class);
            dualInfo.setAccessible(true);
            Object ret = dualInfo.invoke(telephonyManager, slotId);
            if (ret != null) {
                operatorName = ret.toString();
            }
        } catch (Exception e) {
            // Catches Exception, so a SecurityException from setAccessible or the call is also
            // swallowed and "" returned.
            LogUtil.e(LOG_TAG, "getOperatorName", e);
        }
        return operatorName;
    }

    public static String getImsiBySlot(@NonNull Context context, int slot) {
        if (!ValidationUtil.isValidSlot(slot)) {
            return "";
        }
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int subId = getSubId(slot);
        try {
            Method getSubscriberId = TelephonyManager.class.getMethod("getSubscriberId", int.class);
            // Errors thrown inside getSubscriberId, such as a missing permission, arrive wrapped
            // in InvocationTargetException and are caught below.
            Object ret = getSubscriberId.invoke(telephonyManager, subId);
            if (ret != null) {
                return ret.toString();
            }
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, "getImsiBySlot", e);
        }
        return "";
    }

}
