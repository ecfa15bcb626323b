package app.option;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.engine.Resource;

/**
 * An interface for encoding the data of a resource.
 *
 * @param <T> The type of the data contained by the resource.
 */
public interface ResourceEncoder<T> extends Encoder<Resource<T>> {
    /**
     * Returns the {@link EncodeStrategy} to use for the given options.
     *
     * @param options The set of options containing {@link Option}s to apply to the
     *                data.
     */
    @NonNull
    EncodeStrategy getEncodeStrategy(@NonNull Options options);
}
