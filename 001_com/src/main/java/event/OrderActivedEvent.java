package event;

/**
 * EventBus event: the order was activated on the server.
 */
public class OrderActivedEvent {
    private final String orderId;

    public OrderActivedEvent(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
