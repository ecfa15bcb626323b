/*
 * Mutable order record holding ids, a state, purchase counts, several long timestamps, an account
 * string, a payment method, amounts, the bought PlanModel and a currency symbol. Most fields have
 * a getter and setter, but purchasedCount, dealPrice and bulkDiscountPrice are only read in this
 * class. Every object getter may return null.
 */
package com.torleren.masterbase.remote.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class OrderModel extends BaseModel {

    private int orderId;
    private String orderNo;
    /**
     * Stored as a string. The one-argument constructor and setOrderState are the two ways this
     * class sets it.
     */
    private String orderState;
    private int purchasedDays;
    private int purchasedCount;
    private long paymentDate;
    private long startDate;
    private long endDate;
    /**
     * Like the other long time fields, this is 0 when unset, so callers cannot tell an unset value
     * from a real 0.
     */
    private long expirationTime;
    private long updateDate;
    private String zukAccount;
    private int paymentMethod;
    private int amount;
    private PlanModel dataPlan;
    /**
     * dealPrice and bulkDiscountPrice are ints, like amount, and read 0 when never filled. Only
     * getters exist for these two in this class.
     */
    private int dealPrice;
    private int bulkDiscountPrice;
    private String currencySymbol;

    /**
     * Leaves all fields at their Java defaults: ints and longs are 0 and references are null.
     */
    public OrderModel() {

    }

    /**
     * Sets only orderState. Every other field keeps its default, so dataPlan and orderNo stay
     * null.
     */
    public OrderModel(@NonNull String orderState) {
        this.orderState = orderState;
    }

    public int getOrderId() {
        return orderId;
    }

    @Nullable
    public String getOrderNo() {
        return orderNo;
    }

    @Nullable
    public String getOrderState() {
        return orderState;
    }

    public int getPurchasedDays() {
        return purchasedDays;
    }

    public int getPurchasedCount() {
        return purchasedCount;
    }

    public long getPaymentDate() {
        return paymentDate;
    }

    public long getStartDate() {
        return startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    @Nullable
    public String getZukAccount() {
        return zukAccount;
    }

    public int getPaymentMethod() {
        return paymentMethod;
    }

    public int getAmount() {
        return amount;
    }

    public int getDealPrice() {
        return dealPrice;
    }

    public int getBulkDiscountPrice() {
        return bulkDiscountPrice;
    }

    /**
     * Returns the held PlanModel object itself, so changes made to it also affect this order.
     */
    @Nullable
    public PlanModel getDataPlan() {
        return dataPlan;
    }

    @Nullable
    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setOrderState(@NonNull String orderState) {
        this.orderState = orderState;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(@NonNull String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPurchasedDays(int purchasedDays) {
        this.purchasedDays = purchasedDays;
    }

    public void setPaymentDate(long paymentDate) {
        this.paymentDate = paymentDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setZukAccount(@NonNull String zukAccount) {
        this.zukAccount = zukAccount;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDataPlan(@NonNull PlanModel dataPlan) {
        this.dataPlan = dataPlan;
    }

    public void setCurrencySymbol(@NonNull String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }
}
