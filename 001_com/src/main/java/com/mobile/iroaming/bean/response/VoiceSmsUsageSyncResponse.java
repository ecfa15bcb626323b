/*
 * Wraps the voice and SMS usage sync reply, and its "data" object is parsed into a
 * VoiceSmsUsageSyncDataBean.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;

public class VoiceSmsUsageSyncResponse extends BaseResponse {

    private static final long serialVersionUID = -8589512753301844956L;

    /**
     * This is null when the reply carries no "data" key, so check it before reading the lists
     * inside.
     */
    @SerializedName("data")
    private VoiceSmsUsageSyncDataBean mData;

    public VoiceSmsUsageSyncDataBean getData() {
        return mData;
    }

    public void setData(VoiceSmsUsageSyncDataBean data) {
        this.mData = data;
    }

    @Override
    public String toString() {
        return "VoiceSmsUsageSyncResponse{" +
                "mData=" + mData +
                '}';
    }
}
