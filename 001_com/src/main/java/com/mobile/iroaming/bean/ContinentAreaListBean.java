/*
 * Groups a continent name with its list of ContinentAreaBean areas as read from JSON.
 */
package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable but declares no serialVersionUID, so Java derives one from the class shape.
 */
public class ContinentAreaListBean implements Serializable {

    @SerializedName("areaList")
    private List<ContinentAreaBean> mAreaList;

    @SerializedName("continent")
    private String mContinent;

    public List<ContinentAreaBean> getAreaList() {
        return mAreaList;
    }

    public String getContinent() {
        return mContinent;
    }

    public void setAreaList(List<ContinentAreaBean> areaList) {
        mAreaList = areaList;
    }

    public void setContinent(String continent) {
        mContinent = continent;
    }
}
