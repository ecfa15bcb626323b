package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 地区列表.
 */
public class LocationListBean implements Serializable {
    private static final long serialVersionUID = 6238544740738114104L;
    /**
     * The JSON key is "areaList". The list is null, not empty, when the key is absent.
     */
    @SerializedName("areaList")
    private List<LocationBean> mListLocation;

    public LocationListBean() {
    }

    public List<LocationBean> getListLocation() {
        return mListLocation;
    }

    public void setListLocation(List<LocationBean> listLocation) {
        mListLocation = listLocation;
    }
}
