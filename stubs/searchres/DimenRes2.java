// Stand-in for the search bar's resource class searchres.DimenRes2 (widget library, renamed package; no registry serves it),
// pointing at the app's dimensions of the search bar.
package searchres;

import com.mobile.iroaming.R;

public final class DimenRes2 {
    public static final int button_margin_start = R.dimen.vsearchview_button_margin_start;
    public static final int button_shift_gap = R.dimen.vsearchview_button_shift_gap;
    public static final int button_text_size = R.dimen.vsearchview_button_text_size;
    public static final int clear_icon_margin_end = R.dimen.vsearchview_clear_icon_margin_end;
    public static final int content_min_height = R.dimen.vsearchview_content_min_height;
    public static final int content_radius_level0 = R.dimen.vsearchview_content_radius_level0;
    public static final int content_radius_level1 = R.dimen.vsearchview_content_radius_level1;
    public static final int content_radius_level2 = R.dimen.vsearchview_content_radius_level2;
    public static final int content_radius_level3 = R.dimen.vsearchview_content_radius_level3;
    public static final int divider_height = R.dimen.vsearchview_divider_height;
    public static final int divider_height_tablet = R.dimen.vsearchview_divider_height_tablet;
    public static final int landscape_padding_end = R.dimen.vsearchview_landscape_padding_end;
    public static final int landscape_padding_start = R.dimen.vsearchview_landscape_padding_start;
    public static final int large_min_height = R.dimen.vsearchview_large_min_height;
    public static final int large_padding_vertical = R.dimen.vsearchview_large_padding_vertical;
    public static final int line_stroke_width = R.dimen.vsearchview_line_stroke_width;
    public static final int min_height = R.dimen.vsearchview_min_height;
    public static final int portrait_padding_end = R.dimen.vsearchview_portrait_padding_end;
    public static final int portrait_padding_start = R.dimen.vsearchview_portrait_padding_start;
    public static final int search_icon_margin_end = R.dimen.vsearchview_search_icon_margin_end;
    public static final int search_icon_margin_start = R.dimen.vsearchview_search_icon_margin_start;
    public static final int search_state_margin_top = R.dimen.vsearchview_search_state_margin_top;

    private DimenRes2() {
    }
}
