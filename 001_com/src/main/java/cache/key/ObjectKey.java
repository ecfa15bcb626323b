/*
 * Wraps one non-null object as a key: equals and hashCode defer to it, and the digest receives the
 * bytes of its toString() in CHARSET.
 */
package cache.key;

import androidx.annotation.NonNull;

import app.option.Key;

import java.security.MessageDigest;

import app.common.ByteArrayUtils;

public final class ObjectKey implements Key {
    private final Object object;

    public ObjectKey(@NonNull Object object) {
        this.object = ByteArrayUtils.checkNotNull(object);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Digests compare by text only, so Integer 1 and String "1" feed the same bytes though
        // equals() says they differ.
        messageDigest.update(object.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ObjectKey) {
            ObjectKey other = (ObjectKey) o;
            return this.object.equals(other.object);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return object.hashCode();
    }

    @Override
    public String toString() {
        return "ObjectKey{" +
                "object=" + object +
                '}';
    }
}
