/*
 * Converts JSON text into the app's bean and response types, and objects back into JSON, through a
 * Gson instance kept per thread. Every parse method follows one pattern: build the target type
 * with a TypeToken (needed for the List types, which a Class cannot describe), call Gson, and on
 * any Throwable log it and return null. Callers therefore get null both for missing input and for
 * input that fails to parse.
 */
package app.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.iroaming.bean.HotLocationDataBean;
import com.mobile.iroaming.bean.HotMutiLocationDataBean;
import com.mobile.iroaming.bean.LocationBean;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.OrderDataListBean;
import com.mobile.iroaming.bean.SecretDataBean;
import com.mobile.iroaming.bean.response.ContinentListResponse;
import com.mobile.iroaming.bean.response.RecommendComboListResponse;
import com.mobile.iroaming.bean.response.VoiceCallAreaResponse;
import com.vivo.ic.VLog;

import java.util.List;

public class GsonUtil {
    /**
     * Each thread lazily gets its own Gson on its first getGson call; instances are not shared
     * across threads.
     */
    private static final ThreadLocal<Gson> gsonHolder = new ThreadLocal<Gson>() {
        @Override
        protected Gson initialValue() {
            return new Gson();
        }
    };


    /**
     * Gson returns null for null or empty json, and malformed json or a type mismatch is caught,
     * logged and also turned into null.
     */
    @Nullable
    public static <T> T fromJson(@Nullable String json, @NonNull Class<T> cls) {
        try {
            return getGson().fromJson(json, cls);
        } catch (Throwable e) {
            VLog.e("GsonUtil", "fromJson: ", e);
        }
        return null;
    }

    public static Gson getGson() {
        return gsonHolder.get();
    }

    /**
     * Because Throwable is caught, even Errors thrown while parsing end up as a logged null
     * result.
     */
    @Nullable
    public static ContinentListResponse parseContinentList(@Nullable String json) {
        try {
            return getGson().fromJson(json, new TypeToken<ContinentListResponse>() {
            }.getType());
        } catch (Throwable e) {
            VLog.e("GsonUtil", "toContinentModels: ", e);
        }
        return null;
    }

    @Nullable
    public static List<HotLocationDataBean> parseHotLocationList(@Nullable String json) {
        try {
            return getGson().fromJson(json, new TypeToken<List<HotLocationDataBean>>() {
            }.getType());
        } catch (Throwable e) {
            VLog.e("GsonUtil", "toLocationModels: ", e);
        }
        return null;
    }

    /**
     * No catching here: serialisation failures propagate, and a null obj yields the text "null".
     */
    public static String toJson(@Nullable Object obj) {
        return getGson().toJson(obj);
    }

    @Nullable
    public static List<LocationBean> parseLocationList(@Nullable String json) {
        // Null or empty input returns null before Gson is called, with nothing logged.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return getGson().fromJson(json, new TypeToken<List<LocationBean>>() {
            }.getType());
        } catch (Throwable e) {
            VLog.e("GsonUtil", "toLocationModels: ", e);
        }
        return null;
    }

    @Nullable
    public static List<HotMutiLocationDataBean> parseHotMutiLocationList(@Nullable String json) {
        try {
            return getGson().fromJson(json, new TypeToken<List<HotMutiLocationDataBean>>() {
            }.getType());
        } catch (Throwable e) {
            VLog.e("GsonUtil", "toLocationModels: ", e);
        }
        return null;
    }

    /**
     * The JSON must be a top-level array; an object here raises a syntax error, which is logged
     * and returns null.
     */
    @Nullable
    public static List<OrderDataBean> parseOrderList(@Nullable String json) {
        try {
            return getGson().fromJson(json, new TypeToken<List<OrderDataBean>>() {
            }.getType());
        } catch (Throwable e) {
            VLog.e("GsonUtil", "toOrderModels: ", e);
        }
        return null;
    }

    /**
     * Expects a JSON object, unlike parseOrderList which needs a top-level array.
     */
    @Nullable
    public static OrderDataListBean parseOrderDataList(@Nullable String json) {
        try {
            return getGson().fromJson(json, new TypeToken<OrderDataListBean>() {
            }.getType());
        } catch (Throwable e) {
            VLog.e("GsonUtil", "toOrderModels: ", e);
        }
        return null;
    }

    @Nullable
    public static RecommendComboListResponse parseRecommendComboList(@Nullable String json) {
        try {
            return getGson().fromJson(json, new TypeToken<RecommendComboListResponse>() {
            }.getType());
        } catch (Throwable e) {
            VLog.e("GsonUtil", "toRecommendCombosModels: ", e);
        }
        return null;
    }

    @Nullable
    public static SecretDataBean parseSecretData(@Nullable String json) {
        try {
            return getGson().fromJson(json, new TypeToken<SecretDataBean>() {
            }.getType());
        } catch (Throwable e) {
            VLog.e("GsonUtil", "toLocationModels: ", e);
        }
        return null;
    }

    @Nullable
    public static VoiceCallAreaResponse parseVoiceCallArea(@Nullable String json) {
        try {
            return getGson().fromJson(json, new TypeToken<VoiceCallAreaResponse>() {
            }.getType());
        } catch (Throwable e) {
            VLog.e("GsonUtil", "toVoiceCallModels: ", e);
        }
        return null;
    }
}
