package app.base2;

import com.mobile.iroaming.R;

/**
 * Attribute sets read by the app's custom views with obtainStyledAttributes; each view reads its
 * values by position in its array. An array must be in ascending id order, so the attributes of
 * one array are declared one after another in the order listed, and their names carry that
 * position (two digits) so that alphabetical order gives the same order.
 * Formats: color, dimension, boolean, integer or reference, as noted per entry.
 */
public final class StyleableAttrs {

    private StyleableAttrs() {
    }

    /** IroamingNavigationBar: 0 insets enabled (boolean). */
    public static final int[] navigationBar = {
            R.attr.navigationBar_00_insetsEnabled,
    };

    /** IroamingToolBar, IroamingSearchView2: 0 wrap the status bar (boolean). */
    public static final int[] statusBarWrapAttrs = {
            R.attr.statusBarWrap_00_wrapStatusBar,
    };

    /** RoundCornerBlurLinearLayout: 0 force blur disabled (boolean). */
    public static final int[] roundCornerBlurLayout = {
            R.attr.roundCornerBlur_00_forceBlurDisabled,
    };

    /** IroamingBannerView: 0 indicator below the pager (boolean). */
    public static final int[] BANNER_VIEW = {
            R.attr.bannerView_00_indicatorBelow,
    };

    /** MainLocationItem: 0 list margin, 1 item margin (dimension). */
    public static final int[] mainLocationItemAttrs = {
            R.attr.mainLocationItem_00_recyclerMargin,
            R.attr.mainLocationItem_01_itemMargin,
    };

    /** CommonListLoadingView: 0 radius, 1 stroke width (dimension). */
    public static final int[] loadingViewAttrs = {
            R.attr.loadingView_00_radius,
            R.attr.loadingView_01_strokeWidth,
    };

    /** CusTypefaceTextView: 0 weight, 1 italic (integer). */
    public static final int[] TYPEFACE_TEXT_VIEW = {
            R.attr.typefaceText_00_wght,
            R.attr.typefaceText_01_ital,
    };

    /** ViewShadow: 0 line color, 1 shadow color (color); 2 dx, 3 dy, 4 radius (dimension). */
    public static final int[] viewShadowAttrs = {
            R.attr.viewShadow_00_lineColor,
            R.attr.viewShadow_01_shadowColor,
            R.attr.viewShadow_02_shadowDx,
            R.attr.viewShadow_03_shadowDy,
            R.attr.viewShadow_04_shadowRadius,
    };

    /** CommonMenuShade: 0 corner radius (dimension), 1 shadow color (color), 2 offset x, 3 offset y, 4 blur (dimension). */
    public static final int[] COMMON_MENU_SHADE = {
            R.attr.menuShade_00_cornerRadius,
            R.attr.menuShade_01_shadowColor,
            R.attr.menuShade_02_offsetX,
            R.attr.menuShade_03_offsetY,
            R.attr.menuShade_04_shadowBlur,
    };

    /** GradientLinearLayout: 0 fill end, 1 fill start, 2 stroke end, 3 stroke start (color); 4 stroke width, 5 corner radius (dimension). */
    public static final int[] GradientLinearLayout = {
            R.attr.gradientLayout_00_fillEndColor,
            R.attr.gradientLayout_01_fillStartColor,
            R.attr.gradientLayout_02_strokeEndColor,
            R.attr.gradientLayout_03_strokeStartColor,
            R.attr.gradientLayout_04_strokeWidth,
            R.attr.gradientLayout_05_cornerRadius,
    };

    /**
     * ShapedImageView: 0 fill color (color); 1 bottom-left, 2 top-left, 3 bottom-right, 4 top-right,
     * 5 corner radius (dimension); 6 shape type (integer).
     */
    public static final int[] shapedImageViewAttrs = {
            R.attr.shapedImage_00_fillColor,
            R.attr.shapedImage_01_radiusBottomLeft,
            R.attr.shapedImage_02_radiusTopLeft,
            R.attr.shapedImage_03_radiusBottomRight,
            R.attr.shapedImage_04_radiusTopRight,
            R.attr.shapedImage_05_cornerRadius,
            R.attr.shapedImage_06_shapeType,
    };

    /**
     * RoundImageView: 0 border color (color); 1 border width, 2 corner radius (dimension); 3 not
     * read; 4 bottom-left, 5 top-left, 6 bottom-right, 7 top-right radius (dimension); 8 shape type
     * (integer).
     */
    public static final int[] ROUND_IMAGE_VIEW = {
            R.attr.roundImage_00_borderColor,
            R.attr.roundImage_01_borderWidth,
            R.attr.roundImage_02_cornerRadius,
            R.attr.roundImage_03_unused,
            R.attr.roundImage_04_bottomLeftRadius,
            R.attr.roundImage_05_topLeftRadius,
            R.attr.roundImage_06_bottomRightRadius,
            R.attr.roundImage_07_topRightRadius,
            R.attr.roundImage_08_shapeType,
    };

    /**
     * VSearchView (22 entries; those not listed are not read): 2 padding top, 3 padding bottom,
     * 5 padding left, 6 padding right (dimension); 7 clear icon (reference); 9 right button line
     * color (color); 10 right button margin (dimension); 14 underline color (color); 15 content min
     * height (dimension); 18 search icon (reference); 19 search icon margin end (dimension);
     * 21 result background (reference).
     */
    public static final int[] searchViewAttrs = {
            R.attr.searchView_00_unused,
            R.attr.searchView_01_unused,
            R.attr.searchView_02_paddingTop,
            R.attr.searchView_03_paddingBottom,
            R.attr.searchView_04_unused,
            R.attr.searchView_05_paddingLeft,
            R.attr.searchView_06_paddingRight,
            R.attr.searchView_07_clearIcon,
            R.attr.searchView_08_unused,
            R.attr.searchView_09_rightButtonLineColor,
            R.attr.searchView_10_rightButtonMargin,
            R.attr.searchView_11_unused,
            R.attr.searchView_12_unused,
            R.attr.searchView_13_unused,
            R.attr.searchView_14_underlineColor,
            R.attr.searchView_15_contentMinHeight,
            R.attr.searchView_16_unused,
            R.attr.searchView_17_unused,
            R.attr.searchView_18_searchIcon,
            R.attr.searchView_19_searchIconMarginEnd,
            R.attr.searchView_20_unused,
            R.attr.searchView_21_resultBackground,
    };
}
