/*
 * Holds one promotion's display data, titles, image address, description, rule text and end time,
 * as a mutable bean whose setters store values unchanged and whose getters return them as stored;
 * object fields are null until set.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 促销信息
 */

public class PromotionInfoModel extends BaseModel {

    /**
     * Defaults to 0 until setId is called.
     */
    private int id;

    //大标题
    private String title;

    //小标题
    private String shortTitle;

    //图片地址
    private String promotionImageUrl;

    //简介
    private String promotionDescription;

    //规则说明
    private String promotionRuleDescription;

    //截止时间
    private long promotionEndDate;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    public void setTitle(@NonNull String title) {
        this.title = title;
    }

    @Nullable
    public String getShortTitle() {
        return shortTitle;
    }

    public void setShortTitle(@NonNull String shortTitle) {
        this.shortTitle = shortTitle;
    }

    @Nullable
    public String getPromotionImageUrl() {
        return promotionImageUrl;
    }

    public void setPromotionImageUrl(@NonNull String promotionImageUrl) {
        this.promotionImageUrl = promotionImageUrl;
    }

    @Nullable
    public String getPromotionDescription() {
        return promotionDescription;
    }

    public void setPromotionDescription(@NonNull String promotionDescription) {
        this.promotionDescription = promotionDescription;
    }

    @Nullable
    public String getPromotionRuleDescription() {
        return promotionRuleDescription;
    }

    public void setPromotionRuleDescription(@NonNull String promotionRuleDescription) {
        this.promotionRuleDescription = promotionRuleDescription;
    }

    /**
     * Returns the raw long as stored; this class applies no time unit, zone or expiry check, and 0
     * means it was never set.
     */
    public long getPromotionEndDate() {
        return promotionEndDate;
    }

    public void setPromotionEndDate(long promotionEndDate) {
        this.promotionEndDate = promotionEndDate;
    }
}
