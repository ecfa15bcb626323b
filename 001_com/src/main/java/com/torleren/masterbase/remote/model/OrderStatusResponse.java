/*
 * Response with one status string, which is public and is also exposed through a nullable getter.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.Nullable;

public class OrderStatusResponse extends BaseResponse {

    public String orderStatus;

    @Nullable
    public String getOrderStatus() {
        return orderStatus;
    }
}
