package com.mobile.iroaming.bean;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Same fields and JSON keys as HotLocationDataBean, without "boughtFlag".
 */
public class HotMutiLocationDataBean implements Serializable {

    private static final long serialVersionUID = -5113602340552800676L;
    @SerializedName("areaId")
    private String mAreaId;
    @SerializedName("areaName")
    private String mAreaName;
    @SerializedName("logoUrl")
    private String mLogoUrl;
    @SerializedName("currency")
    private String mCurrency;
    /**
     * A missing "miniPrice" reads as 0, not as an absent price.
     */
    @SerializedName("miniPrice")
    private int mMiniPrice;
    @SerializedName("pinyin")
    private String mPinyin;

    public HotMutiLocationDataBean() {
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
}
