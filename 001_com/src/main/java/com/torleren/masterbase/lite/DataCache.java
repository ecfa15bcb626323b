/*
 * Key-value store contract for non-null string keys and values, with removal.
 */
package com.torleren.masterbase.lite;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface DataCache {
    void put(@NonNull String key, @NonNull String value);

    @Nullable
    String get(@NonNull String key);

    void remove(@NonNull String key);
}
