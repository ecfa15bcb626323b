/*
 * Uploads usage analytics records and keeps a local retry queue for them, stored as JSON under the
 * cache key redtea_analytics_data. uploadUsage merges that queue with the new records and sends
 * the merged list through RemoteConsole. On success it deletes the key; on failure it rewrites the
 * key with the whole merged list. putAnalyticsOrderModel writes the same key directly, so both
 * methods share that one cache entry.
 */
package com.torleren.masterbase.core.controller;

import android.content.Context;
import androidx.annotation.NonNull;

import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.lite.util.CacheUtil;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.RemoteConsole;
import com.torleren.masterbase.remote.RemoteUtil;
import com.torleren.masterbase.remote.model.AnalyticsOrderModel;
import com.torleren.masterbase.remote.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsController {

    private static final String TAG = "AnalyticsController";

    private Context context;
    private RemoteConsole remoteConsole;
    private CacheUtil cacheUtil;

    /**
     * Lazily created single instance; volatile so the double-checked lock in getInstance publishes
     * a fully constructed object to other threads.
     */
    private static volatile AnalyticsController analyticsController;

    /**
     * Only the first call's engine and console are used; later calls return the existing instance
     * and ignore their arguments.
     */
    public static AnalyticsController getInstance(@NonNull RedteaEngine redteaEngine,
                                                 @NonNull RemoteConsole remoteConsole) {
        if (analyticsController == null) {
            synchronized (AnalyticsController.class) {
                if (analyticsController == null) {
                    analyticsController = new AnalyticsController(redteaEngine, remoteConsole);
                }
            }
        }

        return analyticsController;
    }


    private AnalyticsController(@NonNull RedteaEngine redteaEngine, @NonNull RemoteConsole remoteConsole) {
        this.remoteConsole = remoteConsole;
        context = redteaEngine.getContext();
        cacheUtil = CacheUtil.getInstance(context);
    }

    /**
     * Returns null without any network call when both the new list and the cached queue are empty;
     * otherwise returns the server response, which may itself be null.
     */
    public BaseResponse uploadUsage(@NonNull List<AnalyticsOrderModel> analyticsOrderList) {
        BaseResponse baseResponse = null;
        String lastAnalyticsOrderModelsStr = cacheUtil.get("redtea_analytics_data");
        List<AnalyticsOrderModel> lastAnalyticsOrderModels = RemoteUtil.toAnalyticsOrderModels(lastAnalyticsOrderModelsStr);
        List<AnalyticsOrderModel> tempAnalyticList = new ArrayList<>();
        // With no new records, the cached queue alone is re-sent.
        if (analyticsOrderList == null || analyticsOrderList.isEmpty()) {
            if (lastAnalyticsOrderModels == null || lastAnalyticsOrderModels.isEmpty()) {
                return baseResponse;
            }

            tempAnalyticList.addAll(lastAnalyticsOrderModels);
        } else {
            tempAnalyticList.addAll(analyticsOrderList);
            String lastAnalyticStr = cacheUtil.get("redtea_analytics_data");
            if (lastAnalyticStr != null) {
                List<AnalyticsOrderModel> lastAnalyticList = RemoteUtil.toAnalyticsOrderModels(lastAnalyticStr);
                if (lastAnalyticList != null && !lastAnalyticList.isEmpty()) {
                    // Appends each cached record for which no new record's getOrderId() compares
                    // == to it, so new records take precedence. Example: new ids [1,2] and cached
                    // ids [2,3] give a merged list of 1 and 2 from the new list, then 3 from the
                    // cache.
                    for (AnalyticsOrderModel listAnalytic : lastAnalyticList) {
                        boolean isContains = false;
                        for (AnalyticsOrderModel analytic : analyticsOrderList) {
                            if (listAnalytic.getOrderId() == analytic.getOrderId()) {
                                isContains = true;
                                break;
                            }
                        }
                        if (!isContains) {
                            tempAnalyticList.add(listAnalytic);
                        }
                    }
                }
            }
        }

        if (tempAnalyticList == null || tempAnalyticList.isEmpty()) {
            return baseResponse;
        }

        baseResponse = remoteConsole.uploadUsage(tempAnalyticList);
        // A null response counts as failure; the whole merged list, new records included, is saved
        // so the next call retries it.
        if (baseResponse == null || !baseResponse.success) {
            LogUtil.d(TAG, "uploadUsage: 上传数据失败");
            cacheUtil.put("redtea_analytics_data", RemoteUtil.toJson(tempAnalyticList));
        } else {
            LogUtil.d(TAG, "uploadUsage: 上传数据成功");
            // On success the queue is deleted so records already sent are not uploaded again.
            cacheUtil.removeFile("redtea_analytics_data");
        }

        return baseResponse;
    }

    /**
     * Replaces any queued records with a one-element list holding this model; a null argument
     * leaves the cache unchanged.
     */
    public void putAnalyticsOrderModel(AnalyticsOrderModel analyticsOrderModel) {
        if (null != analyticsOrderModel) {
            List<AnalyticsOrderModel> analyticsOrderModels = new ArrayList<>();
            analyticsOrderModels.add(analyticsOrderModel);
            cacheUtil.put("redtea_analytics_data", RemoteUtil.toJson(analyticsOrderModels));
        }
    }

}
