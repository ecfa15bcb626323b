/*
 * Read-only holder of one area's id, name, logo, continent and lowest price, filled by Gson from
 * the JSON keys named on each field.
 */
package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One area inside a continent group of the continent-area list.
 */
public class ContinentAreaBean implements Serializable {
    private static final long serialVersionUID = -3206702214498013541L;

    @SerializedName("areaId")
    private String areaId;
    @SerializedName("areaName")
    private String areaName;
    @SerializedName("logoUrl")
    private String logoUrl;
    @SerializedName("continent")
    private String continent;
    /**
     * An int, so the JSON value must be a whole number; a missing key leaves 0.
     */
    @SerializedName("miniPrice")
    private int miniPrice;

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getContinent() {
        return continent;
    }

    public int getMiniPrice() {
        return miniPrice;
    }
}
