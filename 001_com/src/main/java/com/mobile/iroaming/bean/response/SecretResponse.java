/*
 * Wraps a reply whose "data" object Gson maps into a SecretDataBean, with a getter and a setter
 * for it.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.SecretDataBean;

public class SecretResponse extends BaseResponse {
    private static final long serialVersionUID = -5260478892653826086L;
    @SerializedName("data")
    private SecretDataBean mData;

    public SecretDataBean getData() {
        return mData;
    }

    public void setData(SecretDataBean data) {
        mData = data;
    }
}
