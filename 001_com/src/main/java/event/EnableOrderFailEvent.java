package event;

/**
 * EventBus event: enabling an order failed.
 */
public class EnableOrderFailEvent {
    private String orderNum;

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }
}
