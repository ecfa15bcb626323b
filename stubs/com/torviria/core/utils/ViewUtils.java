// Stand-in for the maker's core-utils library class com.torviria.core.utils.ViewUtils (no registry serves it): view helpers.
package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static void setViewAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public static void setAlpha(View view, float alpha) {
        setViewAlpha(view, alpha);
    }

    public static Activity findActivity(Context context) {
        return AppUtils.getActivity(context);
    }

    public static Object getTag(View view, int key) {
        return view == null ? null : view.getTag(key);
    }

    /** the keyboard-focus highlight of the view */
    public static void initFocusHighlight(View view) {
        if (view != null) {
            view.setDefaultFocusHighlightEnabled(true);
        }
    }

    /** the colour with its alpha set to the fraction given */
    public static int withAlpha(int color, float alpha) {
        return (color & 0x00FFFFFF) | (Math.round(Math.max(0f, Math.min(1f, alpha)) * 255) << 24);
    }

    /** the colour with its alpha multiplied by the factor */
    public static int multiplyAlpha(int color, float factor) {
        return withAlpha(color, Color.alpha(color) / 255f * factor);
    }

    public static void setMarginTop(View view, int margin) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = margin;
            view.requestLayout();
        }
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** a mutated copy of the drawable tinted with the colours and mode */
    public static Drawable tintDrawable(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
        if (drawable == null) {
            return null;
        }
        Drawable tinted = drawable.mutate();
        tinted.setTintList(tint);
        tinted.setTintMode(mode);
        return tinted;
    }
}
