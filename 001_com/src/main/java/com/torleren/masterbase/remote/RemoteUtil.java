/*
 * Converts between JSON strings and the remote model classes with Gson. Each parse catches
 * JsonSyntaxException, logs it and returns null, so callers see null both for bad JSON and for
 * null input. Every thread lazily gets its own Gson from a ThreadLocal. Generic lists use
 * anonymous TypeToken subclasses so Gson knows the element type at runtime. One method builds its
 * JSON array by hand with org.json instead of Gson.
 */
package com.torleren.masterbase.remote;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.model.AnalyticsOrderModel;
import com.torleren.masterbase.remote.model.DeviceInfoResponse;
import com.torleren.masterbase.remote.model.LocationModel;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.PromotionInfoResponse;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteUtil {

    private static final String LOG_TAG = "RemoteUtil";

    /**
     * initialValue runs the first time a given thread calls get, so each thread creates its Gson
     * once and reuses it afterwards.
     */
    private static final ThreadLocal<Gson> reuseGson = new ThreadLocal<Gson>() {
        @Override
        protected Gson initialValue() {
            return new Gson();
        }
    };

    private RemoteUtil() {}

    private static Gson getGson() {
        return reuseGson.get();
    }

    @Nullable
    public static <T> T fromJson(@Nullable String json, @NonNull Class<T> classOfT) {
        T objFromJson;

        try {
            objFromJson = getGson().fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            objFromJson = null;
            LogUtil.e(LOG_TAG, "fromJson: ", e);
        }

        return objFromJson;
    }

    @Nullable
    public static List<LocationModel> toLocationModels(@Nullable String json) {
        List<LocationModel> locationModels;

        try {
            // The anonymous TypeToken subclass keeps List<LocationModel> at runtime. Without it,
            // Gson would fill the list with generic maps instead of LocationModel objects.
            locationModels = getGson().fromJson(json,
                    new TypeToken<List<LocationModel>>() {}.getType());
        } catch (JsonSyntaxException e) {
            locationModels = null;
            LogUtil.e(LOG_TAG, "toLocationModels: ", e);
        }

        return locationModels;
    }

    @Nullable
    public static List<OrderModel> toOrderModels(@Nullable String json) {
        List<OrderModel> orderModelList;
        try {
            orderModelList = getGson().fromJson(json,
                    new TypeToken<List<OrderModel>>() {}.getType());
            // Success returns here directly; only the catch path reaches the final return,
            // carrying null.
            return orderModelList;
        } catch (JsonSyntaxException e) {
            orderModelList = null;
            LogUtil.e(LOG_TAG, "toOrderModels: ", e);
        }

        return orderModelList;
    }

    @Nullable
    public static DeviceInfoResponse toDeviceInfo(@Nullable String json) {
        DeviceInfoResponse deviceInfo = null;

        try {
            // The TypeToken here is for a non-generic class, so it resolves the same as passing
            // DeviceInfoResponse.class.
            deviceInfo = getGson().fromJson(json,
                    new TypeToken<DeviceInfoResponse>() {}.getType());
        } catch (JsonSyntaxException e) {
            LogUtil.e(LOG_TAG, "toDeviceInfo: ", e);
        }

        return deviceInfo;
    }

    @Nullable
    public static PromotionInfoResponse toPromotionInfo(@Nullable String json) {
        PromotionInfoResponse promotionInfoResponse = null;

        try {
            promotionInfoResponse =
                    getGson().fromJson(json, new TypeToken<PromotionInfoResponse>() {}.getType());
        } catch (JsonSyntaxException e) {
            LogUtil.e(LOG_TAG, "toPromotionInfo: ", e);
        }

        return promotionInfoResponse;
    }

    /**
     * Gson writes a null src as the four-character string "null".
     */
    public static String toJson(@Nullable Object src) {
        return getGson().toJson(src);
    }

    @Nullable
    public static String toAnalyticsOrderJson(List<AnalyticsOrderModel> analyticsOrderModelList) {
        JSONArray jsonArray = new JSONArray();

        int count = analyticsOrderModelList.size();

        for (int i = 0; i < count; i++) {
            AnalyticsOrderModel analyticsOrderModel = analyticsOrderModelList.get(i);
            JSONObject tmpObj = new JSONObject();
            try {
                tmpObj.put("orderId", analyticsOrderModel.getOrderId());
                tmpObj.put("volumeUsage", analyticsOrderModel.getVolumeUsage());
            } catch (JSONException e) {
                LogUtil.e(LOG_TAG, "toAnalyticsOrderJson: ", e);
            }

            // The object is appended even if a put failed, so the array always has one entry per
            // input element, possibly partly filled.
            jsonArray.put(tmpObj);
        }

        String analyticsOrderModelListStr;

        analyticsOrderModelListStr = jsonArray.toString();

        return analyticsOrderModelListStr;
    }

    @Nullable
    public static List<AnalyticsOrderModel> toAnalyticsOrderModels(@Nullable String json) {
        List<AnalyticsOrderModel> analyticsOrderModels;

        try {
            // This reads back the array shape produced by toAnalyticsOrderJson.
            analyticsOrderModels = getGson().fromJson(json,
                    new TypeToken<List<AnalyticsOrderModel>>() {}.getType());
        } catch (JsonSyntaxException e) {
            analyticsOrderModels = null;
            LogUtil.e(LOG_TAG, "toAnalyticsOrderModels: ", e);
        }

        return analyticsOrderModels;
    }
}
