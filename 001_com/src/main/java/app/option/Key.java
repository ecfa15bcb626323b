package app.option;

/**
 * The app's cache keys and options, joined to Glide's Key so they can be handed to Glide's
 * request builders: CHARSET and updateDiskCacheKey come from it.
 */
public interface Key extends com.bumptech.glide.load.Key {
}
