// Stand-in for the maker's linear-menu library class com.torviria.widget.vlinearmenu.SystemProps (no registry serves it): sizes and
// colours of the linear menu by ROM version and window size; a plain phone build uses the phone values.
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import responsive.ResponsiveState;

public final class SystemProps {
    private SystemProps() {
    }

    private static int dp(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getBackgroundColorRes(VLinearMenuView view) {
        return DimLayerColors.BACKGROUND_COLOR_RES;
    }

    public static int getStrokeColorRes(VLinearMenuView view) {
        return DimLayerColors.STROKE_COLOR_RES;
    }

    public static int getCornerRadius(Context context, boolean auto) {
        return dp(context, 24);
    }

    public static int getImmersiveCornerRadius(Context context) {
        return dp(context, 16);
    }

    /** 0 immersive (bottom bar), 1 card */
    public static int getDefaultLinearMenuType(float romVersion) {
        return 0;
    }

    public static int getDefaultMaxFontLevel(Context context, ResponsiveState state) {
        return 5;
    }

    public static int getIconSize(Context context, ResponsiveState state, int layoutMode, int iconType) {
        return dp(context, 24);
    }

    public static int getItemPadding(Context context) {
        return dp(context, 8);
    }

    public static int getMenuMargin(Context context, ResponsiveState state, int menuType, boolean avoidNavigationBar) {
        return menuType == 1 ? dp(context, 12) : 0;
    }

    public static float[] getShadowAlpha(Context context, float romVersion, int menuType) {
        return new float[]{0.05f, 0.1f};
    }

    public static int getShadowColor(Context context, float romVersion, int menuType) {
        return 0x33000000;
    }

    public static float getShadowElevation(Context context, float romVersion, int menuType) {
        return menuType == 1 ? dp(context, 8) : 0;
    }

    public static float[] getShadowPosition(float romVersion) {
        return new float[]{0.5f, 0f};
    }

    public static int getTitleMargin(Context context, ResponsiveState state, int layoutMode) {
        return layoutMode == 0 ? dp(context, 2) : dp(context, 4);
    }

    public static int getTitleMaxLines(Context context, ResponsiveState state, int layoutMode) {
        return layoutMode == 0 ? 1 : 2;
    }

    public static boolean isAvoidNavigationBar(Context context) {
        return true;
    }

    public static float measureTextWidth(TextView view, String text) {
        return view == null || text == null ? 0f : view.getPaint().measureText(text);
    }

    /** one-line width of the item's title, capped by the given widths */
    public static int measureTitleWidth(MenuItem item, TextView view, int itemWidth, int totalWidth) {
        CharSequence title = item == null ? null : item.getTitle();
        int width = (int) measureTextWidth(view, title == null ? null : title.toString());
        return Math.min(width, Math.max(itemWidth, 0) > 0 ? itemWidth : width);
    }

    /** moves the selection dot beside the title (or the icon when there is no title) */
    public static void updateDotPosition(View dot, boolean titleVisible, ResponsiveState state, int layoutMode,
            float romVersion) {
    }

    public static void updateTitleTextSize(TextView view, ResponsiveState state, int layoutMode, float romVersion) {
        if (view != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, layoutMode == 0 ? 10 : 12);
        }
    }
}
