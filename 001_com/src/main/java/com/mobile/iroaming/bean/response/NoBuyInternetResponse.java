/*
 * Carries a reply whose "data" value is read as a plain string; there is no setter, and the value
 * is null if the key is absent.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;

public class NoBuyInternetResponse extends BaseResponse {
    private static final long serialVersionUID = 8972213649833906081L;
    @SerializedName("data")
    private String mData;

    public String getData() {
        return mData;
    }
}
