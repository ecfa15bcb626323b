/*
 * Holds one continent's name with the ContinentBean entries under it; ContinentFragment reads both
 * to flatten all continents into one list, marking the first entry of each.
 */
package com.mobile.iroaming.bean;

import java.io.Serializable;
import java.util.List;

public class AreaBean implements Serializable {
    private List<ContinentBean> areaList;
    private String continent;

    public List<ContinentBean> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<ContinentBean> areaList) {
        this.areaList = areaList;
    }

    public String getContinent() {
        return continent;
    }

    public void setContinent(String continent) {
        this.continent = continent;
    }
}
