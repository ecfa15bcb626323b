package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson maps the cosCipherText and cosToken keys; either field stays null when its key is missing
 * from the JSON.
 */
public class AdditionData implements Serializable {

    private static final long serialVersionUID = 4959879797628318899L;

    @SerializedName("cosCipherText")
    private String mCosCipherText;

    @SerializedName("cosToken")
    private String mCosToken;

    public String getCosCipherText() {
        return mCosCipherText;
    }

    public String getCosToken() {
        return mCosToken;
    }

    public void setCosCipherText(String cosCipherText) {
        mCosCipherText = cosCipherText;
    }

    public void setCosToken(String cosToken) {
        mCosToken = cosToken;
    }
}
