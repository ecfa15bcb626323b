package app.option;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

/**
 * An interface for transforming a resource.
 *
 * @param <T> The type of resource data to transform.
 */
public interface ResourceTransformation<T> extends Key {

    /**
     * Applies the current transformation to the given resource data.
     *
     * @param context      {@link Context} used by the transformation.
     * @param resource     The resource to transform.
     * @param outWidth     The width of the transformed resource.
     * @param outHeight    The height of the transformed resource.
     * @return The transformed resource.
     */
    @NonNull
    Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource,
                                        int outWidth, int outHeight);
}
