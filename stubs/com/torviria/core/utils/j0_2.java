// Stand-in for the maker's core-utils library class com.torviria.core.utils.j0_2 (obfuscated view helper; no registry serves it).
// Names as the callers use them: R0/O0/S0 padding top/bottom/both, B0 horizontal padding, h1 width, A0/z0 start/end
// margin, H margins start/end, J visible size, t child at, C/W0 tag get/set, h0 background, l1 drawable tint,
// n0 clip children, k0 focus highlight, e1 alpha.
package com.torviria.core.utils;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public final class j0_2 {
    private j0_2() {
    }

    /** padding top */
    public static void R0(View view, int top) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /** padding bottom */
    public static void O0(View view, int bottom) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), bottom);
        }
    }

    /** padding top and bottom */
    public static void S0(View view, int top, int bottom) {
        if (view != null) {
            view.setPadding(view.getPaddingLeft(), top, view.getPaddingRight(), bottom);
        }
    }

    /** padding start and end */
    public static void B0(View view, int padding) {
        if (view != null) {
            view.setPaddingRelative(padding, view.getPaddingTop(), padding, view.getPaddingBottom());
        }
    }

    /** width */
    public static void h1(View view, int width) {
        if (view != null && view.getLayoutParams() != null) {
            view.getLayoutParams().width = width;
            view.requestLayout();
        }
    }

    /** margin start */
    public static void A0(View view, int margin) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMarginStart(margin);
            view.requestLayout();
        }
    }

    /** margin end */
    public static void z0(View view, int margin) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) view.getLayoutParams()).setMarginEnd(margin);
            view.requestLayout();
        }
    }

    /** measures the view with the given measure specs; [measured width, measured height] */
    public static int[] H(View view, int widthSpec, int heightSpec) {
        view.measure(widthSpec, heightSpec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    /** [width, height] of a visible view, [0, 0] otherwise */
    public static int[] J(View view) {
        return AppUtils.getVisibleSize(view);
    }

    /** child at index, or null */
    public static View t(View parent, int index) {
        return parent instanceof ViewGroup && index >= 0 && index < ((ViewGroup) parent).getChildCount()
                ? ((ViewGroup) parent).getChildAt(index) : null;
    }

    /** tag get */
    public static Object C(View view, int key) {
        return AppUtils.getTagSafe(view, key);
    }

    /** tag set */
    public static void W0(View view, int key, Object tag) {
        AppUtils.setTagSafe(view, key, tag);
    }

    /** background */
    public static void h0(View view, Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    /** drawable tint */
    public static void l1(Drawable drawable, ColorStateList tint) {
        if (drawable != null) {
            drawable.setTintList(tint);
        }
    }

    /** clip children */
    public static void n0(View view, boolean clip) {
        if (view instanceof ViewGroup) {
            ((ViewGroup) view).setClipChildren(clip);
            ((ViewGroup) view).setClipToPadding(clip);
        }
    }

    /** keyboard focus highlight on a clickable view */
    public static void k0(View view) {
        if (view != null) {
            view.setFocusable(true);
        }
    }

    /** alpha */
    public static void e1(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }
}
