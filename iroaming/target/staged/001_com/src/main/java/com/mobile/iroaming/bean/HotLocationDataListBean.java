package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 热门地区列表.
 */
public class HotLocationDataListBean implements Serializable {
    private static final long serialVersionUID = 672838455628905953L;
    /**
     * "areaList" is null, not empty, when the reply omits it; check before iterating.
     */
    @SerializedName("areaList")
    private List<HotLocationDataBean> mAreaList;

    public HotLocationDataListBean() {
    }

    public List<HotLocationDataBean> getAreaList() {
        return mAreaList;
    }

    public void setAreaList(List<HotLocationDataBean> mAreaList) {
        this.mAreaList = mAreaList;
    }
}
