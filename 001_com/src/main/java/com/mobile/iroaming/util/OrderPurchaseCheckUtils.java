/*
 * Keeps one process-wide record of the purchase flow: two flags that callers set and read, and the
 * pay status of the latest order. The instance comes from a lazily loaded holder class. The status
 * record is created in the constructor and filled by the two update methods, and the isOrderPaid
 * checks read it back. isOnOrderRelatedPage tells whether an activity is one of the order screens.
 */
package com.mobile.iroaming.util;

import android.app.Activity;
import android.text.TextUtils;

import com.mobile.iroaming.activity.ChooseDaysActivity;
import com.mobile.iroaming.activity.DetailChooseDaysActivity;
import com.mobile.iroaming.activity.LocationDetailActivity;
import com.mobile.iroaming.activity.MainActivity;
import com.mobile.iroaming.activity.OrderDetailActivity;
import com.mobile.iroaming.activity.PlanDetailActivity;

import java.io.Serializable;

public class OrderPurchaseCheckUtils {

    /**
     * The holder class is loaded on the first call, and the JVM's class initialization creates
     * exactly one instance without locking.
     */
    public static OrderPurchaseCheckUtils getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Inside this class, only the setter changes this flag; the same holds for paymentPending.
     */
    private boolean purchaseInProgress = false;

    private boolean paymentPending = false;

    /**
     * Both update methods overwrite the order number, but each sets only its own status, so the
     * other status keeps its old value. For example, updateOrderPayStatus("A", SUCCESS) followed
     * by updateUnionPayStatus("B", CANCEL) leaves number "B" with order status SUCCESS, and
     * isOrderPaid("B") then returns true.
     */
    private OrderPayStatusBean orderPayStatus;

    private OrderPurchaseCheckUtils() {
        orderPayStatus = new OrderPayStatusBean();
    }

    private static class SingletonHolder {
        private static final OrderPurchaseCheckUtils INSTANCE = new OrderPurchaseCheckUtils();
        static OrderPurchaseCheckUtils getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Each status starts at UNKNOWN (-1) and takes CANCEL (0) or SUCCESS (1). The setters accept
     * any int, and a value other than 0 or 1 makes the predicates below false.
     */
    public static class OrderPayStatusBean implements Serializable {
        private String mOrderNumber;

        private int mUnionPayStatus = UNKNOWN;
        private int mOrderPayStatus = UNKNOWN;

        /** 未知 */
        public static final int UNKNOWN = -1;
        public static final int CANCEL = 0;
        public static final int SUCCESS = 1;

        public String getOrderNumber() {
            return mOrderNumber;
        }

        public boolean isRealPaySuccess() {
            return mOrderPayStatus == SUCCESS;
        }

        public boolean isUnionPayCancel() {
            return mUnionPayStatus == CANCEL;
        }

        public boolean isUnionPaySuccess() {
            return mUnionPayStatus == SUCCESS;
        }

        public void setOrderNumber(String orderNumber) {
            this.mOrderNumber = orderNumber;
        }

        public void setOrderPayStatus(int orderPayStatus) {
            this.mOrderPayStatus = orderPayStatus;
        }

        public void setUnionPayStatus(int unionPayStatus) {
            this.mUnionPayStatus = unionPayStatus;
        }
    }

    /**
     * Checks only the order status, never the union pay status. A null or empty number returns
     * false, and a stored null number never matches a non-empty one.
     */
    public boolean isOrderPaid(String orderNumber) {
        if (!TextUtils.isEmpty(orderNumber) && orderPayStatus != null) {
            if (TextUtils.equals(orderNumber, orderPayStatus.getOrderNumber())
                    && orderPayStatus.isRealPaySuccess()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Ignores the order number, so it answers for whichever order was stored last.
     */
    public boolean isCurrentOrderPaid() {
        return orderPayStatus != null && orderPayStatus.isRealPaySuccess();
    }

    /**
     * Returns the shared object itself, so changes made through it are seen by every caller.
     */
    public OrderPayStatusBean getOrderPayStatus() {
        return orderPayStatus;
    }

    public boolean isPaymentPending() {
        return paymentPending;
    }

    public boolean isPurchaseInProgress() {
        return purchaseInProgress;
    }

    /**
     * instanceof also accepts subclasses of these activities; null returns false.
     */
    public boolean isOnOrderRelatedPage(Activity activity) {
        return activity instanceof PlanDetailActivity
                || activity instanceof DetailChooseDaysActivity
                || activity instanceof LocationDetailActivity
                || activity instanceof ChooseDaysActivity
                || activity instanceof MainActivity
                || activity instanceof OrderDetailActivity;
    }

    public void setPaymentPending(boolean paymentPending) {
        this.paymentPending = paymentPending;
    }

    public void setPurchaseInProgress(boolean purchaseInProgress) {
        this.purchaseInProgress = purchaseInProgress;
    }

    public void updateOrderPayStatus(String orderNumber, int orderPayStatus) {
        if (this.orderPayStatus == null) {
            this.orderPayStatus = new OrderPayStatusBean();
        }
        this.orderPayStatus.setOrderNumber(orderNumber);
        this.orderPayStatus.setOrderPayStatus(orderPayStatus);
    }

    public void updateUnionPayStatus(String orderNumber, int unionPayStatus) {
        if (orderPayStatus == null) {
            orderPayStatus = new OrderPayStatusBean();
        }
        orderPayStatus.setOrderNumber(orderNumber);
        orderPayStatus.setUnionPayStatus(unionPayStatus);
    }
}
