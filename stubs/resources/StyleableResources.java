// Stand-in for the maker's page-indicator attributes resources.StyleableResources (widget library, renamed package;
// no registry serves it), pointing at the app's styleable VPageIndicatorImp.
package resources;

import com.mobile.iroaming.R;

public final class StyleableResources {
    public static final int[] indicatorAttrs = R.styleable.VPageIndicatorImp;
    public static final int orientation = R.styleable.VPageIndicatorImp_vpi_orientation;
    public static final int viewPagerId = R.styleable.VPageIndicatorImp_vpi_viewPagerId;
    public static final int viewPager2Id = R.styleable.VPageIndicatorImp_vpi_viewPager2Id;
    public static final int selectedPosition = R.styleable.VPageIndicatorImp_vpi_selectedPosition;
    public static final int count = R.styleable.VPageIndicatorImp_vpi_count;
    public static final int radius = R.styleable.VPageIndicatorImp_vpi_radius;
    public static final int indicatorSpacing = R.styleable.VPageIndicatorImp_vpi_indicatorSpacing;
    public static final int followRtl = R.styleable.VPageIndicatorImp_vpi_followRtl;
    public static final int strokeWidth = R.styleable.VPageIndicatorImp_vpi_strokeWidth;
    public static final int scaleFactor = R.styleable.VPageIndicatorImp_vpi_scaleFactor;
    public static final int paddingStartEnd = R.styleable.VPageIndicatorImp_vpi_paddingStartEnd;
    public static final int paddingTopBottom = R.styleable.VPageIndicatorImp_vpi_paddingTopBottom;
    public static final int hotPaddingStartEnd = R.styleable.VPageIndicatorImp_vpi_hotPaddingStartEnd;
    public static final int hotPaddingTopBottom = R.styleable.VPageIndicatorImp_vpi_hotPaddingTopBottom;
    public static final int longClickCorner = R.styleable.VPageIndicatorImp_vpi_longClickCorner;
    public static final int colorType = R.styleable.VPageIndicatorImp_vpi_colorType;
    public static final int customSelectedColor = R.styleable.VPageIndicatorImp_vpi_customSelectedColor;
    public static final int customUnselectedColor = R.styleable.VPageIndicatorImp_vpi_customUnselectedColor;
    public static final int customLongClickBgColor = R.styleable.VPageIndicatorImp_vpi_customLongClickBgColor;
    public static final int themeSelectedIcon = R.styleable.VPageIndicatorImp_vpi_themeSelectedIcon;
    public static final int themeUnselectedIcon = R.styleable.VPageIndicatorImp_vpi_themeUnselectedIcon;
    public static final int animationDuration = R.styleable.VPageIndicatorImp_vpi_animationDuration;
    public static final int animationType = R.styleable.VPageIndicatorImp_vpi_animationType;

    private StyleableResources() {
    }
}
