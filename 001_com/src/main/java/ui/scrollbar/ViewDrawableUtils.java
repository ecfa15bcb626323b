/*
 * Static helpers for scrollbar visuals. They build rounded and inset drawables sized in dp,
 * convert dp to pixels, test whether a color is dark, mirror a bitmap drawable and size section
 * text views, and they add a display check, a debug-log gate and a class-name check.
 * createInsetDrawable builds on createRoundedDrawable and dpToPx, and consults w_2 and the private
 * display check to choose its widths and insets.
 */
package ui.scrollbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.util.Consumer;

import com.torviria.core.utils.p_2;
import com.torviria.core.utils.w_2;

public final class ViewDrawableUtils {

    /**
     * 创建带圆角的单色 Drawable
     *
     * @param width      宽度
     * @param height     高度
     * @param color      填充颜色
     * @param cornerRadius 圆角半径
     * @return 生成的 GradientDrawable
     */
    public static GradientDrawable createRoundedDrawable(int width, int height, int color, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        // setSize sets the intrinsic size; a MATCH_PARENT value of -1 means the drawable reports
        // no intrinsic size on that axis.
        drawable.setSize(width, height);
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(cornerRadius);
        drawable.setColor(color);
        return drawable;
    }

    /**
     * 创建带内边距的 LayerDrawable
     *
     * @param context    上下文
     * @param gravity    为 1 时设置起始内边距，否则设置末尾内边距
     * @param tintColor  填充颜色
     * @return 生成的 LayerDrawable
     */
    public static LayerDrawable createInsetDrawable(
            Context context,
            int gravity,
            int tintColor
    ) {
        boolean isRtl = w_2.h(context);

        // The width is 4 dp only when both w_2.h and w_2.e are false, otherwise 2 dp; at density
        // 2.625, 4 dp gives 11 px and 2 dp gives 5 px.
        int marginOffset = (!isRtl && !w_2.e(context)) ? ViewDrawableUtils.dpToPx(context, 4) : ViewDrawableUtils.dpToPx(context, 2);

        GradientDrawable baseDrawable = createRoundedDrawable(
                marginOffset,
                ViewGroup.LayoutParams.MATCH_PARENT,
                tintColor,
                dpToPx(context, 10)
        );
        LayerDrawable layers = new LayerDrawable(new Drawable[]{baseDrawable});

        // When isRtl is set, gravity 1 insets the start side by 4 dp and any other value insets
        // the end side.
        if (isRtl) {
            if (gravity == 1) {
                layers.setLayerInsetStart(0, ViewDrawableUtils.dpToPx(context, 4));
            } else {
                layers.setLayerInsetEnd(0, ViewDrawableUtils.dpToPx(context, 4));
            }
        }

        // This runs after the isRtl branch and writes the same side chosen by gravity, so when
        // both apply its 4, 3 or 2 dp value replaces the 4 dp set above.
        if (w_2.e(context)) {
            int inset;
            if (w_2.g(context)) {
                inset = ViewDrawableUtils.dpToPx(context, 4);
            } else if (isOnSecondaryDisplay(context)) {
                inset = ViewDrawableUtils.dpToPx(context, 3);
            } else {
                inset = ViewDrawableUtils.dpToPx(context, 2);
            }
            if (gravity == 1) {
                layers.setLayerInsetStart(0, inset);
            } else {
                layers.setLayerInsetEnd(0, inset);
            }
        }
        return layers;
    }

    /**
     * dp转像素
     */
    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds half up for positive values: 10 dp at density 2.625
        // is 26.25, which becomes 26.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 判断颜色是否为深色
     *
     * @param color     ARGB颜色值
     * @param threshold 判断阈值（0-255）
     * @return 是否是深色
     */
    public static boolean isDarkColor(int color, int threshold) {
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        // All three channels must be at or below the threshold, and alpha is ignored: with
        // threshold 100, 0xFF204080 has blue 128 and is not dark.
        return (r <= threshold) & (g <= threshold) & (b <= threshold);
    }

    /**
     * 水平翻转位图Drawable
     */
    public static BitmapDrawable flipBitmapDrawable(Context context, Drawable original) {
        // A null drawable yields null; any drawable that is not a BitmapDrawable fails the cast
        // below.
        if (original == null) return null;

        Bitmap sourceBitmap = ((BitmapDrawable) original).getBitmap();
        Canvas canvas = new Canvas();
        // The copy takes its density from the display metrics and matches the source's pixel width
        // and height.
        Bitmap flippedBitmap = Bitmap.createBitmap(
                context.getResources().getDisplayMetrics(),
                sourceBitmap.getWidth(),
                sourceBitmap.getHeight(),
                Bitmap.Config.ARGB_8888
        );

        canvas.setBitmap(flippedBitmap);
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        // Scaling by -1 and then shifting by the width maps each x to width minus x: with width
        // 100, x = 10 lands at 90, so the mirror stays inside the bitmap.
        matrix.postTranslate(sourceBitmap.getWidth(), 0);

        canvas.drawBitmap(sourceBitmap, matrix, null);
        return new BitmapDrawable(context.getResources(), flippedBitmap);
    }

    /**
     * Precondition: the view's layout params must be FrameLayout.LayoutParams, so the view must
     * already sit in a FrameLayout or the cast fails.
     */
    public static Consumer<TextView> textViewSizer = new Consumer<TextView>() {
        @Override
        public void accept(TextView view) {
            Resources res = view.getResources();
            int sectionSize = res.getDimensionPixelSize(ScrollbarDimenIds.textMinWidth);
            int sectionHeight = res.getDimensionPixelOffset(ScrollbarDimenIds.textMinHeight);
            view.setMinimumWidth(sectionSize);
            view.setMinimumHeight(sectionHeight);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            lp.setMarginEnd(res.getDimensionPixelOffset(ScrollbarDimenIds.textMarginEnd));
            view.setLayoutParams(lp);
            view.setGravity(Gravity.CENTER);
        }
    };

    /**
     * True only on API 30 or later when getDisplay succeeds, k_2.k() is true and the display id is
     * 1.
     */
    private static boolean isOnSecondaryDisplay(Context context) {
        boolean result = false;
        Display display = null;
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                // getDisplay can throw for a context not tied to a display; the catch below turns
                // that into false.
                display = context.getDisplay();
            }
        } catch (Exception e) {
            p_2.a("mContext.getDisplay() == null, pkgName = " + context.getPackageName());
            return false;
        }

        if (display != null) {
            if (com.torviria.core.utils.k_2.k()) {
                if (display.getDisplayId() == 1) {
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Logs only while the p_2.b debug flag is set.
     */
    public static void logDebug(String tag, String message) {
        if (p_2.b) {
            p_2.b(tag, message);
        }
    }

    /**
     * The class is resolved by name so the caller needs no compile-time reference to it; an
     * unknown name returns false, and a null view fails isInstance and returns false.
     */
    public static boolean isInstanceOfClass(View view, String className) {
        try {
            Class<?> clazz = Class.forName(className);
            return clazz.isInstance(view);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
