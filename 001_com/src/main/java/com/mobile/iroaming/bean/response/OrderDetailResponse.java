/*
 * Wraps an order detail reply; Gson maps the "data" object into an OrderDetailData, which stays
 * null when the key is absent.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.OrderDetailData;

public class OrderDetailResponse extends BaseResponse {
    private static final long serialVersionUID = 7168734996740683028L;
    @SerializedName("data")
    private OrderDetailData mData;

    public OrderDetailData getData() {
        return mData;
    }

    public void setData(OrderDetailData data) {
        this.mData = data;
    }
}
