// Stand-in for the maker's navigation-item marker interface (kept under the Material package name it was forked
// into; not part of the public Material library): a bottom-navigation item view.
package com.google.android.material.navigation;

public interface VNavigationBarItemViewInternal {
}
