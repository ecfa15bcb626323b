// Stand-in for the maker's widget-library tag-key holder theme.AccountLoginManager (scrambled name; no registry serves
// it): the view tag key that asks a view to refresh (redraw); View.setTag(int, Object) needs an application id.
package theme;

import com.mobile.iroaming.R;

public final class AccountLoginManager {
    public static final int REFRESH_TAG_KEY = R.id.torviria_tag_refresh;

    private AccountLoginManager() {
    }
}
