/*
 * Thread-safe string-to-string map where a null key or value is a no-op: get returns null, put and
 * remove do nothing.
 */
package com.torleren.masterbase.lite.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory layer of CacheUtil, in front of the file cache.
 */
public class MemoryCache {

    /**
     * ConcurrentHashMap rejects null keys and values, which is why every method checks for null
     * first.
     */
    private final ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();

    public String get(String key) {
        return key == null ? null : map.get(key);
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            map.put(key, value);
        }
    }

    public void remove(String key) {
        if (key != null) {
            map.remove(key);
        }
    }
}
