/*
 * Holds an area's detail as Gson parses it: id, name, images and its list of combos. toString
 * flattens all of it into one line, using each combo's own toString.
 */
package com.mobile.iroaming.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 地区详情.
 */
public class LocationDetailDataBean implements Serializable {
    private static final long serialVersionUID = -4918653906921011595L;
    /**
     * Parsed as an int here, while the list beans keep areaId as a string. It has no setter, so
     * only parsing sets it.
     */
    @SerializedName("areaId")
    private int mAreaId;
    @SerializedName("areaName")
    private String mAreaName;
    @SerializedName("logoUrl")
    private String mLogoUrl;
    @SerializedName("coverUrl")
    private String mCoverUrl;
    @SerializedName("comboList")
    private List<ComboDetailData> mComboList;

    public LocationDetailDataBean() {
    }

    public int getAreaId() {
        return mAreaId;
    }

    public String getAreaName() {
        return mAreaName;
    }

    public List<ComboDetailData> getComboList() {
        return mComboList;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public void setAreaName(String mAreaName) {
        this.mAreaName = mAreaName;
    }

    public void setComboList(List<ComboDetailData> comboList) {
        mComboList = comboList;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public void setLogoUrl(String logoUrl) {
        mLogoUrl = logoUrl;
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder sbLocation = new StringBuilder("LocationDetailDataBean=[");
        sbLocation.append(mAreaId);
        sbLocation.append(",");
        sbLocation.append(mAreaName);
        sbLocation.append(", ");
        sbLocation.append(mLogoUrl);
        sbLocation.append(", ");
        sbLocation.append(mCoverUrl);
        sbLocation.append(", ");
        // Records whether the combo list is null; for a null list the output ends with
        // "comboList==nulltrue, ".
        sbLocation.append("comboList==null").append(mComboList == null).append(", ");
        // Skips the loop for both null and empty lists. For two combos, A and B, the output is
        // "LocationDetailDataBean=[7,Name, logo, cover, comboList==nullfalse, A,B,".
        if (mComboList != null && mComboList.size() > 0) {
            for (ComboDetailData comboData : mComboList) {
                sbLocation.append(comboData);
                sbLocation.append(",");
            }
        }
        return sbLocation.toString();
    }
}
