// Stand-in for the search bar's resource class searchres.ColorRes2 (widget library, renamed package; no registry serves it),
// pointing at the app's colours of the search bar.
package searchres;

import com.mobile.iroaming.R;

public final class ColorRes2 {
    public static final int button_text_color = R.color.vsearchview_button_text_color;
    public static final int card_background = R.color.vsearchview_card_background;
    public static final int content_background = R.color.vsearchview_content_background;
    public static final int content_background_default = R.color.vsearchview_content_background_default;
    public static final int cursor_color = R.color.vsearchview_cursor_color;
    public static final int divider_color = R.color.vsearchview_divider_color;
    public static final int high_text_color = R.color.vsearchview_high_text_color;
    public static final int left_divider_color = R.color.vsearchview_left_divider_color;
    public static final int right_divider_color = R.color.vsearchview_right_divider_color;
    public static final int search_icon_color = R.color.vsearchview_search_icon_color;
    public static final int window_background = R.color.vsearchview_window_background;

    private ColorRes2() {
    }
}
