package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VoiceCallAreaListBean extends BaseModel {

    /**
     * This stays null when "areaList" is absent, and toString then prints null. Otherwise toString
     * prints each area through its own toString.
     */
    @SerializedName("areaList") private List<VoiceCallAreaBean> mAreaList;

    public List<VoiceCallAreaBean> getAreaList() {
        return mAreaList;
    }

    public void setAreaList(List<VoiceCallAreaBean> areaList) {
        this.mAreaList = areaList;
    }

    @Override
    public String toString() {
        return "VoiceCallAreaListBean{" +
                "mAreaList=" + mAreaList +
                '}';
    }
}
