// Stand-in for the maker's widget-library tag-key holder theme.TagIds (no registry serves it): view tag keys used by
// the blur container on its children; View.setTag(int, Object) needs application resource ids.
package theme;

import com.mobile.iroaming.R;

public final class TagIds {
    public static final int tagBlurAlpha = R.id.torviria_tag_blur_alpha;
    public static final int tagClearBackground = R.id.torviria_tag_clear_background;
    public static final int tagDividerVisible = R.id.torviria_tag_divider_visible;

    private TagIds() {
    }
}
