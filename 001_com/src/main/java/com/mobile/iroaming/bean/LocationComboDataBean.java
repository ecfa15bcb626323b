/*
 * Extends the purchase base class with the fields of one area combo and adds exposure analytics
 * for it. Gson fills the annotated fields. The enter source has no key, so code sets it through
 * setEnterSource, and getExposeAppData reads it. getExposeAppData takes the base class's exposure
 * data and adds entries for this item.
 */
package com.mobile.iroaming.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.purchase.BasePurchaseData;
import com.vivo.expose.model.ExposeAppData;

/**
 * 地区套餐.
 */
public class LocationComboDataBean extends BasePurchaseData {

    private static final long serialVersionUID = 5269267437834646211L;
    @SerializedName("comboName")
    private String mComboName;
    @SerializedName("shortDesc")
    private String mShortDesc;
    @SerializedName("tags")
    private String mTags;
    @SerializedName("comboBand")
    private String mComboBand;
    /**
     * Parsed as an int here, so a missing "currency" key gives 0.
     */
    @SerializedName("currency")
    private int mCurrency;
    @SerializedName("orderStock")
    private int mOrderStock;
    @SerializedName("status")
    private int mStatus;
    @SerializedName("promotionFlag")
    private int mPromotionFlag;
    @SerializedName("promotionType")
    private int mPromotionType;
    /**
     * Not annotated, so parsing fills it only from a key literally named "mEnterSource"; callers
     * otherwise set it after parsing.
     */
    private String mEnterSource;

    public LocationComboDataBean() {
    }

    public String getComboBand() {
        return mComboBand;
    }

    public String getComboName() {
        return mComboName;
    }

    public int getCurrency() {
        return mCurrency;
    }

    public String getEnterSource() {
        return mEnterSource;
    }

    @NonNull
    @Override
    public ExposeAppData getExposeAppData() {
        // Starts from the base class result, so the analytics it already holds are kept before the
        // item entries below are added.
        ExposeAppData exposeAppData = super.getExposeAppData();
        exposeAppData.putAnalytics("enter_from", getEnterSource());
        // A null combo name is sent as "", so a combo parsed without "comboName" reports
        // package_name as "".
        exposeAppData.putAnalytics("package_name", getComboName() == null ? "" : getComboName());
        // String.valueOf turns the inherited combo id into text; an id of 42, for example, becomes
        // "42".
        exposeAppData.putAnalytics("package_id", String.valueOf(getComboId()));
        exposeAppData.setDebugDescribe("location combo item");
        return exposeAppData;
    }

    public int getOrderStock() {
        return mOrderStock;
    }

    public int getPromotionFlag() {
        return mPromotionFlag;
    }

    public int getPromotionType() {
        return mPromotionType;
    }

    public String getShortDesc() {
        return mShortDesc;
    }

    public int getStatus() {
        return mStatus;
    }

    public String getTags() {
        return mTags;
    }

    public void setComboName(String comboName) {
        mComboName = comboName;
    }

    public void setCurrency(int currency) {
        mCurrency = currency;
    }

    public void setEnterSource(String enterSource) {
        mEnterSource = enterSource;
    }

    public void setOrderStock(int orderStock) {
        mOrderStock = orderStock;
    }

    public void setPromotionFlag(int promotionFlag) {
        mPromotionFlag = promotionFlag;
    }

    public void setPromotionType(int promotionType) {
        mPromotionType = promotionType;
    }

    public void setShortDesc(String shortDesc) {
        mShortDesc = shortDesc;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setTags(String tags) {
        mTags = tags;
    }
}
