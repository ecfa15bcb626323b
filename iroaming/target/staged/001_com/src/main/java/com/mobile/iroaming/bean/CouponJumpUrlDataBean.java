package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CouponJumpUrlDataBean implements Serializable {
    private static final long serialVersionUID = 1732827638426463815L;

    @SerializedName("jumpUrl")
    private String mJumpUrl;

    /**
     * Null when the JSON lacks jumpUrl; there is no setter, so only Gson fills it.
     */
    public String getJumpUrl() {
        return mJumpUrl;
    }

    @Override
    public String toString() {
        return "CouponJumpUrlDataBean{" +
                "mJumpUrl=" + mJumpUrl +
                '}';
    }
}
