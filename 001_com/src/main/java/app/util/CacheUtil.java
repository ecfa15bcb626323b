/*
 * Caches string values by key in two tiers: a StringLruCache in memory in front of a FileCache on
 * disk, behind one process-wide instance. Reads try memory first and copy file hits into memory.
 * Saves write the file, then memory. Removal clears only memory.
 */
package app.util;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.iroaming.bean.response.GetCommentResponse;
import com.vivo.ic.VLog;

import java.lang.reflect.Type;
import java.util.List;

public class CacheUtil {
    private static final String TAG = "CacheUtil";
    /**
     * Volatile so that the unsynchronized first check in getInstance sees a fully built object.
     */
    private static volatile CacheUtil instance;
    private StringLruCache memoryCache = new StringLruCache();
    private FileCache fileCache;

    private CacheUtil(@NonNull Context context) {
        this.fileCache = new FileCache(context);
    }

    public static CacheUtil getInstance(@NonNull Context context) {
        if (instance != null) {
            return instance;
        }
        synchronized (CacheUtil.class) {
            if (instance == null) {
                // Keeps the application context rather than the caller's, since the instance lives
                // as long as the process.
                instance = new CacheUtil(context.getApplicationContext());
            }
        }
        return instance;
    }

    public String getCachedValue(@NonNull String key) {
        String value = this.memoryCache.get(key);
        if (value == null) {
            value = this.fileCache.readFile(key);
            if (value != null) {
                this.memoryCache.put(key, value);
            }
        }

        return value;
    }

    public List<GetCommentResponse> getCommentResponses() {
        List<GetCommentResponse> commentResponsesList = null;
        try {
            Gson gson = GsonUtil.getGson();
            String listFromFile = instance.getCachedValue("order_comment");
            Type type = new TypeToken<List<GetCommentResponse>>() {
            }.getType();
            // Gson gives null when nothing is cached under "order_comment"; malformed JSON is
            // caught below and also yields null.
            commentResponsesList = gson.fromJson(listFromFile, type);
        } catch (Exception e) {
            VLog.e(TAG, "getCommentResponsesList error", e);
        }
        return commentResponsesList;
    }

    public void saveValue(@NonNull String key, @NonNull String value) {
        this.fileCache.writeFile(key, value);
        this.memoryCache.put(key, value);
    }

    public void removeValue(@NonNull String key) {
        // The file copy stays, so the next getCachedValue for this key reads it from disk back
        // into memory.
        this.memoryCache.remove(key);
    }

}
