package com.mobile.iroaming.bean;

/**
 * 我的订单
 */

public class OrderModel extends BaseModel {

    /**
     * Leaves every field at its default: zero numbers, and null strings and plan.
     */
    public OrderModel() {
    }

    /**
     * Sets only the state; every other field keeps its default until its setter runs.
     */
    public OrderModel(String orderState) {
        this.orderState = orderState;
    }

    /**
     * Fixed serialVersionUID keeps previously serialized orders readable; changing it makes them
     * fail to deserialize.
     */
    private static final long serialVersionUID = -4168916853438322060L;
    private int orderId; // 子订单id
    private String orderNo; // 订单号
    private String orderState; // 子订单状态
    private int purchasedDays; // 购买天数
    private int purchasedCount;
    private long paymentDate; // 支付日期
    private long startDate; // 有效期起始时间
    private long endDate; // 有效期结束时间
    private long updateDate; // 有效期变化时间
    private String zukAccount; // zuk账号
    private int paymentMethod; // 支付方法
    /**
     * Amount and price fields are plain ints with no currency of their own; currencySymbol is
     * stored separately and must be read alongside them.
     */
    private int amount; // 支付金额
    private PlanModel dataPlan; // 业务流量/套餐信息
    private long expirationTime; // 耗尽或者过期截止时间
    private int dealPrice;//实际购买的总价
    private int bulkDiscountPrice;//购买中享受的批量优惠
    private String currencySymbol;//货币标识

    public int getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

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
     * Returned as stored, so it is null unless setDataPlan ran or the source supplied a plan.
     */
    public PlanModel getDataPlan() {
        return dataPlan;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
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

    public void setZukAccount(String zukAccount) {
        this.zukAccount = zukAccount;
    }

    public void setPaymentMethod(int paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setDataPlan(PlanModel dataPlan) {
        this.dataPlan = dataPlan;
    }

    /**
     * Defaults to zero until set, like the other time fields.
     */
    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }
}
