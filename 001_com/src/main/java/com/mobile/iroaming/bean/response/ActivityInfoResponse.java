/*
 * Reads an activity reply whose "uri" may be missing and whose "needRedirect" flag reads false
 * when its key is absent.
 */
package com.mobile.iroaming.bean.response;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class ActivityInfoResponse extends BaseResponse {
    private static final long serialVersionUID = -6011415358621885877L;

    /**
     * Null when the server omits the key, so callers must check it before use.
     */
    @Nullable
    @SerializedName(value = "uri")
    private String mUri;

    /*
     * 是否需要重定向
     * */
    @SerializedName(value = "needRedirect")
    private boolean mNeedRedirect;


    @Nullable
    public String getUri() {
        return mUri;
    }

    public boolean isNeedRedirect() {
        return mNeedRedirect;
    }


}
