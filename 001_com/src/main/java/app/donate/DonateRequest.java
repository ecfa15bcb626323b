/*
 * Mutable holder for one donation. Only the intent entity id is fixed at construction; every other
 * field stays null or 0 until its setter runs. DonateStatusLocalStore keys on the entity id, and
 * DonateStatusRemoteStore reads the type together with it.
 */
package app.donate;

import org.json.JSONObject;

/**
 * One intent donated to the system's intent service: the entity it is about, where it comes from,
 * and the header, time range and item DonateManager builds for it.
 */
public class DonateRequest {
    /**
     * Final and set only by the constructor, but it may still be null because the constructor does
     * not check it.
     */
    private final String intentEntityId;
    private String intentEntityName;
    private int source;
    private int type;
    private JSONObject header;
    private JSONObject timeRange;
    private JSONObject item;

    public DonateRequest(String intentEntityId) {
        this.intentEntityId = intentEntityId;
    }

    public String getIntentEntityId() {
        return intentEntityId;
    }

    public String getIntentEntityName() {
        return intentEntityName;
    }

    public void setIntentEntityName(String intentEntityName) {
        this.intentEntityName = intentEntityName;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public JSONObject getHeader() {
        return header;
    }

    public void setHeader(JSONObject header) {
        this.header = header;
    }

    public JSONObject getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(JSONObject timeRange) {
        this.timeRange = timeRange;
    }

    public JSONObject getItem() {
        return item;
    }

    public void setItem(JSONObject item) {
        this.item = item;
    }

    @Override
    public String toString() {
        // Null fields print as the word null through string concatenation, and the JSON objects
        // print as their JSON text.
        return "DonateRequest{" + intentEntityId + ", " + intentEntityName + ", source=" + source + ", type=" + type
                + ", header=" + header + ", timeRange=" + timeRange + ", item=" + item + "}";
    }
}
