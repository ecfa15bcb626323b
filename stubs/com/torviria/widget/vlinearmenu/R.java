// Stand-in for the maker's linear-menu library R class com.torviria.widget.vlinearmenu.R (no registry serves it):
// the view ids of the menu layouts, pointing at the app's resources.
package com.torviria.widget.vlinearmenu;

public final class R {
    private R() {
    }

    public static final class id {
        public static final int vigour_bottom_navi_recyclerview_container = com.mobile.iroaming.R.id.vigour_bottom_navi_recyclerview_container;
        public static final int vigour_bottom_navi_recyclerview = com.mobile.iroaming.R.id.vigour_bottom_navi_recyclerview;
        public static final int vigour_bottom_navi_shadow_left_id = com.mobile.iroaming.R.id.vigour_bottom_navi_shadow_left_id;
        public static final int vigour_bottom_navi_shadow_right_id = com.mobile.iroaming.R.id.vigour_bottom_navi_shadow_right_id;
        public static final int vigour_bottom_navi_nesterd_scroller = com.mobile.iroaming.R.id.vigour_bottom_navi_nesterd_scroller;
        public static final int vigour_bottom_navi_item_icon = com.mobile.iroaming.R.id.vigour_bottom_navi_item_icon;
        public static final int vigour_bottom_navi_item_text = com.mobile.iroaming.R.id.vigour_bottom_navi_item_text;
        public static final int vigour_bottom_navi_item_bg = com.mobile.iroaming.R.id.vigour_bottom_navi_item_bg;
        public static final int vigour_bottom_navi_item_dot = com.mobile.iroaming.R.id.vigour_bottom_navi_item_dot;

        private id() {
        }
    }
}
