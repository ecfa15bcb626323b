package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class VoiceCallRemainTimeQueryGuideBean extends BaseModel {

    private static final long serialVersionUID = 8773197754650966860L;

    // 提示
    @SerializedName("prompt")
    private String mPrompt;

    // 标题
    @SerializedName("title") private String mTitle;

    // 内容描述
    @SerializedName("content") private String mContent;

    // 号码
    @SerializedName("number") private String mNumber;

    // 图片url
    @SerializedName("images") private String[] mImages;

    public String getContent() {
        return mContent;
    }

    /**
     * Returns the stored array itself, not a copy, so changes made by the caller show in this
     * bean. setImages keeps the passed array the same way.
     */
    public String[] getImages() {
        return mImages;
    }

    public String getNumber() {
        return mNumber;
    }

    public String getPrompt() {
        return mPrompt;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setImages(String[] images) {
        mImages = images;
    }

    public void setNumber(String number) {
        mNumber = number;
    }

    public void setPrompt(String prompt) {
        mPrompt = prompt;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the image entries rather than the array identity, and prints
        // "null" when no images were sent.
        return "VoiceCallRemainTimeQueryGuideBean{" +
                "mPrompt='" + mPrompt + '\'' +
                ", mTitle='" + mTitle + '\'' +
                ", mContent='" + mContent + '\'' +
                ", mNumber='" + mNumber + '\'' +
                ", mImages=" + Arrays.toString(mImages) +
                '}';
    }
}
