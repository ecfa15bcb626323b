// Stand-in for the search bar's resource class searchres.StyleRes2 (widget library, renamed package; no registry serves it),
// pointing at the app's default style of the search bar.
package searchres;

import com.mobile.iroaming.R;

public final class StyleRes2 {
    public static final int search_view_default = R.style.VSearchView3_Default;

    private StyleRes2() {
    }
}
