/*
 * Holds Option-to-value pairs and acts as a Key. Its digest update walks every entry and lets each
 * Option's updater add its key bytes and value. get falls back to the Option's default when that
 * option was never set. set and remove return this so calls can be chained.
 */
package app.option;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

@SuppressWarnings("rawtypes")
public final class Options implements Key {

    /**
     * equals and hashCode delegate to this map, so two Options are equal when they hold equal
     * options mapped to equal values.
     */
    private final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap();

    @SuppressWarnings("unchecked")
    private static <T> void updateEntry(@NonNull Option<T> option, @NonNull Object value,
                                        @NonNull MessageDigest md) {
        option.update((T) value, md);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // ArrayMap keeps entries ordered by key hash, so for distinct hashes the digest does not
        // depend on insertion order.
        for (int i = 0; i < values.size(); i++) {
            updateEntry(values.keyAt(i), values.valueAt(i), messageDigest);
        }
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T get(@NonNull Option<T> option) {
        // containsKey separates a missing option, which gets its default, from one set explicitly.
        return values.containsKey(option) ? (T) values.get(option) : option.getValue();
    }

    public void putAll(@NonNull Options other) {
        // The cast selects the SimpleArrayMap overload of putAll. Entries from other replace
        // existing values for equal keys.
        values.putAll((androidx.collection.SimpleArrayMap<Option<?>, Object>) other.values);
    }

    public Options remove(@NonNull Option<?> option) {
        values.remove(option);
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    @NonNull
    public <T> Options set(@NonNull Option<T> option, @NonNull T value) {
        values.put(option, value);
        return this;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }
}
