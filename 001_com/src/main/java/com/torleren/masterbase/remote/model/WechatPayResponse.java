/*
 * Read-only payment reply carrying the order id and number plus the WeChat Pay app request values:
 * app id, nonce, partner id, timestamp, prepay id, signature and package value.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

public class WechatPayResponse extends BaseResponse {

    private int orderId;
    private String orderNo;
    private String appid;
    private String noncestr;
    private String partnerid;
    /**
     * Kept as a String, not a number, and returned unchanged.
     */
    private String timestamp;
    private String prepayid;
    /**
     * Returned as received; nothing in this class computes or verifies the signature.
     */
    private String sign;
    private String packageValue;

    public int getOrderId() {
        return orderId;
    }

    @Nullable
    public String getOrderNo() {
        return orderNo;
    }

    @Nullable
    public String getAppid() {
        return appid;
    }

    @Nullable
    public String getNoncestr() {
        return noncestr;
    }

    @Nullable
    public String getPartnerid() {
        return partnerid;
    }

    @Nullable
    public String getTimestamp() {
        return timestamp;
    }

    @Nullable
    public String getPrepayid() {
        return prepayid;
    }

    @Nullable
    public String getSign() {
        return sign;
    }

    @Nullable
    public String getPackageValue() {
        return packageValue;
    }
}
