// Stand-in for the maker's analytics SDK event base (com.vivo.analytics): an event id, its time and parameters.
package com.vivo.analytics;

import java.util.HashMap;
import java.util.Map;

public abstract class Event {
    private final String eventId;
    private final long time;
    private final Map<String, String> params;

    protected Event(String eventId, Map<String, String> params) {
        this.eventId = eventId;
        this.time = System.currentTimeMillis();
        this.params = params == null ? new HashMap<>() : new HashMap<>(params);
    }

    public String getEventId() {
        return eventId;
    }

    public long getTime() {
        return time;
    }

    public Map<String, String> getParams() {
        return params;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" + eventId + ", " + params + "}";
    }
}
