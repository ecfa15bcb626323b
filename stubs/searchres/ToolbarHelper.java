// Stand-in for the search bar's toolbar helper searchres.ToolbarHelper (widget library, renamed package; no registry
// serves it): reads and sets the parts of the title bar (a VToolbar: title, search menu item, divider, blur alpha)
// that the search bar moves and fades; any other view is treated as a plain bar.
package searchres;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.core.utils.AccountInfoCommand;
import com.torviria.widget.toolbar.VToolbar;

public final class ToolbarHelper {
    private ToolbarHelper() {
    }

    private static View searchMenu(View toolbar) {
        return toolbar instanceof VToolbar ? ((VToolbar) toolbar).getSearchMenuView() : null;
    }

    private static int windowX(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[0];
    }

    public static int getToolbarHeight(View toolbar) {
        return toolbar == null ? 0 : toolbar.getHeight();
    }

    public static boolean isToolbarVisible(View toolbar) {
        return toolbar != null && toolbar.getVisibility() == View.VISIBLE;
    }

    /** the bottom of the bar, where the search row lines up when it enters from the top */
    public static int getSearchBarBottom(View toolbar) {
        return toolbar == null ? 0 : toolbar.getBottom();
    }

    /** how far the page moves up in search state: the bar's height */
    public static int getSearchCollapseDistance(View toolbar) {
        return getToolbarHeight(toolbar);
    }

    public static float getSearchIconAlpha(Context context, View toolbar) {
        View menu = searchMenu(toolbar);
        return menu == null ? 1f : menu.getAlpha();
    }

    public static int getSearchIconSize(View toolbar) {
        return toolbar instanceof VToolbar ? ((VToolbar) toolbar).getVToolBarSearchIconWidthHeight() : 0;
    }

    /** x in the window of the bar's search icon */
    public static int getSearchIconStart(View toolbar) {
        View menu = searchMenu(toolbar);
        return menu == null ? 0 : windowX(menu);
    }

    /** x in the window where content starts after the given start padding */
    public static int getStartOffset(View toolbar, int paddingStart) {
        return (toolbar == null ? 0 : windowX(toolbar)) + paddingStart;
    }

    public static boolean isSearchIconFirstItem(View toolbar) {
        View menu = searchMenu(toolbar);
        return menu != null && menu.getParent() instanceof ViewGroup
                && ((ViewGroup) menu.getParent()).indexOfChild(menu) == 0;
    }

    public static void setSearchMenuVisibility(View toolbar, int visibility) {
        View menu = searchMenu(toolbar);
        if (menu != null) {
            menu.setVisibility(visibility);
        }
    }

    public static void setTitleAlpha(View toolbar, float alpha) {
        if (toolbar instanceof VToolbar) {
            ((VToolbar) toolbar).getTitleView().setAlpha(alpha);
        }
    }

    public static void setTitleVisibility(View toolbar, int visibility) {
        if (toolbar instanceof VToolbar) {
            ((VToolbar) toolbar).getTitleView().setVisibility(visibility);
        }
    }

    public static void setToolbarAlpha(View toolbar, float alpha) {
        if (toolbar != null) {
            toolbar.setAlpha(alpha);
        }
    }

    public static void setBlurAlpha(View view, float alpha) {
        if (view instanceof VToolbar) {
            ((VToolbar) view).setVToolbarBlureAlpha(alpha);
        } else {
            AccountInfoCommand.setBlurAlpha(view, alpha);
        }
    }

    public static void setDividerAlpha(View view, float alpha) {
        if (view instanceof VToolbar) {
            ((VToolbar) view).setTitleDividerAlpha(alpha);
        }
    }

    /** the page's move toward search state; the containers here follow it through their y alone */
    public static void setMovingProgress(View container, float progress) {
    }

    /** with the offset off the container goes back to its laid-out place */
    public static void setOffsetEnabled(View container, boolean enabled, int distance) {
        if (!enabled) {
            container.setTranslationY(0f);
        }
    }
}
