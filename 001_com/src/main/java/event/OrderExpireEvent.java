/*
 * Immutable EventBus payload carrying only the expired order's id, fixed at construction.
 */
package event;

/**
 * EventBus event: the order expired.
 */
public class OrderExpireEvent {
    private final String orderId;

    public OrderExpireEvent(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
