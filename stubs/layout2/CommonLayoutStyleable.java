// Stand-in for the maker's common-layout attributes layout2.CommonLayoutStyleable (no registry serves it),
// pointing at the app's styleable VCommonLayoutCoordinator.
package layout2;

import com.mobile.iroaming.R;

public final class CommonLayoutStyleable {
    public static final int[] ATTRS = R.styleable.VCommonLayoutCoordinator;
    public static final int TITLE_TYPE = R.styleable.VCommonLayoutCoordinator_titleType;
    public static final int TITLE_LAYOUT = R.styleable.VCommonLayoutCoordinator_titleLayout;
    public static final int TITLE_LAYOUT_STYLE_5 = R.styleable.VCommonLayoutCoordinator_titleLayoutStyle5;
    public static final int TITLE_LAYOUT_STYLE_6 = R.styleable.VCommonLayoutCoordinator_titleLayoutStyle6;
    public static final int BLUR_PADDING_TOP = R.styleable.VCommonLayoutCoordinator_vscrollBlurPaddingTop;
    public static final int BLUR_PADDING_BOTTOM = R.styleable.VCommonLayoutCoordinator_vscrollBlurPaddingBottom;
    public static final int TOP_BLUR_ENABLED = R.styleable.VCommonLayoutCoordinator_topBlurEnabled;
    public static final int BOTTOM_BLUR_ENABLED = R.styleable.VCommonLayoutCoordinator_bottomBlurEnabled;
    public static final int DIVIDER_BLUR_ENABLED = R.styleable.VCommonLayoutCoordinator_dividerBlurEnabled;

    private CommonLayoutStyleable() {
    }
}
