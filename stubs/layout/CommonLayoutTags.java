// Stand-in for the maker's common-layout tag keys layout.CommonLayoutTags (renamed package; no registry serves it):
// view tag keys (application ids, as View.setTag(int, Object) needs).
package layout;

import com.mobile.iroaming.R;

public final class CommonLayoutTags {
    public static final int KEY_SCROLL_BLUR_LISTENER = R.id.torviria_tag_scroll_blur_listener;
    public static final int KEY_SCROLL_HELPER = R.id.torviria_tag_scroll_helper;

    private CommonLayoutTags() {
    }
}
