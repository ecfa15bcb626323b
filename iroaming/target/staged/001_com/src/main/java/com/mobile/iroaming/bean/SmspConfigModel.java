package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

/**
 * SMSP Config Model
 */
public class SmspConfigModel extends BaseModel {

    private static final long serialVersionUID = 3146703230714823872L;

    @SerializedName("alphaIdentifier")
    private String mAlphaIdentifier;

    @SerializedName("number")
    private String mNumber;

    @SerializedName("serviceCenterAddressTon")
    private String mServiceCenterAddressTon;

    /**
     * Time and time unit stay raw strings. Nothing here parses or checks them, so callers must
     * handle empty or non-numeric text.
     */
    @SerializedName("time")
    private String mTime;

    @SerializedName("timeUnit")
    private String mTimeUnit;

    public String getAlphaIdentifier() {
        return mAlphaIdentifier;
    }

    public String getNumber() {
        return mNumber;
    }

    public String getServiceCenterAddressTon() {
        return mServiceCenterAddressTon;
    }

    public String getTime() {
        return mTime;
    }

    public String getTimeUnit() {
        return mTimeUnit;
    }

    public void setAlphaIdentifier(String alphaIdentifier) {
        mAlphaIdentifier = alphaIdentifier;
    }

    public void setNumber(String number) {
        mNumber = number;
    }

    public void setServiceCenterAddressTon(String serviceCenterAddressTon) {
        mServiceCenterAddressTon = serviceCenterAddressTon;
    }

    public void setTime(String time) {
        mTime = time;
    }

    public void setTimeUnit(String timeUnit) {
        mTimeUnit = timeUnit;
    }

    /**
     * Lists the address type before the number, which differs from the field order. Absent fields
     * print as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "SmspConfigModel{" +
                "mAlphaIdentifier='" + mAlphaIdentifier + '\'' +
                ", mServiceCenterAddressTon='" + mServiceCenterAddressTon + '\'' +
                ", mNumber='" + mNumber + '\'' +
                ", mTime='" + mTime + '\'' +
                ", mTimeUnit='" + mTimeUnit + '\'' +
                '}';
    }
}
