/*
 * Parses the "data" object of the coupon-count reply into its own bean, alongside the base fields.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.CouponAvailableCountDataBean;

/**
 * 查询我的钱包 可用优惠券数 api接口 优惠券响应bean
 */
public class CouponAvailableCountResponse extends BaseResponse {
    private static final long serialVersionUID = 8899441572666220716L;

    @SerializedName(value = "data")
    private CouponAvailableCountDataBean mData;

    public CouponAvailableCountDataBean getData() {
        return mData;
    }

    public void setData(CouponAvailableCountDataBean data) {
        mData = data;
    }

    @Override
    public String toString() {
        // Prints the data along with the return code and message inherited from the base class, so
        // one string shows the whole reply.
        return "CouponAvailableCountResponse{" +
                "mData=" + mData +
                ", mRetCode=" + mRetCode +
                ", mMessage='" + mMessage + '\'' +
                '}';
    }
}
