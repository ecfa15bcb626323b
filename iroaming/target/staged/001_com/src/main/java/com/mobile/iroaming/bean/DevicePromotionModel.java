package com.mobile.iroaming.bean;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

public class DevicePromotionModel extends BaseModel {
    private static final long serialVersionUID = -2440491365345519606L;

    /**
     * message
     */
    @SerializedName("message")
    private String mMessage;

    /**
     * promotion id
     */
    @SerializedName("promotionId")
    private int mPromotionId;

    /**
     * Total remaining number
     */
    @SerializedName("remainDegree")
    private int mRemainDegree;

    /**
     * Total number
     */
    @SerializedName("totalDegree")
    private int mTotalDegree;

    /**
     * Collection status
     */
    @SerializedName("isReceive")
    private boolean mIsReceive;

    /**
     * May return null when the server omits message, even though setMessage requires a non-null
     * value.
     */
    @Nullable
    public String getMessage() {
        return mMessage;
    }

    public int getPromotionId() {
        return mPromotionId;
    }

    /**
     * No check ties remainDegree to totalDegree, and both read 0 when their keys are missing.
     */
    public int getRemainDegree() {
        return mRemainDegree;
    }

    public int getTotalDegree() {
        return mTotalDegree;
    }

    /**
     * Returns false both when isReceive is false and when the key is missing.
     */
    public boolean isReceive() {
        return mIsReceive;
    }

    public void setMessage(@NonNull String message) {
        mMessage = message;
    }

    public void setPromotionId(int promotionId) {
        mPromotionId = promotionId;
    }

    public void setReceive(boolean receive) {
        mIsReceive = receive;
    }

    public void setRemainDegree(int remainDegree) {
        mRemainDegree = remainDegree;
    }

    public void setTotalDegree(int totalDegree) {
        mTotalDegree = totalDegree;
    }
}
