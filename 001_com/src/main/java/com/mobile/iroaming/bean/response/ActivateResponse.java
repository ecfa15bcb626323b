/*
 * Adds to the base response the JSON "data" object, parsed into an ActivateDataBean, which stays
 * null when the key is absent.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.ActivateDataBean;

public class ActivateResponse extends BaseResponse {

    private static final long serialVersionUID = -3378956794356834984L;

    @SerializedName("data")
    private ActivateDataBean mData;

    public ActivateDataBean getData() {
        return mData;
    }

    public void setData(ActivateDataBean data) {
        mData = data;
    }
}
