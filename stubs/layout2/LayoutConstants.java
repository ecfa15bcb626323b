// Stand-in for the maker's common-layout constants layout2.LayoutConstants (no registry serves it): blur material
// group ids of the top and bottom bars and the tag key of the list decoration.
package layout2;

import com.mobile.iroaming.R;

public final class LayoutConstants {
    public static final int TOP_GROUP_ID = 1;
    public static final int BOTTOM_GROUP_ID = 2;
    public static final int DECORATION_TAG_KEY = R.id.torviria_tag_decoration;

    private LayoutConstants() {
    }
}
