/*
 * Stores report logs and uploads them, keeping each one until the server confirms it. cacheLog
 * saves an entry in CacheUtil under a generated key, records that key in a string set kept by
 * SharedPrefUtils, then calls uploadLog. A successful response deletes both the entry and its key,
 * so whatever remains is resent by a later retryCachedLogs call. sendTrackLogBroadcast works apart
 * from this cache and sends an order event to one fixed package by broadcast.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.response.LogReportResponse;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;

import api.ApiClientHolder;
import api.RetryPredicate;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observer;
import io.reactivex.schedulers.Schedulers;
public class LogReportUtil {

    /**
     * Needs a non-null context and a network connection; otherwise it does nothing, and the cache
     * waits for a later call. Keys are sent one by one on an executor with a 2 s pause after each
     * upload call. An exception on one key is logged, and the loop moves on to the next.
     */
    public static void retryCachedLogs(Context context) {
        if (null == context) {
            return;
        }
        if (!NetworkUtil.isOnline(context)) {
            return;
        }
        Set<String> cacheKeys = SharedPrefUtils.getStringSet(context, "sp_log_report_cache_id_key", null);
        if (CollectionUtil.isNotEmpty(cacheKeys)) {
            VLog.i("LogReportUtil", "cacheLogKeys = "+cacheKeys);
            AppExecutors.execute(new Runnable() {
                @Override
                public void run() {
                    for (String key : cacheKeys) {
                        try {
                            String value = CacheUtil.getInstance(context).getCachedValue(key);
                            // Stored JSON is read back as a plain HashMap, which holds the logType
                            // and logJsonStr pair written by cacheLog.
                            uploadLog(context, key, new Gson().fromJson(value, HashMap.class));
                            Thread.sleep(2000);
                        } catch (Exception e) {
                            VLog.w("LogReportUtil", e.getMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns early on missing arguments or when offline, leaving any cached entry in place. The
     * request runs on the io scheduler and is retried up to 3 times when RetryPredicate allows;
     * callbacks also run there, since no observeOn is set.
     */
    public static void uploadLog(Context context, String key, Map<String, String> info) {
        if (null == context || TextUtils.isEmpty(key) || null == info) {
            return;
        }
        if (!NetworkUtil.isOnline(context)) {
            return;
        }

        ApiClientHolder.getInstance().getLongTimeoutApi()
                .reportLog(info)
                .subscribeOn(Schedulers.io())
                .retry(3L, new RetryPredicate())
                .subscribe(new Observer<LogReportResponse>() {
                    @Override
                    public void onNext(LogReportResponse response) {
                        // Only a success response clears the cache entry and its key; a failed
                        // response or onError keeps both for retryCachedLogs.
                        if (null != response && response.success()) {
                            VLog.i("LogReportUtil", "upload log success key = "+key);
                            CacheUtil.getInstance(context).removeValue(key);
                            SharedPrefUtils.removeFromStringSet(context, "sp_log_report_cache_id_key", key);
                        } else {
                            VLog.w("LogReportUtil", "upload log fail, key = "+key);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        VLog.w("LogReportUtil", String.format("upload log error = %s", e.getMessage()));
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                });
    }

    /**
     * Sends once without waiting for a reply; the extras are fixed constants, and data carries a
     * JSON object with log_action and, when an order is given, order_id. A null eventTitle leaves
     * log_action out, because JSONObject.put with a null value removes the key.
     */
    public static void sendTrackLogBroadcast(Context context,OrderDataBean orderBean, String eventTitle){
        if (null == context) {
            return;
        }

        Intent intentLog = new Intent();
        intentLog.setAction("vivo.intent.action.datastore.log.cc");
        intentLog.setPackage("com.vivo.networkimprove");
        intentLog.putExtra("eventId", "00142|012");
        intentLog.putExtra("extype", "6");
        intentLog.putExtra("subtype", "8");
        intentLog.putExtra("moduleid", "600");
        intentLog.putExtra("loc_flag", "1");
        intentLog.putExtra("log_flag", "1");
        try {
            JSONObject jsonObjectData = new JSONObject();
            if (orderBean != null) {
                jsonObjectData.put("order_id", orderBean.getOrderId());
            }
            jsonObjectData.put("log_action", eventTitle);
            intentLog.putExtra("data", jsonObjectData.toString());
            context.sendBroadcast(intentLog);
            VLog.i("LogReportUtil", "sendTrackLogBroadcast success");
        } catch (Exception e) {
            VLog.e("LogReportUtil", "sendTrackLogBroadcast Exception", e);
        }
    }


    /**
     * The params map is nested as one JSON string, so the uploaded map has exactly two entries,
     * logType and logJsonStr. Key creation, storage and upload run on the executor in that order,
     * so the key is in the pending set before any upload can remove it.
     */
    public static void cacheLog(Context context, String logType, Map<String, String> logParams) {
        if (null == context || null == logParams) {
            return;
        }

        Map<String, String> cacheData = new HashMap<>();
        cacheData.put("logType", logType);
        cacheData.put("logJsonStr", new Gson().toJson(logParams));
        AppExecutors.execute(new Runnable() {
            @Override
            public void run() {
                // The first 12 characters of a UUID string (8 hex digits, a dash, 3 hex digits)
                // plus the network time keep keys apart between calls.
                String cacheKey = UUID.randomUUID().toString().substring(0, 12) + "_" + TimeUtil.getNetworkTime();
                CacheUtil.getInstance(context).saveValue(cacheKey, new Gson().toJson(cacheData));
                SharedPrefUtils.addToStringSet(context, "sp_log_report_cache_id_key", cacheKey);
                uploadLog(context, cacheKey, cacheData);
            }
        });
    }
}
