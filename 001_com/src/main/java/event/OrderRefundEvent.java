package event;

/**
 * EventBus event: a refund of the order was applied for.
 */
public class OrderRefundEvent {
    private final String orderId;

    public OrderRefundEvent(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
