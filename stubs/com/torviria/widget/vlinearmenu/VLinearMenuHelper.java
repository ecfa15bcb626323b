// Stand-in for the maker's linear-menu library class com.torviria.widget.vlinearmenu.VLinearMenuHelper (no registry serves it):
// colours, widths and item counts of the linear menu; phone values.
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import responsive.ResponsiveState;

public final class VLinearMenuHelper {
    private VLinearMenuHelper() {
    }

    public static Drawable getBackgroundDrawable(VLinearMenuView view, int resId) {
        return resId != 0 && resId != -1 ? view.getContext().getDrawable(resId) : null;
    }

    /** the given colour resource, or the default icon colour */
    public static int getIconColorRes(Context context, float romVersion, int colorRes) {
        return colorRes != 0 ? colorRes : DimLayerColors.ICON_COLOR_RES;
    }

    public static int getTitleColorRes(Context context, float romVersion, int colorRes) {
        return colorRes != 0 ? colorRes : DimLayerColors.TITLE_COLOR_RES;
    }

    public static int getItemWidth(Context context, int minWidth, ResponsiveState state) {
        return Math.max(minWidth, Math.round(64 * context.getResources().getDisplayMetrics().density));
    }

    public static int getMaxItemCount(Context context, ResponsiveState state) {
        return 5;
    }

    public static int getMaxWidth(Context context, ResponsiveState state, int maxWidth, int itemCount) {
        return maxWidth;
    }

    public static boolean isAvoidNavigationBar(float romVersion, boolean useLandStyle, ResponsiveState state,
            int menuType, int itemLayoutUiMode, boolean customItemLayout) {
        return menuType == 0;
    }

    public static boolean isCardStyle(VLinearMenuView view) {
        return view.getLinearMenuType() == 1;
    }

    public static void updateDotGravity(View dot, boolean top) {
        if (dot != null && dot.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) dot.getLayoutParams()).gravity = (top ? Gravity.TOP : Gravity.CENTER_VERTICAL)
                    | Gravity.END;
            dot.requestLayout();
        }
    }

    public static void updateDotLayout(View dot, boolean titleVisible, int layoutMode) {
    }
}
