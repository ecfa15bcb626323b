package com.mobile.iroaming.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 套餐
 */
public class PlanModel extends BaseModel
{
    /**
     * Keep this value fixed while serialized plans must stay readable; Java serialization rejects
     * a stream written with a different UID.
     */
    private static final long serialVersionUID = 8271974065995344113L;

    /**
     * 参数mType的值：按天
     */
    public static final int PLAN_TYPE_DAY = 1;

    /**
     * 参数mType的值：流量
     */
    public static final int PLAN_TYPE_DATA = 2;

    /**
     * 定向流量套餐
     */
    public static final int PLAN_TYPE_DIRECTED_DATA = 3;

    /**
     * 优惠活动ID
     */
    @SerializedName("promotionId")  private int mPromotionId;

    /**
     * ID
     */
    @SerializedName("id")  private int mId;

    /**
     * 地点ID
     */
    @SerializedName("locationId")  private int mLocationId;

    /**
     * 地点名称
     */
    @SerializedName("locationName")  private String mLocationName;

    /**
     * 套餐名称
     */
    @SerializedName("name")  private String mName;

    /**
     * 短标题
     */
    @SerializedName("shortName")  private String mShortName;

    /**
     * 流量
     */
    @SerializedName("dataVolume")  private int mDataVolume;

    /**
     * 原价
     */
    @SerializedName("price")  private int mPrice;

    /**
     * 促销价
     */
    @SerializedName("promoPrice")  private int mPpromoPrice;

    /**
     * 时长
     */
    @SerializedName("duration")  private int mDuration;

    /**
     * 有效期
     */
    @SerializedName("expirationDays")  private int mExpirationDays;

    /**
     * 运营商
     */
    @SerializedName("operator")  private String mOperator;

    /**
     * 描述
     */
    @Nullable
    @SerializedName("description")  private String mDescription;

    /**
     * 短描述
     */
    @Nullable
    @SerializedName("shortDescription")  private String mShortDescription;

    /**
     * 状态
     */
    @SerializedName("status")
    @Deprecated
    private String mStatus;

    /**
     * 是否有优惠
     */
    @SerializedName("hasPromo")  private boolean mHasPromo;

    /**
     * 套餐类型
     */
    private int mType = PLAN_TYPE_DAY;

    /**
     * 套餐适用的MCC列表
     */
    @SerializedName("mcc")  private List<String> mMcc;

    @SerializedName("promotionBannerUrl")
    private String mPromotionBannerUrl;

    /**
     * The annotation still applies across the blank line below.
     */
    @SerializedName("logoUrl")

    private String mLogoUrl;

    @SerializedName("dataPlanDisplayInfo")
    private String mDataPlanDisplayInfo;

    /**
     * Missing keys leave maxDays and minDays at 0. Nothing here checks that minDays is not above
     * maxDays.
     */
    @SerializedName("maxDays")
    private int mMaxDays;

    @SerializedName("minDays")
    private int mMinDays;

    /**
     * Tags have no setter, so only JSON binding fills them.
     */
    @SerializedName("tags")
    private List<String> mTags;

    @SerializedName("bulkDiscount") private List<DiscountModel> mBulkDiscount;

    @SerializedName("directedApps") private List<DirectedAppModel> mDirectedApps;

    @SerializedName("netstandard") private String mNetStandard;

    @Nullable
    public List<DiscountModel> getBulkDiscount() {
        return mBulkDiscount;
    }

    @Nullable
    public String getDataPlanDisplayInfo() {
        return mDataPlanDisplayInfo;
    }

    public int getDataVolume()
    {
        return this.mDataVolume;
    }

    @Nullable
    public String getDescription()
    {
        return this.mDescription;
    }

    @Nullable
    public List<DirectedAppModel> getDirectedApps() {
        return mDirectedApps;
    }

    public int getDuration()
    {
        return this.mDuration;
    }

    public int getExpirationDays()
    {
        return this.mExpirationDays;
    }

    public int getId()
    {
        return this.mId;
    }

    public int getLocationId()
    {
        return this.mLocationId;
    }

    @Nullable
    public String getLocationName()
    {
        return this.mLocationName;
    }

