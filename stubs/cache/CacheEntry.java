// Stand-in for the animation library's per-object cache entry cache.CacheEntry (renamed package; no registry serves
// it): the entry kept for one key; release() tells its removal listener once.
package cache;

public class CacheEntry {
    private final Object key;
    private final EntryRemovalListener listener;
    private boolean released;

    public CacheEntry(Object key, EntryRemovalListener listener) {
        this.key = key;
        this.listener = listener;
    }

    public void release() {
        if (released) {
            return;
        }
        released = true;
        if (listener != null) {
            listener.onRemoved(key, this, false);
        }
    }
}
