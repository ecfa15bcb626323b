// Stand-in for the maker's analytics SDK single (business) event (com.vivo.analytics.single.SingleEvent).
package com.vivo.analytics.single;

import com.vivo.analytics.Event;

import java.util.Map;

public class SingleEvent extends Event {
    private final String eventContentId;
    private final String customerProperty;

    public SingleEvent(String eventId, String eventContentId, String customerProperty, Map<String, String> params) {
        super(eventId, params);
        this.eventContentId = eventContentId;
        this.customerProperty = customerProperty;
    }

    public String getEventContentId() {
        return eventContentId;
    }

    public String getCustomerProperty() {
        return customerProperty;
    }
}
