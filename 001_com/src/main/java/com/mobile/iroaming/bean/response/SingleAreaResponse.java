/*
 * Same shape as MultiAreaResponse: the "data" object maps into a LocationListBean, which is null
 * when the key is missing.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.LocationListBean;

public class SingleAreaResponse extends BaseResponse {
    private static final long serialVersionUID = -4307337819092680580L;

    @SerializedName("data")
    private LocationListBean mData;

    public LocationListBean getData() {
        return mData;
    }

    public void setData(LocationListBean data) {
        mData = data;
    }
}
