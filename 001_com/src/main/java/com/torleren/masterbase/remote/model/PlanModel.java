/*
 * Holds one data plan as a mutable bean: ids, price with an optional promotional price,
 * purchase-day limits, operator details, display texts and several lists. Values are stored and
 * returned unchanged, and no method validates, converts or copies them, so list getters hand back
 * the very list that was stored. Object fields stay null and numbers stay zero until assigned,
 * except type, which starts as PLAN_TYPE_DAY.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mobile.iroaming.bean.DiscountModel;

import java.util.List;

/**
 * 流量计划
 */

public class PlanModel extends BaseModel {

    /**
     * Values meant for type, but setType does not check against them, and a new instance reports
     * PLAN_TYPE_DAY.
     */
    public static final int PLAN_TYPE_DAY = 1;
    public static final int PLAN_TYPE_DATA = 2;
    public static final int PLAN_TYPE_DIRECTED_DATA = 3;

    //计划 id
    private int id;

    //位置 id
    private int locationId;

    //计费
    private int price;

    //是否有优惠
    private boolean hasPromo;

    //优惠计费
    private int promoPrice;

    //过期时间
    private int expirationDays;

    private String promotionBannerUrl;

    //最少购买天数
    private int minDays;

    //最多购买天数
    private int maxDays;

    //运营商 logo
    private String logoUrl;

    //运营商
    private String operator;

    //网络标准
    private String netstandard;

    /**
     * Deprecated together with its getter, and no setter in this class writes it, so it stays null
     * unless filled by other means.
     */
    @Deprecated
    private String status;

    //时间长度
    private int duration;

    //计划类型
    private int type = PLAN_TYPE_DAY;

    /**
     * Set independently of type: nothing here requires a nonzero volume for PLAN_TYPE_DATA plans.
     */
    private int dataVolume;

    //计划名称
    private String name;

    //计划简称
    private String shortName;

    //计划描述
    private String description;

    /**
     * Neither this nor dataPlanDisplayInfo has a setter in this class, and both start null.
     */
    private String shortDescription;
    private String dataPlanDisplayInfo;

    //标记
    private List<String> tags;

    /**
     * Held by reference: setMcc stores the caller's list and getMcc returns that same list, so
     * changes made through either side show in this model.
     */
    private List<String> mcc;

    //批次折扣
    private List<DiscountModel> bulkDiscount;

    /**
     * Stored without any link to type, and nothing here clears it for plans that are not
     * PLAN_TYPE_DIRECTED_DATA.
     */
    private List<DirectedAppModel> directedApps;

    private String locationName;

    /**
     * Read by getPromotionId but written by no method here, so it is 0 unless filled by other
     * means.
     */
    private int promotionId;

    public int getId() {
        return id;
    }

    public int getLocationId() {
        return locationId;
    }

    public int getPrice() {
        return price;
    }

    /**
     * promoPrice is kept separately and is not zeroed or checked when this flag is false.
     */
    public boolean hasPromo() {
        return hasPromo;
    }

    public int getPromoPrice() {
        return promoPrice;
    }

    public int getExpirationDays() {
        return expirationDays;
    }

    @Nullable
    public String getPromotionBannerUrl() {
        return promotionBannerUrl;
    }

    public int getMinDays() {
        return minDays;
    }

    public int getMaxDays() {
        return maxDays;
    }

    @Nullable
    public String getLogoUrl() {
        return logoUrl;
    }

    @Nullable
    public String getOperator() {
        return operator;
    }

    @Nullable
    public String getNetstandard() {
        return netstandard;
    }

    @Deprecated
    @Nullable
    public String getStatus() {
        return status;
    }

    public int getDuration() {
        return duration;
    }

    public int getType() {
        return type;
    }

    public int getDataVolume() {
        return dataVolume;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getShortName() { return shortName; }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getShortDescription() { return shortDescription; }

    @Nullable
    public String getDataPlanDisplayInfo() { return dataPlanDisplayInfo; }

    @Nullable
    public List<String> getTags() {
        return tags;
    }

    @Nullable
    public List<String> getMcc() {
        return mcc;
    }

    @Nullable
    public List<DiscountModel> getBulkDiscount() {
        return bulkDiscount;
    }

    @Nullable
    public List<DirectedAppModel> getDirectedApps() {
        return directedApps;
    }

    @Nullable
    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(@NonNull String locationName) {
        this.locationName = locationName;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setHasPromo(boolean hasPromo) {
        this.hasPromo = hasPromo;
    }

    public void setPromoPrice(int promoPrice) {
        this.promoPrice = promoPrice;
    }

    public void setExpirationDays(int expirationDays) {
        this.expirationDays = expirationDays;
    }

    public void setPromotionBannerUrl(@NonNull String promotionBannerUrl) {
        this.promotionBannerUrl = promotionBannerUrl;
    }

    /**
     * No check ties minDays to maxDays: setting minDays 5 and maxDays 3 stores both unchanged.
     */
    public void setMinDays(int minDays) {
        this.minDays = minDays;
    }

    public void setMaxDays(int maxDays) {
        this.maxDays = maxDays;
    }

    public void setLogoUrl(@NonNull String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setOperator(@NonNull String operator) {
        this.operator = operator;
    }

    public void setNetstandard(@NonNull String netstandard) {
        this.netstandard = netstandard;
    }

    /**
     * Any int is stored; setType(7) makes getType return 7, which matches none of the constants.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setDataVolume(int dataVolume) {
        this.dataVolume = dataVolume;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    public void setShortName(@NonNull String shortName) {
        this.shortName = shortName;
    }

    public void setDescription(@NonNull String description) {
        this.description = description;
    }

    public void setMcc(@NonNull List<String> mcc) {
        this.mcc = mcc;
    }

    public void setBulkDiscount(@NonNull List<DiscountModel> bulkDiscount) {
        this.bulkDiscount = bulkDiscount;
    }

    public void setDirectedApps(@NonNull List<DirectedAppModel> directedApps) {
        this.directedApps = directedApps;
    }

    public int getPromotionId() {
        return promotionId;
    }
}
