package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Implements Serializable directly rather than extending BaseModel. It has no setters, so only
 * Gson reflection fills the fields.
 */
public class OrderStatusData implements Serializable {

    private static final long serialVersionUID = 3675127049164370701L;
    @SerializedName("orderStatus")
    private int mOrderStatus;
    @SerializedName("payStatus")
    private int mPayStatus;
    @SerializedName("refundStatus")
    private int mRefundStatus;

    public int getOrderStatus() {
        return mOrderStatus;
    }

    public int getPayStatus() {
        return mPayStatus;
    }

    public int getRefundStatus() {
        return mRefundStatus;
    }

    @Override
    public String toString() {
        // Meant for logging. It prints all three raw status codes.
        return "OrderStatusData{" +
                "payStatus=" + mPayStatus +
                ", refundStatus=" + mRefundStatus +
                ", orderStatus=" + mOrderStatus +
                '}';
    }
}
