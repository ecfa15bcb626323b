package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RealNameDataBean implements Serializable {

    private static final long serialVersionUID = -4643583728766415967L;

    @SerializedName("success")
    private boolean mSuccess;

    /**
     * A missing "success" key reads as false, the same as an explicit failure.
     */
    public boolean isSuccess() {
        return mSuccess;
    }

    @Override
    public String toString() {
        return "RealNameDataBean{" +
                "mSuccess=" + mSuccess +
                '}';
    }
}
