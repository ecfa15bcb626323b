package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One discount tier parsed by Gson. normalPrice has no setter, so after parsing only purchasedDays
 * and reducedPrice can change; missing keys read as 0.
 */
public class BulkDiscount implements Serializable {

    private static final long serialVersionUID = 5638408894985931086L;

    @SerializedName("normalPrice")
    private int mNormalPrice;

    @SerializedName("purchasedDays")
    private int mPurchasedDays;

    @SerializedName("reducedPrice")
    private int mReducedPrice;

    public int getNormalPrice() {
        return mNormalPrice;
    }

    public int getPurchasedDays() {
        return mPurchasedDays;
    }

    public int getReducedPrice() {
        return mReducedPrice;
    }

    public void setPurchasedDays(int purchasedDays) {
        mPurchasedDays = purchasedDays;
    }

    public void setReducedPrice(int reducedPrice) {
        mReducedPrice = reducedPrice;
    }
}
