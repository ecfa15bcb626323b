/*
 * Wraps a reply whose "data" object Gson maps into a PilotOrderDataBean; it stays null when the
 * reply carries no data.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.PilotOrderDataBean;

public class PilotOrderResponse extends BaseResponse {
    private static final long serialVersionUID = 7457384435522687724L;
    @SerializedName("data")
    private PilotOrderDataBean mData;

    public PilotOrderDataBean getData() {
        return mData;
    }

    public void setData(PilotOrderDataBean data) {
        mData = data;
    }
}
