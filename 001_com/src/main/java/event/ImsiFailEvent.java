package event;

/**
 * EventBus event: fetching the order's IMSI failed.
 */
public class ImsiFailEvent {
    private final String orderId;

    public ImsiFailEvent(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
