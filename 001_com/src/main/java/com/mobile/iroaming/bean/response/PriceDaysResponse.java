/*
 * Read-only wrapper whose "data" array becomes a List of PriceDaysList entries; it has no setter.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.PriceDaysList;

import java.util.List;

public class PriceDaysResponse extends BaseResponse {
    private static final long serialVersionUID = 1231469184793143348L;
    @SerializedName("data")
    private List<PriceDaysList> mData;

    public List<PriceDaysList> getData() {
        return mData;
    }
}
