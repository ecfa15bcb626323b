package event;

/**
 * EventBus event: an order was enabled.
 */
public class OrderEnableSuccessEvent {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
