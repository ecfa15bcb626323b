/*
 * Gathers exposure records per ReportType until a flush hands them to the global reporter.
 * recordExpose files each ExposeAppData at most once, creating the batch on first use. The record
 * goes into the once-expose list when the item has a report key and into the analytics list when
 * its event has a category. flush reports every batch with one shared timestamp and then empties
 * the map. The map is a plain HashMap and neither method is synchronized.
 */
package com.vivo.expose.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import exposeutil.TimeUtil;
import exposure.Exposable;

/**
 * Batches are keyed by ReportType instance. ReportType does not override equals or hashCode, so
 * two items with the same key get separate batches.
 */
public class ExposeDataManager {
    private HashMap<ReportType, ExposeBatch> exposeMap = new HashMap<>();

    /**
     * 记录一次曝光
     * @param item ExposeItem 上报对象，表明上报什么
     * @param data 曝光对象
     * @param appData 曝光的应用数据
     * @param accountLoginManager 登录管理器
     */
    public void recordExpose(
            @Nullable ReportType item, Exposable data,
            @Nullable ExposeAppData appData,
            @NonNull AccountLoginManager accountLoginManager) {
        if (item == null) {
            return;
        }
        if (appData == null) {
            return;
        }
        //已曝光过则不再记录
        if (appData.isHasOnceExpose()) {
            return;
        }
        //事先标记曝光状态
        appData.setHasOnceExpose(true);
        ReportType.getExposeExtra();
        String type = item.getReportKey();
        AnalyticsEvent analyticsEvent = item.getAnalyticsEvent();
        //如果type和EventName都为空则没有需要提交的数据
        String categoryKey = analyticsEvent == null ? null : analyticsEvent.getCategoryKey();
        if (TextUtils.isEmpty(type) && TextUtils.isEmpty(categoryKey)) {
            return;
        }
        //map中通过item取到对应的ExposeBatch对象，取不到的话新建ExposeBatch对象
        ExposeBatch storage = exposeMap.get(item);
        if (storage == null) {
            storage = new ExposeBatch(item);
            exposeMap.put(item, storage);
        }
        // Either list or both can be filled: report key "k" with no event fills only the once
        // list, while an event category with no report key fills only analytics.
        if (!TextUtils.isEmpty(type)) {
            storage.addOnceExpose(appData.toJsonObjectOnceExpose());
        }
        if (!TextUtils.isEmpty(categoryKey)) {
            storage.addAnalyticsEvent(ExposeAppData.toJsonObject(appData.getAnalyticsEventHashMap()));
        }
    }

    /**
     * Does nothing until a global reporter is set through ReportType.setReporter.
     */
    public void flush() {
        if (exposeMap.isEmpty()) return;
        ExposeReporter baseReporter = ReportType.getReporter();
        // Batches stay in the map while no reporter is set and go out with a later flush.
        if (baseReporter == null) {
            return;
        }
        Set<Map.Entry<ReportType, ExposeBatch>> entries = exposeMap.entrySet();
        // Formatted once, so every batch reported in this flush carries the same time key.
        String time = TimeUtil.formatTime(System.currentTimeMillis());
        Iterator<Map.Entry<ReportType, ExposeBatch>> iterator = entries.iterator();
        while (iterator.hasNext()) {
            Map.Entry<ReportType, ExposeBatch> entry = iterator.next();
            ReportType key = entry.getKey();
            ExposeBatch storage = entry.getValue();
            if (key == null || storage == null) {
                continue;
            }
            storage.reportOnceExpose(time, baseReporter);
            storage.reportAnalytics(baseReporter);
            // Removing through the iterator avoids ConcurrentModificationException, and entries
            // skipped above stay in the map.
            iterator.remove();
        }
    }
}
