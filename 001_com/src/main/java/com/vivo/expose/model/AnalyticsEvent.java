/*
 * Holds an analytics category and event name, and packs a batch of event entries into the
 * one-entry map that ExposeBatch passes to the reporter's reportAnalytics.
 */
package com.vivo.expose.model;

import androidx.annotation.NonNull;

import java.util.HashMap;

import exposeutil.DebugLog;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnalyticsEvent {
    private String category;
    private String name;

    /**
     * @param category 统计事件类别key
     * @param name 统计事件名
     */
    public AnalyticsEvent(@NonNull final String category, @NonNull final String name) {
        this.category = category;
        this.name = name;
    }

    @NonNull
    public String getCategory() {
        return category;
    }

    @NonNull
    public String getName() {
        return name;
    }

    /**
     * Returns the same value as getCategory. ExposeDataManager uses it to decide whether to record
     * analytics, and ExposeBatch uses it as the reporting key.
     */
    public String getCategoryKey() {
        return category;
    }

    /**
     * Builds {"name": name, "value": analyticsArray} and returns it as a string under the one key
     * "exposure". If a put fails, the error is only logged and whatever was already added is still
     * sent.
     */
    public HashMap<String, String> toExposeMap(JSONArray analyticsArray){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", getName());
            jsonObject.put("value", analyticsArray);
        } catch (Exception e) {
            DebugLog.log("AnalyticsEvent", "reportStatData JSONException");
        }

        DebugLog.log("AnalyticsEvent", "report analyticsExpData " + jsonObject);
        final HashMap<String, String> exposeMap = new HashMap<>();
        exposeMap.put("exposure", jsonObject.toString());
        return exposeMap;
    }
}
