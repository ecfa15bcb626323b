package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Has no setters, so only Gson fills it. vendorId reads 0 when the key is missing.
 */
public class FreeDataBean implements Serializable {
    private static final long serialVersionUID = -7947746459697305191L;

    @SerializedName("orderNum")
    private String mOrderNum;

    @SerializedName("vendorId")
    private int mVendorId;

    public String getOrderNum() {
        return mOrderNum;
    }

    public int getVendorId() {
        return mVendorId;
    }
}
