package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomePageIconBean implements Serializable {

    public static final int ID_FLOW_CHARGE = 4206; // 流量充值特殊id
    public static final int ID_PHONE_CHARGE = 4205; // 电话充值特殊id
    public static final int ID_NETWORK_CHECK = -2; // 联网检测特殊id
    public static final int ID_NETWORK_QUERY = -1; // 流量查询特殊id

    /**
     * 跳转类型
     */
    // H5跳转
    public static final String JUMP_TYPE_H5 = "1";
    // 深度链接
    public static final String JUMP_TYPE_DEEP_LINK = "2";
    // 原生跳转
    public static final String JUMP_TYPE_NATIVE = "4";

    /**
     * Kept as a 64-bit long, while dmp_id and sort are int. A value above 2147483647 in those two
     * keys fails to parse.
     */
    @SuppressWarnings(value = "UnusedDeclaration")
    @SerializedName(value = "id")
    private long mId;
    @SerializedName(value = "dmp_id")
    private int mDmpId;
    @SerializedName(value = "sort")
    private int mSort;
    @SerializedName(value = "title")
    private String mTitle;
    @SerializedName(value = "subTitle")
    private String mSubTitle;
    @SerializedName(value = "iconUrl")
    private String mIconUrl;
    @SerializedName(value = "skipUrl")
    private String mSkipUrl;
    /**
     * The skip type is a string, not a number. Compare it with JUMP_TYPE_* using equals, since a
     * decoded string is a different object from the constant.
     */
    @SerializedName(value = "skipType")
    private String mSkipType;
    /**
     * Both subscript flags read false when their keys are absent.
     */
    @SerializedName(value = "subscriptStatus")
    private boolean mSubscriptStatus;
    @SerializedName(value = "subscriptDesc")
    private String mSubscriptDesc;
    @SerializedName(value = "subscriptMissStatus")
    private boolean mSubscriptMissStatus;
    /**
     * The publish time is kept exactly as the server sends it. Nothing here parses or checks it.
     */
    @SerializedName(value = "publishTime")
    private String mPublishTime;

    public int getDmpId() {
        return mDmpId;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public long getId() {
        return mId;
    }

    public String getPublishTime() {
        return mPublishTime;
    }

    public String getSkipType() {
        return mSkipType;
    }

    public String getSkipUrl() {
        return mSkipUrl;
    }

    public int getSort() {
        return mSort;
    }

    /**
     * The getter and setter spell it "SubScript", unlike the field, the key and the other
     * subscript accessors, so search for both spellings.
     */
    public boolean getSubScriptMissStatus() {
        return mSubscriptMissStatus;
    }

    public String getSubTitle() {
        return mSubTitle;
    }

    public String getSubscriptDesc() {
        return mSubscriptDesc;
    }

    public boolean getSubscriptStatus() {
        return mSubscriptStatus;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setDmpId(int dmpId) {
        mDmpId = dmpId;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setId(long id) {
        mId = id;
    }

    public void setPublishTime(String publishTime) {
        mPublishTime = publishTime;
    }

    public void setSkipType(String skipType) {
        mSkipType = skipType;
    }

    public void setSkipUrl(String skipUrl) {
        mSkipUrl = skipUrl;
    }

    public void setSort(int sort) {
        mSort = sort;
    }

    public void setSubScriptMissStatus(boolean subScriptMissStatus) {
        mSubscriptMissStatus = subScriptMissStatus;
    }

    public void setSubTitle(String subTitle) {
        mSubTitle = subTitle;
    }

    public void setSubscriptDesc(String subscriptDesc) {
        mSubscriptDesc = subscriptDesc;
    }

    public void setSubscriptStatus(boolean subscriptStatus) {
        mSubscriptStatus = subscriptStatus;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public String toString() {
        return "HomePageIconBean{" +
                "mId=" + mId +
                ", mDmpId=" + mDmpId +
                ", mSort=" + mSort +
                ", mTitle='" + mTitle + '\'' +
                ", mIconUrl='" + mIconUrl + '\'' +
                ", mSkipUrl='" + mSkipUrl + '\'' +
                ", mSkipType='" + mSkipType + '\'' +
                ", mSubscriptStatus=" + mSubscriptStatus +
                ", mSubscriptDesc='" + mSubscriptDesc + '\'' +
                ", mSubscriptMissStatus=" + mSubscriptMissStatus +
                ", mPublishTime='" + mPublishTime + '\'' +
                '}';
    }
}
