// Stand-in for the maker's bottom-navigation library R class com.torviria.widget.navigation.R (no registry serves
// it): the library's ids, pointing at the app's resources.
package com.torviria.widget.navigation;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int nav_bar_view = com.mobile.iroaming.R.id.nav_bar_view;

        private id() {
        }
    }
}
