// Stand-in for the maker's badge style holder com.torviria.widget.vbadgedrawable.BadgeStyles (no registry serves
// it), pointing at the app's resources.
package com.torviria.widget.vbadgedrawable;

public final class BadgeStyles {
    public static final int badgeTextAppearance = com.mobile.iroaming.R.style.TorviriaBadgeText;

    private BadgeStyles() {
    }
}
