package event;

/**
 * EventBus event: the order's card resources are ready.
 */
public class CheckOrderResourceReadyEvent {
    private final String orderId;

    public CheckOrderResourceReadyEvent(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }
}
