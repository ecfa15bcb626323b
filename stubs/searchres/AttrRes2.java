// Stand-in for the search bar's resource class searchres.AttrRes2 (widget library, renamed package; no registry serves it),
// pointing at the app's styleable VSearchView3 (attributes of the search bar).
package searchres;

import com.mobile.iroaming.R;

public final class AttrRes2 {
    public static final int[] SearchView = R.styleable.VSearchView3;
    public static final int SearchView_buttonLineColor = R.styleable.VSearchView3_searchView_09_rightButtonLineColor;
    public static final int SearchView_buttonMarginStart = R.styleable.VSearchView3_searchView_10_rightButtonMargin;
    public static final int SearchView_cardStyle = R.styleable.VSearchView3_vsv_cardStyle;
    public static final int SearchView_clearIcon = R.styleable.VSearchView3_searchView_07_clearIcon;
    public static final int SearchView_compatMode = R.styleable.VSearchView3_vsv_compatMode;
    public static final int SearchView_contentLineColor = R.styleable.VSearchView3_searchView_14_underlineColor;
    public static final int SearchView_contentMinHeight = R.styleable.VSearchView3_searchView_15_contentMinHeight;
    public static final int SearchView_disableGlobalTheme = R.styleable.VSearchView3_vsv_disableGlobalTheme;
    public static final int SearchView_firstIcon = R.styleable.VSearchView3_vsv_firstIcon;
    public static final int SearchView_iconMargin = R.styleable.VSearchView3_searchView_19_searchIconMarginEnd;
    public static final int SearchView_minHeight = R.styleable.VSearchView3_android_minHeight;
    public static final int SearchView_paddingBottom = R.styleable.VSearchView3_searchView_03_paddingBottom;
    public static final int SearchView_paddingEnd = R.styleable.VSearchView3_searchView_06_paddingRight;
    public static final int SearchView_paddingStart = R.styleable.VSearchView3_searchView_05_paddingLeft;
    public static final int SearchView_paddingTop = R.styleable.VSearchView3_searchView_02_paddingTop;
    public static final int SearchView_resultBackground = R.styleable.VSearchView3_searchView_21_resultBackground;
    public static final int SearchView_searchIcon = R.styleable.VSearchView3_searchView_18_searchIcon;
    public static final int SearchView_secondIcon = R.styleable.VSearchView3_vsv_secondIcon;
    public static final int SearchView_textColor = R.styleable.VSearchView3_android_textColor;
    public static final int SearchView_textColorHint = R.styleable.VSearchView3_android_textColorHint;

    private AttrRes2() {
    }
}
