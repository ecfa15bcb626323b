/*
 * Wraps RemoteConsole.loadSuggests with a local cache: each successful response is stored as text
 * under the key "redtea_suggests", and getCachedSuggests parses that text back into a
 * PlansResponse without contacting the server. getInstance creates one shared instance, using the
 * arguments of its first call.
 */
package com.torleren.masterbase.core.controller;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torleren.masterbase.lite.util.CacheUtil;
import com.torleren.masterbase.remote.RemoteConsole;
import com.torleren.masterbase.remote.RemoteUtil;
import com.torleren.masterbase.remote.model.PlansResponse;

/**
 * 提供本地缓存能力
 */
public class SuggestsController {

    private RemoteConsole remoteConsole;

    private CacheUtil cacheUtil;

    private static volatile SuggestsController suggestsController;

    public static SuggestsController getInstance(@NonNull Context context,
                                                 @NonNull RemoteConsole remoteConsole) {
        if (suggestsController == null) {
            synchronized (SuggestsController.class) {
                if (suggestsController == null) {
                    suggestsController = new SuggestsController(context, remoteConsole);
                }
            }
        }
        return suggestsController;
    }

    private SuggestsController(@NonNull Context context,
                               @NonNull RemoteConsole remoteConsole) {
        this.remoteConsole = remoteConsole;
        this.cacheUtil = CacheUtil.getInstance(context);
    }

    @Nullable
    public PlansResponse loadSuggests() {
        PlansResponse result = remoteConsole.loadSuggests();
        // Only successful responses are cached, so a failed or null load leaves the previously
        // cached suggestions in place.
        if (result != null && result.success) {
            // getCachedSuggests later parses this text with RemoteUtil.fromJson, so caching
            // depends on the format toString produces.
            cacheUtil.put("redtea_suggests", result.toString());
        }

        return result;
    }

    @Nullable
    public PlansResponse getCachedSuggests() {
        // Returns the result of the most recent successful loadSuggests that was cached.
        return RemoteUtil.fromJson(cacheUtil.get("redtea_suggests"), PlansResponse.class);
    }

}
