/*
 * Wraps a location detail reply: Gson maps the JSON "data" object into a LocationDetailDataBean,
 * next to the inherited return code and message.
 */
package com.mobile.iroaming.bean.response;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.LocationDetailDataBean;

public class LocationDetailResponse extends BaseResponse {
    private static final long serialVersionUID = 2692852749025962169L;
    @SerializedName("data")
    private LocationDetailDataBean mData;

    public LocationDetailDataBean getData() {
        return mData;
    }

    public void setData(LocationDetailDataBean data) {
        mData = data;
    }

    @NonNull
    @Override
    public String toString() {
        // Builds a log string from the inherited mRetCode and mMessage plus mData's own toString;
        // a null mData prints as "null".
        return "LocationDetailResponse{" +
                "retcode=" + mRetCode +
                ", message=" + "'" + mMessage + '\'' +
                ", data=" + mData +
                '}';
    }
}
