/*
 * Read-only order reference and data volume tied to a received promotion; no method here assigns
 * any field.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

public class PromotionMessage extends BaseModel {

    private int orderId;
    private String orderNo;

    private int dataVolume;

    public int getOrderId() {
        return orderId;
    }

    @Nullable
    public String getOrderNo() {
        return orderNo;
    }

    public int getDataVolume() {
        return dataVolume;
    }
}
