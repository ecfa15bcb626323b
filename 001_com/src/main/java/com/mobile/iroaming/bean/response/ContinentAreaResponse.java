/*
 * Reads the reply's "data" array into a list of continent-area beans, one per JSON element and in
 * the same order; a missing array leaves it null.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.ContinentAreaListBean;

import java.util.List;

public class ContinentAreaResponse extends BaseResponse {

    @SerializedName(value = "data")
    private List<ContinentAreaListBean> mData;
    public List<ContinentAreaListBean> getData() {
        return mData;
    }

    public void setData(List<ContinentAreaListBean> data) {
        mData = data;
    }
}
