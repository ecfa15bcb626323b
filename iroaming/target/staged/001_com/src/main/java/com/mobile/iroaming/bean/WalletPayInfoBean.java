package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * There are no setters, so these fields are only filled by Gson from the keys named in each
 * SerializedName.
 */
public class WalletPayInfoBean implements Serializable {

    /**
     * Keep this fixed so that instances serialized earlier can still be read back.
     */
    private static final long serialVersionUID = -5403102532825085709L;

    @SerializedName("appId")
    private String mAppId;

    @SerializedName("bizContent")
    private String mBizContent;

    @SerializedName("sign")
    private String mSign;

    @SerializedName("timestamp")
    private String mTimestamp;

    @SerializedName("method")
    private String mMethod;

    @SerializedName("signType")
    private String mSignType;

    @SerializedName("version")
    private String mVersion;

    public String getAppId() {
        return mAppId;
    }

    public String getBizContent(){
        return mBizContent;
    }

    public String getMethod(){
        return mMethod;
    }

    public String getSign(){
        return mSign;
    }

    public String getSignType(){
        return mSignType;
    }

    public String getTimestamp(){
        return mTimestamp;
    }

    public String getVersion(){
        return mVersion;
    }

}
