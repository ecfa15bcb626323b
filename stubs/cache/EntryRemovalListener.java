// Stand-in for the animation library's cache callback cache.EntryRemovalListener (renamed package; no registry serves
// it): told when the entry kept for a key is removed, and whether it was evicted or released.
package cache;

public interface EntryRemovalListener {
    void onRemoved(Object key, CacheEntry entry, boolean evicted);
}
