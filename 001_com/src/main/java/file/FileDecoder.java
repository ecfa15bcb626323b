package file;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.file.FileResource;

import java.io.File;

import app.option.Options;
import app.option.ResourceDecoder;

/**
 * A {@link ResourceDecoder} that wraps the given {@link File File} as a resource.
 */
public class FileDecoder implements ResourceDecoder<File, File> {
  /**
   * Ignores width, height and options, and wraps the source File as given.
   */
  @Override
  public Resource<File> decode(@NonNull File source, int width, int height,
                                @NonNull Options options) {
    return new FileResource(source);
  }

  @Override
  public boolean handles(@NonNull File source, @NonNull Options options) {
    return true;
  }

}
