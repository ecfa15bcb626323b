/*
 * Keeps per-key cache entries, and possibly animations, for arbitrary owner objects in two static
 * concurrent maps. obtainEntry returns the owner's one shared CacheEntry, creating it if needed,
 * and records the owner with AnimatorUtils on every call. release stops and drops the owner's
 * animation if one is bound, then releases and drops its cache entry. Removal listeners also
 * remove entries from the maps when the stored objects report that they were removed.
 */
package app.lifecycle;

import animation.BaseAnimation;
import animation.DefaultSequenceAnimation;
import animation.RemovalListener;
import animation.SequenceAnimation;

import app.animation.AnimatorUtils;

import cache.CacheEntry;
import cache.EntryRemovalListener;

import java.util.concurrent.ConcurrentHashMap;

public class LifecycleBinder {
    /**
     * Keyed by owner object; entries are removed through release or the removal listener.
     */
    private static final ConcurrentHashMap<Object, BaseAnimation> bindings = new ConcurrentHashMap<>();
    private static final ConcurrentHashMap<Object, CacheEntry> entries = new ConcurrentHashMap<>();


    /**
     * Removes the reported key from the animation map if it is still present.
     */
    private static final RemovalListener bindingRemovedListener = new RemovalListener() {
        @Override
        public void onRemoved(Object removed) {
            if (bindings != null && bindings.containsKey(removed)) {
                bindings.remove(removed);
            }
        }
    };

    private static final EntryRemovalListener entryRemovedListener = new EntryRemovalListener() {
        @Override
        public void onRemoved(Object removed, CacheEntry old, boolean evicted) {
            // Checks the map's values for the removed entry, using the legacy contains, before it
            // removes the entry under the key it was reported with.
            if (entries != null && entries.contains(old)) {
                entries.remove(removed);
            }
        }
    };

    public static void release(Object any) {
        // Stops every animation in the owner's sequence before unbinding, so none keeps running
        // after release.
        SequenceAnimation defaultSequenceAnimation = (DefaultSequenceAnimation) bindings.get(any);
        if (defaultSequenceAnimation != null) {
            defaultSequenceAnimation.stopAll();
            bindings.remove(any);
        }

        CacheEntry cacheEntry = entries.get(any);
        if (cacheEntry != null) {
            // Releases the entry before it is removed from the map.
            cacheEntry.release();
            entries.remove(any);
        }
    }

    public static CacheEntry obtainEntry(Object any) {
        CacheEntry cacheEntry = entries.get(any);
        if (cacheEntry == null) {
            // Creates the entry outside any lock; putIfAbsent then makes sure that when two
            // threads race, both get the same entry stored in the map.
            CacheEntry created = new CacheEntry(any, entryRemovedListener);
            cacheEntry = entries.putIfAbsent(any, created);
            if (cacheEntry == null) {
                cacheEntry = created;
            } else {
                // This thread lost the race, so its unused entry is released and the stored one is
                // returned.
                created.release();
            }
        }

        // Runs on every call, including when an existing entry is reused.
        AnimatorUtils.captureContext(any);

        return cacheEntry;

    }

}
