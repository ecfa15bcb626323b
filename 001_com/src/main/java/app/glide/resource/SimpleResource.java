/*
 * Wraps one non-null value as a Glide resource that reports a size of 1 and frees nothing on
 * recycle.
 */
package app.glide.resource;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

public class SimpleResource<T> implements Resource<T> {
    protected final T value;

    public SimpleResource(@NonNull T value) {
        this.value = Preconditions.checkNotNull(value);
    }

    @Override
    @NonNull
    public Class<T> getResourceClass() {
        // The class comes from the value's runtime type, which may be a subclass of T.
        return (Class<T>) this.value.getClass();
    }

    @Override
    @NonNull
    public final T get() {
        return this.value;
    }

    @Override
    public final int getSize() {
        return 1;
    }

    @Override
    public void recycle() {
    }
}
