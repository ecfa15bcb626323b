/*
 * Defines a typed key for one extra parameter. It carries an optional default value and an Updater
 * that feeds the key bytes and a given value into a MessageDigest. Options built with forKey or
 * withDefault get a shared no-op updater, so they add nothing to a digest. Equality and hashing
 * use only the key string, so two Options with the same key but different defaults or updaters
 * occupy the same slot in an Options map.
 */
package app.option;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.MessageDigest;

import app.common.ByteArrayUtils;

/**
 * 一个存储额外参数的类，用作一个 key
 */
public final class Option<T> {
    /**
     * A single shared no-op. The unchecked cast in emptyUpdater cannot fail when used, because
     * update never touches the value.
     */
    private static final Updater<Object> EMPTY_UPDATER = new Updater<Object>() {
        @Override
        public void update(@NonNull byte[] keyBytes, @NonNull Object value, @NonNull MessageDigest messageDigest) {
            // Do nothing.
        }
    };

    private final String key;
    private final T value;
    private final Updater<T> updater;
    /**
     * Filled lazily from key by getKeyBytes. If two threads race, both store an equal array, and
     * every later read returns the stored one.
     */
    private volatile byte[] keyBytes;

    private Option(@NonNull String key, @Nullable T value, @NonNull Updater<T> updater) {
        this.key = ByteArrayUtils.checkNotNullString(key);
        this.value = value;
        this.updater = ByteArrayUtils.checkNotNull(updater);
    }

    @NonNull
    public static <T> Option<T> of(@NonNull String key, @Nullable T value,
                                   @NonNull Updater<T> updater) {
        return new Option<>(key, value, updater);
    }

    @NonNull
    private static <T> Updater<T> emptyUpdater() {
        return (Updater<T>) EMPTY_UPDATER;
    }

    /**
     * 将 key 的值转成 byte 数组保存起来
     */
    @NonNull
    private byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }
        return keyBytes;
    }

    @NonNull
    public static <T> Option<T> forKey(@NonNull String key) {
        return new Option<>(
                key,
                /*defaultValue=*/ null,
                Option.<T>emptyUpdater());
    }

    @NonNull
    public static <T> Option<T> withDefault(@NonNull String key, @NonNull T defaultValue) {
        return new Option<>(key, defaultValue, Option.<T>emptyUpdater());
    }

    @Nullable
    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    /**
     * Passes the cached key bytes, not the string, so the key is encoded with Key.CHARSET at most
     * once per thread race.
     */
    public void update(@NonNull T value, @NonNull MessageDigest digest) {
        updater.update(getKeyBytes(), value, digest);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{"
                + "key='"
                + key
                + '\''
                + '}';
    }

    /**
     * Updates a {@link MessageDigest} with the key bytes and value of an option.
     *
     * @param <T> The type of the option.
     */
    public interface Updater<T> {
        void update(@NonNull byte[] keyBytes,
                    @NonNull T value, @NonNull MessageDigest messageDigest);
    }
}
