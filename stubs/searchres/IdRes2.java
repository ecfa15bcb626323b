// Stand-in for the search bar's resource class searchres.IdRes2 (widget library, renamed package; no registry serves it),
// pointing at the app's ids of the views the search bar builds.
package searchres;

import com.mobile.iroaming.R;

public final class IdRes2 {
    public static final int clear_icon = R.id.vsearchview_clear_icon;
    public static final int first_icon = R.id.vsearchview_first_icon;
    public static final int right_button = R.id.vsearchview_right_button;
    public static final int search_content = R.id.vsearchview_search_content;
    public static final int search_edit = R.id.vsearchview_search_edit;
    public static final int search_icon = R.id.vsearchview_search_icon;
    public static final int second_icon = R.id.vsearchview_second_icon;

    private IdRes2() {
    }
}
