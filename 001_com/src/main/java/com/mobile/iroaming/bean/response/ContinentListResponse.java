/*
 * Maps the reply's "data" array to a list of continent beans in JSON order, or to null when the
 * key is absent.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.ContinentBean;

import java.util.List;

public class ContinentListResponse extends BaseResponse {

    @SerializedName(value = "data")
    private List<ContinentBean> mData;

    public List<ContinentBean> getData() {
        return mData;
    }

    public void setData(List<ContinentBean> data) {
        mData = data;
    }
}
