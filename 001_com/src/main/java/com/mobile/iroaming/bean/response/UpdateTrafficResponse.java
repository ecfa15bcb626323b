/*
 * Wraps a traffic update reply, mapping the "data" object into a VendorTrafficUsedBean, with a
 * getter and a setter.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.VendorTrafficUsedBean;

public class UpdateTrafficResponse extends BaseResponse {
    private static final long serialVersionUID = 4960055541272355494L;
    @SerializedName("data")
    private VendorTrafficUsedBean mData;

    public VendorTrafficUsedBean getData() {
        return mData;
    }

    public void setData(VendorTrafficUsedBean data) {
        mData = data;
    }
}
