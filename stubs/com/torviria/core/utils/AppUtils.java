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

    public static void setSize(View view, int width, int height) {
        if (view != null && view.getLayoutParams() != null) {
            view.getLayoutParams().width = width;
            view.getLayoutParams().height = height;
            view.requestLayout();
        }
    }

    public static void setWidth(View view, int width) {
        if (view != null && view.getLayoutParams() != null) {
            view.getLayoutParams().width = width;
            view.requestLayout();
        }
    }

    public static void setMarginStart(View view, int margin) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMarginStart(margin);
            view.requestLayout();
        }
    }

    public static void setMarginEnd(View view, int margin) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMarginEnd(margin);
            view.requestLayout();
        }
    }

    public static void setMarginTop(View view, int margin) {
        setViewTopMargin(view, margin);
    }

    /** left and right margins */
    public static void setHorizontalMargin(View view, int margin) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.leftMargin = margin;
            lp.rightMargin = margin;
            view.requestLayout();
        }
    }

    public static void setPaddingStartEnd(View view, int start, int end) {
        if (view != null) {
            view.setPaddingRelative(start, view.getPaddingTop(), end, view.getPaddingBottom());
        }
    }

    public static void setPaddingRelative(View view, int start, int top, int end, int bottom) {
        if (view != null) {
            view.setPaddingRelative(start, top, end, bottom);
        }
    }

    public static void setImportantForAccessibility(View view, int mode) {
        if (view != null) {
            view.setImportantForAccessibility(mode);
        }
    }

    public static void setImageTintList(android.widget.ImageView view, ColorStateList tint) {
        if (view != null) {
            view.setImageTintList(tint);
        }
    }

    public static void setTextColor(android.widget.TextView view, ColorStateList color) {
        if (view != null && color != null) {
            view.setTextColor(color);
        }
    }

    public static void setTextSize(android.widget.TextView view, int unit, float size) {
        if (view != null) {
            view.setTextSize(unit, size);
        }
    }

    public static void setLineHeight(android.widget.TextView view, int lineHeight) {
        if (view != null && lineHeight > 0) {
            view.setLineHeight(lineHeight);
        }
    }

    public static void setTooltip(View view, CharSequence tooltip) {
        if (view != null) {
            view.setTooltipText(tooltip);
        }
    }

    public static void setClipChildren(Object view, boolean clip) {
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setClipChildren(clip);
        }
    }

    /** a pressed-state feedback on a clickable view */
    public static void applyClickEffect(View view) {
        if (view != null) {
            view.setClickable(true);
        }
    }

    public static void setTintList(Drawable drawable, ColorStateList tint, android.graphics.PorterDuff.Mode mode) {
        if (drawable != null) {
            drawable.setTintList(tint);
            drawable.setTintMode(mode);
        }
    }

    /** the drawable inside a wrapper (inset/layer), or the drawable itself */
    public static Drawable unwrapDrawable(Drawable drawable) {
        if (drawable instanceof android.graphics.drawable.InsetDrawable) {
            return ((android.graphics.drawable.InsetDrawable) drawable).getDrawable();
        }
        return drawable;
    }

    /** (pressed, selected, normal) colours */
    public static ColorStateList createColorStateList(int pressed, int selected, int normal) {
        return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_selected}, {}},
                new int[]{pressed, selected, normal});
    }

    /** (normal, pressed, selected, selected+pressed, disabled) colours */
    public static ColorStateList createFullColorStateList(int normal, int pressed, int selected, int selectedPressed,
            int disabled) {
        return new ColorStateList(new int[][]{{-android.R.attr.state_enabled},
                {android.R.attr.state_selected, android.R.attr.state_pressed}, {android.R.attr.state_selected},
                {android.R.attr.state_pressed}, {}},
                new int[]{disabled, selectedPressed, selected, pressed, normal});
    }

    public static void setSolidAndStrokeColor(IoUtils drawable, int solidColor, int strokeWidth, int strokeColor) {
        if (drawable != null) {
            drawable.setColor(solidColor);
            drawable.setStroke(strokeWidth, strokeColor);
        }
    }

    public static void setCornerRadii(IoUtils drawable, float topLeft, float topRight, float bottomRight,
            float bottomLeft) {
        if (drawable != null) {
            drawable.setCornerRadii(new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight,
                    bottomLeft, bottomLeft});
        }
    }
}
