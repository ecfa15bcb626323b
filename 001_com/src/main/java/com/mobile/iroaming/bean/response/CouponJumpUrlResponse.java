/*
 * Reads the "data" object of the coupon-link reply into its bean, which stays null if the server
 * omits it.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.CouponJumpUrlDataBean;

/**
 * 查询我的钱包 优惠券 跳转H5页面 api接口 优惠券响应bean
 */
public class CouponJumpUrlResponse extends BaseResponse {

    private static final long serialVersionUID = 798324592861352802L;

    @SerializedName(value = "data")
    private CouponJumpUrlDataBean mData;

    public CouponJumpUrlDataBean getData() {
        return mData;
    }

    public void setData(CouponJumpUrlDataBean data) {
        mData = data;
    }

    @Override
    public String toString() {
        // Joins the data with the inherited return code and message, so one string shows the full
        // reply.
        return "CouponJumpUrlResponse{" +
                "mData=" + mData +
                ", mRetCode=" + mRetCode +
                ", mMessage='" + mMessage + '\'' +
                '}';
    }
}
