/*
 * Wraps an Android LruCache of strings whose budget, counted in kilobytes, is one eighth of the
 * maximum heap. When the budget is exceeded, the least recently used entries are evicted.
 */
package app.util;

import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class StringLruCache {

    private LruCache<String, String> cache;

    public StringLruCache() {
        // 获取最大可用内存
        long maxMemory = Runtime.getRuntime().maxMemory();
        // 分配缓存空间
        int cacheSize = (int) (maxMemory / 1024) / 8;
        // 构建缓存
        cache = new LruCache<String, String>(cacheSize) {
            // Counts each value as at least 1 KB: 100 bytes count as 1 and 2048 bytes as 3.
            @Override
            protected int sizeOf(String key, String v) {
                // In KB, the unit of cacheSize.
                return v.getBytes().length / 1024 + 1;
            }
        };
    }

    /**
     * @return null or value
     */
    @Nullable
    public String get(@NonNull String key) {
        return cache.get(key);
    }

    public void put(@NonNull String key,@NonNull String value) {
        cache.put(key, value);
    }

    public void remove(@NonNull String key){
        cache.remove(key);
    }
}
