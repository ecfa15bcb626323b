package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 可漫游的区域
 */
public class VoiceCallAreaBean extends BaseModel {

    /**
     * 区域ID
     */
    @SerializedName("areaId") private int mAreaId;

    /**
     * 区域名称
     */
    @SerializedName("areaName") private String mAreaName;

    /**
     * logoUrl and coverUrl have separate keys, and either one stays null when its key is absent.
     */
    @SerializedName("logoUrl") private String mLogoUrl;

    @SerializedName("coverUrl") private String mCoverUrl;

    /**
     * 区域的最低价格
     */
    @SerializedName("miniPrice") private int mMiniPrice;

    /**
     * 是否可用电话
     */
    @SerializedName("supportedVoiceCall") private int mSupportedVoiceCall;

    /**
     * 是否可用短信
     */
    @SerializedName("supportedSMSSend") private int mSupportedSMSSend;

    /**
     * 是否可无限接听电话
     */
    @SerializedName("supportedUnlimitedCallReceiving")  private int mSupportedUnlimitedCallReceiving;

    /**
     * 是否可无限接收短信
     */
    @SerializedName("supportedUnlimitedSMSReceiving")  private int mSupportedUnlimitedSMSReceiving;

    public int getAreaId() {
        return mAreaId;
    }

    public String getAreaName() {
        return mAreaName;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }

    public String getLogoUrl() {
        return mLogoUrl;
    }

    /**
     * A missing "miniPrice" reads as 0, which cannot be told apart from a real zero price.
     */
    public int getMiniPrice() {
        return mMiniPrice;
    }

    public int getSupportedSMSSend() {
        return mSupportedSMSSend;
    }

    public int getSupportedUnlimitedCallReceiving() {
        return mSupportedUnlimitedCallReceiving;
    }

    public int getSupportedUnlimitedSMSReceiving() {
        return mSupportedUnlimitedSMSReceiving;
    }

    /**
     * The support flags are ints, not booleans. This class does not limit them to any set of
     * values, and a missing key reads as 0.
     */
    public int getSupportedVoiceCall() {
        return mSupportedVoiceCall;
    }

    public void setAreaId(int areaId) {
        mAreaId = areaId;
    }

    public void setAreaName(String areaName) {
        mAreaName = areaName;
    }

    public void setCoverUrl(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public void setLogoUrl(String logoUrl) {
        mLogoUrl = logoUrl;
    }

    public void setMiniPrice(int miniPrice) {
        mMiniPrice = miniPrice;
    }

    public void setSupportedSMSSend(int supportedSMSSend) {
        mSupportedSMSSend = supportedSMSSend;
    }

    public void setSupportedUnlimitedCallReceiving(int supportedUnlimitedCallReceiving) {
        mSupportedUnlimitedCallReceiving = supportedUnlimitedCallReceiving;
    }

    public void setSupportedUnlimitedSMSReceiving(int supportedUnlimitedSMSReceiving) {
        mSupportedUnlimitedSMSReceiving = supportedUnlimitedSMSReceiving;
    }

    public void setSupportedVoiceCall(int supportedVoiceCall) {
        mSupportedVoiceCall = supportedVoiceCall;
    }

    /**
     * Prints every bound field. Null strings appear as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "VoiceCallAreaBean{" +
                "mAreaId=" + mAreaId +
                ", mAreaName='" + mAreaName + '\'' +
                ", mLogoUrl='" + mLogoUrl + '\'' +
                ", mCoverUrl='" + mCoverUrl + '\'' +
                ", mMiniPrice=" + mMiniPrice +
                ", mSupportedVoiceCall=" + mSupportedVoiceCall +
                ", mSupportedSMSSend=" + mSupportedSMSSend +
                ", mSupportedUnlimitedCallReceiving=" + mSupportedUnlimitedCallReceiving +
                ", mSupportedUnlimitedSMSReceiving=" + mSupportedUnlimitedSMSReceiving +
                '}';
    }
}
