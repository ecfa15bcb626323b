/*
 * Holds one combo's display data as parsed from JSON by Gson. Each @SerializedName key ties a
 * private field to a response key, independent of the Java field or accessor names. The getters
 * and setters read and replace the fields with no checks, copying or derived values.
 */
package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderDetailComboList extends BaseModel {

    private static final long serialVersionUID = 2438945941918532675L;
    @SerializedName("areaLogoUrl")
    private String mAreaLogoUrl;
    @SerializedName("areaName")
    private String mAreaName;
    /**
     * The same comboId key also appears in OrderDetailInfo, and nothing here keeps the two values
     * in step.
     */
    @SerializedName("comboId")
    private int mComboId;
    @SerializedName("comboName")
    private String mComboName;
    @SerializedName("comboType")
    private int mComboType;
    /**
     * Holds the list object passed in by Gson or the caller. It is null when the key is absent and
     * empty when the JSON array is empty.
     */
    @SerializedName("directedApps")
    private List<DirectedApps> mDirectedApps;
    @SerializedName("richDesc")
    private String mRichDesc;
    @SerializedName("shortDesc")
    private String mShortDesc;
    /**
     * An absent numeric key leaves an int field at 0, so a zero here looks the same as a missing
     * value.
     */
    @SerializedName("trafficAmount")
    private int mTrafficAmount;

    public String getAreaLogoUrl() {
        return mAreaLogoUrl;
    }

    public String getAreaName() {
        return mAreaName;
    }

    public int getComboId() {
        return mComboId;
    }

    public String getComboName() {
        return mComboName;
    }

    public int getComboType() {
        return mComboType;
    }

    public List<DirectedApps> getDirectedApps() {
        return mDirectedApps;
    }

    public String getRichDesc() {
        return mRichDesc;
    }

    public String getShortDesc() {
        return mShortDesc;
    }

    public int getTrafficAmount() {
        return mTrafficAmount;
    }

    public void setAreaLogoUrl(String areaLogoUrl) {
        this.mAreaLogoUrl = areaLogoUrl;
    }

    public void setAreaName(String areaName) {
        this.mAreaName = areaName;
    }

    public void setComboId(int comboId) {
        this.mComboId = comboId;
    }

    public void setComboName(String comboName) {
        this.mComboName = comboName;
    }

    public void setComboType(int comboType) {
        this.mComboType = comboType;
    }

    public void setDirectedApps(List<DirectedApps> directedApps) {
        this.mDirectedApps = directedApps;
    }

    public void setRichDesc(String richDesc) {
        this.mRichDesc = richDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.mShortDesc = shortDesc;
    }

    public void setTrafficAmount(int trafficAmount) {
        this.mTrafficAmount = trafficAmount;
    }
}
