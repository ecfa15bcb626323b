package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A continent and the areas in it (area/continent/list.do).
 */
public class ContinentBean implements Serializable {
    private static final long serialVersionUID = 2287094468001950375L;

    @SerializedName("continent")
    private String continent;
    @SerializedName("areaList")
    private List<LocationBean> areaList;
    @SerializedName("areaId")
    private String areaId;
    @SerializedName("areaName")
    private String areaName;
    @SerializedName("logoUrl")
    private String logoUrl;
    @SerializedName("newContinent")
    private boolean newContinent;

    public String getContinent() {
        return continent;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }

    public List<LocationBean> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<LocationBean> areaList) {
        this.areaList = areaList;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public boolean isNewContinent() {
        return newContinent;
    }

    public void setNewContinent(boolean newContinent) {
        this.newContinent = newContinent;
    }
}
