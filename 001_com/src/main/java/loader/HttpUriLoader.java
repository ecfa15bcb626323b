/*
 * A Glide model loader for http and https Uris. It accepts a Uri by its scheme and delegates
 * loading to a GlideUrl loader by wrapping the Uri's string form, so width, height and options
 * pass through unchanged. The factory builds it from the registry's GlideUrl-to-InputStream
 * loader.
 */
package loader;

import android.net.Uri;

import androidx.annotation.NonNull;

import app.option.Options;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {
    private static final Set<String> supportedSchemes = Collections.unmodifiableSet(new HashSet(Arrays.asList("http", "https")));
    private final ModelLoader<GlideUrl, Data> urlLoader;

    public HttpUriLoader(ModelLoader<GlideUrl, Data> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public LoadData<Data> createLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        GlideUrl url = new GlideUrl(uri.toString());
        return this.urlLoader.createLoadData(url, width, height, options);
    }

    @Override
    public boolean accepts(@NonNull Uri uri) {
        // Scheme matching is exact and case-sensitive; a Uri without a scheme gives null, which
        // the set reports as absent.
        return supportedSchemes.contains(uri.getScheme());
    }

    public static class HttpUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        /**
         * The factory keeps no fields, so release has nothing to do.
         */
        @Override
        public void release() {
        }

        @Override
        @NonNull
        public ModelLoader<Uri, InputStream> createLoader(ModelLoaderRegistry multiFactory) {
            return new HttpUriLoader(multiFactory.createModelLoader(GlideUrl.class, InputStream.class));
        }
    }
}
