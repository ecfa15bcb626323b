/*
 * Payment response with an order id, an order number and a request string. Both strings may be
 * null, and orderId falls back to 0 when unset.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

public class AlipayResponse extends BaseResponse {

    private int orderId;
    private String orderNo;
    private String requestStr;

    public int getOrderId() {
        return orderId;
    }

    @Nullable
    public String getOrderNo() {
        return orderNo;
    }

    @Nullable
    public String getRequestStr() {
        return requestStr;
    }
}
