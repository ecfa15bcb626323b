// Stand-in for the maker's badge placement helper badge.BadgeAnchorHelper (widget library, renamed package; no
// registry serves it): shows a badge drawable at the top-end corner of its anchor through the anchor's overlay.
package badge;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.torviria.widget.vbadgedrawable.VBadgeDrawable;

public final class BadgeAnchorHelper {
    /** whether the badge is drawn in a custom parent instead of the anchor's own overlay */
    public static final boolean USE_CUSTOM_PARENT = false;

    private BadgeAnchorHelper() {
    }

    public static void attach(VBadgeDrawable badge, View anchor, FrameLayout customParent) {
        if (badge == null || anchor == null) {
            return;
        }
        updateBounds(badge, anchor, customParent);
        View host = customParent != null ? customParent : anchor;
        host.getOverlay().add(badge);
    }

    public static void updateBounds(VBadgeDrawable badge, View anchor, FrameLayout customParent) {
        if (badge == null || anchor == null) {
            return;
        }
        Rect rect = new Rect();
        anchor.getDrawingRect(rect);
        int w = badge.getMinimumWidth();
        int h = badge.getMinimumHeight();
        int right = rect.right + badge.getHorizontalOffset();
        badge.setBounds(right - w / 2, rect.top - h / 2, right + w / 2, rect.top + h / 2);
    }
}
