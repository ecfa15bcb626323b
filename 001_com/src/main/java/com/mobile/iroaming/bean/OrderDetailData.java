/*
 * Wraps one order-detail response: the nested comboInfo and orderInfo objects are parsed into
 * OrderDetailComboList and OrderDetailInfo, alongside three boolean flags and a URL string.
 */
package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

public class OrderDetailData extends BaseModel {

    private static final long serialVersionUID = -225347779636701318L;
    /**
     * Null when the response lacks this key, so callers that read nested fields must check it
     * first.
     */
    @SerializedName("comboInfo")
    private OrderDetailComboList mComboInfo;
    @SerializedName("isExpiatoryOrder")
    private boolean mIsExpiatoryOrder;
    @SerializedName("isRedTeaOrder")
    private boolean mIsRedTeaOrder;
    /**
     * No setter exists for this flag, so only Gson's field reflection or code in this class can
     * set it. It stays false when the key is absent.
     */
    @SerializedName("isTest")
    private boolean mIsTest;
    @SerializedName("orderInfo")
    private OrderDetailInfo mOrderInfo;
    @SerializedName("redTeaH5Url")
    private String mRedTeaH5Url;

    public OrderDetailComboList getComboInfo() {
        return mComboInfo;
    }

    public OrderDetailInfo getOrderInfo() {
        return mOrderInfo;
    }

    public String getRedTeaH5Url() {
        return mRedTeaH5Url;
    }

    public boolean isExpiatoryOrder() {
        return mIsExpiatoryOrder;
    }

    public boolean isRedTeaOrder() {
        return mIsRedTeaOrder;
    }

    public boolean isTest() {
        return mIsTest;
    }

    public void setComboInfo(OrderDetailComboList comboInfo) {
        this.mComboInfo = comboInfo;
    }

    public void setExpiatoryOrder(boolean expiatoryOrder) {
        this.mIsExpiatoryOrder = expiatoryOrder;
    }

    public void setOrderInfo(OrderDetailInfo orderInfo) {
        this.mOrderInfo = orderInfo;
    }

    public void setRedTeaH5Url(String redTeaH5Url) {
        this.mRedTeaH5Url = redTeaH5Url;
    }

    public void setRedTeaOrder(boolean redTeaOrder) {
        this.mIsRedTeaOrder = redTeaOrder;
    }
}
