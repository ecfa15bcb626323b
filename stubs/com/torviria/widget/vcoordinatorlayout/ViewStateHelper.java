// Stand-in for the maker's coordinator-layout library class com.torviria.widget.vcoordinatorlayout.ViewStateHelper (no registry serves it):
// marks the inflated title view and binds it to its coordinator through view tags.
package com.torviria.widget.vcoordinatorlayout;

import android.view.View;

import com.mobile.iroaming.R;

public final class ViewStateHelper {
    private ViewStateHelper() {
    }

    public static void setTitleView(View view, boolean isTitle) {
        if (view != null) {
            view.setTag(R.id.torviria_tag_title_view, isTitle);
        }
    }

    public static void setTitleViewType(View view, int type) {
        if (view != null) {
            view.setTag(R.id.torviria_tag_title_view_type, type);
        }
    }

    public static void initTitleView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void bindTitleView(View coordinator, View titleView) {
        if (coordinator != null) {
            coordinator.setTag(R.id.torviria_tag_title_view, titleView);
        }
    }
}
