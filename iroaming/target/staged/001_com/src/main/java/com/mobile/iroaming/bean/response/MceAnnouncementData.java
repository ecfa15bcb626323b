package com.mobile.iroaming.bean.response;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MceAnnouncementData implements Serializable {
    @SerializedName("id")
    private String mId;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("content")
    private String mContent;

    @SerializedName("btnName")
    private String mBtnName;

    @SerializedName("pic")
    private String mPic;

    /**
     * Snake-case key, unlike the others. The JSON name must match exactly or the value stays 0.
     */
    @SerializedName("time_interval")
    private int mTimeInterval;

    public String getBtnName() {
        return mBtnName;
    }

    public String getContent() {
        return mContent;
    }

    public String getId() {
        return mId;
    }

    public String getPic() {
        return mPic;
    }

    public int getTimeInterval() {
        return mTimeInterval;
    }

    public String getTitle() {
        return mTitle;
    }

    /**
     * Null and "" both fail. Only id, title, content and btnName are required; pic and
     * time_interval may be missing.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(mId) && !TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(mContent) && !TextUtils.isEmpty(mBtnName);
    }
}
