// Stand-in for the maker's pager-adapter interface
// com.torviria.widget.commonlayout.blur.viewpager.IVCommonLayoutViewpagerSwitchBlurCallback (no registry serves it):
// a pager adapter that tells the common layout which view a page shows, so the layout can find that page's scroll
// target and blur state.
package com.torviria.widget.commonlayout.blur.viewpager;

import android.view.View;

public interface IVCommonLayoutViewpagerSwitchBlurCallback {
    View getItemView(int position);
}
