/*
 * Wraps a reply whose "data" value is a single string, with a getter and a setter.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;

public class RealNameKeyResponse extends BaseResponse {
    private static final long serialVersionUID = -1973640828988529014L;

    @SerializedName("data")
    private String mData;

    public String getData() {
        return mData;
    }

    public void setData(String data) {
        mData = data;
    }

    @Override
    public String toString() {
        // Prints data first, then the inherited mRetCode and mMessage, with both strings quoted.
        return "RealNameKeyResponse{" +
                "mData='" + mData + '\'' +
                ", mRetCode=" + mRetCode +
                ", mMessage='" + mMessage + '\'' +
                '}';
    }
}
