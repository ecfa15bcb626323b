/*
 * Holds the full detail of one combo as parsed from JSON through Gson: naming, prices, day limits,
 * traffic, speed limit, stock, coverage text, and nested lists for bulk discounts, directed apps,
 * voice and SMS plans and service guides. It extends BasePurchaseData, from which it takes the
 * combo id, and overrides getExposeAppData to add its own analytics keys to the exposure data the
 * base class builds. The enter source is the one field without a JSON key, and it feeds that
 * exposure data. Every field has a plain getter and setter with no checks, and toString prints
 * every field declared here.
 */
package com.mobile.iroaming.bean;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.purchase.BasePurchaseData;
import com.vivo.expose.model.ExposeAppData;

import java.util.List;

import guide.ComboServiceGuideData;

/**
 * Inherits the combo id and the base exposure data from BasePurchaseData; everything declared here
 * is plain data except getExposeAppData.
 */
public class ComboDetailData extends BasePurchaseData {

    /**
     * Pins the Java serialization version; changing the field set without care can break reading
     * instances serialized earlier.
     */
    private static final long serialVersionUID = 6100748837776490926L;

    /**
     * Combo's nick name
     */
    @SerializedName("comboName")
    private String mComboName;

    /**
     * Package label
     */
    @SerializedName("tags")
    private String mTags;

    /**
     * Minimum face value
     */
    @SerializedName("miniPrice")
    private String mMiniPrice;

    /**
     * combo's short description
     */
    @SerializedName("shortDesc")
    private String mShortDesc;

    /**
     * The type of package promotion
     */
    @SerializedName("promotionType")
    private int mPromotionType;

    /**
     * Business type
     */
    @SerializedName("businessType")
    private int mBusinessType;

    /**
     * Minimum duration (in days)
     */
    @SerializedName("minDays")
    private int mMinDays;

    /**
     * Maximum duration (in days)
     */
    @SerializedName("maxDays")
    private int mMaxDays;

    /**
     * The total flow of the package
     */
    @SerializedName("trafficAmount")
    private int mTrafficAmount;

    /**
     * Rich text description
     */
    @SerializedName("richDesc")
    private String mRichDesc;

    /**
     * Package cover Url
     */
    @SerializedName("coverUrl")
    private String mCoverUrl;

    /**
     * Batch discount object
     */
    @SerializedName("bulkDiscount")
    private List<BulkDiscount> mBulkDiscount;

    /**
     * App list that can be used
     */
    @SerializedName("directedApps")
    private List<DirectedApps> mDirectedApps;

    /**
     * The package is valid intervals
     */
    @SerializedName("validDays")
    private String mValidDays;

    /**
     * Continent logo Url
     */
    @SerializedName("areaLogoUrl")
    private String mAreaLogoUrl;

    /**
     * Continent name
     */
    @SerializedName("areaName")
    private String mAreaName;

    /**
     * Speed limit
     */
    @SerializedName("limitSpeed")
    private int mLimitSpeed;

    /**
     * Speed limit prompt
     */
    @SerializedName("limitReminder")
    private String mLimitReminder;

    /**
     * Inventory count
     */
    @SerializedName("orderStock")
    private int mOrderStock;

    /**
     * This package is suitable for carrier band
     */
    @SerializedName("comboBand")
    private String mComboBand;

    /**
     * Voice coverage area description
     */
    @SerializedName("voiceCoverageAreaDesc")
    private String mVoiceCoverageAreaDesc;

    /**
     * Short message coverage area description
     */
    @SerializedName("smsCoverageAreaDesc")
    private String mSmsCoverageAreaDesc;

    /**
     * Voice call configuration
     */
    @SerializedName("voiceList")
    private List<VoicePlanVoiceCallConfigBean> mVoicePlanVoiceCallConfig;

    /**
     * SMS configuration information
     */
    @SerializedName("smsList")
    private List<VoicePlanSmsConfigBean> mVoicePlanSmsConfig;

    /**
     * HTML description
     */
    @SerializedName("htmlDesc")
    private String mHtmlDesc;

    /**
     * 统计：用户从哪里进入
     */
    private String mEnterSource;

    /**
     * 套餐服务指南
     */
    @SerializedName("comboServiceGuideList")
    private List<ComboServiceGuideData> mComboServiceGuideDataList;

    public String getAreaLogoUrl() {
        return mAreaLogoUrl;
    }

    public String getAreaName() {
        return mAreaName;
    }

    /**
     * Returns the list as stored, not a copy, so changes made by the caller show up in this
     * object; it is null when bulkDiscount was absent and nothing set it.
     */
    public List<BulkDiscount> getBulkDiscount() {
        return mBulkDiscount;
    }

