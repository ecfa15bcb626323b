package com.mobile.iroaming.bean;

import java.io.Serializable;
import java.util.List;

public class MutiAreaListBean implements Serializable {

    /**
     * Fixed serialVersionUID keeps earlier serialized lists readable.
     */
    private static final long serialVersionUID = 6238544740738114104L;
    private String letters;
    private List<MutiAreaBean> areaList;// 多国漫游及其子实体；
    private MutiAreaBean mutiAreaList;// 单独作为后面拼装的单个

    public List<MutiAreaBean> getAreaList() {
        return this.areaList;
    }

    public void setAreaList(List<MutiAreaBean> areaList) {
        this.areaList = areaList;
    }

    /**
     * This overload stores one item in mutiAreaList and leaves areaList untouched; read it back
     * with getAreaLister.
     */
    public void setAreaList(MutiAreaBean mutiArea) {
        this.mutiAreaList = mutiArea;
    }

    public MutiAreaBean getAreaLister() {
        return this.mutiAreaList;
    }
}
