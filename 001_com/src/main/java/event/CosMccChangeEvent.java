package event;

/**
 * EventBus event: the country changed and the order was closed.
 */
public class CosMccChangeEvent {
    private final String orderId;

    public CosMccChangeEvent(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
