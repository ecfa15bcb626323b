/*
 * Wraps a package detail reply, mapping the "data" object into one ComboDetailData, the same type
 * RecommendComboListResponse uses for each list entry.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.ComboDetailData;

public class PackageDetailsResponse extends BaseResponse {
    private static final long serialVersionUID = -909085169011753163L;
    @SerializedName("data")
    private ComboDetailData mData;

    public ComboDetailData getData() {
        return mData;
    }

    public void setData(ComboDetailData data) {
        mData = data;
    }
}
