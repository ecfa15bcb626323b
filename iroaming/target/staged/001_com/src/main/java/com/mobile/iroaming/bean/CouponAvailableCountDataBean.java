package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Has no setter, so only Gson fills it. availableCount reads 0 both when the key is absent and
 * when it is truly zero.
 */
public class CouponAvailableCountDataBean implements Serializable {
    private static final long serialVersionUID = -2074209423933539751L;

    @SerializedName("availableCount")
    private int mAvailableCount;

    public int getAvailableCount() {
        return mAvailableCount;
    }

    @Override
    public String toString() {
        return "CouponAvailableCountDataBean{" +
                "mAvailableCount=" + mAvailableCount +
                '}';
    }
}
