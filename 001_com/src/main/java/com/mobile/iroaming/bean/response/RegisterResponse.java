/*
 * Wraps a registration reply, mapping the "data" object into a RegisterDataBean, which stays null
 * when the key is absent.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.RegisterDataBean;

public class RegisterResponse extends BaseResponse {
    private static final long serialVersionUID = 4487822634162211862L;
    @SerializedName("data")
    private RegisterDataBean mData;

    public RegisterDataBean getData() {
        return mData;
    }

    public void setData(RegisterDataBean data) {
        mData = data;
    }
}
