package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One review record. star and reviewTime read 0 when their keys are missing, and content, orderId
 * and reviewType read null.
 */
public class CommentDataBean implements Serializable {
    private static final long serialVersionUID = -2380406327811628011L;

    @SerializedName("content")
    private String mContent;

    @SerializedName("orderId")
    private String mOrderId;

    @SerializedName("reviewTime")
    private long mReviewTime;

    @SerializedName("reviewType")
    private String mReviewType;

    @SerializedName("star")
    private int mStar;

    public String getContent() {
        return mContent;
    }

    public String getOrderId() {
        return mOrderId;
    }

    /**
     * Returned exactly as parsed; no unit or time zone is applied here.
     */
    public long getReviewTime() {
        return mReviewTime;
    }

    public String getReviewType() {
        return mReviewType;
    }

    public int getStar() {
        return mStar;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public void setOrderId(String orderId) {
        mOrderId = orderId;
    }

    public void setReviewTime(long reviewTime) {
        mReviewTime = reviewTime;
    }

    public void setReviewType(String reviewType) {
        mReviewType = reviewType;
    }

    public void setStar(int star) {
        mStar = star;
    }
}
