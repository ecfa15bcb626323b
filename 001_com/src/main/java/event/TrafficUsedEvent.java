package event;

import com.mobile.iroaming.bean.OrderDataBean;

/**
 * EventBus event: new traffic usage of an order was read.
 */
public class TrafficUsedEvent {
    private final OrderDataBean order;
    private final long dataUsed;

    public TrafficUsedEvent(OrderDataBean order, long dataUsed) {
        this.order = order;
        this.dataUsed = dataUsed;
    }

    public OrderDataBean getOrder() {
        return order;
    }

    public long getDataUsed() {
        return dataUsed;
    }
}