    /**
     * Raw int code with no mapping in this class; 0 when businessType is absent from the JSON.
     */
    public int getBusinessType() {
        return mBusinessType;
    }

    public String getComboBand() {
        return mComboBand;
    }

    public String getComboName() {
        return mComboName;
    }

    /**
     * Null when comboServiceGuideList was absent from the JSON and no setter ran.
     */
    public List<ComboServiceGuideData> getComboServiceGuideDataList() {
        return mComboServiceGuideDataList;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    /**
     * Returns the stored list itself; null if directedApps was missing.
     */
    public List<DirectedApps> getDirectedApps() {
        return mDirectedApps;
    }

    /**
     * The field carries no SerializedName key, unlike the others; getExposeAppData passes this
     * value as enter_from without a null check, so it may be null there.
     */
    public String getEnterSource() {
        return mEnterSource;
    }

    /**
     * Starts from the base class's exposure data, so what the base put in is kept, then adds three
     * analytics keys and a debug label; it returns the same object it received from super.
     */
    @NonNull
    @Override
    public ExposeAppData getExposeAppData() {
        // Must come first: the keys below are added to the object the base class returns.
        ExposeAppData data = super.getExposeAppData();
        // No null check here, so a null enter source is stored as given.
        data.putAnalytics("enter_from", getEnterSource());
        // A null combo name becomes an empty string; for example a combo parsed without comboName
        // reports package_name as "".
        data.putAnalytics("package_name", getComboName() == null ? "" : getComboName());
        // The id is turned into text with String.valueOf, so an id of 1024 is sent as "1024".
        data.putAnalytics("package_id", String.valueOf(getComboId()));
        // Label attached for debugging; it does not change the analytics keys.
        data.setDebugDescribe("location combo item");
        return data;
    }

    public String getHtmlDesc() {
        return mHtmlDesc;
    }

    public String getLimitReminder() {
        return mLimitReminder;
    }

    /**
     * 0 when limitSpeed was missing from the JSON, since the primitive field has no initializer.
     */
    public int getLimitSpeed() {
        return mLimitSpeed;
    }

    /**
     * Nothing ties this to getMinDays; the class never enforces minDays <= maxDays, and both
     * default to 0 when absent.
     */
    public int getMaxDays() {
        return mMaxDays;
    }

    public int getMinDays() {
        return mMinDays;
    }

    /**
     * A string, unlike the int prices in BulkDiscount, so callers must parse it before doing
     * arithmetic.
     */
    public String getMiniPrice() {
        return mMiniPrice;
    }

    /**
     * 0 both when stock is zero and when orderStock was absent; the two cases cannot be told apart
     * here.
     */
    public int getOrderStock() {
        return mOrderStock;
    }

    /**
     * Raw int code with no mapping in this class; 0 when promotionType is absent.
     */
    public int getPromotionType() {
        return mPromotionType;
    }

    public String getRichDesc() {
        return mRichDesc;
    }

    public String getShortDesc() {
        return mShortDesc;
    }

    public String getSmsCoverageAreaDesc() {
        return mSmsCoverageAreaDesc;
    }

    public String getTags() {
        return mTags;
    }

    /**
     * 0 when trafficAmount is absent, the same as a real zero amount.
     */
    public int getTrafficAmount() {
        return mTrafficAmount;
    }

    /**
     * A string, not a number, kept exactly as received.
     */
    public String getValidDays() {
        return mValidDays;
    }

    public String getVoiceCoverageAreaDesc() {
        return mVoiceCoverageAreaDesc;
    }

    /**
     * Returns the stored SMS list or null; no copy is made.
     */
    public List<VoicePlanSmsConfigBean> getVoicePlanSmsConfig() {
        return mVoicePlanSmsConfig;
    }

    /**
     * Returns the stored voice call list or null; no copy is made.
     */
    public List<VoicePlanVoiceCallConfigBean> getVoicePlanVoiceCallConfig() {
        return mVoicePlanVoiceCallConfig;
    }

    public void setAreaLogoUrl(String areaLogoUrl) {
        mAreaLogoUrl = areaLogoUrl;
    }

    public void setAreaName(String areaName) {
        mAreaName = areaName;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show in this object.
     */
    public void setBulkDiscount(List<BulkDiscount> bulkDiscount) {
        mBulkDiscount = bulkDiscount;
    }

    public void setBusinessType(int businessType) {
        mBusinessType = businessType;
    }

    public void setComboBand(String comboBand) {
        mComboBand = comboBand;
    }

    public void setComboName(String comboName) {
        mComboName = comboName;
    }

    public void setComboServiceGuideDataList(List<ComboServiceGuideData> comboServiceGuideDataList) {
        mComboServiceGuideDataList = comboServiceGuideDataList;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public void setDirectedApps(List<DirectedApps> directedApps) {
        mDirectedApps = directedApps;
    }

    /**
     * Sets the value that getExposeAppData sends as enter_from; call it before exposure data is
     * built so the right source is reported.
     */
    public void setEnterSource(String enterSource) {
        mEnterSource = enterSource;
    }

    public void setHtmlDesc(String htmlDesc) {
        mHtmlDesc = htmlDesc;
    }

    public void setLimitReminder(String limitReminder) {
        mLimitReminder = limitReminder;
    }

    public void setLimitSpeed(int limitSpeed) {
        mLimitSpeed = limitSpeed;
    }

    /**
     * Accepts any int; nothing checks it against minDays.
     */
    public void setMaxDays(int maxDays) {
        mMaxDays = maxDays;
    }

    public void setMinDays(int minDays) {
        mMinDays = minDays;
    }

    public void setMiniPrice(String miniPrice) {
        mMiniPrice = miniPrice;
    }

    public void setOrderStock(int orderStock) {
        mOrderStock = orderStock;
    }

    public void setPromotionType(int promotionType) {
        mPromotionType = promotionType;
    }

    public void setRichDesc(String richDesc) {
        mRichDesc = richDesc;
    }

    public void setShortDesc(String shortDesc) {
        mShortDesc = shortDesc;
    }

    public void setSmsCoverageAreaDesc(String smsCoverageAreaDesc) {
        mSmsCoverageAreaDesc = smsCoverageAreaDesc;
    }

    public void setTags(String tags) {
        mTags = tags;
    }

    public void setTrafficAmount(int trafficAmount) {
        mTrafficAmount = trafficAmount;
    }

    public void setValidDays(String validDays) {
        mValidDays = validDays;
    }

    public void setVoiceCoverageAreaDesc(String voiceCoverageAreaDesc) {
        mVoiceCoverageAreaDesc = voiceCoverageAreaDesc;
    }

    public void setVoicePlanSmsConfig(List<VoicePlanSmsConfigBean> voicePlanSmsConfig) {
        mVoicePlanSmsConfig = voicePlanSmsConfig;
    }

    public void setVoicePlanVoiceCallConfig(List<VoicePlanVoiceCallConfigBean> voicePlanVoiceCallConfig) {
        mVoicePlanVoiceCallConfig = voicePlanVoiceCallConfig;
    }

    @Override
    public String toString() {
        // Lists every field declared here, nested lists through their own toString, with strings
        // quoted and nulls printed as null; the combo id from the base class is not included.
        return "ComboDetailData{" +
                "mComboName='" + mComboName + '\'' +
                ", mTags='" + mTags + '\'' +
                ", mMiniPrice='" + mMiniPrice + '\'' +
                ", mShortDesc='" + mShortDesc + '\'' +
                ", mPromotionType=" + mPromotionType +
                ", mBusinessType=" + mBusinessType +
                ", mMinDays=" + mMinDays +
                ", mMaxDays=" + mMaxDays +
                ", mTrafficAmount=" + mTrafficAmount +
                ", mRichDesc='" + mRichDesc + '\'' +
                ", mCoverUrl='" + mCoverUrl + '\'' +
                ", mBulkDiscount=" + mBulkDiscount +
                ", mDirectedApps=" + mDirectedApps +
                ", mValidDays='" + mValidDays + '\'' +
                ", mAreaLogoUrl='" + mAreaLogoUrl + '\'' +
                ", mAreaName='" + mAreaName + '\'' +
                ", mLimitSpeed=" + mLimitSpeed +
                ", mLimitReminder='" + mLimitReminder + '\'' +
                ", mOrderStock=" + mOrderStock +
                ", mComboBand='" + mComboBand + '\'' +
                ", mVoiceCoverageAreaDesc='" + mVoiceCoverageAreaDesc + '\'' +
                ", mSmsCoverageAreaDesc='" + mSmsCoverageAreaDesc + '\'' +
                ", mVoicePlanVoiceCallConfig=" + mVoicePlanVoiceCallConfig +
                ", mVoicePlanSmsConfig=" + mVoicePlanSmsConfig +
                ", mHtmlDesc='" + mHtmlDesc + '\'' +
                ", mEnterSource='" + mEnterSource + '\'' +
                ", comboServiceGuideDataList=" + mComboServiceGuideDataList +
                '}';
    }
}
