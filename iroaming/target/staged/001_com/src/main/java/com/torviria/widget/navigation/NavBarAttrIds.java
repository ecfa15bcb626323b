package com.torviria.widget.navigation;

/**
 * Literal ids; they do not follow a regenerated resource table.
 */
public final class NavBarAttrIds {
    public static final int navBarAttrOne = 2130968586;

    public static final int navBarAttrTwo = 2130969510;

    public static final int navBarAttrThree = 2130969520;
}
