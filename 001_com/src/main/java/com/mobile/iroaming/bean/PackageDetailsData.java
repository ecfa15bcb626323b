/*
 * Holds one package's purchase-page data as parsed by Gson, adding area, combo, pricing and limit
 * fields to BasePurchaseData. Fields are stored exactly as received: getters return them unchanged
 * and setters overwrite them without checks. Any range, unit or code meaning is decided by
 * callers.
 */
package com.mobile.iroaming.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.purchase.BasePurchaseData;

import java.util.List;

public class PackageDetailsData extends BasePurchaseData {

    private static final long serialVersionUID = -2101665991005383904L;
    @SerializedName("areaLogoUrl")
    private String mAreaLogoUrl;
    @SerializedName("areaName")
    private String mAreaName;
    /**
     * Has no setter, like promotionType, so only Gson or this class fills it. It is null when the
     * key is absent and empty for an empty JSON array.
     */
    @SerializedName("bulkDiscount")
    private List<BulkDiscount> mBulkDiscount;
    @SerializedName("comboName")
    private String mComboName;
    /**
     * currency is an int code, as in OrderDetailInfo, and this class does not map it to a symbol
     * or unit.
     */
    @SerializedName("currency")
    private int mCurrency;
    @SerializedName("directedApps")
    private List<DirectedApps> mDirectedApps;
    /**
     * duration is an int, so a JSON value beyond the int range, or one with a fraction, fails the
     * whole Gson parse.
     */
    @SerializedName("duration")
    private int mDuration;
    @SerializedName("limitReminder")
    private String mLimitReminder;
    /**
     * limitSpeed and overSpeedLimit are separate ints. Their units are not defined here and
     * nothing relates one to the other.
     */
    @SerializedName("limitSpeed")
    private int mLimitSpeed;
    /**
     * minDays and maxDays are separate fields. No ordering between them is enforced, and both read
     * 0 when absent.
     */
    @SerializedName("maxDays")
    private int mMaxDays;
    /**
     * mcc stays text, so a value such as "001" keeps the leading zeros that an int field would
     * drop.
     */
    @SerializedName("mcc")
    private String mMcc;
    @SerializedName("minDays")
    private int mMinDays;
    @SerializedName("networkModel")
    private String mNetworkModel;
    /**
     * orderStock and status are raw ints, and this class does not turn them into enum constants.
     */
    @SerializedName("orderStock")
    private int mOrderStock;
    @SerializedName("overSpeedLimit")
    private int mOverSpeedLimit;
    @SerializedName("promotionType")
    private int mPromotionType;
    @SerializedName("purchasedCount")
    private int mPurchasedCount;
    @SerializedName("richDesc")
    private String mRichDesc;
    @SerializedName("shortDesc")
    private String mShortDesc;
    @SerializedName("status")
    private int mStatus;
    /**
     * tags is one String rather than a list, and this class does not split it.
     */
    @SerializedName("tags")
    private String mTags;
    /**
     * trafficAmount also appears in OrderDetailComboList under the same key, but the two beans are
     * filled separately.
     */
    @SerializedName("trafficAmount")
    private int mTrafficAmount;

    @NonNull
    public String getAreaLogoUrl() {
        return mAreaLogoUrl;
    }

    public String getAreaName() {
        return mAreaName;
    }

    public List<BulkDiscount> getBulkDiscount() {
        return mBulkDiscount;
    }

    public String getComboName() {
        return mComboName;
    }

    public int getCurrency() {
        return mCurrency;
    }

    /**
     * Returns the list object held in the field, so edits made through it change this bean; the
     * same holds for getBulkDiscount.
     */
    public List<DirectedApps> getDirectedApps() {
        return mDirectedApps;
    }

    public int getDuration() {
        return mDuration;
    }

    public String getLimitReminder() {
        return mLimitReminder;
    }

    public int getLimitSpeed() {
        return mLimitSpeed;
    }

    public int getMaxDays() {
        return mMaxDays;
    }

    public String getMcc() {
        return mMcc;
    }

    public int getMinDays() {
        return mMinDays;
    }

    public String getNetworkModel() {
        return mNetworkModel;
    }

    public int getOrderStock() {
        return mOrderStock;
    }

    public int getOverSpeedLimit() {
        return mOverSpeedLimit;
    }

    public int getPromotionType() {
        return mPromotionType;
    }

    public int getPurchasedCount() {
        return mPurchasedCount;
    }

    @NonNull
    public String getRichDesc() {
        return mRichDesc;
    }

    @NonNull
    public String getShortDesc() {
        return mShortDesc;
    }

    public int getStatus() {
        return mStatus;
    }

    @NonNull
    public String getTags() {
        return mTags;
    }

    public int getTrafficAmount() {
        return mTrafficAmount;
    }

    public void setAreaLogoUrl(String areaLogoUrl) {
        this.mAreaLogoUrl = areaLogoUrl;
    }

    public void setAreaName(String areaName) {
        this.mAreaName = areaName;
    }

    public void setComboName(String comboName) {
        this.mComboName = comboName;
    }

    public void setCurrency(int currency) {
        this.mCurrency = currency;
    }

    public void setDirectedApps(List<DirectedApps> directedApps) {
        this.mDirectedApps = directedApps;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public void setLimitReminder(String limitReminder) {
        this.mLimitReminder = limitReminder;
    }

    public void setLimitSpeed(int limitSpeed) {
        this.mLimitSpeed = limitSpeed;
    }

    public void setMaxDays(int maxDays) {
        this.mMaxDays = maxDays;
    }

    public void setMcc(String mcc) {
        this.mMcc = mcc;
    }

    public void setMinDays(int minDays) {
        this.mMinDays = minDays;
    }

    public void setOrderStock(int orderStock) {
        this.mOrderStock = orderStock;
    }

    public void setOverSpeedLimit(int overSpeedLimit) {
        this.mOverSpeedLimit = overSpeedLimit;
    }

    public void setPurchasedCount(int purchasedCount) {
        this.mPurchasedCount = purchasedCount;
    }

    public void setRichDesc(String richDesc) {
        this.mRichDesc = richDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.mShortDesc = shortDesc;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public void setTags(String tags) {
        this.mTags = tags;
    }

    public void setTrafficAmount(int trafficAmount) {
        this.mTrafficAmount = trafficAmount;
    }

}
