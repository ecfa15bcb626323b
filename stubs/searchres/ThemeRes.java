// Stand-in for the search bar's resource class searchres.ThemeRes (widget library, renamed package; no registry serves it),
// pointing at the app's theme attributes naming the styles of the search bar, its edit text and its button.
package searchres;

import com.mobile.iroaming.R;

public final class ThemeRes {
    public static final int search_view_style = R.attr.vsearchViewStyle;
    public static final int edit_text_style = R.attr.searchViewEditStyle;
    public static final int right_button_style = R.attr.searchViewRightButtonStyle;

    private ThemeRes() {
    }
}
