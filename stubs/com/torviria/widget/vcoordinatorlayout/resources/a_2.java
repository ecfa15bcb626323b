// Stand-in for the maker's app-bar over-scroll handler com.torviria.widget.vcoordinatorlayout.resources.a_2
// (obfuscated name of AppBarOverscroll's base; no registry serves it): a(offset) = applyOffset(offset).
package com.torviria.widget.vcoordinatorlayout.resources;

public abstract class a_2 {
    /** applyOffset */
    public void a(int offset) {
        applyOffset(offset);
    }

    public abstract void applyOffset(int offset);
}
