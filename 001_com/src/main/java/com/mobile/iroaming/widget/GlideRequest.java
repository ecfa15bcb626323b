/*
 * Narrows Glide's RequestBuilder so that every chained call declared here returns
 * GlideRequest<TranscodeType> instead of the base builder type, letting callers keep chaining the
 * overrides of this class. No override does work of its own: each calls the same method on the
 * superclass and casts the builder it gets back. Instances come from GlideRequestManager.as, which
 * passes the manager and the requested transcode class to the constructor.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import app.option.Key;
import app.option.Option;
import app.option.ResourceTransformation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

/**
 * Request builder whose option methods return GlideRequest.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Package-private, so builders are created from inside com.mobile.iroaming.widget, as
     * GlideRequestManager.as does; all four arguments go straight to RequestBuilder.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> l0(
        @Nullable RequestListener<TranscodeType> requestListener) {
        // Pattern used by every method below: delegate to the superclass, then cast. The cast
        // throws ClassCastException if the superclass returns a builder that is not a
        // GlideRequest, and a new override keeps its typed return only by repeating the same cast.
        return (GlideRequest<TranscodeType>) super.l0(requestListener);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> o) {
        // Accepts any BaseRequestOptions subtype; the options go to the superclass unchanged and
        // only the return type is narrowed here.
        return (GlideRequest<TranscodeType>) super.apply(o);
    }

    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        // Covariant override of clone; together with implements Cloneable, a configured request
        // can be copied and the copy still chained as a GlideRequest.
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> clazz) {
        return (GlideRequest<TranscodeType>) super.decode(clazz);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> diskCacheStrategy(
        @NonNull DiskCacheStrategy diskCacheStrategy) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(diskCacheStrategy);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> h() {
        return (GlideRequest<TranscodeType>) super.h();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.downsample(strategy);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> j(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.j(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> z0(
        @Nullable RequestListener<TranscodeType>
            requestListener) {
        return (GlideRequest<TranscodeType>) super.z0(requestListener);
    }

    /**
     * Java picks among the four load overloads by the static argument type: a File, Integer or
     * String reaches its own overload, while anything else, including a String held in an Object
     * variable, goes to load(Object).
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    /**
     * The annotations mark the Integer as a drawable or raw resource id and permit null; nothing
     * is checked before forwarding.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Object object) {
        return (GlideRequest<TranscodeType>) super.load(object);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> O() {
        return (GlideRequest<TranscodeType>) super.O();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> P() {
        return (GlideRequest<TranscodeType>) super.P();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> Q() {
        return (GlideRequest<TranscodeType>) super.Q();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> R() {
        return (GlideRequest<TranscodeType>) super.R();
    }

    /**
     * Both ints are forwarded unchanged and in the same order, with no range check in this class.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> U(int width, int height) {
        return (GlideRequest<TranscodeType>) super.U(width, height);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> V(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.V(resourceId);
    }
    
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    /**
     * Y ties the value to the Option's type, so a mismatched value is rejected at compile time.
     */
    @NonNull
    @Override
    @CheckResult
    public <Y> GlideRequest<TranscodeType> b0(@NonNull Option<Y> option, @NonNull Y value) {
        return (GlideRequest<TranscodeType>) super.b0(option, value);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> c0(@NonNull Key key) {
        return (GlideRequest<TranscodeType>) super.c0(key);
    }

    /**
     * The FloatRange annotation states the 0 to 1 interval for lint only; the float is forwarded
     * without a runtime check.
     */
    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> d0(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.d0(sizeMultiplier);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> e0(boolean useAnimation) {
        return (GlideRequest<TranscodeType>) super.e0(useAnimation);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        return (GlideRequest<TranscodeType>) super.theme(theme);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> i0(@NonNull ResourceTransformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.i0(transformation);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> k0(boolean skipMemoryCache) {
        return (GlideRequest<TranscodeType>) super.k0(skipMemoryCache);
    }
}
