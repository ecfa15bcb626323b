// Stand-in for the maker's coordinator-layout library class com.torviria.widget.vcoordinatorlayout.SystemLoginImpl (scrambled name of a
// style-attribute holder; no registry serves it).
package com.torviria.widget.vcoordinatorlayout;

public final class SystemLoginImpl {
    /** default style attribute of VCoordinatorLayout (none: the default style resource applies) */
    public static final int defaultStyleAttr = 0;

    private SystemLoginImpl() {
    }
}
