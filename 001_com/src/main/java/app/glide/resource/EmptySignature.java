/*
 * A shared no-op transformation: transform returns the same resource, and updateDiskCacheKey adds
 * nothing to the digest, so applying it changes neither the image nor its cache key.
 */
package app.glide.resource;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import app.option.ResourceTransformation;

import java.security.MessageDigest;

public final class EmptySignature<T> implements ResourceTransformation<T> {
    private static final ResourceTransformation<?> EMPTY_SIGNATURE = new EmptySignature();

    private EmptySignature() {
    }

    @NonNull
    public static <T> EmptySignature<T> obtain() {
        // One instance serves every T, because transform only returns its input and never reads it
        // as T.
        return (EmptySignature<T>) EMPTY_SIGNATURE;
    }

    @NonNull
    @Override
    public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight) {
        return resource;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }
}
