package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

public class VoicePlanSmsConfigBean extends BaseModel {

    private static final long serialVersionUID = -3762129863446879762L;

    /**
     * subType and name are kept as sent; nothing here restricts their values.
     */
    @SerializedName("subType")
    private String mSubType;

    @SerializedName("name")
    private String mName;

    /**
     * 总量
     */
    @SerializedName("amount")
    private int mAmount;


    /**
     * Usage and amount both read 0 when absent, and nothing here checks usage against amount.
     */
    @SerializedName("usage")
    private int mUsage;

    /**
     * 介绍
     */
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
        return "VoicePlanSmsConfigBean{" +
                "mSubType='" + mSubType + '\'' +
                ", mName='" + mName + '\'' +
                ", mAmount=" + mAmount +
                ", mUsage=" + mUsage +
                ", mDesc='" + mDesc + '\'' +
                '}';
    }
}
