/*
 * Extends Glide's RequestOptions so that every option call shown returns this subclass type
 * instead of the base type. Each override only delegates to the same superclass method and casts
 * the result, so chained calls such as priority(...).override(w, h) keep the GlideRequestOptions
 * type; no state is added here. The cast holds only while the superclass returns an object of the
 * receiver's runtime class; any other RequestOptions type would make the cast throw
 * ClassCastException.
 */
package com.mobile.iroaming.widget;

import android.content.res.Resources;
import android.graphics.Bitmap;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import app.option.c_2;

/**
 * Final and without fields: all option state lives in the inherited RequestOptions, and clone()
 * below relies on the Cloneable contract of Object.clone.
 */
public final class GlideRequestOptions extends RequestOptions implements Cloneable {

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions V(@DrawableRes int i) {
        // Passes the drawable resource id through unchanged; @CheckResult flags callers that drop
        // the returned options.
        return (GlideRequestOptions) super.V(i);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions priority(@NonNull Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public <Y> GlideRequestOptions set(@NonNull c_2<Y> option, @NonNull Y value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions c0(@NonNull x.b_2 key) {
        return (GlideRequestOptions) super.c0(key);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float multiplier) {
        return (GlideRequestOptions) super.sizeMultiplier(multiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions e0(boolean enabled) {
        return (GlideRequestOptions) super.e0(enabled);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions theme(@Nullable Resources.Theme theme) {
        return (GlideRequestOptions) super.theme(theme);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions i0(@NonNull x.g_2<Bitmap> transformation) {
        return (GlideRequestOptions) super.i0(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions k0(boolean enabled) {
        return (GlideRequestOptions) super.k0(enabled);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideRequestOptions) super.apply(options);
    }

    @Override
    @NonNull
    public GlideRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    @Override
    @CheckResult
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequestOptions) super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions j(@DrawableRes int i) {
        return (GlideRequestOptions) super.j(i);
    }

    @Override
    @NonNull
    public GlideRequestOptions O() {
        return (GlideRequestOptions) super.O();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions P() {
        return (GlideRequestOptions) super.P();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions Q() {
        return (GlideRequestOptions) super.Q();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions R() {
        return (GlideRequestOptions) super.R();
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequestOptions override(int width, int height) {
        return (GlideRequestOptions) super.override(width, height);
    }

}
