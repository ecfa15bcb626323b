/*
 * Holds the reply's "data" object for reading only; with no setter, getData returns the parsed
 * value, or null when the key is missing.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.FreeDataBean;

public class FreeResponse extends BaseResponse {

    private static final long serialVersionUID = -815633379246268894L;

    @SerializedName("data")
    private FreeDataBean mData;

    public FreeDataBean getData() {
        return mData;
    }

}
