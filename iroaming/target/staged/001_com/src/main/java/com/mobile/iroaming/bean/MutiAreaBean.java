package com.mobile.iroaming.bean;

import java.io.Serializable;

public class MutiAreaBean implements Serializable {

    /**
     * Fixed serialVersionUID keeps earlier serialized instances readable; changing it makes them
     * fail to deserialize.
     */
    private static final long serialVersionUID = -3427183854329425010L;
    private String areaId;
    private String logoUrl;
    private String areaName;
    private String pinyin;
    private String letters;

    public String getAreaId() {
        return this.areaId;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public String getAreaName() {
        return this.areaName;
    }

    /**
     * Getter is named getPinYIn and setter setPinyin, but both use the single pinyin field.
     */
    public String getPinYIn() {
        return this.pinyin;
    }

    public String getLetters() {
        return letters;
    }

    public void setLetters(String letters) {
        this.letters = letters;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public void setPinyin(String pinYIn) {
        this.pinyin = pinYIn;
    }
}
