/*
 * Wraps an order list reply whose payload is an object, mapped to an OrderDataListBean, rather
 * than a bare JSON array.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.OrderDataListBean;

public class OrdersListResponse extends BaseResponse {
    private static final long serialVersionUID = 8675335708970451638L;
    @SerializedName("data")
    private OrderDataListBean mData;

    public OrderDataListBean getData() {
        return mData;
    }

    public void setData(OrderDataListBean data) {
        this.mData = data;
    }
}
