/*
 * Builds object pools that make a fresh object through a factory whenever the inner pool has none
 * idle, and run a reset step on each object as it is released. createPool wraps a synchronized
 * pool of Poolable objects with a reset that does nothing. createSizedListPool, and createListPool
 * with its cap of 20, clear each list on release. FactoryPool sits in front of the inner pool:
 * acquire marks Poolable results as not pooled, and release marks them pooled, resets them and
 * then hands them back to the inner pool.
 */
package app.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class PoolFactory {
    @NonNull
    private static <T extends Poolable> Pools.Pool<T> wrapPoolWithNoOpReset(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory) {
        return wrapPool(pool, factory, getNoOpResetter());
    }

    @NonNull
    private static <T> Pools.Pool<T> wrapPool(
            @NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
        return new FactoryPool<>(pool, factory, resetter);
    }

    @NonNull
    private static <T> Resetter<T> getNoOpResetter() {
        // The unchecked cast is harmless because the shared resetter ignores its argument, so one
        // instance can serve every element type.
        return (Resetter<T>) NO_OP_RESETTER;
    }

    @NonNull
    public static <T extends Poolable> Pools.Pool<T> createPool(
            int size, @NonNull Factory<T> factory) {
        // size caps how many idle objects the synchronized pool keeps, not how many can be handed
        // out, since an empty pool falls back to the factory.
        return wrapPoolWithNoOpReset(new Pools.SynchronizedPool<T>(size), factory);
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> createListPool() {
        final int defaultMaxSize = 20;
        return createSizedListPool(defaultMaxSize);
    }

    @NonNull
    public static <T> Pools.Pool<List<T>> createSizedListPool(int size) {
        Pools.Pool<List<T>> pool = new Pools.SynchronizedPool<>(size);
        PoolFactory.Factory<List<T>> factory =
                new PoolFactory.Factory<List<T>>() {
                    @NonNull
                    @Override
                    public List<T> create() {
                        return new ArrayList<>();
                    }
                };
        PoolFactory.Resetter<List<T>> resetter =
                new PoolFactory.Resetter<List<T>>() {
                    @Override
                    public void reset(@NonNull List<T> object) {
                        // Clearing on release means a list taken from this pool starts empty.
                        object.clear();
                    }
                };
        return wrapPool(pool, factory, resetter);
    }

    public interface Factory<T> {
        T create();
    }

    public interface Resetter<T> {

        void reset(@NonNull T object);
    }

    private static final class FactoryPool<T> implements Pools.Pool<T> {
        private final Pools.Pool<T> pool;
        private final Factory<T> factory;
        private final Resetter<T> resetter;

        FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory, @NonNull Resetter<T> resetter) {
            this.pool = pool;
            this.factory = factory;
            this.resetter = resetter;
        }

        @Override
        public T acquire() {
            // The inner pool returns null when it has no idle object, which is the only case that
            // calls the factory.
            T result = pool.acquire();
            if (result == null) {
                result = factory.create();
                // The class name is logged only when verbose logging is enabled for the
                // "FactoryPools" tag.
                if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
                    Log.v("FactoryPools", "Created new " + result.getClass());
                }
            }

            // Non-Poolable objects, such as the lists from createSizedListPool, skip the state
            // flag.
            if (result instanceof Poolable) {
                ((Poolable) result).getPoolState().setPooled(false);
            }
            return result;
        }

        @Override
        public boolean release(@NonNull T instance) {
            if (instance instanceof Poolable) {
                ((Poolable) instance).getPoolState().setPooled(true);
            }
            // The reset runs before the hand-back. If the inner synchronized pool is already full,
            // release returns false and the object is not kept, though it has already been reset
            // and marked pooled.
            resetter.reset(instance);
            return pool.release(instance);
        }
    }

    public interface Poolable {

        @NonNull
        PoolState getPoolState();
    }

    private static final Resetter<Object> NO_OP_RESETTER =
            new Resetter<Object>() {
                @Override
                public void reset(@NonNull Object object) {
                    // Do nothing.
                }
            };
}
