package com.torviria.widget.smartrefresh;

/**
 * The ids are literals, so they are not tied to the generated R class.
 */
public final class SmartRefreshResIds {

    public static final int primaryColorRes = 2131493158;
    public static final int secondaryColorRes = 2131493159;
}
