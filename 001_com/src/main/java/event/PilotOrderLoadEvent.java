package event;

import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.response.PilotOrderResponse;

/**
 * EventBus event: the free trial order request finished; order is null when none was obtained.
 */
public class PilotOrderLoadEvent {
    private final OrderDataBean order;
    private final PilotOrderResponse response;

    public PilotOrderLoadEvent(OrderDataBean order, PilotOrderResponse response) {
        this.order = order;
        this.response = response;
    }

    public OrderDataBean getOrder() {
        return order;
    }

    public PilotOrderResponse getResponse() {
        return response;
    }
}
