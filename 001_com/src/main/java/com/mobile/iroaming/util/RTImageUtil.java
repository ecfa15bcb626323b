/*
 * Loads images into ImageViews. A url is first tried as the name of a drawable in the app's
 * resources. If that fails, the image is loaded through ImageUtil's cached loader. Empty urls show
 * a default resource, which is a gray color unless the caller supplies one.
 */
package com.mobile.iroaming.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.mobile.iroaming.R;
import com.torleren.masterbase.lite.util.ImageUtil;

public class RTImageUtil {

    private static final int DEFAULT_SRC = R.color.gray_dark;

    public static void displayLocationIcon(String url, ImageView view) {
        displayImage(url, R.drawable.flag_default, view);
    }

    public static void displayLocationMiniCover(String url, ImageView view) {
        displayImage(url, R.drawable.mini_cover_default, view);
    }

    /**
     * Loads through Glide with a gray placeholder and a gray error image. An empty url returns at
     * once and leaves whatever the view already shows.
     */
    public static void displayImageWIthUri(String url, ImageView view) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(view.getContext())
                .load(Uri.parse(url))
                .placeholder(R.color.gray_dark)
                .error(R.color.gray_dark)
                .into(view);
    }

    public static void displayImage(String url, ImageView view) {
        displayImage(url, -1, view);
    }

    public static void displayImage(String url, int defResId, ImageView view) {
        // Any negative defResId, such as the -1 passed by the two-argument overload, is replaced
        // by the gray default.
        defResId = defResId >= 0 ? defResId : DEFAULT_SRC;
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(defResId);
            return;
        }
        displayImageWithLocal(url, defResId, view);

    }

    private static void displayImageWithLocal(String url, int defResId, ImageView view) {
        Context context = view.getContext();
        try {
            // getIdentifier returns 0 when no drawable has that name, so a url such as "flag_cn"
            // shows a packaged image, while an http url goes to the cached loader.
            int identifier = context.getResources().getIdentifier(url, "drawable", context.getPackageName());
            if (identifier > 0) {
                view.setImageResource(identifier);
            } else {
                ImageUtil.loadImageWithCache(url, defResId, view);
            }
        } catch (Exception e) {
            ImageUtil.loadImageWithCache(url, defResId, view);
        }
    }
}
