/*
 * Payment response holding an order id and number, a key string, a status and a currency name.
 * Every string getter may return null, while orderId reads 0 when unset.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

public class AdyenPayResponse extends BaseResponse {

    private int orderId;
    private String orderNo;
    private String cseKey;
    private String status;
    private String currencyName;

    public int getOrderId() {
        return orderId;
    }

    @Nullable
    public String getOrderNo() {
        return orderNo;
    }

    @Nullable
    public String getCseKey() {
        return cseKey;
    }

    @Nullable
    public String getStatus() {
        return status;
    }

    @Nullable
    public String getCurrencyName() {
        return currencyName;
    }
}
