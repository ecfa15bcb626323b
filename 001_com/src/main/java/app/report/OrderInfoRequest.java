/*
 * Wrapper around a list of OrderItem. Both setters replace the same list reference. Equality and
 * hashing delegate to the list and, through it, to each item's own equals and hashCode.
 */
package app.report;

import java.util.List;
import java.util.Objects;

/**
 * The "order_info" value of the order report events: the orders shown or clicked, serialized by
 * Gson. Equal when the same orders are listed in the same order.
 */
public class OrderInfoRequest {

    /**
     * May be null until a setter runs; two requests that both hold null compare equal.
     */
    private List<OrderItem> orders;

    public List<OrderItem> getItems() {
        return orders;
    }

    public void setItems(List<OrderItem> orders) {
        this.orders = orders;
    }

    public void setOrderItems(List<OrderItem> orders) {
        this.orders = orders;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof OrderInfoRequest)) {
            return false;
        }
        // Objects.equals is null-safe and uses List.equals, which compares element by element, so
        // the same orders in a different order are unequal.
        return Objects.equals(orders, ((OrderInfoRequest) o).orders);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(orders);
    }

    /**
     * One order entry compared on all three fields; orderId may be null and is compared
     * null-safely.
     */
    public static class OrderItem {
        private String orderId;
        private int orderStatus;
        private int comboId;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public int getComboId() {
            return comboId;
        }

        public void setComboId(int comboId) {
            this.comboId = comboId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof OrderItem)) {
                return false;
            }
            OrderItem that = (OrderItem) o;
            return orderStatus == that.orderStatus && comboId == that.comboId
                    && Objects.equals(orderId, that.orderId);
        }

        @Override
        public int hashCode() {
            // Objects.hash covers the same fields as equals, so equal items share a hash.
            return Objects.hash(orderId, orderStatus, comboId);
        }
    }
}
