// Stand-in for the maker's app-bar over-scroll handler com.torviria.widget.vcoordinatorlayout.resources.AppBarOverscroll
// (no registry serves it): moves the app bar down by the over-scroll offset of a pull.
package com.torviria.widget.vcoordinatorlayout.resources;

import android.view.View;

public class AppBarOverscroll extends a_2 {
    private final View appBar;

    public AppBarOverscroll(View appBar) {
        this.appBar = appBar;
    }

    @Override
    public void applyOffset(int offset) {
        if (appBar != null) {
            appBar.setTranslationY(Math.max(0, offset));
        }
    }
}
