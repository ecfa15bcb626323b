/*
 * Wraps a reply whose "data" object Gson maps into a LocationListBean, the same payload type that
 * SingleAreaResponse uses.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.LocationListBean;

public class MultiAreaResponse extends BaseResponse {
    private static final long serialVersionUID = -8694080239317777037L;
    @SerializedName("data")
    private LocationListBean mData;

    public LocationListBean getData() {
        return mData;
    }

    public void setData(LocationListBean data) {
        mData = data;
    }
}
