// Stand-in for the maker's page-indicator colour ids resources.ColorResources (widget library, renamed package; no
// registry serves it), pointing at the app's resources: dot colours of the two colour types and the long-press
// background.
package resources;

import com.mobile.iroaming.R;

public final class ColorResources {
    public static final int selectedColor0 = R.color.vpageindicator_selected_color_0;
    public static final int unselectedColor0 = R.color.vpageindicator_unselected_color_0;
    public static final int selectedColor1 = R.color.vpageindicator_selected_color_1;
    public static final int unselectedColor1 = R.color.vpageindicator_unselected_color_1;
    public static final int longClickBg = R.color.vpageindicator_long_click_bg;

    private ColorResources() {
    }
}
