package com.torviria.widget.navigation;

/**
 * Literal ids; resolveLayoutRes picks between them by ROM version.
 */
public final class NavBarLayoutIds {
    public static final int navBarLayoutSmall = 2131493160;

    public static final int navBarLayoutLarge = 2131493161;
}
