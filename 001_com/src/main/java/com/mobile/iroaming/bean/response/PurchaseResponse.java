/*
 * Wraps a purchase reply, mapping the "data" object into a PurchaseDataBean, which is read through
 * getData.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.PurchaseDataBean;

public class PurchaseResponse extends BaseResponse {
    private static final long serialVersionUID = -2936850723775977173L;

    @SerializedName("data")
    private PurchaseDataBean mData;

    public PurchaseDataBean getData() {
        return mData;
    }

    public void setData(PurchaseDataBean data) {
        mData = data;
    }
}
