package com.torleren.masterbase.remote.model;

public class AnalyticsOrderModel {

    private int orderId;
    private long volumeUsage;

    /**
     * Leaves orderId and volumeUsage at 0 until the setters run.
     */
    public AnalyticsOrderModel() {

    }

    /**
     * Builds a filled pair in one step.
     */
    public AnalyticsOrderModel(int orderId, long volumeUsage){
        this.orderId = orderId;
        this.volumeUsage = volumeUsage;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int mOrderId) {
        this.orderId = mOrderId;
    }

    public long getVolumeUsage() {
        return volumeUsage;
    }

    public void setVolumeUsage(long mVolumeUsage) {
        this.volumeUsage = mVolumeUsage;
    }
}
