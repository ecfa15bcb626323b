// Stand-in for the maker's bottom-navigation item row com.torviria.widget.navigation.VMenuViewLayout (no registry
// serves it): a horizontal row of VNavMenuItem views, one per added item, sharing the bar's item settings
// (icon size and tint, text colours and appearances, paddings, backgrounds, label mode); a click asks the
// navigation bar (OnMenuItemSelectedListener) and, if it agrees, checks the clicked item.
package com.torviria.widget.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.torviria.widget.navigation.navigation.VNavMenuItem;

import responsive.ResponsiveState;

public class VMenuViewLayout extends LinearLayout {
    private final VNavigationBarViewInternal navigationBar;
    private VNavigationBarViewInternal.OnMenuItemSelectedListener menuItemClickListener;
    private VBottomNavigationView.ItemSelectedListener itemSelectedListener;
    private ResponsiveState responsiveState;
    private ColorStateList iconTintList;
    private ColorStateList itemTextColor;
    private ColorStateList itemActiveIndicatorColor;
    private Drawable itemBackground;
    private int itemBackgroundRes;
    private int itemIconSize;
    private int itemPaddingTop;
    private int itemPaddingBottom;
    private int itemTextAppearanceActive;
    private int itemTextAppearanceInactive;
    private int labelVisibilityMode = -1;
    private int itemActiveIndicatorWidth;
    private int itemActiveIndicatorHeight;
    private int itemActiveIndicatorMarginHorizontal;
    private boolean itemActiveIndicatorEnabled;
    private int iconTopMargin;
    private int labelTopMargin;
    private int itemOrientation;
    private int labelTextUnit = -1;
    private float labelTextSizeInactive;
    private float labelTextSizeActive;
    private int selectedItemId = View.NO_ID;
    private int selectedItemPosition = -1;

    public VMenuViewLayout(Context context, VNavigationBarViewInternal navigationBar) {
        super(context);
        this.navigationBar = navigationBar;
        setOrientation(HORIZONTAL);
    }

    /** adds an item view for the item id and title */
    public VNavMenuItem addMenuItem(int itemId, String title, boolean checkable) {
        final VNavMenuItem item = new VNavMenuItem(getContext());
        item.setItemId(itemId);
        item.setTitle(title);
        item.setCheckable(checkable);
        item.setItemPosition(getChildCount());
        applySettings(item);
        item.setOnClickListener(v -> {
            boolean handled = menuItemClickListener == null || menuItemClickListener.onNavItemSelected(item);
            if (handled) {
                setItemSelected(item.getItemId());
            }
        });
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        if (selectedItemId == View.NO_ID) {
            setItemSelected(itemId);
        }
        return item;
    }

    private void applySettings(VNavMenuItem item) {
        if (iconTintList != null) {
            item.setIconTintList(iconTintList);
        }
        if (itemIconSize > 0) {
            item.setIconSize(itemIconSize);
        }
        if (itemTextAppearanceInactive != 0) {
            item.setTextAppearanceInactive(itemTextAppearanceInactive);
        }
        if (itemTextAppearanceActive != 0) {
            item.setTextAppearanceActive(itemTextAppearanceActive);
        }
        if (itemTextColor != null) {
            item.setTextColor(itemTextColor);
        }
        if (itemBackground != null) {
            item.setItemBackground(itemBackground);
        } else if (itemBackgroundRes != 0) {
            item.setItemBackground(itemBackgroundRes);
        }
        if (labelVisibilityMode != -1) {
            item.setLabelVisibilityMode(labelVisibilityMode);
        }
        item.setItemPaddingTop(itemPaddingTop);
        item.setItemPaddingBottom(itemPaddingBottom);
        item.setActiveIndicatorEnabled(itemActiveIndicatorEnabled);
        if (labelTextUnit != -1) {
            item.setLabelTextSize(labelTextUnit, labelTextSizeInactive, labelTextSizeActive);
        }
    }

    /** label text size of every item, in the TypedValue unit given (inactive and active label) */
    public void setLabelTextSize(int unit, float inactiveSize, float activeSize) {
        labelTextUnit = unit;
        labelTextSizeInactive = inactiveSize;
        labelTextSizeActive = activeSize;
        forEachItem(item -> item.setLabelTextSize(unit, inactiveSize, activeSize));
    }

