// Stand-in for the exposure library's per-item data (com.vivo.expose.model.ExposeAppData): the analytics
// parameters of one exposed item, its debug label and whether it has been exposed once already.
package com.vivo.expose.model;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class ExposeAppData {
    private final HashMap<String, String> analytics = new HashMap<>();
    private String debugDescribe = "";
    private boolean hasOnceExpose;

    public void putAnalytics(String key, String value) {
        analytics.put(key, value);
    }

    public HashMap<String, String> getAnalyticsEventHashMap() {
        return analytics;
    }

    public String getDebugDescribe() {
        return debugDescribe;
    }

    public void setDebugDescribe(String debugDescribe) {
        this.debugDescribe = debugDescribe;
    }

    public boolean isHasOnceExpose() {
        return hasOnceExpose;
    }

    public void setHasOnceExpose(boolean hasOnceExpose) {
        this.hasOnceExpose = hasOnceExpose;
    }

    /** This item as one entry of a one-off exposure report. */
    public JSONObject toJsonObjectOnceExpose() {
        return toJsonObject(analytics);
    }

    public static JSONObject toJsonObject(HashMap<String, String> map) {
        JSONObject json = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, String> e : map.entrySet()) {
                try {
                    json.put(e.getKey(), e.getValue() == null ? "" : e.getValue());
                } catch (Exception ignored) {
                    // keys are non-null strings
                }
            }
        }
        return json;
    }
}
