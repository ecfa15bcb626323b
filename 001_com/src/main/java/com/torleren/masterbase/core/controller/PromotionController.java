/*
 * Fetches promotion details and claims promotion plans through RemoteConsole, turning unsuccessful
 * replies into null. Successful promotion details are kept in CacheUtil as JSON under one key per
 * promotion id. After getPromotionInfo has succeeded for an id, getPromotionFromCache can return
 * those details without a network call.
 */
package com.torleren.masterbase.core.controller;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.torleren.masterbase.core.RedteaEngine;
import com.torleren.masterbase.lite.util.CacheUtil;
import com.torleren.masterbase.remote.RemoteConsole;
import com.torleren.masterbase.remote.RemoteUtil;
import com.torleren.masterbase.remote.model.PromotionInfoResponse;
import com.torleren.masterbase.remote.model.ReceivePromotionPlanResponse;

public class PromotionController {
    private static volatile PromotionController promotionController;
    private RemoteConsole remoteConsole;
    private CacheUtil cacheUtil;
    private Context context;

    public static PromotionController getInstance(
            @NonNull RedteaEngine redteaEngine,
            @NonNull RemoteConsole remoteConsole) {
        if (promotionController == null) {
            synchronized(PromotionController.class) {
                if (promotionController == null) {
                    promotionController = new PromotionController(redteaEngine, remoteConsole);
                }
            }
        }
        return promotionController;
    }

    private PromotionController(
            @NonNull RedteaEngine redteaEngine,
            @NonNull RemoteConsole remoteConsole) {
        this.remoteConsole = remoteConsole;
        this.context = redteaEngine.getContext();
        this.cacheUtil = CacheUtil.getInstance(context);
    }

    @Nullable
    public PromotionInfoResponse getPromotionInfo(@NonNull int promotionId) {
        PromotionInfoResponse promotionInfo = remoteConsole.getPromotionInfo(promotionId);
        if (promotionInfo != null && promotionInfo.success) {
            // The key is the prefix plus the id, so id 12 is stored under
            // "redtea_promotion_info12"; a failed fetch leaves any earlier cached copy in place.
            cacheUtil.put("redtea_promotion_info" + promotionId, RemoteUtil.toJson(promotionInfo));
        } else {
            promotionInfo = null;
        }
        return promotionInfo;
    }

    @Nullable
    public PromotionInfoResponse getPromotionFromCache(@NonNull int promotionId) {
        String promotionInfoStr = cacheUtil.get("redtea_promotion_info" + promotionId);
        // Returns null when nothing was cached for the id; otherwise the stored JSON is parsed
        // back with RemoteUtil.toPromotionInfo.
        return TextUtils.isEmpty(promotionInfoStr) ? null : RemoteUtil.toPromotionInfo(promotionInfoStr);
    }

    @Nullable
    public ReceivePromotionPlanResponse receivePromotionPlan(int promotionId, int planId) {
        ReceivePromotionPlanResponse rppr = remoteConsole.receivePromotionPlan(promotionId, planId);
        // A null reply and one with success false both become null; claim results are not cached.
        if (rppr == null || !rppr.success) {
            rppr = null;
        }
        return rppr;
    }
}
