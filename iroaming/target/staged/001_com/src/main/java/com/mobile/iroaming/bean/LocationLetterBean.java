package com.mobile.iroaming.bean;

import java.io.Serializable;

public class LocationLetterBean implements Serializable {
    private String mLetters;
    private LocationBean mLocationList;

    public LocationLetterBean() {

    }

    public String getLetters() {
        return mLetters;
    }

    public LocationBean getLocationList() {
        return mLocationList;
    }

    public void setLetters(String letters) {
        this.mLetters = letters;
    }

    public void setLocationList(LocationBean locationList) {
        this.mLocationList = locationList;
    }
}
