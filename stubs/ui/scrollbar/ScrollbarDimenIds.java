// Stand-in for the maker's fast-scroller dimension holder ui.scrollbar.ScrollbarDimenIds (no registry serves it):
// sizes of the index bubble, pointing at the app's resources.
package ui.scrollbar;

import com.mobile.iroaming.R;

public final class ScrollbarDimenIds {
    public static final int textMinWidth = R.dimen.torviria_scrollbar_text_min_width;
    public static final int textMinHeight = R.dimen.torviria_scrollbar_text_min_height;
    public static final int textMarginEnd = R.dimen.torviria_scrollbar_text_margin_end;

    private ScrollbarDimenIds() {
    }
}
