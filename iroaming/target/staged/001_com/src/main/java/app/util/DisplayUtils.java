package app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.vivo.ic.VLog;

import java.lang.reflect.Method;
import java.util.Locale;

public class DisplayUtils {

    public static int spToPx(Context context, float spValue) {
        // Example: 14sp at scaledDensity 2.75 is 38.5, which rounds to 39.
        return (int) (spToPxFloat(context, spValue) + 0.5F);
    }

    private static float spToPxFloat(Context context, float spValue) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return spValue * scaledDensity;
    }

    public static int dpToPx(Context context, float dpValue) {
        // Returns -1 for a null context, so callers must check before using the result as a size.
        if (context == null) {
            return -1;
        }
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. Example: 1dp
        // at density 2.75 is 2.75, which becomes 3.
        return (int) (dipToPxFloat(context, dpValue) + 0.5F);
    }

    private static float dipToPxFloat(Context context, float dipValue) {
        if (context == null) {
            return -1;
        }
        final float scale = context.getResources().getDisplayMetrics().density;
        return (dipValue * scale);
    }

    public static boolean isRtl() {
        // Uses the default locale, not the layout direction of any view.
        Locale locale = Locale.getDefault();
        int layoutDirection = TextUtils.getLayoutDirectionFromLocale(locale);
        return layoutDirection == View.LAYOUT_DIRECTION_RTL;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = (context.getResources()).getDisplayMetrics();
        VLog.i("DisplayUtils", "getScreenWidth = " + dm.widthPixels);
        return dm.widthPixels;
    }

    public static void setCanvasNightMode(Canvas canvas, int forceDarkAllowDefault) {
        try {
            // BaseCanvas.setNightMode is a hidden method reached by reflection. Where it is
            // missing or blocked, the call only logs and does nothing.
            Class<?> baseCanvasClass = Class.forName("android.graphics.BaseCanvas");
            Method setDrawFilterMethod = baseCanvasClass.getDeclaredMethod("setNightMode", int.class);
            setDrawFilterMethod.setAccessible(true);
            setDrawFilterMethod.invoke(canvas, forceDarkAllowDefault);
        } catch (Exception e) {
            VLog.e("DisplayUtils", e.getMessage());
        }
    }

    public static void startAnimatedVector(ImageView v){
        try {
            // Does nothing for a null view or for another drawable type.
            if (v != null && v.getDrawable() instanceof AnimatedVectorDrawable) {
                ((AnimatedVectorDrawable) v.getDrawable()).start();
            }
        }catch (Exception e){
            VLog.d("DensityUtils","startAnimate err");
        }
    }
}
