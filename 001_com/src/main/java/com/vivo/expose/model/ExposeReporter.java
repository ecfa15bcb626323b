package com.vivo.expose.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

/**
 * Sink for all expose data. One global instance is installed with ReportType.setReporter.
 */
public interface ExposeReporter {

    /**
     * 上报单次曝光数据
     *
     * @param category  需要上报的对应的key
     * @param value     需要上报的对应的值
     * @param extendMap 这一条上报需要用到的额外的信息
     */
    void reportOnce(String category, String value, @Nullable HashMap<String, String> extendMap);

    /**
     * @param data AppData对象
     */
    void reportAppData(ExposeAppData data, boolean isClick);

    void reportExposeItem(ReportType reportType, String position);

    @Nullable
    String getPageKey();

    /**
     * 上报统计事件
     */
    void reportAnalytics(String categoryKey, HashMap<String, String> hashMap);

    /**
     * @return HashMap 额外的参数
     */
    @Nullable
    HashMap<String, String> getExtraParams();


    void reportExposeEvent(@NonNull String categoryKey, @NonNull HashMap<String, String> hashMap, String position);
}
