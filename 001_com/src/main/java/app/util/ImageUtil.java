/*
 * Shows images in ImageViews, preferring a bundled drawable over a Glide network load, and
 * compresses image files to JPEG bytes. Every display method goes through showImage. It uses the
 * default resource for an empty name and otherwise tries the name as a drawable, treating it as a
 * URL in loadImage only when no drawable exists. loadImage maps the URL's last path segment to a
 * cached drawable id and then picks loadRemoteImageWithPlaceholder for a match or loadRemoteImage
 * otherwise.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.mobile.iroaming.R;
import com.vivo.ic.VLog;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Locale;

public class ImageUtil {
    // Image URL -> id of a bundled drawable named after the URL's file name (0 if none)
    private static HashMap<String, Integer> resIdCache = new HashMap<>();

    /**
     * Returns JPEG bytes aimed at maxBytes. A file that can't be decoded gives an empty array; null
     * comes only from an exception.
     */
    public static byte[] compressToBytes(String filePath, long maxBytes) {
        try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call only fills outWidth and outHeight; no bitmap
            // is allocated.
            BitmapFactory.decodeFile(filePath, options);
            // Example: a 4000x3000 image with maxBytes = 1,000,000 gives sampleSize = 8, since 500 * 375 * 4 =
            // 750,000 fits.
            int sampleSize = 1;
            // Double the sample size until the decoded ARGB bitmap fits the byte limit
            while ((options.outWidth / sampleSize) * (options.outHeight / sampleSize) * 4 > maxBytes) {
                // Sizes use integer division, so an odd dimension rounds down at each step.
                sampleSize *= 2;
            }
            // The same options object is reused for the real decode, now with the chosen sample
            // size.
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
            if (bitmap != null) {
                int quality = 100;
                // The first pass is at full quality; the loop below only runs when this output
                // exceeds maxBytes.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                // Quality falls by 5 per pass, so there are at most 20 retries; at 0 the result is
                // returned even if still above maxBytes.
                while (byteArrayOutputStream.size() > maxBytes && quality > 0) {
                    byteArrayOutputStream.reset();
                    quality -= 5;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, byteArrayOutputStream);
                }
            }
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            VLog.e("ImageUtil", "Error compressing image: " + e.getMessage());
            return null;
        }
    }

    private static void showImage(String imgName, int defaultResId, ImageView imageView) {
        // Any negative id, such as the -1 from displayImage, becomes white; zero passes through
        // and later means no placeholder.
        if (defaultResId < 0) {
            defaultResId = R.color.white;
        }
        if (TextUtils.isEmpty(imgName)) {
            imageView.setImageResource(defaultResId);
        } else {
            loadLocalDrawable(imgName, defaultResId, imageView);
        }
    }

    public static void displayImage(String imgName, ImageView imageView) {
        showImage(imgName, -1, imageView);
    }

    private static void loadLocalDrawable(String imgName, int defaultResId, ImageView imageView) {
        Context context = imageView.getContext();
        try {
            Resources resources = context.getResources();
            String packageName = context.getPackageName();
            // The name is first tried as a drawable resource name, so a bundled image wins over a
            // network load.
            int identifier = resources.getIdentifier(imgName, "drawable", packageName);
            if (identifier > 0) {
                imageView.setImageResource(identifier);
            } else {
                loadImage(imgName, defaultResId, imageView);
            }
        } catch (Exception unused) {
            // A lookup failure falls back to the URL path rather than leaving the view unchanged.
            loadImage(imgName, defaultResId, imageView);
        }
    }

    public static void displayImageWithPlaceholder(String imgName, int defaultResId, ImageView imageView) {
        showImage(imgName, defaultResId, imageView);
    }

    public static void displayFlagImage(String imgName, ImageView imageView) {
        showImage(imgName, R.drawable.flag_default, imageView);
    }

    private static void loadRemoteImage(@NonNull String url, int defaultResId, @NonNull ImageView imageView) {
        // An invalid URL returns without touching the view, so it keeps whatever image it had.
        if (!ValidationUtil.isValidUrl(url)) {
            return;
        }
        Context context = imageView.getContext();
        if (!ActivityUtils.isContextValid(context)) {
            return;
        }
        if (defaultResId <= 0) {
            Glide.with(context).load(url).into(imageView);
        } else {
            // The default id serves as both placeholder and error image.
            Glide.with(context).load(url).placeholder(defaultResId).error(defaultResId).into(imageView);
        }
    }

    public static void loadImage(@NonNull String imgUrl, int defaultResId, @NonNull ImageView imageView) {
        if (!ValidationUtil.isValidUrl(imgUrl)) {
            return;
        }
        String trim = imgUrl.trim();
        // The trimmed URL is the cache key; misses are cached too, as id 0, so the identifier
        // lookup runs once per URL.
        Integer num = resIdCache.get(trim);
        if (num == null) {
            try {
                String lastPathSegment = Uri.parse(trim).getLastPathSegment();
                // When character 46 occurs after position 0, the segment is cut before it; the
                // lowercased rest is the drawable name looked up.
                int indexOf = lastPathSegment.indexOf(46);
                if (indexOf > 0) {
                    lastPathSegment = lastPathSegment.substring(0, indexOf);
                }
                String lowerCase = lastPathSegment.toLowerCase(Locale.US);
                Resources resources = imageView.getContext().getResources();
                String packageName = imageView.getContext().getPackageName();
                num = Integer.valueOf(resources.getIdentifier(lowerCase, "drawable", packageName));
                resIdCache.put(trim, num);
            } catch (Exception e) {
                // A failure leaves num null and caches nothing, so this call loads remotely and
                // the next call for the URL tries the lookup again.
                VLog.e("ImageUtil", "Unexpected Exception", e);
            }
        }
        if (num != null && num.intValue() > 0) {
            loadRemoteImageWithPlaceholder(trim, num.intValue(), imageView);
        } else {
            loadRemoteImage(trim, defaultResId, imageView);
        }
    }

    private static void loadRemoteImageWithPlaceholder(@NonNull String url, int localResId, @NonNull ImageView imageView) {
        if (!ValidationUtil.isValidUrl(url)) {
            return;
        }
        Context context = imageView.getContext();
        if (!ActivityUtils.isContextValid(context)) {
            return;
        }
        if (localResId <= 0) {
            Glide.with(context).load(url).into(imageView);
        } else {
            // With a bundled match the local drawable is loaded through Glide instead of the URL,
            // with the default flag as placeholder and error image.
            Glide.with(context).load(localResId).placeholder(R.drawable.flag_default).error(R.drawable.flag_default).into(imageView);
        }
    }
}
