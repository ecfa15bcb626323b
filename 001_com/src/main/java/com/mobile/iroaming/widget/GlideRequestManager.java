/*
 * Makes Glide hand out GlideRequest builders instead of plain RequestBuilders: as() constructs a
 * GlideRequest for the requested class, and the other entry points shown here cast the
 * superclass's result to that type. It also makes sure the options passed to the superclass's z
 * are GlideRequestOptions, wrapping any other RequestOptions before handing them on.
 */
package com.mobile.iroaming.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

/**
 * Request manager that hands out GlideRequest builders.
 */
public class GlideRequestManager extends RequestManager {

    public GlideRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                               @NonNull RequestManagerTreeNode treeNode,
                               @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    protected void z(@NonNull RequestOptions toSet) {
        // Options are always passed on as GlideRequestOptions
        if (toSet instanceof GlideRequestOptions) {
            super.z(toSet);
        } else {
            // A RequestOptions of any other class is applied onto a new GlideRequestOptions, so
            // its settings reach the superclass under the subclass type; an instance that is
            // already GlideRequestOptions passes through unwrapped.
            super.z(new GlideRequestOptions().apply(toSet));
        }
    }


    @NonNull
    @CheckResult
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // Passes this manager together with r and s, fields inherited from RequestManager, so each
        // builder made here is a GlideRequest.
        return new GlideRequest<>(r, this, resourceClass, s);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Bitmap> k() {
        // The cast holds only when the superclass produces a GlideRequest, such as one built by
        // as(); otherwise it throws ClassCastException.
        return (GlideRequest<Bitmap>) super.k();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> l() {
        return (GlideRequest<Drawable>) super.l();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequest<Drawable> load(@Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }
}
