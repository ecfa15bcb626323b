/*
 * Response holding a nullable list of OrderModel, with setters for the whole list or a single
 * entry.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public class OrdersResponse extends BaseResponse {

    private List<OrderModel> orders;

    @Nullable
    public List<OrderModel> getOrders() {
        return orders;
    }

    public void setOrders(@NonNull List<OrderModel> orders) {
        this.orders = orders;
    }

    /**
     * Needs orders to be set already and index to be within range; otherwise it throws.
     */
    public void setOrderByIndex(int index, @NonNull OrderModel orderModel) {
        this.orders.set(index, orderModel);
    }
}
