/*
 * Loads remote images into an ImageView with Glide, optionally using a bundled drawable as
 * placeholder and error image. loadImageWithCache turns the URL's last path segment into a
 * drawable name and resolves its resource id once per trimmed URL. It then keeps that id in a
 * static map so later calls skip the lookup.
 */
package com.torleren.masterbase.lite.util;

import android.content.res.Resources;
import android.net.Uri;
import androidx.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Locale;

public class ImageUtil {

    private static final String LOG_TAG = "ImageUtil";
    /**
     * Maps a trimmed URL to its resolved drawable id. A miss stores 0, so failed lookups are
     * remembered too.
     */
    private static HashMap<String, Integer> cacheImageMap = new HashMap<>();

    private ImageUtil() {
    }

    public static void loadImageWithCache(@NonNull String url, int defaultImage, @NonNull ImageView imageView) {
        if (!ValidationUtil.isValidUrl(url)) {
            return;
        }
        String imageUrl = url.trim();
        Integer cachedDrawableId = cacheImageMap.get(imageUrl);
        if (cachedDrawableId == null) {
            try {
                // look up a bundled drawable named after the url's file name
                Uri uri = Uri.parse(imageUrl);
                String lastPathSegment = uri.getLastPathSegment();
                // Example: ".../Icon_Home.PNG" becomes "Icon_Home" and then "icon_home". Because
                // the check is pos > 0, a segment starting with a dot keeps its full name.
                int pos = lastPathSegment.indexOf('.');
                if (pos > 0) {
                    lastPathSegment = lastPathSegment.substring(0, pos);
                }
                lastPathSegment = lastPathSegment.toLowerCase(Locale.US);
                Resources res = imageView.getContext().getResources();
                cachedDrawableId = res.getIdentifier(lastPathSegment, "drawable",
                        imageView.getContext().getPackageName());
                // If anything above throws, such as a null last path segment, nothing is stored
                // and the lookup is retried on the next call.
                cacheImageMap.put(imageUrl, cachedDrawableId);
            } catch (Exception e) {
                LogUtil.e(LOG_TAG, "Unexpected Exception", e);
            }
        }

        // A 0 id from getIdentifier, or a failed lookup, falls back to the caller's defaultImage.
        int image = (cachedDrawableId != null && cachedDrawableId > 0) ? cachedDrawableId : defaultImage;
        loadImage(imageUrl, image, imageView);
    }

    public static void loadImage(@NonNull String url, int defaultImage, @NonNull ImageView imageView) {
        if (!ValidationUtil.isValidUrl(url)) {
            return;
        }
        // Without a positive resource id, Glide loads the URL with no placeholder or error
        // drawable.
        if (defaultImage <= 0) {
            Glide.with(imageView.getContext()).load(url).into(imageView);
        } else {
            Glide.with(imageView.getContext()).load(url).placeholder(defaultImage).error(defaultImage)
                    .into(imageView);
        }
    }

}
