// Stand-in for the maker's core-utils library class com.torviria.core.utils.AppUtils (no registry serves it): null-safe view helpers (tags,
// alpha, visibility, margins, sizes, lookups).
package com.torviria.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

public final class AppUtils {
    private AppUtils() {
    }

    public static void setTagSafe(View view, int key, Object tag) {
        if (view != null && key != 0) {
            view.setTag(key, tag);
        }
    }

    public static void setTag(View view, int key, Object tag) {
        setTagSafe(view, key, tag);
    }

    public static void setViewTag(View view, int key, Object tag) {
        setTagSafe(view, key, tag);
    }

    public static Object getTagSafe(View view, int key) {
        return view == null || key == 0 ? null : view.getTag(key);
    }

    public static Object getTag(View view, int key) {
        return getTagSafe(view, key);
    }

    public static Object getTagValue(View view, int key) {
        return getTagSafe(view, key);
    }

    public static Object getTagOrDefault(View view, int key, Object def) {
        Object tag = getTagSafe(view, key);
        return tag == null ? def : tag;
    }

    public static float getTagFloat(View view, int key, float def) {
        Object tag = getTagSafe(view, key);
        return tag instanceof Number ? ((Number) tag).floatValue() : def;
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public static void setAlphaSafe(View view, float alpha) {
        setAlpha(view, alpha);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public static void setVisibilitySafe(View view, int visibility) {
        setVisibility(view, visibility);
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void setBackgroundColor(View view, int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public static void setBackgroundDrawable(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    public static void setBackgroundTintList(View view, ColorStateList tint) {
        if (view != null) {
            view.setBackgroundTintList(tint);
        }
    }

    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        setOnClickListener(view, listener);
    }

    /** colour with its alpha multiplied by the factor */
    public static int applyAlpha(int color, float factor) {
        int a = Math.round(Color.alpha(color) * factor);
        return (color & 0x00FFFFFF) | (Math.max(0, Math.min(255, a)) << 24);
    }

    public static int getColorWithAlpha(int color, float factor) {
        return applyAlpha(color, factor);
    }

    public static <T extends View> T findViewByIdSafe(View root, int id) {
        return root == null || id == 0 || id == -1 ? null : root.findViewById(id);
    }

    public static <T extends View> T findViewSafely(View root, int id) {
        return findViewByIdSafe(root, id);
    }

    public static <T extends View> T findViewInTree(View root, int id) {
        return findViewByIdSafe(root, id);
    }

    public static <T extends View> T findViewInActivity(Activity activity, int id) {
        return activity == null || id == 0 || id == -1 ? null : activity.findViewById(id);
    }

    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** the descendant's bounds in the ancestor's coordinates */
    public static void getDescendantRect(ViewGroup parent, View descendant, Rect out) {
        if (parent == null || descendant == null || out == null) {
            return;
        }
        descendant.getDrawingRect(out);
        try {
            parent.offsetDescendantRectToMyCoords(descendant, out);
        } catch (IllegalArgumentException e) {
            out.setEmpty();
        }
    }

    public static int[] getLocation(View view) {
        int[] location = new int[2];
        if (view != null) {
            view.getLocationOnScreen(location);
        }
        return location;
    }

    /** [paddingTop, paddingBottom] */
    public static int[] getVerticalPadding(View view) {
        return view == null ? new int[2] : new int[]{view.getPaddingTop(), view.getPaddingBottom()};
    }

    /** [width, height] of a visible view, [0, 0] otherwise */
    public static int[] getVisibleSize(View view) {
        return isVisible(view) ? new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()} : new int[2];
    }

    public static void setBottomMargin(View view, int margin) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).bottomMargin = margin;
            view.requestLayout();
        }
    }

    public static void setViewTopMargin(View view, int margin) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin = margin;
            view.requestLayout();
        }
    }

    public static void setHeight(View view, int height) {
        if (view != null && view.getLayoutParams() != null) {
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
    }

    public static void setMinHeight(View view, int height) {
        if (view != null) {
            view.setMinimumHeight(height);
        }
    }

    /** sets the text size (px) of every label in the view tree */
    public static void setLayoutSize(View view, int textSizePx) {
        if (view instanceof android.widget.TextView) {
            ((android.widget.TextView) view).setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSizePx);
        } else if (view instanceof ViewGroup && textSizePx > 0) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setLayoutSize(((ViewGroup) view).getChildAt(i), textSizePx);
            }
        }
    }

    /** inflates the ViewStub with the given id, with the given layout if it is valid */
    public static View inflateChild(View root, int stubId, int layoutId) {
        View stub = AppUtils.<View>findViewByIdSafe(root, stubId);
        if (stub instanceof ViewStub) {
            if (layoutId != 0 && layoutId != -1) {
                ((ViewStub) stub).setLayoutResource(layoutId);
            }
            return ((ViewStub) stub).inflate();
        }
        return stub;
    }

    /** applies an over-scroll style to a scroll view: here the over-scroll mode */
    public static void applyScrollStyle(View view, int styleId, boolean flag) {
        if (view != null) {
            view.setOverScrollMode(flag ? View.OVER_SCROLL_IF_CONTENT_SCROLLS : View.OVER_SCROLL_NEVER);
        }
    }

    /** the ROM version of the device; a plain Android build has none */
    public static float getRomVersionInfo(Context context) {
        return OsVersionUtils.getRomVersion(context);
    }
}
