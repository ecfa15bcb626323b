/*
 * Mutable promotion record holding an id, a total count, a remaining count, a received flag and a
 * message, with a getter and setter for each.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class DevicePromotionModel extends BaseModel {
    private int promotionId;
    private int totalDegree;
    /**
     * Stored apart from totalDegree, and no setter here checks that it stays at or below the
     * total.
     */
    private int remainDegree;
    /**
     * The accessors drop the "is" prefix in different ways: isReceive() reads this flag and
     * setReceive(boolean) writes it.
     */
    private boolean isReceive;
    private String message;

    public int getPromotionId() {
        return promotionId;
    }

    public void setPromotionId(int promotionId) {
        this.promotionId = promotionId;
    }

    public int getTotalDegree() {
        return totalDegree;
    }

    public void setTotalDegree(int totalDegree) {
        this.totalDegree = totalDegree;
    }

    public int getRemainDegree() {
        return remainDegree;
    }

    public void setRemainDegree(int remainDegree) {
        this.remainDegree = remainDegree;
    }

    public boolean isReceive() {
        return isReceive;
    }

    public void setReceive(boolean receive) {
        isReceive = receive;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    public void setMessage(@NonNull String message) {
        this.message = message;
    }
}
