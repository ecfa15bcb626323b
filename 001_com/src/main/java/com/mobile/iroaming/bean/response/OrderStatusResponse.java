/*
 * Wraps an order status reply whose "data" object becomes an OrderStatusData.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.OrderStatusData;

public class OrderStatusResponse extends BaseResponse {

    private static final long serialVersionUID = 1592037601453295318L;
    @SerializedName("data")
    private OrderStatusData mData;

    public OrderStatusData getData() {
        return mData;
    }

    public void setData(OrderStatusData data) {
        mData = data;
    }

    @Override
    public String toString() {
        // Logs the inherited return code and message with the status data's own toString; it
        // prints "null" when no data came back.
        return "OrderStatusResponse{" +
                "retcode=" + mRetCode +
                ", message=" + "'" + mMessage + '\'' +
                ", data=" + mData +
                '}';
    }
}
