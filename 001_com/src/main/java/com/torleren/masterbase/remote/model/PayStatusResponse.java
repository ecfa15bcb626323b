package com.torleren.masterbase.remote.model;

/**
 * Answer of order/rtAccount/checkPayStatus: the order's state name (see OrderState).
 */
public class PayStatusResponse extends BaseResponse {

    private String orderStatus;

    public String getOrderStatus() {
        return orderStatus;
    }
}