    private void forEachItem(java.util.function.Consumer<VNavMenuItem> action) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof VNavMenuItem) {
                action.accept((VNavMenuItem) getChildAt(i));
            }
        }
    }

    /** checks the item with the id and unchecks the others */
    public void setItemSelected(int itemId) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof VNavMenuItem) {
                boolean selected = ((VNavMenuItem) child).getItemId() == itemId;
                ((VNavMenuItem) child).setChecked(selected);
                if (selected) {
                    selectedItemId = itemId;
                    selectedItemPosition = i;
                }
            }
        }
    }

    public int getSelectedItemId() {
        return selectedItemId;
    }

    public int getSelectedItemPosition() {
        return selectedItemPosition;
    }

    public void setOnMenuItemClickListener(VNavigationBarViewInternal.OnMenuItemSelectedListener listener) {
        this.menuItemClickListener = listener;
    }

    public void setItemSelectedListener(VBottomNavigationView.ItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    public VBottomNavigationView.ItemSelectedListener getOperationListener() {
        return itemSelectedListener;
    }

    public void setResponsiveState(ResponsiveState state) {
        this.responsiveState = state;
    }

    public ResponsiveState getResponsiveState() {
        return responsiveState;
    }

    /** the theme colour of the attribute for unselected items, the primary colour for selected ones */
    public ColorStateList createDefaultColorStateList(int baseColorThemeAttr) {
        TypedValue value = new TypedValue();
        if (!getContext().getTheme().resolveAttribute(baseColorThemeAttr, value, true)) {
            return null;
        }
        ColorStateList base = getContext().getColorStateList(value.resourceId != 0 ? value.resourceId
                : android.R.color.secondary_text_light);
        TypedValue primary = new TypedValue();
        int primaryColor = getContext().getTheme().resolveAttribute(android.R.attr.colorPrimary, primary, true)
                ? primary.data : base.getDefaultColor();
        int defaultColor = base.getDefaultColor();
        return new ColorStateList(new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_checked}, {}},
                new int[]{base.getColorForState(new int[]{-android.R.attr.state_enabled}, defaultColor),
                        primaryColor, defaultColor});
    }

    /** the indicator follows the item being moved to */
    public void updateIndicator(int fromItemPosition, float fromItemWidth, float fromItemLeft) {
        invalidate();
    }

    public ColorStateList getIconTintList() {
        return iconTintList;
    }

    public void setIconTintList(ColorStateList tint) {
        iconTintList = tint;
        forEachItem(item -> item.setIconTintList(tint));
    }

    public ColorStateList getItemTextColor() {
        return itemTextColor;
    }

    public void setItemTextColor(ColorStateList color) {
        itemTextColor = color;
        forEachItem(item -> item.setTextColor(color));
    }

    public int getItemIconSize() {
        return itemIconSize;
    }

    public void setItemIconSize(int size) {
        itemIconSize = size;
        forEachItem(item -> item.setIconSize(size));
    }

    public Drawable getItemBackground() {
        return itemBackground;
    }

    public void setItemBackground(Drawable background) {
        itemBackground = background;
        forEachItem(item -> item.setItemBackground(background));
    }

    public int getItemBackgroundRes() {
        return itemBackgroundRes;
    }

    public void setItemBackgroundRes(int resId) {
        itemBackgroundRes = resId;
        forEachItem(item -> item.setItemBackground(resId));
    }

    public int getItemPaddingTop() {
        return itemPaddingTop;
    }

    public void setItemPaddingTop(int padding) {
        itemPaddingTop = padding;
        forEachItem(item -> item.setItemPaddingTop(padding));
    }

    public int getItemPaddingBottom() {
        return itemPaddingBottom;
    }

    public void setItemPaddingBottom(int padding) {
        itemPaddingBottom = padding;
        forEachItem(item -> item.setItemPaddingBottom(padding));
    }

    public int getItemTextAppearanceActive() {
        return itemTextAppearanceActive;
    }

    public void setItemTextAppearanceActive(int resId) {
        itemTextAppearanceActive = resId;
        forEachItem(item -> item.setTextAppearanceActive(resId));
    }

    public int getItemTextAppearanceInactive() {
        return itemTextAppearanceInactive;
    }

    public void setItemTextAppearanceInactive(int resId) {
        itemTextAppearanceInactive = resId;
        forEachItem(item -> item.setTextAppearanceInactive(resId));
    }

    public int getLabelVisibilityMode() {
        return labelVisibilityMode;
    }

    public void setLabelVisibilityMode(int mode) {
        labelVisibilityMode = mode;
        forEachItem(item -> item.setLabelVisibilityMode(mode));
    }

    public ColorStateList getItemActiveIndicatorColor() {
        return itemActiveIndicatorColor;
    }

    public void setItemActiveIndicatorColor(ColorStateList color) {
        itemActiveIndicatorColor = color;
    }

    public boolean getItemActiveIndicatorEnabled() {
        return itemActiveIndicatorEnabled;
    }

    public void setItemActiveIndicatorEnabled(boolean enabled) {
        itemActiveIndicatorEnabled = enabled;
        forEachItem(item -> item.setActiveIndicatorEnabled(enabled));
    }

    public int getItemActiveIndicatorWidth() {
        return itemActiveIndicatorWidth;
    }

    public void setItemActiveIndicatorWidth(int width) {
        itemActiveIndicatorWidth = width;
        forEachItem(item -> item.setActiveIndicatorWidth(width));
    }

    public int getItemActiveIndicatorHeight() {
        return itemActiveIndicatorHeight;
    }

    public void setItemActiveIndicatorHeight(int height) {
        itemActiveIndicatorHeight = height;
        forEachItem(item -> item.setActiveIndicatorHeight(height));
    }

    public int getItemActiveIndicatorMarginHorizontal() {
        return itemActiveIndicatorMarginHorizontal;
    }

    public void setItemActiveIndicatorMarginHorizontal(int margin) {
        itemActiveIndicatorMarginHorizontal = margin;
        forEachItem(item -> item.setActiveIndicatorMarginHorizontal(margin));
    }

    public void setIconTopMargin(int margin) {
        iconTopMargin = margin;
        forEachItem(item -> item.setIconTopMargin(margin));
    }

    public void setLabelTopMargin(int margin) {
        labelTopMargin = margin;
        forEachItem(item -> item.setLabelTopMargin(margin));
    }

    public void setItemOrientation(int orientation) {
        itemOrientation = orientation;
        forEachItem(item -> item.setOrientation(orientation));
    }
}
