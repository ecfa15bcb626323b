package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Gson fills each field from the JSON key named in its SerializedName, so Java names can change
 * freely but the keys must match the server.
 */
public class VoicePlanVoiceCallConfigBean extends BaseModel {

    private static final long serialVersionUID = 7926304383859175100L;

    @SerializedName("subType")
    private String mSubType;
    @SerializedName("name")
    private String mName;
    /**
     * Missing "amount" or "usage" keys leave these at 0, so 0 cannot be told apart from an absent
     * value.
     */
    @SerializedName("amount")
    private int mAmount;
    @SerializedName("usage")
    private int mUsage;

    @SerializedName("desc")
    private String mDesc;

    public int getAmount() {
        return mAmount;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getName() {
        return mName;
    }

    public String getSubType() {
        return mSubType;
    }

    public int getUsage() {
        return mUsage;
    }

    public void setAmount(int amount) {
        mAmount = amount;
    }

    public void setDesc(String desc) {
        mDesc = desc;
    }

    public void setName(String name) {
        mName = name;
    }

    public void setSubType(String subType) {
        mSubType = subType;
    }

    public void setUsage(int usage) {
        mUsage = usage;
    }

    @Override
    public String toString() {
        return "VoicePlanVoiceCallConfigBean{" +
                "mSubType='" + mSubType + '\'' +
                ", mName='" + mName + '\'' +
                ", mAmount=" + mAmount +
                ", mUsage=" + mUsage +
                ", mDesc='" + mDesc + '\'' +
                '}';
    }
}
