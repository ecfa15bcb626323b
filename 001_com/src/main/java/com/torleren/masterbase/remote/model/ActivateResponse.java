/*
 * Activation response carrying start and end times as longs and a nullable order status, alongside
 * the inherited success and error fields.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

public class ActivateResponse extends BaseResponse {

    private long startTime;
    private long endTime;
    private String orderStatus;

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    @Nullable
    public String getOrderStatus() {
        return orderStatus;
    }
}
