// Stand-in for the maker's page-indicator string ids resources.StringResources (widget library, renamed package; no
// registry serves it), pointing at the app's resources: the spoken page index and role.
package resources;

import com.mobile.iroaming.R;

public final class StringResources {
    public static final int pageIndexFormat = R.string.vpageindicator_page_index;
    public static final int roleDescription = R.string.vpageindicator_role_description;

    private StringResources() {
    }
}
