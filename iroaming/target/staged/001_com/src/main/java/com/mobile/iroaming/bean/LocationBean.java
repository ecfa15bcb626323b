package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 地区.
 */
public class LocationBean implements Serializable {
    /**
     * Kept as a String to match the type of mAreaId.
     */
    public static final String ID_MACAO = "64";
    //单国
    public static final int LOCATION_TYPE_SINGLE = 1;
    //多国
    public static final int LOCATION_TYPE_MUTI = 2;

    @SerializedName("areaId")
    private String mAreaId;
    @SerializedName("areaNameDetail")
    private String mAreaNameDetail;
    @SerializedName("areaName")
    private String mAreaName;
    @SerializedName("logoUrl")
    private String mLogoUrl;
    @SerializedName("coverUrl")
    private String mCoverUrl;
    @SerializedName("miniCoverUrl")
    private String mMiniCoverUrl;
    @SerializedName("miniPrice")
    private int mMiniPrice;
    @SerializedName("areaPinyin")
    private String mPinyin;
    @SerializedName("letters")
    private String mLetters;
    @SerializedName("mcc")
    private String mMcc;

    //1、单国；2、多国
    @SerializedName("areaType")
    private int mLocationType = LOCATION_TYPE_SINGLE;
    private String mSection;

    /**
     * Gson uses this constructor, so mLocationType keeps LOCATION_TYPE_SINGLE when "areaType" is
     * missing.
     */
    public LocationBean() {
    }


    public String getAreaId() {
        return mAreaId;
    }

    public String getAreaName() {
        return mAreaName;
    }

    public String getAreaNameDetail() {
        return mAreaNameDetail;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public String getLetters() {
        return mLetters;
    }

    public int getLocationType() {
        return mLocationType;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    public String getMcc() {
        return mMcc;
    }

    public String getMiniCoverUrl() {
        return mMiniCoverUrl;
    }

    public int getMiniPrice() {
        return mMiniPrice;
    }

    public String getPinyin() {
        return mPinyin;
    }

    public String getSection() {
        return mSection;
    }

    public void setAreaId(String areaId) {
        this.mAreaId = areaId;
    }

    public void setAreaName(String areaName) {
        this.mAreaName = areaName;
    }

    public void setAreaNameDetail(String areaNameDetail) {
        this.mAreaNameDetail = areaNameDetail;
    }

    public void setCoverUrl(String coverUrl) {
        this.mCoverUrl = coverUrl;
    }

    public void setLetters(String letters) {
        this.mLetters = letters;
    }

    public void setLocationType(int locationType) {
        this.mLocationType = locationType;
    }

    public void setLogoUrl(String logoUrl) {
        this.mLogoUrl = logoUrl;
    }

    public void setMcc(String mcc) {
        this.mMcc = mcc;
    }

    public void setMiniCoverUrl(String miniCoverUrl) {
        this.mMiniCoverUrl = miniCoverUrl;
    }

    public void setMiniPrice(int miniPrice) {
        this.mMiniPrice = miniPrice;
    }

    public void setPinyin(String pinyin) {
        this.mPinyin = pinyin;
    }

    public void setSection(String section) {
        this.mSection = section;
    }

    /**
     * Builds an item that holds only a section label. Every other field stays null or 0, and
     * mLocationType is LOCATION_TYPE_SINGLE.
     */
    public LocationBean(String section) {
        mSection = section;
    }
}
