package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 支付天数、原价、促销价和币种
 */
public class PriceDaysList implements Serializable {

    /**
     * There are no setters, so only JSON binding fills these fields and absent keys read as 0. The
     * promotional price comes from "reducedPrice" here, not from "promotionPrice".
     */
    private static final long serialVersionUID = 364411058731205680L;

    // 已购天数
    @SerializedName("purchasedDays")
    private int mPurchasedDays;
    // 原价
    @SerializedName("normalPrice")
    private int mNormalPrice;
    // 促销价
    @SerializedName("reducedPrice")
    private int mReducedPrice;
    // 币种
    @SerializedName("currency")
    private int mCurrency;

    public int getCurrency() {
        return mCurrency;
    }

    public int getNormalPrice() {
        return mNormalPrice;
    }

    public int getPurchasedDays() {
        return mPurchasedDays;
    }

    public int getReducedPrice() {
        return mReducedPrice;
    }
}
