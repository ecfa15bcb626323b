/*
 * Parses a configuration reply in which its own "code" and "msg" keys decide success. Its "data"
 * object is keyed by numeric ids. MceConfigData maps each id to one typed field: app config, home
 * page icons, an announcement, global configs and a shortcut config.
 */
package com.mobile.iroaming.bean.response;

import com.google.gson.annotations.SerializedName;
import com.mobile.iroaming.bean.MceShortcutConfigInfo;

import java.util.List;

public class MceComboResponse extends BaseResponse {
    @SerializedName("code")
    private int mCode;
    @SerializedName("msg")
    private String mMsg;
    @SerializedName("data")
    private MceConfigData mData;

    public int getCode() {
        return mCode;
    }

    @Override
    public boolean success() {
        return mCode == 0;
    }

    public MceConfigData getData() {
        return mData;
    }

    public String getMsg() {
        return mMsg;
    }

    public void setCode(int mCode) {
        this.mCode = mCode;
    }

    public void setData(MceConfigData mData) {
        this.mData = mData;
    }

    public void setMsg(String mMsg) {
        this.mMsg = mMsg;
    }

    @Override
    public String toString() {
        // Prints the code, message and nested data; MceConfigData has no toString of its own, so
        // data shows as the default object identity.
        return "MceComboResponse{" +
                "mCode=" + mCode +
                ", mMsg='" + mMsg + '\'' +
                ", mData=" + mData +
                '}';
    }

    // Config items, keyed by their numeric ids
    public static class MceConfigData {

        public AppConfigData getAppConfig() {
            return appConfig;
        }

        /**
         * Each numeric key fills exactly one field. Keys missing from the reply leave their fields
         * null, so any getter in this class may return null.
         */
        @SerializedName("10333")
        private AppConfigData appConfig;

        /**
         * This id maps to a JSON array, unlike the single-object ids next to it.
         */
        @SerializedName("10030")
        private List<HomePageIconBean> homePageIcons;

        public List<HomePageIconBean> getHomePageIcons() {
            return homePageIcons;
        }

        public void setHomePageIcons(List<HomePageIconBean> homePageIcons) {
            this.homePageIcons = homePageIcons;
        }

        @SerializedName("10326")
        private MceAnnouncementData announcement;

        public MceAnnouncementData getAnnouncement() {
            return announcement;
        }

        @SerializedName("10193")
        private List<MceGlobalConfigData> globalConfigs;

        public List<MceGlobalConfigData> getGlobalConfigs() {
            return globalConfigs;
        }

        @SerializedName("10295")
        private MceShortcutConfigInfo shortcutConfig;

        public MceShortcutConfigInfo getShortcutConfig() {
            return shortcutConfig;
        }
    }
}
