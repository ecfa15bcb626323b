/*
 * Configures Glide so that requests keyed by GlideUrl are fetched through an OkHttp client whose
 * DNS lookups go through CustomDns. The rest of registration and the options are left to
 * BaseGlideModule. Both overrides log their call through VLog.
 */
package com.mobile.iroaming.widget;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import loader.GlideUrl;

import dns.CustomDns;

import module.BaseGlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

import vivo.util.VLog;

public class CustomGlideModule extends BaseGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        VLog.i("CustomGlideModule","registerComponents");
        // A new client is built on each registerComponents call and handed to the loader factory
        // that is passed to registry.r.
        OkHttpClient client = new OkHttpClient.Builder().dns(CustomDns.getInstance()).build();
        registry.r(GlideUrl.class, InputStream.class,new OkHttpUrlLoader.Factory(client));
        super.registerComponents(context, glide, registry);
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        VLog.i("CustomGlideModule","applyOptions");
        super.applyOptions(context, builder);
    }
}
