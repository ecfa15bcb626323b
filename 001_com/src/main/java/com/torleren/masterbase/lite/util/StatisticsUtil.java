/*
 * Adds a "meta" object of request, app and device attributes to an outgoing JSON payload. Each
 * call gets a fresh requestId. The sessionId is created once per process and reused. The apkId is
 * regenerated and persisted whenever the app's version name differs from the stored one. State
 * lives in static fields, so prefSettings must be set by appendStatisticsParams before getApkId
 * runs.
 */
package com.torleren.masterbase.lite.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.torleren.masterbase.lite.LiteConfigurations;
import com.torleren.masterbase.lite.LiteController;
import com.torleren.masterbase.lite.LiteEngine;
import com.torleren.masterbase.lite.PrefSettings;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsUtil {

    private static final String LOG_TAG = "StatisticsUtil";

    private static PrefSettings prefSettings;
    private static String sessionId;
    private static String apkId;
    /**
     * Resolved when the class initializes, so LiteEngine must already have its controller the
     * first time StatisticsUtil is used.
     */
    private static final LiteController liteController = LiteEngine.getInstance().getLiteController();

    private StatisticsUtil() {
    }

    public static void appendStatisticsParams(@NonNull Context context, @NonNull JSONObject jsonObject) {
        // Reassigned on every call; getApkId reads this field.
        prefSettings = PrefSettings.get(context);
        JSONObject metaObject = new JSONObject();
        try {
            metaObject.put("requestId", getRequestId());
            metaObject.put("sessionId", getSessionId());
            metaObject.put("apkId", getApkId(context));
            metaObject.put("appVersionName", CommonUtil.getVersionName(context));
            metaObject.put("appVersionCode", CommonUtil.getVersionCode(context));
            metaObject.put("os", "android");
            metaObject.put("osVersion", Build.VERSION.RELEASE);
            metaObject.put("channel", LiteConfigurations.channel);
            metaObject.put("romVersion", liteController.getRomVersion());
            metaObject.put("vcosVersion", CommonUtil.getVCosVersionName(context));
            // ip, longitude, latitude and netStandard are always sent as empty strings.
            metaObject.put("ip", "");
            metaObject.put("longitude", "");
            metaObject.put("latitude", "");
            metaObject.put("netStandard", "");
            metaObject.put("macAddress", liteController.getMacAddress(context));
            metaObject.put("androidId", getAndroidId(context));
            metaObject.put("residence", prefSettings.getCountryCode());
            // If any put above throws, meta is never attached and the payload leaves without it.
            jsonObject.put("meta", metaObject);
        } catch (JSONException e) {
            LogUtil.e(LOG_TAG, "Json Exception", e);
        }
    }

    private static String getRequestId() {
        return getUUID();
    }

    private static String getSessionId() {
        // Kept only in a static field and never persisted, so each new process starts a new
        // session id.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = getUUID();
        }
        return sessionId;
    }

    private static String getApkId(@NonNull Context context) {
        String curVersionName = CommonUtil.getVersionName(context);
        // Example: stored lastVersion "1.2" with current "1.3" generates a new UUID and saves it
        // with "1.3"; the next call sees matching versions and reuses it. A null version name
        // skips regeneration.
        if (curVersionName != null && !curVersionName.equals(prefSettings.getLastVersion())) {
            // generate new apkId
            apkId = getUUID();
            // save new version name, new apkId
            prefSettings.saveLastVersion(CommonUtil.getVersionName(context));
            prefSettings.saveApkId(apkId);
        }
        // not loaded yet in this process, read the saved apkId
        if (TextUtils.isEmpty(apkId)) {
            // When versions match and this process has not set apkId yet, the value saved earlier
            // is loaded from preferences.
            apkId = prefSettings.getApkId();
        }
        return apkId;
    }

    private static String getUUID() {
        return UUID.randomUUID().toString();
    }

    private static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

}
