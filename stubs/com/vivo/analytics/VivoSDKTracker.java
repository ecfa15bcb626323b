// Stand-in for the maker's analytics SDK, multi-app form (com.vivo.analytics.VivoSDKTracker): events go to the
// same local record as VivoTracker.
package com.vivo.analytics;

import android.content.Context;
import android.util.Log;

import com.vivo.analytics.config.AppIdConfig;

import java.util.HashMap;
import java.util.Map;

public final class VivoSDKTracker {
    private static final Map<String, AppIdConfig> CONFIGS = new HashMap<>();

    private VivoSDKTracker() {
    }

    public static void init(Context context, String appId, String packageName) {
        Log.i("VivoSDKTracker", "init " + appId + " " + packageName);
    }

    public static synchronized void setAppIdConfig(String appId, AppIdConfig config) {
        CONFIGS.put(appId, config);
    }

    public static void onImmediateEvent(String appId, Event event) {
        VivoTracker.record(appId, event);
    }
}
