/*
 * Adds the hot-location list object from "data" to the base response. The field has package
 * access, so classes in this package can read it without the getter.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.HotLocationDataListBean;

public class HotLoactionsResponse extends BaseResponse {

    private static final long serialVersionUID = 4992992922569721438L;
    @SerializedName(value = "data")
    HotLocationDataListBean mData;

    public HotLocationDataListBean getData() {
        return mData;
    }

    public void setData(HotLocationDataListBean data) {
        mData = data;
    }
}
