// Stand-in for the maker's linear-menu library class com.torviria.widget.vlinearmenu.MenuItem (no registry serves it): one item of a
// VLinearMenuView (icon, title, state) and the views it is bound to.
package com.torviria.widget.vlinearmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class MenuItem {
    private Drawable icon;
    private int iconResId;
    private int iconType;
    private String title;
    private int order;
    private CharSequence tooltip;
    private String contentDescription;
    private Drawable leftIcon;
    private Drawable rightIcon;
    private int index;
    private int type;
    private boolean enabled = true;
    private boolean selected;
    private boolean visible = true;
    private boolean tintEnabled = true;
    private View itemContainer;
    private View contentContainer;
    private View checkView;
    private ImageButton iconView;
    private TextView titleView;

    public MenuItem(Drawable icon, String title, int index) {
        this.icon = icon;
        this.title = title;
        this.index = index;
        this.order = index;
    }

    public static Drawable getIconDrawable(MenuItem item, Context context) {
        if (item == null) {
            return null;
        }
        if (item.icon != null) {
            return item.icon;
        }
        return item.iconResId != 0 ? context.getDrawable(item.iconResId) : null;
    }

    /** binds the item to the views of its list row */
    public void bindViews(View itemContainer, View contentContainer, View checkView, ImageButton iconView,
            TextView titleView) {
        this.itemContainer = itemContainer;
        this.contentContainer = contentContainer;
        this.checkView = checkView;
        this.iconView = iconView;
        this.titleView = titleView;
    }

    /** called when the row shows this item */
    public void onBindFinished() {
        setViewSelected(selected);
        setViewEnabled(enabled);
    }

    public void setViewSelected(boolean selected) {
        if (itemContainer != null) {
            itemContainer.setSelected(selected);
        }
    }

    public void setViewEnabled(boolean enabled) {
        if (itemContainer != null) {
            itemContainer.setEnabled(enabled);
        }
        if (iconView != null) {
            iconView.setEnabled(enabled);
        }
        if (titleView != null) {
            titleView.setEnabled(enabled);
        }
    }

    public View getView() {
        return itemContainer;
    }

    public ImageButton getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public int getIconType() {
        return iconType;
    }

    /** sort order in the menu */
    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public CharSequence getTooltip() {
        return tooltip;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public Drawable getLeftIcon() {
        return leftIcon;
    }

    public Drawable getRightIcon() {
        return rightIcon;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /** 0 normal item, 1 the "more" item */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isTintEnabled() {
        return tintEnabled;
    }
}
