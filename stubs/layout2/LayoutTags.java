// Stand-in for the maker's common-layout tag keys layout2.LayoutTags (no registry serves it): view tag keys
// (application ids).
package layout2;

import com.mobile.iroaming.R;

public final class LayoutTags {
    public static final int BLUR_ALPHA_KEY = R.id.torviria_tag_blur_alpha_value;
    public static final int BLUR_VALUE_KEY = R.id.torviria_tag_blur_value;
    public static final int CALCULATOR_KEY = R.id.torviria_tag_calculator;

    private LayoutTags() {
    }
}
