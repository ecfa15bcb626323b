/*
 * Wraps a reply whose "data" array becomes a list of ComboDetailData.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.ComboDetailData;

import java.util.List;

public class RecommendComboListResponse extends BaseResponse {
    private static final long serialVersionUID = 5809767481851212936L;
    @SerializedName("data")
    private List<ComboDetailData> mData;

    /**
     * The accessors are named for a combo list, but they read and write the same field that Gson
     * fills from "data", so setComboList replaces the parsed list.
     */
    public List<ComboDetailData> getComboList() {
        return mData;
    }

    public void setComboList(List<ComboDetailData> comboList) {
        mData = comboList;
    }

    @Override
    public String toString() {
        return "RecommendComboListResponse{" +
                "mData=" + mData +
                ", mRetCode=" + mRetCode +
                ", mMessage='" + mMessage + '\'' +
                '}';
    }
}
