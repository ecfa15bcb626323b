// Stand-in for the maker's analytics SDK trace (page / click) event (com.vivo.analytics.trace.TraceEvent).
package com.vivo.analytics.trace;

import com.vivo.analytics.Event;

import java.util.Map;

public class TraceEvent extends Event {
    private final int type;

    public TraceEvent(String eventId, int type, Map<String, String> params) {
        super(eventId, params);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
