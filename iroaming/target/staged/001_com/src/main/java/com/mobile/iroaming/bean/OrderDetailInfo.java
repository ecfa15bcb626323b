package com.mobile.iroaming.bean;

import com.google.gson.annotations.SerializedName;

public class OrderDetailInfo extends BaseModel {

    private static final long serialVersionUID = 7750853154751764973L;
    /**
     * Time fields are longs and read 0 when their key is missing. A zero therefore may mean "not
     * sent" rather than a real moment.
     */
    @SerializedName("activeDueTime")
    private long mActiveDueTime;
    @SerializedName("activeTime")
    private long mActiveTime;
    @SerializedName("comboId")
    private int mComboId;
    @SerializedName("currency")
    private int mCurrency;
    @SerializedName("discountAmount")
    private int mDiscountAmount;
    @SerializedName("dueTime")
    private long mDueTime;
    @SerializedName("orderNum")
    private String mOrderNum;
    /**
     * Status, flag and currency fields are raw integer codes copied from the JSON. This class
     * gives them no meaning and does not check their range.
     */
    @SerializedName("orderStatus")
    private int mOrderStatus;
    @SerializedName("orderTime")
    private long mOrderTime;
    /**
     * payAmount is a long while unitPrice and discountAmount are ints. Changing any of these types
     * changes which JSON values parse successfully.
     */
    @SerializedName("payAmount")
    private long mPayAmount;
    @SerializedName("payStatus")
    private int mPayStatus;
    @SerializedName("payTime")
    private long mPayTime;
    /**
     * quantity is stored as sent. Nothing here ties it to unitPrice or payAmount.
     */
    @SerializedName("quantity")
    private int mQuantity;
    @SerializedName("refundTime")
    private long mRefundTime;
    @SerializedName("resourceStatus")
    private int mResourceStatus;
    @SerializedName("reviewFlag")
    private int mReviewFlag;
    @SerializedName("trafficUsed")
    private int mTrafficUsed;
    @SerializedName("unitPrice")
    private int mUnitPrice;

    public long getActiveDueTime() {
        return mActiveDueTime;
    }

    public long getActiveTime() {
        return mActiveTime;
    }

    public int getComboId() {
        return mComboId;
    }

    public int getCurrency() {
        return mCurrency;
    }

    public int getDiscountAmount() {
        return mDiscountAmount;
    }

    public long getDueTime() {
        return mDueTime;
    }

    public String getOrderNum() {
        return mOrderNum;
    }

    public int getOrderStatus() {
        return mOrderStatus;
    }

    public long getOrderTime() {
        return mOrderTime;
    }

    public long getPayAmount() {
        return mPayAmount;
    }

    public int getPayStatus() {
        return mPayStatus;
    }

    public long getPayTime() {
        return mPayTime;
    }

    public int getQuantity() {
        return mQuantity;
    }

    public long getRefundTime() {
        return mRefundTime;
    }

    public int getResourceStatus() {
        return mResourceStatus;
    }

    public int getReviewFlag() {
        return mReviewFlag;
    }

    public int getTrafficUsed() {
        return mTrafficUsed;
    }

    public int getUnitPrice() {
        return mUnitPrice;
    }

    public void setActiveDueTime(long activeDueTime) {
        this.mActiveDueTime = activeDueTime;
    }

    public void setActiveTime(long activeTime) {
        this.mActiveTime = activeTime;
    }

    public void setComboId(int comboId) {
        this.mComboId = comboId;
    }

    public void setCurrency(int currency) {
        this.mCurrency = currency;
    }

    public void setDiscountAmount(int discountAmount) {
        this.mDiscountAmount = discountAmount;
    }

    public void setDueTime(long dueTime) {
        this.mDueTime = dueTime;
    }

    public void setOrderNum(String orderNum) {
        this.mOrderNum = orderNum;
    }

    public void setOrderStatus(int orderStatus) {
        this.mOrderStatus = orderStatus;
    }

    public void setOrderTime(long orderTime) {
        this.mOrderTime = orderTime;
    }

    public void setPayAmount(long payAmount) {
        this.mPayAmount = payAmount;
    }

    public void setPayStatus(int payStatus) {
        this.mPayStatus = payStatus;
    }

    public void setPayTime(long payTime) {
        this.mPayTime = payTime;
    }

    public void setQuantity(int quantity) {
        this.mQuantity = quantity;
    }

    public void setRefundTime(long refundTime) {
        this.mRefundTime = refundTime;
    }

    public void setResourceStatus(int resourceStatus) {
        this.mResourceStatus = resourceStatus;
    }

    public void setReviewFlag(int reviewFlag) {
        this.mReviewFlag = reviewFlag;
    }

    public void setTrafficUsed(int trafficUsed) {
        this.mTrafficUsed = trafficUsed;
    }

    public void setUnitPrice(int unitPrice) {
        this.mUnitPrice = unitPrice;
    }
}
