package com.mobile.iroaming.bean;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 热门地区.
 */
public class HotLocationDataBean implements Serializable {
    /**
     * Entry in the hot-area list. getId and getName return the "areaId" and "areaName" values.
     */
    private static final long serialVersionUID = -1398358737019969496L;
    @SerializedName("areaId")
    private String mAreaId;
    @SerializedName("areaName")
    private String mAreaName;
    @SerializedName("logoUrl")
    private String mLogoUrl;
    @SerializedName("currency")
    private String mCurrency;
    /**
     * "miniPrice" is an int, so a missing price reads as 0.
     */
    @SerializedName("miniPrice")
    private int mMiniPrice;
    @SerializedName("pinyin")
    private String mPinyin;
    @SerializedName("boughtFlag")
    private boolean mBoughtFlag;

    public HotLocationDataBean() {
    }

    public String getCurrency() {
        return mCurrency;
    }

    @Nullable
    public String getId() {
        return mAreaId;
    }

    @Nullable
    public String getLogoUrl() {
        return mLogoUrl;
    }

    @Nullable
    public int getMiniPrice() {
        return mMiniPrice;
    }

    @Nullable
    public String getName() {
        return mAreaName;
    }

    public String getPinyin() {
        return mPinyin;
    }

    /**
     * Maps "boughtFlag"; a missing key reads as false.
     */
    public boolean isLastBought() {
        return mBoughtFlag;
    }
}
