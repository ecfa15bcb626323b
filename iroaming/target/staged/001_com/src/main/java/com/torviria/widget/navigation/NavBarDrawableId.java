package com.torviria.widget.navigation;

/**
 * Literal id; it does not follow a regenerated resource table.
 */
public final class NavBarDrawableId {
    public static final int navBarDrawable = 2131231432;
}
