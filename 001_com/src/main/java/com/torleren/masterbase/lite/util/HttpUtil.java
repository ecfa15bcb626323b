/*
 * Blocking HTTP calls through one shared OkHttp client, for JSON POSTs and plain GETs. Both public
 * methods build a request and pass it to execute, which is the only place that talks to the
 * network and the only place failures are turned into null.
 */
package com.torleren.masterbase.lite.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Blocking HTTP calls of the engine. Call them off the main thread. Every failure (no network,
 * HTTP error status, I/O error) is logged and gives null.
 */
public class HttpUtil {

    private static final String LOG_TAG = "HttpUtil";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * One client for all calls, so its connection pool and threads are shared; a request may wait
     * up to 15 s to connect and 30 s per read or write.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    private HttpUtil() {}

    /**
     * POSTs the JSON object and returns the response body.
     */
    @Nullable
    public static String post(@NonNull String url, @NonNull JSONObject body) {
        LogUtil.d(LOG_TAG, "post: " + url);
        Request request = new Request.Builder()
                .url(url)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        return execute(request);
    }

    @Nullable
    public static String get(@NonNull String url) {
        LogUtil.d(LOG_TAG, "get: " + url);
        return execute(new Request.Builder().url(url).get().build());
    }

    @Nullable
    private static String execute(Request request) {
        // try-with-resources closes the response and its body on every path, including the early
        // null return.
        try (Response response = client.newCall(request).execute()) {
            ResponseBody responseBody = response.body();
            // Any status outside 200-299 counts as failure, even when the server sent a body.
            if (!response.isSuccessful() || responseBody == null) {
                LogUtil.w(LOG_TAG, request.url() + " failed, code=" + response.code());
                return null;
            }
            // Reads the whole body into memory as one string; this can be called only once per
            // response.
            return responseBody.string();
        } catch (Exception e) {
            LogUtil.e(LOG_TAG, request.url() + " failed: ", e);
            return null;
        }
    }
}
