/*
 * Describes what one exposure reports: a key, an optional report key with expose and analytics
 * parameter maps, and an optional AnalyticsEvent. It also holds the single static ExposeReporter
 * that ExposeDataManager.flush reads, shared by every instance.
 */
package com.vivo.expose.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

import exposeutil.DebugLog;

/**
 * - 可以不调用withAnalyticsEvent() 方法进行参数添加，此时AnalyticsEvent 为null
 */
public final class ReportType {
    @NonNull
    private String key;

    //上报的key
    private String reportKey;
    //参数
    @Nullable
    private HashMap<String, String> exposeParams;
    //统计参数
    @Nullable
    private HashMap<String, String> analyticsParams;

    @Nullable
    private AnalyticsEvent analyticsEvent;
    /**
     * Static and unsynchronized; it is null until setReporter is called, and flushes do nothing
     * while it is null.
     */
    private static ExposeReporter reporter;

    public static ExposeExtra getExposeExtra() {
        return null;
    }

    public static TlsContext getExposeStrategy() {
        return null;
    }

    public static ExposeReporter getReporter() {
        return ReportType.reporter;
    }

    /**
     * 设置全局的上报对象
     *
     * @param reporter 上报数据的对象
     */
    public static void setReporter(ExposeReporter reporter) {
        ReportType.reporter = reporter;
    }

    @Nullable
    public AnalyticsEvent getAnalyticsEvent() {
        return analyticsEvent;
    }

    @Nullable
    public HashMap<String, String> getAnalyticsParams() {
        return analyticsParams;
    }

    @Nullable
    public HashMap<String, String> getExposeParams() {
        return exposeParams;
    }

    /**
     * Picks a debug label. With analytics debugging on and an event set, it returns the category.
     * Otherwise, with general debugging on, it falls back from key to reportKey to "EMPTY". With
     * neither flag set it returns null. For example, key "" and reportKey "r" under debugEnabled
     * give "r".
     */
    public String getReportName() {
        if (DebugLog.analyticsDebugEnabled && analyticsEvent != null) {
            return analyticsEvent.getCategory();
        }
        if (DebugLog.debugEnabled) {
            if (!TextUtils.isEmpty(key)) {
                return key;
            } else if (!TextUtils.isEmpty(reportKey)) {
                return reportKey;
            } else {
                return "EMPTY";
            }
        }

        return null;
    }

    public String getReportKey() {
        return reportKey;
    }

    public String getKey() {
        return key;
    }

    /**
     * For example, new ReportType("") is invalid until withAnalyticsEvent is called on it.
     */
    public boolean isValid() {
        //至少需要key或统计事件之一
        return !(TextUtils.isEmpty(key) && this.analyticsEvent == null);
    }

    /**
     * Replaces any earlier event on this same instance and returns it for chaining.
     */
    public ReportType withAnalyticsEvent(@NonNull String category, @NonNull String name) {
        this.analyticsEvent = new AnalyticsEvent(category, name);
        return this;
    }

    /**
     * Leaves reportKey, both parameter maps and the event null; only withAnalyticsEvent can set
     * the event afterwards.
     */
    public ReportType(@NonNull String key) {
        this(key, null, null, null, null);
    }

    /**
     * 构造函数
     *
     * @param key       唯一标记
     * @param reportKey 上报Key
     * @param event     统计事件
     */
    private ReportType(@NonNull String key,
                       @Nullable String reportKey,
                       @Nullable AnalyticsEvent event,
                       @Nullable HashMap<String, String> params,
                       @Nullable HashMap<String, String> fullParams) {
        this.key = key;
        this.reportKey = reportKey;
        // Maps are copied, so later changes to the caller's maps do not reach this instance; the
        // getters hand out these copies themselves.
        this.exposeParams = params == null ? null : new HashMap<>(params);
        this.analyticsParams = fullParams == null ? null : new HashMap<>(fullParams);
        this.analyticsEvent = event;
    }
}
