// Stand-in for the maker's toolbar menu item androidx.appcompat.widget.view.VMenuItemImpl (its toolbar library, under
// the appcompat package; no registry serves it): a MenuItem with an id and order, shown either by a VMenuItemView
// built from its title or by a custom action view; each view carries the item as a tag, so clicks map back to it.
package androidx.appcompat.widget.view;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.VToolbarInternal;

import com.mobile.iroaming.R;
import com.torviria.widget.navigation.navigation.ClickedMenuItem;

public class VMenuItemImpl extends ClickedMenuItem {
    private final Context context;
    private int order;
    private int menuViewUIMode;
    private VMenuItemView menuView;
    private View actionView;
    private VToolbarInternal toolbar;

    public VMenuItemImpl(Context context) {
        this.context = context;
    }

    /** an item shown by a ready-made view */
    public void initActionView(int itemId, int order, View actionView, CharSequence title, VToolbarInternal toolbar) {
        init(itemId, order, title, toolbar);
        this.actionView = actionView;
        actionView.setTag(R.id.vtoolbar_menu_item_impl, this);
    }

    /** an item shown by a VMenuItemView with its title */
    public void initVMenuView(int itemId, int order, CharSequence title, VToolbarInternal toolbar) {
        init(itemId, order, title, toolbar);
        menuView = new VMenuItemView(context);
        menuView.setText(title);
        menuView.setContentDescription(title);
        menuView.setTag(R.id.vtoolbar_menu_item_impl, this);
    }

    private void init(int itemId, int order, CharSequence title, VToolbarInternal toolbar) {
        setItemId(itemId);
        setTitle(title);
        this.order = order;
        this.toolbar = toolbar;
    }

    @Override
    public int getOrder() {
        return order;
    }

    public VMenuItemView getVMenuView() {
        return menuView;
    }

    /** the view standing for this item in the menu row */
    public View getMenuViewMergeActionView() {
        return actionView != null ? actionView : menuView;
    }

    @Override
    public View getActionView() {
        return actionView;
    }

    public void setGravity(int gravity) {
        if (menuView != null) {
            menuView.setGravity(gravity);
        }
    }

    /** the item's look (text, icon...) as the toolbar library numbers it; -1 for a custom view */
    public void setMenuViewUIMode(int menuViewUIMode) {
        this.menuViewUIMode = menuViewUIMode;
    }

    public int getMenuViewUIMode() {
        return menuViewUIMode;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        View view = getMenuViewMergeActionView();
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
