/*
 * Wraps a SubscriptionManager and a TelephonyManager obtained once from the given context, and
 * answers two per-slot queries: the SIM operator string and the active subscription id.
 */
package com.mobile.cos.fendevex.client.util;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SubscriptionHelper {
    private static final String TAG = SubscriptionHelper.class.getSimpleName() + "_cos";
    private final SubscriptionManager subscriptionManager;
    private final TelephonyManager telephonyManager;

    public SubscriptionHelper(Context context)
    {
        this.subscriptionManager = SubscriptionManager.from(context);
        this.telephonyManager = (TelephonyManager) context.getSystemService(
                Context.TELEPHONY_SERVICE);
    }

    /**
     * Calls the getSimOperator(int) overload through reflection, passing the slot index as its
     * argument. A null result or one of the three listed reflective failures returns "".
     */
    public String getSimOperator(int slotIndex)
    {
        String simOperator = "";
        try {
            Class c = TelephonyManager.class;
            Method getSimOperatorMethod = c.getDeclaredMethod("getSimOperator", int.class);
            simOperator =  (String)getSimOperatorMethod.invoke(telephonyManager, slotIndex);
            if(simOperator != null){
                return simOperator;
            }
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogUtil.error(TAG,"Reflection failed");
        }
        return simOperator != null ? simOperator : "";

    }

    /**
     * Uses getActiveSubscriptionInfoForSimSlotIndex. A slot with no active subscription returns
     * -1, the same value as SubscriptionManager.INVALID_SUBSCRIPTION_ID.
     */
    public int getSubIdForSlot(int slotIndex) {
        SubscriptionInfo subscriptionInfo = subscriptionManager.
                getActiveSubscriptionInfoForSimSlotIndex(slotIndex);
        if (subscriptionInfo != null) {
            return subscriptionInfo.getSubscriptionId();
        }
        return -1;
    }

}
