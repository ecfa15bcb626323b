/*
 * Implements the controller interface on top of the engine's preference store, TelephonyUtil and
 * CommonUtil. The IMEI and MAC address are read from preferences first. The device is queried only
 * when the stored value is empty, and a queried value is saved back only if ValidationUtil accepts
 * it. The other telephony getters pass the slot or context straight through to TelephonyUtil.
 */
package com.torleren.masterbase.lite.impl;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.torleren.masterbase.lite.LiteConfigurations;
import com.torleren.masterbase.lite.LiteController;
import com.torleren.masterbase.lite.LiteEngine;
import com.torleren.masterbase.lite.util.CommonUtil;
import com.torleren.masterbase.lite.util.TelephonyUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;

public class DefaultLiteController implements LiteController {

    @Override
    public String getImei(@NonNull Context context) {
        String imei = LiteEngine.getInstance().getPrefSettings().getImei();
        if (TextUtils.isEmpty(imei)) {
            imei = TelephonyUtil.getImei(context);
            // An IMEI that fails validation is still returned to this caller but is not persisted,
            // so the device is queried again on the next call.
            if (ValidationUtil.isValidImei(imei)) {
                LiteEngine.getInstance().getPrefSettings().saveImei(imei);
            }
        }
        return imei;
    }

    @Override
    public String getMacAddress(@NonNull Context context) {
        String macAddress = LiteEngine.getInstance().getPrefSettings().getMacAddress();
        if (TextUtils.isEmpty(macAddress)) {
            macAddress = CommonUtil.getMacAddress(context);
            // Same rule as the IMEI: an invalid MAC is returned but not stored, so the next call
            // reads the device again.
            if (ValidationUtil.isValidMacAddress(macAddress)) {
                LiteEngine.getInstance().getPrefSettings().saveMacAddress(macAddress);
            }
        }
        return macAddress;
    }

    @Override
    public String getCurrentMcc(@NonNull Context context) {
        // When LiteConfigurations.needCheckMcc is false, no telephony call is made and callers get
        // an empty string.
        return LiteConfigurations.needCheckMcc ? TelephonyUtil.getCurrentMcc(context) : "";
    }

    @Override
    public String getImsiBySlot(@NonNull Context context, int slotId) {
        return TelephonyUtil.getImsiBySlot(context, slotId);
    }

    @Override
    public long getSubId(int slotId) {
        // TelephonyUtil returns an int, which is -1 when no subscription is found, and it is
        // widened to long here.
        return TelephonyUtil.getSubId(slotId);
    }

    @Override
    public String getPhoneNumber(@NonNull Context context, int slotId) {
        return TelephonyUtil.getPhoneNumber(context, slotId);
    }

    @Override
    public String getOperatorName(@NonNull Context context, int slotId) {
        return TelephonyUtil.getOperatorName(context, slotId);
    }

    @Override
    public boolean hasIccCard(@NonNull Context context, int slotId) {
        return TelephonyUtil.hasIccCard(context, slotId);
    }

    @Override
    public String getRomVersion() {
        // Always empty; StatisticsUtil sends this value as the romVersion field.
        return "";
    }
}
