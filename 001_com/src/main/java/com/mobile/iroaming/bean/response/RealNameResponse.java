/*
 * Wraps a real-name reply whose "data" object becomes a RealNameDataBean.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.RealNameDataBean;

public class RealNameResponse extends BaseResponse {
    private static final long serialVersionUID = 8674005766527329589L;
    @SerializedName("data")
    private RealNameDataBean mData;

    public RealNameDataBean getData() {
        return mData;
    }

    public void setData(RealNameDataBean data) {
        mData = data;
    }

    @Override
    public String toString() {
        // Prints the bean through its own toString, then the inherited code and message; a null
        // bean prints as "null".
        return "RealNameResponse{" +
                "mData=" + mData +
                ", mRetCode=" + mRetCode +
                ", mMessage='" + mMessage + '\'' +
                '}';
    }
}
