/*
 * Two-level string cache: get checks a MemoryCache first and falls back to FileCache, copying any
 * file hit into memory, while put writes the file and then memory. One process-wide instance is
 * created lazily with double-checked locking. saveHtml and loadHtml wrap a JSON envelope of eTag
 * and body around put and get.
 */
package com.torleren.masterbase.lite.util;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.torleren.masterbase.lite.DataCache;

import org.json.JSONException;
import org.json.JSONObject;

public class CacheUtil implements DataCache {

    private static final String LOG_TAG = "CacheUtil";
    private MemoryCache memoryCache;
    private FileCache fileCache;

    /**
     * Marked volatile so the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile CacheUtil cacheUtil = null;

    private CacheUtil(@NonNull Context context) {
        this.memoryCache = new MemoryCache();
        this.fileCache = new FileCache(context);
    }

    /**
     * Only the context from the first call is kept, inside FileCache; contexts passed on later
     * calls are ignored.
     */
    public static CacheUtil getInstance(@NonNull Context context) {
        if (cacheUtil == null) {
            synchronized (CacheUtil.class) {
                if (cacheUtil == null) {
                    cacheUtil = new CacheUtil(context);
                }
            }
        }
        return cacheUtil;
    }

    @Override
    public String get(@NonNull String key) {
        String value = memoryCache.get(key);
        if (value == null) {
            value = fileCache.get(key);
            if (value != null) {
                // Promoting the file hit into memory lets the next get for this key skip the disk
                // read.
                memoryCache.put(key, value);
            }
        }
        return value;
    }

    @Override
    public void put(@NonNull String key, @NonNull String value) {
        fileCache.put(key, value);
        memoryCache.put(key, value);
    }

    @Override
    public void remove(@NonNull String key) {
        // Drops only the memory entry; the file survives, so a later get reloads the value from
        // disk. removeFile deletes both.
        memoryCache.remove(key);
    }

    public void removeFile(String key) {
        fileCache.remove(key);
        memoryCache.remove(key);
    }

    public void saveHtml(@NonNull String name, @NonNull String body, @Nullable String eTag) {
        LogUtil.d(LOG_TAG, String.format("saveHtml(): name=[%s], eTag=[%s]", name, eTag));
        // An empty name is skipped rather than used as a file name.
        if (!name.isEmpty()) {
            JSONObject htmlObject = new JSONObject();
            try {
                // A null eTag makes JSONObject.put remove the key, so the stored JSON then carries
                // only body.
                htmlObject.put("eTag", eTag);
                htmlObject.put("body", body);
            } catch (JSONException e) {
                LogUtil.e(LOG_TAG, "saveHtml(): ", e);
            }
            put(name, htmlObject.toString());
        }
    }

    public String[] loadHtml(@NonNull String name) {
        // Slot 0 holds the eTag and slot 1 the body. Both stay empty when nothing is cached or the
        // JSON cannot be parsed.
        String[] out = new String[]{"", ""};
        String cache = get(name);
        if (!TextUtils.isEmpty(cache)) {
            try {
                JSONObject htmlObject = new JSONObject(cache);
                // opt tolerates a missing eTag, but get throws when body is missing, which leaves
                // both slots at their empty defaults.
                Object eTag = htmlObject.opt("eTag");
                Object body = htmlObject.get("body");
                if (eTag instanceof String) {
                    out[0] = String.valueOf(eTag);
                }
                if (body instanceof String) {
                    out[1] = String.valueOf(body);
                }
            } catch (JSONException e) {
                LogUtil.e(LOG_TAG, "loadHtml(): " + e);
            }
            LogUtil.d(LOG_TAG, String.format("loadHtml(): name=[%s], eTag=[%s]", name, out[0]));
        }
        return out;
    }

}
