// Stand-in for the maker's popup library class com.torviria.widget.popup.VDropDownListItem (no registry serves it): one
// row of a VListPopupWindow.
package com.torviria.widget.popup;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class VDropDownListItem {
    private CharSequence title;
    private Drawable icon;
    private int iconResId;
    private Drawable leftIcon;
    private Drawable rightIcon;
    private boolean enabled = true;
    private boolean selected;
    private boolean visible = true;
    private boolean tintEnabled = true;
    private boolean showDot;
    private int index;
    private int type;
    View view;
    ImageView iconView;
    TextView titleView;

    public CharSequence getTitle() {
        return title;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public int getIconResId() {
        return iconResId;
    }

    public Drawable getLeftIcon() {
        return leftIcon;
    }

    public void setLeftIcon(Drawable icon) {
        this.leftIcon = icon;
    }

    public Drawable getRightIcon() {
        return rightIcon;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setItemEnable(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setItemSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isTintEnabled() {
        return tintEnabled;
    }

    public boolean isShowDot() {
        return showDot;
    }

    public void setShowDot(boolean showDot) {
        this.showDot = showDot;
    }

    public int getType() {
        return type;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public View getView() {
        return view;
    }

    public ImageView getIconView() {
        return iconView;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
