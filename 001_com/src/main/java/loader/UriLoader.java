/*
 * A model loader for local Uris with the file, content or android.resource schemes, where the
 * concrete fetcher comes from a UriOpener. Each nested factory acts as both the opener and the
 * factory. It pairs a ContentResolver with one Glide local-Uri fetcher, for asset file
 * descriptors, parcel file descriptors or input streams. createLoader wraps the factory itself, so
 * the loader opens Uris through that factory's resolver, and load keys wrap the Uri in an
 * ObjectKey.
 */
package loader;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import app.option.Options;
import key.ObjectKey;
import com.bumptech.glide.load.data.AssetFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.ParcelFileDescriptorLocalUriFetcher;
import com.bumptech.glide.load.data.StreamLocalUriFetcher;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UriLoader<Data> implements ModelLoader<Uri, Data> {
    /**
     * Exact, case-sensitive scheme names; http and https are not included.
     */
    private static final Set<String> supportedSchemes = Collections.unmodifiableSet(new HashSet(Arrays.asList("file", "content", "android.resource")));
    private final UriOpener<Data> opener;

    public UriLoader(UriOpener<Data> opener) {
        this.opener = opener;
    }

    @Override
    public LoadData<Data> createLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        // Only the Uri chooses the key and the fetcher, so width, height and options have no
        // effect.
        return new LoadData(new ObjectKey(uri), this.opener.openFetcher(uri));
    }

    @Override
    public boolean accepts(@NonNull Uri uri) {
        return supportedSchemes.contains(uri.getScheme());
    }

    /**
     * Yields AssetFileDescriptor data through AssetFileDescriptorLocalUriFetcher, using the
     * resolver given at construction.
     */
    public static final class AssetFileDescriptorFactory implements ModelLoaderFactory<Uri, AssetFileDescriptor>, UriLoader.UriOpener<AssetFileDescriptor> {
        private final ContentResolver resolver;

        public AssetFileDescriptorFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public DataFetcher<AssetFileDescriptor> openFetcher(Uri uri) {
            return new AssetFileDescriptorLocalUriFetcher(this.resolver, uri);
        }

        /**
         * Holds only the resolver reference, so release does nothing.
         */
        @Override
        public void release() {
        }

        /**
         * Passes itself as the opener, so the loader reads through this factory's resolver.
         */
        @Override
        public ModelLoader<Uri, AssetFileDescriptor> createLoader(ModelLoaderRegistry multiFactory) {
            return new UriLoader(this);
        }
    }

    /**
     * Yields ParcelFileDescriptor data through ParcelFileDescriptorLocalUriFetcher with the given
     * resolver.
     */
    public static class ParcelFileDescriptorFactory implements ModelLoaderFactory<Uri, ParcelFileDescriptor>, UriLoader.UriOpener<ParcelFileDescriptor> {
        private final ContentResolver resolver;

        public ParcelFileDescriptorFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> openFetcher(Uri uri) {
            return new ParcelFileDescriptorLocalUriFetcher(this.resolver, uri);
        }

        @Override
        public void release() {
        }

        @Override
        @NonNull
        public ModelLoader<Uri, ParcelFileDescriptor> createLoader(ModelLoaderRegistry multiFactory) {
            return new UriLoader(this);
        }
    }

    /**
     * Yields InputStream data through StreamLocalUriFetcher with the given resolver.
     */
    public static class StreamFactory implements ModelLoaderFactory<Uri, InputStream>, UriLoader.UriOpener<InputStream> {
        private final ContentResolver resolver;

        public StreamFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public DataFetcher<InputStream> openFetcher(Uri uri) {
            return new StreamLocalUriFetcher(this.resolver, uri);
        }

        @Override
        public void release() {
        }

        @Override
        @NonNull
        public ModelLoader<Uri, InputStream> createLoader(ModelLoaderRegistry multiFactory) {
            return new UriLoader(this);
        }
    }

    /**
     * Turns a Uri into a fetcher for one data type; each of the three nested factories implements
     * it for its own type.
     */
    public interface UriOpener<Data> {
        DataFetcher<Data> openFetcher(Uri uri);
    }
}
