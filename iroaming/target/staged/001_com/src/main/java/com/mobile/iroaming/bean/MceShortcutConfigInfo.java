package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MceShortcutConfigInfo implements Serializable {
    private static final long serialVersionUID = 3075770646379596993L;

    @SerializedName("iconUrl")
    private String mIconUrl;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("subtitle")
    private String mSubtitle;

    @SerializedName("buttonText")
    private String mButtonText;

    /**
     * The field and its accessors spell "Dat", but the key is "showDayInterval"; only the key has
     * to match the reply. A missing key reads as 0.
     */
    @SerializedName("showDayInterval")
    private int mShowDatInterval;

    /**
     * A missing "showProfileShortcutItem" reads as false.
     */
    @SerializedName("showProfileShortcutItem")
    private boolean mIsShowProfileShortcutItem;

    @SerializedName("profileShortcutTitle")
    private String mProfileShortcutTitle;

    @SerializedName("profileShortcutSubtitle")
    private String mProfileShortcutSubtitle;

    public String getButtonText() {
        return mButtonText;
    }

    public void setButtonText(String buttonText) {
        mButtonText = buttonText;
    }

    public String getIconUrl() {
        return mIconUrl;
    }


    public String getProfileShortcutSubtitle() {
        return mProfileShortcutSubtitle;
    }

    public String getProfileShortcutTitle() {
        return mProfileShortcutTitle;
    }

    public int getShowDatInterval() {
        return mShowDatInterval;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getTitle() {
        return mTitle;
    }

    public boolean isShowProfileShortcutItem() {
        return mIsShowProfileShortcutItem;
    }

    public void setIconUrl(String iconUrl) {
        mIconUrl = iconUrl;
    }

    public void setProfileShortcutSubtitle(String profileShortcutSubtitle) {
        mProfileShortcutSubtitle = profileShortcutSubtitle;
    }

    public void setProfileShortcutTitle(String profileShortcutTitle) {
        mProfileShortcutTitle = profileShortcutTitle;
    }

    public void setShowDatInterval(int showDatInterval) {
        mShowDatInterval = showDatInterval;
    }

    public void setShowProfileShortcutItem(boolean showProfileShortcutItem) {
        mIsShowProfileShortcutItem = showProfileShortcutItem;
    }

    public void setSubtitle(String subtitle) {
        mSubtitle = subtitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * Leaves out the show flag and the two profile shortcut texts.
     */
    @Override
    public String toString() {
        return "MceShortcutConfigInfo{" +
                "mIconUrl='" + mIconUrl + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mSubtitle='" + mSubtitle + '\'' +
                ", mButtonText='" + mButtonText + '\'' +
                ", mShowDatInterval=" + mShowDatInterval +
                '}';
    }
}
