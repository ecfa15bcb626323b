/*
 * Wraps a reply whose "data" object becomes a VoiceCallAreaListBean, with a getter and a setter.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.VoiceCallAreaListBean;

public class VoiceCallAreaResponse extends BaseResponse {
    @SerializedName("data")
    private VoiceCallAreaListBean mData;

    public VoiceCallAreaListBean getData() {
        return mData;
    }

    public void setData(VoiceCallAreaListBean mData) {
        this.mData = mData;
    }

    @Override
    public String toString() {
        // Prints the data bean first, then the inherited code and message; a null bean prints as
        // "null".
        return "VoiceCallAreaResponse{" +
                "mData=" + mData +
                ", mRetCode=" + mRetCode +
                ", mMessage='" + mMessage + '\'' +
                '}';
    }
}
