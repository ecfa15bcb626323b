package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 注册bean
 */
public class RegisterDataBean implements Serializable {

    private static final long serialVersionUID = -7905430345896173337L;

    @SerializedName("deviceNum")
    private String mDeviceNum;

    @SerializedName("hasHongKongRealName")
    private boolean mHasHongKongRealName;

    @SerializedName("hasModeFreeCombo")
    private boolean mHasModeFreeCombo;

    /**
     * Returns the "deviceNum" value despite the getter name, and null when that key is absent.
     * Both flags below read false when their keys are missing.
     */
    public String getDeviceId() {
        return mDeviceNum;
    }

    public boolean isHasHongKongRealName() {
        return mHasHongKongRealName;
    }

    public boolean isHasModeFreeCombo() {
        return mHasModeFreeCombo;
    }
}
