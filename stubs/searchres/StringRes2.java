// Stand-in for the search bar's resource class searchres.StringRes2 (widget library, renamed package; no registry serves it),
// pointing at the app's strings of the search bar.
package searchres;

import com.mobile.iroaming.R;

public final class StringRes2 {
    public static final int clear_description = R.string.vsearchview_clear_description;
    public static final int search_role_description = R.string.vsearchview_search_role_description;

    private StringRes2() {
    }
}
