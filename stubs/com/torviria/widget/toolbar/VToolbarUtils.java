// Stand-in for the maker's toolbar helper com.torviria.widget.toolbar.VToolbarUtils (no registry serves it).
package com.torviria.widget.toolbar;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.view.VMenuItemImpl;

import com.mobile.iroaming.R;

import java.util.ArrayList;
import java.util.List;

public final class VToolbarUtils {
    private VToolbarUtils() {
    }

    /** background drawable of a toolbar merged with the ROM bar background; none (0) on a plain build */
    public static int romMergeBgDrawableResId(VToolbar toolbar) {
        return 0;
    }

    /** the menu item a menu row view stands for, or null */
    public static VMenuItemImpl getMenuItemImpl(View view) {
        Object item = view == null ? null : view.getTag(R.id.vtoolbar_menu_item_impl);
        return item instanceof VMenuItemImpl ? (VMenuItemImpl) item : null;
    }

    /** the view of the item with the given id in a menu row, or null */
    public static View getMenuItemView(ViewGroup menuRow, int itemId) {
        for (int i = 0; i < menuRow.getChildCount(); i++) {
            VMenuItemImpl item = getMenuItemImpl(menuRow.getChildAt(i));
            if (item != null && item.getItemId() == itemId) {
                return menuRow.getChildAt(i);
            }
        }
        return null;
    }

    /** the items whose views come before the given item's view in the menu row */
    public static List<VMenuItemImpl> getLeftMenuList(ViewGroup menuRow, VMenuItemImpl item) {
        List<VMenuItemImpl> left = new ArrayList<>();
        for (int i = 0; i < menuRow.getChildCount(); i++) {
            VMenuItemImpl child = getMenuItemImpl(menuRow.getChildAt(i));
            if (child == item) {
                break;
            }
            if (child != null) {
                left.add(child);
            }
        }
        return left;
    }
}
