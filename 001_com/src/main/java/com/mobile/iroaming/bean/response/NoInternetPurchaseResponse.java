/*
 * Same shape as NoBuyInternetResponse: a read-only "data" string on top of BaseResponse, null if
 * absent.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;

public class NoInternetPurchaseResponse extends BaseResponse {
    private static final long serialVersionUID = 5147568630334355712L;
    @SerializedName("data")
    private String mData;

    public String getData() {
        return mData;
    }
}
