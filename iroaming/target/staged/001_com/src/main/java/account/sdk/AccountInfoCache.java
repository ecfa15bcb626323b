package account.sdk;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;

import com.evmerel.account.base.data.AccountInfoCacheBean;

public final class AccountInfoCache {

    public static volatile AccountInfoCache instance;
    public final LruCache<String, AccountInfoCacheBean> cache = new LruCache<String, AccountInfoCacheBean>(100);

    private static final long TTL = 2000;

    public static AccountInfoCache getInstance() {
        if (instance == null) {
            synchronized (AccountInfoCache.class) {
                if (instance == null) {
                    instance = new AccountInfoCache();
                }
            }
        }
        return instance;
    }

    public final String getCachedValue(String key) {
        AccountInfoCacheBean value = cache.get(key);
        if (value == null) {
            return null;
        }
        return value.value;
    }

    public final void clearAll() {
        cache.evictAll();
    }

    public final void putCache(String key, String value) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        AccountInfoCacheBean cachedValue = cache.get(key);
        if (cachedValue == null) {
            cachedValue = new AccountInfoCacheBean(key, value);
            cache.put(key, cachedValue);
        } else {
            cachedValue.value = value;
            cachedValue.updateTime = SystemClock.elapsedRealtime();
        }
    }

    public final boolean containsKey(String key) {
        return cache.get(key) != null;
    }

    /**
     * 判断当前的值是否最近时间保存的
     *
     * @param key 判断的key
     * @return 2秒以内保存的值都是当前值
     */
    public final boolean isFresh(String key) {
        if (!containsKey(key)) {
            return false;
        }
        AccountInfoCacheBean accountInfoCache = cache.get(key);
        long now = SystemClock.elapsedRealtime();
        long cachedTime = accountInfoCache.updateTime;
        return now >= cachedTime && now - cachedTime <= TTL;
    }
}
