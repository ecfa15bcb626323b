/*
 * Exposes the nav_bar_view ID from the generated R class as a constant.
 */
package com.torviria.widget.navigation;

public final class NavBarViewId {
    public static final int navBarView = R.id.nav_bar_view;
}
