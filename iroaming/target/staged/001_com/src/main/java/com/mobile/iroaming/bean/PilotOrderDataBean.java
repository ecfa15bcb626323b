package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Result of a pilot order request. hasMoreTimes has no setter, so Gson alone sets it, and it reads
 * false when the key is absent.
 */
public class PilotOrderDataBean implements Serializable {

    private static final long serialVersionUID = 1665613900599139978L;

    @SerializedName("orderNum")
    private String mOrderNum;
    @SerializedName("hasMoreTimes")
    private boolean mHasMoreTimes;

    public String getOrderNum() {
        return mOrderNum;
    }

    public boolean isHasMoreTimes() {
        return mHasMoreTimes;
    }

    public void setOrderNum(String orderNum) {
        this.mOrderNum = orderNum;
    }
}
