// Stand-in for the maker's title search bar com.torviria.widget.search.VSearchView (no registry serves it): the
// search bar of the common layout (VSearchView2) that knows whether it is searching and which scroll view shows its
// results.
package com.torviria.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class VSearchView extends VSearchView2 {
    private View searchListMask;
    private View resultScrollView;
    private View resultTopBar;

    public VSearchView(Context context) {
        super(context);
    }

    public VSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isInSearch() {
        return isSearching();
    }

    /** the mask shown over the list while searching, if any */
    public View getSearchListMask() {
        return searchListMask;
    }

    public void setSearchListMask(View mask) {
        this.searchListMask = mask;
    }

    /** binds the scroll view that shows the search results under the given top bar */
    public void bindResultScrollView(View topBar, View coordinator, View resultScrollView, View coordinatorTopBar,
            int windowBgColorResId) {
        this.resultTopBar = topBar;
        this.resultScrollView = resultScrollView;
        if (resultScrollView != null && windowBgColorResId != 0 && windowBgColorResId != -1) {
            resultScrollView.setBackgroundColor(getContext().getColor(windowBgColorResId));
        }
    }
}
