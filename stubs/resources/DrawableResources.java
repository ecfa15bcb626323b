// Stand-in for the maker's page-indicator drawable ids resources.DrawableResources (widget library, renamed package;
// no registry serves it), pointing at the app's resources: the dot icons drawn under a global theme.
package resources;

import com.mobile.iroaming.R;

public final class DrawableResources {
    public static final int selectedIcon0 = R.drawable.vpageindicator_dot_selected_0;
    public static final int unselectedIcon0 = R.drawable.vpageindicator_dot_unselected_0;
    public static final int selectedIcon1 = R.drawable.vpageindicator_dot_selected_1;
    public static final int unselectedIcon1 = R.drawable.vpageindicator_dot_unselected_1;

    private DrawableResources() {
    }
}
