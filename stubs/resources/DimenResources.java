// Stand-in for the maker's page-indicator dimension ids resources.DimenResources (widget library, renamed package;
// no registry serves it), pointing at the app's resources: default dot radius, spacing, stroke and paddings.
package resources;

import com.mobile.iroaming.R;

public final class DimenResources {
    public static final int radius = R.dimen.vpageindicator_radius;
    public static final int indicatorSpacing = R.dimen.vpageindicator_spacing;
    public static final int strokeWidth = R.dimen.vpageindicator_stroke_width;
    public static final int paddingStartEnd = R.dimen.vpageindicator_padding_start_end;
    public static final int paddingTopBottom = R.dimen.vpageindicator_padding_top_bottom;
    public static final int hotPaddingStartEnd = R.dimen.vpageindicator_hot_padding_start_end;
    public static final int hotPaddingTopBottom = R.dimen.vpageindicator_hot_padding_top_bottom;
    public static final int longClickCorner = R.dimen.vpageindicator_long_click_corner;

    private DimenResources() {
    }
}
