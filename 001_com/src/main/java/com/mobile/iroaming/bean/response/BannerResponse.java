/*
 * Adds the banner list object from the reply's "data" key to the base response; a reply without
 * that key leaves it null.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.BannerDataListBean;

public class BannerResponse extends BaseResponse {

    private static final long serialVersionUID = 7658374827923087280L;

    @SerializedName(value = "data")
    private BannerDataListBean mData;

    public BannerDataListBean getData() {
        return mData;
    }

    public void setData(BannerDataListBean data) {
        mData = data;
    }
}
