/*
 * Buffers two JSON arrays per ReportType: one of single-exposure records and one of analytics
 * entries. Each array becomes one reporter call. ExposeDataManager adds entries while recording,
 * then calls reportOnceExpose and reportAnalytics before dropping the batch. Neither report method
 * clears its array, so a batch that is reported twice sends the same entries twice.
 */
package com.vivo.expose.model;

import androidx.annotation.NonNull;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the exposures recorded for one ReportType until a flush reports them. The item must be
 * non-null, because both report methods dereference it.
 */
public class ExposeBatch {
    //单次曝光数据
    private final JSONArray onceExposeArray;
    //统计事件数据
    private final JSONArray analyticsArray;
    //对应的曝光项
    private ReportType exposeItem;

    public ExposeBatch(ReportType item) {
        onceExposeArray = new JSONArray();
        analyticsArray = new JSONArray();
        this.exposeItem = item;
    }

    /**
     * Null entries are dropped, so both arrays hold only objects and an all-null batch stays empty
     * and reports nothing.
     */
    public void addAnalyticsEvent(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        analyticsArray.put(jsonObject);
    }

    public void addOnceExpose(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        onceExposeArray.put(jsonObject);
    }

    //没有曝光一律不上报
    public void reportOnceExpose(String time, @NonNull ExposeReporter reporter) {
        if (onceExposeArray.length() == 0) return;
        JSONObject jsonObject = new JSONObject();
        try {
            // The records are keyed by the flush time; for a time string t and two records the
            // value sent is {t:[r1,r2]}.
            jsonObject.put(time, onceExposeArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reporter.reportOnce(exposeItem.getReportKey(), jsonObject.toString(), exposeItem.getExposeParams());
    }

    //没有分析事件一律不上报
    public void reportAnalytics(@NonNull ExposeReporter reporter) {
        if (analyticsArray.length() == 0) {
            return;
        }
        //分析事件对象不为空
        AnalyticsEvent analyticsEvent = exposeItem.getAnalyticsEvent();
        if (analyticsEvent == null) {
            return;
        }
        //转化形式为字典
        HashMap<String, String> map = analyticsEvent.toExposeMap(analyticsArray);
        //参数字典
        HashMap<String, String> params = exposeItem.getAnalyticsParams();
        if (params != null) {
            // Params are added after the "exposure" entry, so a param with that same key replaces
            // the packed event data.
            map.putAll(params);
        }
        //将数据传给reporter
        reporter.reportAnalytics(analyticsEvent.getCategoryKey(), map);
    }
}
