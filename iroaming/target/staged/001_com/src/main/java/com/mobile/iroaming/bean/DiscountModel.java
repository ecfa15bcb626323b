package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Uses the same purchasedDays and reducedPrice keys as BulkDiscount but has no normalPrice. Both
 * read 0 when their keys are missing.
 */
public class DiscountModel implements Serializable {
    private static final long serialVersionUID = 6308810035000967671L;

    /**
     * Cumulative days
     */
    @SerializedName("purchasedDays")
    private int mPurchasedDays;

    /**
     * Discount
     */
    @SerializedName("reducedPrice")
    private int mReducedPrice;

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
