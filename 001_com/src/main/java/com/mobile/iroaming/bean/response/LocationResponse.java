/*
 * Wraps a reply whose "data" key holds an array of locations, which Gson turns into a List of
 * LocationBean; the list is null if the key is absent.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.LocationBean;

import java.util.List;

public class LocationResponse extends BaseResponse {
    private static final long serialVersionUID = 157950327222069288L;
    @SerializedName("data")
    private List<LocationBean> mData;

    public List<LocationBean> getData() {
        return mData;
    }

    public void setData(List<LocationBean> data) {
        mData = data;
    }
}
