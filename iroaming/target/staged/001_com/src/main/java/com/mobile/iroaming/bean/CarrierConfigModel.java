package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Declares no serialVersionUID, so Java derives one from the class shape, and changing the fields
 * alters it.
 */
public class CarrierConfigModel extends BaseModel {
    /**
     * Message center configuration list
     */
    @SerializedName("smspConfigList")
    private List<SmspConfigModel> mSmspConfigList;

    public List<SmspConfigModel> getSmspConfigList() {
        return mSmspConfigList;
    }

    public void setSmspConfigList(List<SmspConfigModel> smspConfigList) {
        mSmspConfigList = smspConfigList;
    }

    @Override
    public String toString() {
        return "CarrierConfigModel{" +
                "smspConfigList=" + mSmspConfigList +
                '}';
    }
}
