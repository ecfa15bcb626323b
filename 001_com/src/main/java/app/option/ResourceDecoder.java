package app.option;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;

/**
 * An interface for for decoding resources.
 *
 * @param <T> The type of data this decoder can decode.
 * @param <Z> The type of resource that will be returned for a particular data type.
 */
public interface ResourceDecoder<T, Z> {
    /**
     * Decodes the given data into a {@link Resource}, or returns null.
     *
     * @param source  The data being decoded.
     * @param width   The width for the decoded resource.
     * @param height  The height for the decoded resource.
     * @param options The set of {@link Option}s used to customized the behavior of this
     *                decoder.
     * @return A new resource containing the decoded data.
     */
    @Nullable
    Resource<Z> decode(@NonNull T source, int width, int height,
                                     @NonNull Options options) throws IOException;

    /**
     * Returns whether the given source can be decoded by this decoder.
     *
     * @param source  The data to be decoded.
     * @param options The set of {@link Option}s used to customized the behavior of this
     *                decoder.
     */
    boolean handles(@NonNull T source, @NonNull Options options) throws IOException;
}
