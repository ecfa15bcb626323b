/*
 * Loads service center information through RemoteConsole, keeps a cached copy in CacheUtil, and
 * forwards feedback messages. requestServiceCenterInfo refreshes the cache, and
 * loadServiceCenterInfo reads it back without a network call. The context used for the cache comes
 * from RemoteConsole.
 */
package com.torleren.masterbase.core.controller;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.lite.util.CacheUtil;
import com.torleren.masterbase.remote.RemoteConsole;
import com.torleren.masterbase.remote.RemoteUtil;
import com.torleren.masterbase.remote.model.BaseResponse;
import com.torleren.masterbase.remote.model.ServiceCenterResponse;

public class ServiceCenterController {
    private static volatile ServiceCenterController serviceCenterController;
    private RemoteConsole remoteConsole;
    private CacheUtil cacheUtil;
    private Context context;

    public static ServiceCenterController getInstance(@NonNull RemoteConsole remoteConsole) {
        if (serviceCenterController == null) {
            synchronized(ServiceCenterController.class) {
                if (serviceCenterController == null) {
                    serviceCenterController = new ServiceCenterController(remoteConsole);
                }
            }
        }
        return serviceCenterController;
    }

    private ServiceCenterController(@NonNull RemoteConsole remoteConsole) {
        this.remoteConsole = remoteConsole;
        this.context = remoteConsole.getContext();
        this.cacheUtil = CacheUtil.getInstance(context);
    }

    @Nullable
    public ServiceCenterResponse requestServiceCenterInfo() {
        ServiceCenterResponse ret = remoteConsole.loadServiceCenterInfo();
        if (ret != null && ret.success) {
            // The cache holds ret.toString(), which loadServiceCenterInfo parses with
            // RemoteUtil.fromJson, so that text must stay valid JSON for the cache to be readable.
            // Only the cache write depends on success: a reply with success false is still
            // returned.
            cacheUtil.put("redtea_service_center", ret.toString());
        }

        return ret;
    }

    @Nullable
    public ServiceCenterResponse loadServiceCenterInfo() {
        String serviceCenterStr = cacheUtil.get("redtea_service_center");
        // A missing or empty cache entry returns null before any parsing.
        if (serviceCenterStr == null || serviceCenterStr.isEmpty()) {
            return null;
        }

        return RemoteUtil.fromJson(serviceCenterStr, ServiceCenterResponse.class);
    }

    @Nullable
    public BaseResponse feedback(@NonNull String message, @NonNull String qq, @NonNull String email, @NonNull String phone) {
        return remoteConsole.feedback(message, qq, email, phone);
    }
}
