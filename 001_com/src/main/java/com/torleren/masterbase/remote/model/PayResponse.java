/*
 * Payment response adding an order id and an order number; PayPalResponse builds on it.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

public class PayResponse extends BaseResponse {

    private int orderId;
    private String orderNo;

    public int getOrderId() {
        return orderId;
    }

    @Nullable
    public String getOrderNo() {
        return orderNo;
    }
}
