/*
 * Holds one purchasable plan as read by Gson through the @SerializedName keys: its id, area, plan
 * type code and two prices. It also implements ExposeItem by handing out an ExposeAppData object
 * that belongs to this instance. That object is transient, so Gson skips it. Because a no-arg
 * constructor exists, Gson builds instances through it, and the field is set for parsed objects
 * too.
 */
package com.mobile.iroaming.purchase;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.vivo.expose.model.ExposeAppData;
import com.vivo.expose.model.ExposeItem;

import java.io.Serializable;

public class BasePurchaseData implements Serializable, ExposeItem {

    private static final long serialVersionUID = -2151180038331294270L;

    /**
     * 按天/按流量类型
     */
    public static final String PLAN_TYPE_DAY = "1";
    public static final String PLAN_TYPE_DATA = "2";
    /**
     * These are the string codes that mComboType can hold. The field's own doc lists 0, 1, 2 and
     * 5; codes 3 and 4 are defined only here.
     */
    public static final String PLAN_TYPE_FREE = "0";
    public static final String PLAN_TYPE_VOICE_SMS = "5";
    public static final String PLAN_TYPE_DIRECTED_DATA = "3";//指定
    public static final String PLAN_TYPE_PILOT_FREE = "4";
    /**
     * Stays 0 when the "comboId" key is missing from the JSON, because Gson leaves absent
     * primitives at their default.
     */
    @SerializedName("comboId")
    private int mComboId;

    /**
     * 地区id
     */
    @SerializedName("areaId")
    private int mAreaId;

    /**
     * 0免费
     * 1按天
     * 2流量
     * 5语音/短信
     */
    @SerializedName("comboType")
    private String mComboType;

    /**
     * 原价
     */
    @SerializedName("normalPrice")
    private int mNormalPrice;

    /**
     * 优惠价/实际支付
     */
    @SerializedName("promotionPrice")
    private int mPromotionPrice;

    /**
     * Assigned once in the constructor and never replaced, so getExposeAppData returns the same
     * object for the instance's whole life.
     */
    @NonNull
    private final transient ExposeAppData mExposeAppData;

    public BasePurchaseData() {
        mExposeAppData = new ExposeAppData();
    }

    public int getAreaId() {
        return mAreaId;
    }

    public int getComboId() {
        return mComboId;
    }

    public String getComboType() {
        return mComboType;
    }

    @Override
    @NonNull
    public ExposeAppData getExposeAppData() {
        return mExposeAppData;
    }

    public int getNormalPrice() {
        return mNormalPrice;
    }

    public int getPromotionPrice() {
        return mPromotionPrice;
    }

    public void setAreaId(int areaId) {
        mAreaId = areaId;
    }

    public void setComboId(int comboId) {
        mComboId = comboId;
    }

    public void setComboType(String comboType) {
        mComboType = comboType;
    }

    public void setNormalPrice(int normalPrice) {
        mNormalPrice = normalPrice;
    }

    public void setPromotionPrice(int promotionPrice) {
        mPromotionPrice = promotionPrice;
    }
}
