package com.mobile.iroaming.bean;

import java.util.List;

public class SearchLocationBean extends BaseModel {

    private UIListBean.ListType mListType;

    private List<LocationBean> mListLocation;

    public List<LocationBean> getListLocation() {
        return mListLocation;
    }

    public UIListBean.ListType getListType() {
        return mListType;
    }

    /**
     * This is the only writer of the list that getListLocation returns. Neither field has a Gson
     * name, and both stay null until set.
     */
    public void setDestinationList(List<LocationBean> mListLocation) {
        this.mListLocation = mListLocation;
    }

    public void setListType(UIListBean.ListType mListType) {
        this.mListType = mListType;
    }
}
