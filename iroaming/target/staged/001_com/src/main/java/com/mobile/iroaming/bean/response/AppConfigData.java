package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and any field change
 * breaks copies serialized earlier.
 */
public class AppConfigData implements Serializable {
    /**
     * Null, not empty, when the key is absent.
     */
    @SerializedName("offsite_openplan_list")
    private List<String> mOffsiteOpenPlanList;

    /**
     * The getter spells this getClipwd, after the key "clipwd".
     */
    @SerializedName("clipwd")
    private String mClipWord;

    @SerializedName("http_dns_switch")
    private boolean mIsHttpDnsOpen;

    @SerializedName("v_progressbar_open")
    private boolean mIsVProgressBarOpen;

    @SerializedName("backChinaFloatingPushSwitch")
    private boolean mBackChinaFloatingPushSwitch;

    /**
     * Stays 0 when the key is absent.
     */
    @SerializedName("backChinaFloatingPushInterval")
    private int mBackChinaFloatingPushInterval;

    public int getBackChinaFloatingPushInterval() {
        return mBackChinaFloatingPushInterval;
    }

    public String getClipwd() {
        return mClipWord;
    }

    public List<String> getOffsiteOpenPlanList() {
        return mOffsiteOpenPlanList;
    }

    public boolean isBackChinaFloatingPushSwitch() {
        return mBackChinaFloatingPushSwitch;
    }

    public boolean isHttpDnsOpen() {
        return mIsHttpDnsOpen;
    }

    public boolean isVProgressBarOpen() {
        return mIsVProgressBarOpen;
    }
}
