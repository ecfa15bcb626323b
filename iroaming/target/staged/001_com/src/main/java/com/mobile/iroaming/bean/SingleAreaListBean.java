package com.mobile.iroaming.bean;

import java.io.Serializable;
import java.util.List;

public class SingleAreaListBean implements Serializable {

    private static final long serialVersionUID = -3735981926228392596L;
    private List<SingleAreaBean> areaList;
    private SingleAreaBean singleList;
    /**
     * Set by SingleLocationFragment to an uppercase A–Z letter, or "#" otherwise.
     */
    private String letters;// 26个字母或#组成

    public String getLetters() {
        return this.letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public List<SingleAreaBean> getAreaList() {
        return this.areaList;
    }

    public SingleAreaBean getAreaLister() {
        return this.singleList;
    }

    public void setAreaList(List<SingleAreaBean> areaList) {
        this.areaList = areaList;
    }

    /**
     * This overload stores one item in singleList and leaves areaList untouched; getAreaLister
     * returns it.
     */
    public void setAreaList(SingleAreaBean singleList) {
        this.singleList = singleList;
    }
}
