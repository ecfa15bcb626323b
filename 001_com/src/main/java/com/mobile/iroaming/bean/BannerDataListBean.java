/*
 * Wraps the bannerList JSON array as a list of BannerDataBean items; the list is null, not empty,
 * when the key is missing, so callers should check before iterating.
 */
package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BannerDataListBean implements Serializable {

    private static final long serialVersionUID = 2390176538971261516L;

    @SerializedName("bannerList")
    private List<BannerDataBean> mBannerList;

    public List<BannerDataBean> getBannerList() {
        return mBannerList;
    }

    public void setBannerList(List<BannerDataBean> bannerList) {
        mBannerList = bannerList;
    }
}
