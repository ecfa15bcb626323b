/*
 * Carries the reply's "data" object, parsed into a multi-location list bean. It stays null when
 * the key is missing, so callers of getData must allow for that.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.HotMutiLoactionDataListBean;

public class HotMutiLoactionsResponse extends BaseResponse {

    private static final long serialVersionUID = -6586006400968001524L;

    /**
     * 返回的数据
     */
    @SerializedName(value = "data")
    private HotMutiLoactionDataListBean mData;

    public HotMutiLoactionDataListBean getData() {
        return mData;
    }

    public void setData(HotMutiLoactionDataListBean data) {
        mData = data;
    }
}
