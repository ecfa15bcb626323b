package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 支付天数、原价、促销价和币种
 */
public class PriceDaysListItem implements Serializable {

    /**
     * The promotional price binds to "promotionPrice", unlike PriceDaysList, which uses
     * "reducedPrice".
     */
    private static final long serialVersionUID = -4336324609889838510L;

    // 天数
    @SerializedName("days")
    private int mDays;
    // 原价
    @SerializedName("normalPrice")
    private int mNormalPrice;
    // 促销价
    @SerializedName("promotionPrice")
    private int mPromotionPrice;
    // 币种
    @SerializedName("currency")
    private int mCurrency;

    public int getCurrency() {
        return mCurrency;
    }

    public int getDays() {
        return mDays;
    }

    public int getNormalPrice() {
        return mNormalPrice;
    }

    public int getPromotionPrice() {
        return mPromotionPrice;
    }

    public void setCurrency(int currency) {
        mCurrency = currency;
    }

    public void setDays(int days) {
        mDays = days;
    }

    public void setNormalPrice(int normalPrice) {
        mNormalPrice = normalPrice;
    }

    public void setPromotionPrice(int promotionPrice) {
        mPromotionPrice = promotionPrice;
    }

    /**
     * Prints days, normal price, promotion price and currency in that order, and only the first
     * separator lacks a space. Example: 3, 100, 80, 1 prints "PriceDaysListItem=[3,100, 80, 1]".
     */
    @Override
    public String toString() {
        return "PriceDaysListItem=["
                + mDays
                + ","
                + mNormalPrice
                + ", "
                + mPromotionPrice
                + ", "
                + mCurrency
                + "]";
    }
}