    @Nullable
    public String getLogoUrl() {
        return mLogoUrl;
    }

    public int getMaxDays() {
        return mMaxDays;
    }

    @Nullable
    public List<String> getMcc() {
        return this.mMcc;
    }

    public int getMinDays() {
        return mMinDays;
    }

    @Nullable
    public String getName()
    {
        return this.mName;
    }

    @Nullable
    public String getNetstandard() {
        return mNetStandard;
    }

    @Nullable
    public String getOperator()
    {
        return this.mOperator;
    }

    /**
     * The price is a plain int; no unit or currency is held in this class.
     */
    public int getPrice()
    {
        return this.mPrice;
    }

    /**
     * The field spelled mPpromoPrice is bound to "promoPrice". The JSON name comes from the
     * annotation, so renaming the field does not change the wire format.
     */
    public int getPromoPrice()
    {
        return this.mPpromoPrice;
    }

    @Nullable
    public String getPromotionBannerUrl() {
        return mPromotionBannerUrl;
    }

    /**
     * There is no setter for this; it reads 0 when the key is absent.
     */
    public int getPromotionId()
    {
        return this.mPromotionId;
    }

    @Nullable
    public String getShortDescription()
    {
        return this.mShortDescription;
    }

    @Nullable
    public String getShortName()
    {
        return this.mShortName;
    }

    /**
     * Still bound from "status" although deprecated, and there is no setter for it.
     */
    @Deprecated
    @Nullable
    public String getStatus()
    {
        return this.mStatus;
    }

    @Nullable
    public List<String> getTags() {
        return mTags;
    }

    public int getType()
    {
        return this.mType;
    }

    /**
     * Returns the "hasPromo" flag as sent; it is not derived from comparing price and promoPrice.
     */
    public boolean hasPromo()
    {
        return this.mHasPromo;
    }

    public void setBulkDiscount(@NonNull List<DiscountModel> bulkDiscount) {
        mBulkDiscount = bulkDiscount;
    }

    public void setDataVolume(int pDataVolume)
    {
        this.mDataVolume = pDataVolume;
    }

    public void setDescription(@NonNull String pDescription)
    {
        this.mDescription = pDescription;
    }

    public void setDirectedApps(@NonNull List<DirectedAppModel> directedApps) {
        mDirectedApps = directedApps;
    }

    public void setDuration(int pDuration)
    {
        this.mDuration = pDuration;
    }

    public void setExpirationDays(int pExpirationDays)
    {
        this.mExpirationDays = pExpirationDays;
    }

    public void setHasPromo(boolean pHasPromo)
    {
        this.mHasPromo = pHasPromo;
    }

    public void setId(int pId)
    {
        this.mId = pId;
    }

    public void setLocationId(int pLocationId)
    {
        this.mLocationId = pLocationId;
    }

    public void setLocationName(@NonNull String pLocationName)
    {
        this.mLocationName = pLocationName;
    }

    public void setLogoUrl(@NonNull String logoUrl) {
        mLogoUrl = logoUrl;
    }

    public void setMaxDays(int maxDays) {
        mMaxDays = maxDays;
    }

    public void setMcc(@NonNull List<String> pMcc)
    {
        this.mMcc = pMcc;
    }

    public void setMinDays(int minDays) {
        mMinDays = minDays;
    }

    public void setName(@NonNull String pName)
    {
        this.mName = pName;
    }

    public void setNetstandard(@NonNull String netstandard) {
        mNetStandard = netstandard;
    }

    public void setOperator(@NonNull String pOperator)
    {
        this.mOperator = pOperator;
    }

    public void setPrice(int pPrice)
    {
        this.mPrice = pPrice;
    }

    public void setPromoPrice(int pPromoPrice)
    {
        this.mPpromoPrice = pPromoPrice;
    }

    public void setPromotionBannerUrl(@NonNull String promotionBannerUrl) {
        mPromotionBannerUrl = promotionBannerUrl;
    }

    public void setShortName(@NonNull String pShortName)
    {
        this.mShortName = pShortName;
    }

    public void setType(int pType)
    {
        this.mType = pType;
    }
}
