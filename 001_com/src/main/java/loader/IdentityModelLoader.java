/*
 * A model loader whose data is the model itself. Every model is accepted and keyed by an ObjectKey
 * wrapping it, and its fetcher hands the same object straight to the callback as local data. The
 * loader and its factory each expose one shared instance, cast to whatever type the caller asks
 * for, while their deprecated public constructors still allow other instances.
 */
package loader;

import androidx.annotation.NonNull;

import app.option.Options;
import key.ObjectKey;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

public class IdentityModelLoader<Model> implements ModelLoader<Model, Model> {
    private static final IdentityModelLoader<?> sharedInstance = new IdentityModelLoader();

    @Deprecated
    public IdentityModelLoader() {
    }

    public static <T> IdentityModelLoader<T> getInstance() {
        // The cast is unchecked; one instance serves every type because the loader has no fields.
        return (IdentityModelLoader<T>) sharedInstance;
    }

    @Override
    public boolean accepts(@NonNull Model model) {
        return true;
    }

    @Override
    public LoadData<Model> createLoadData(@NonNull Model model, int width, int height, @NonNull Options options) {
        // Width, height and options are not used, and each request gets a new fetcher around the
        // model.
        return new LoadData<>(new ObjectKey(model), new IdentityModelLoader.IdentityDataFetcher(model));
    }

    private static class IdentityDataFetcher<Model> implements DataFetcher<Model> {
        private final Model model;

        IdentityDataFetcher(Model model) {
            this.model = model;
        }

        @Override
        @NonNull
        public Class<Model> getDataClass() {
            // Reports the model's runtime class, so a subclass instance reports the subclass
            // rather than the declared type.
            return (Class<Model>) this.model.getClass();
        }

        /**
         * Nothing is opened or in flight, so cleanup and cancel have nothing to do.
         */
        @Override
        public void cleanup() {
        }

        @Override
        public void cancel() {
        }

        @Override
        @NonNull
        public DataSource getDataSource() {
            return DataSource.LOCAL;
        }

        /**
         * Delivers the model on the calling thread without waiting, and priority is not used.
         */
        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Model> callback) {
            callback.onDataReady(this.model);
        }
    }

    public static class IdentityLoaderFactory<Model> implements ModelLoaderFactory<Model, Model> {
        private static final IdentityModelLoader.IdentityLoaderFactory<?> sharedInstance = new IdentityModelLoader.IdentityLoaderFactory();

        @Deprecated
        public IdentityLoaderFactory() {
        }

        public static <T> IdentityModelLoader.IdentityLoaderFactory<T> getInstance() {
            return (IdentityModelLoader.IdentityLoaderFactory<T>) sharedInstance;
        }

        @Override
        public void release() {
        }

        @Override
        @NonNull
        public ModelLoader<Model, Model> createLoader(ModelLoaderRegistry multiFactory) {
            // Returns the shared loader instead of a new one, so every registry gets the same
            // instance.
            return IdentityModelLoader.getInstance();
        }
    }
}
