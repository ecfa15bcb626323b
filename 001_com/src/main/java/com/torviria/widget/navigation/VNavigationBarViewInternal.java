package com.torviria.widget.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.DimenRes;
import androidx.annotation.Dimension;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.StyleRes;

import color.ColorStateResolver;
import com.torviria.core.utils.AccessibilityTextUtils;
import com.torviria.core.utils.DeviceSupportUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.navigation.navigation.VNavMenuItem;

/**
 * 底部导航条的基础视图，内部持有菜单布局{@link VMenuViewLayout}
 */
public abstract class VNavigationBarViewInternal extends FrameLayout {

    // 选中状态下的文字颜色
    protected int selectedTextColor = 0;
    // 未选中状态下的文字颜色
    protected int unselectedTextColor = 0;
    /**
     * Kept only here for getItemRippleColor. It is reset to null whenever an item background is
     * set directly, so a later call with the same colour is not skipped as unchanged.
     */
    @Nullable
    private ColorStateList itemRippleColor;
    protected VMenuViewLayout menuLayout;
    // 菜单项的文字颜色列表
    protected ColorStateList itemTextColorList;

    /**
     * Context for colour lookups: the view's own context when the SDK check passes, otherwise the
     * context mapped by ROM version.
     */
    protected Context themedContext;
    // 加载资源所依据的版本
    private float displayScale;
    /**
     * 菜单项文字颜色的资源ID
     */
    protected int itemTextColorResId;

    /**
     * Reads navBarStyleable, applies each value to menuLayout, then adds menuLayout as the only
     * child filling this view.
     */
    public VNavigationBarViewInternal(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            @AttrRes int defStyleAttr,
            @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        Context baseContext = getContext();
        boolean sdkSupport = DeviceSupportUtils.isSdkSupported(baseContext);
        // Resources are mapped by ROM version only when the SDK check fails. The same decision
        // picks where attributes are read from below.
        this.themedContext = sdkSupport ? baseContext : ResMapManager.byRomVer(baseContext);
        // 加载各种资源应依据的版本
        displayScale = OsVersionUtils.getRomVersion(baseContext);
        // Attributes come from the plain context when supported, otherwise from the ROM-mapped
        // context. The indicator style further down is always read from baseContext.
        TypedArray typedArray = sdkSupport ?
                baseContext.obtainStyledAttributes(attrs, NavBarStyleable.navBarStyleable, defStyleAttr, defStyleRes)
                :ResMapManager.obtainTypedArray(ResMapManager.byRomVer(baseContext), attrs,
                NavBarStyleable.navBarStyleable, defStyleAttr, defStyleRes);

        // Must exist before any attribute is applied, because every setter below forwards to it.
        menuLayout = new VMenuViewLayout(getContext(), this);

        // With no icon tint attribute, the tint is built from the theme's secondary text colour.
        if (typedArray.hasValue(NavBarStyleable.iconTintIndex)) {
            menuLayout.setIconTintList(
                    typedArray.getColorStateList(NavBarStyleable.iconTintIndex));
        } else {
            menuLayout.setIconTintList(menuLayout.createDefaultColorStateList(android.R.attr.textColorSecondary));
        }

        // Falls back to the default icon size dimension when the attribute is missing.
        int iconSize = typedArray.getDimensionPixelSize(
                NavBarStyleable.iconSizeIndex,
                getResources().getDimensionPixelSize(NavigationDimens.itemIconSizeDefault));
        setItemIconSize(iconSize);

        // Appearance ids equal to the library defaults are swapped for version-specific ones by
        // NavBarResolver. Any other id passes through unchanged.
        if (typedArray.hasValue(NavBarStyleable.textAppearanceInactiveIndex)) {
            setItemTextAppearanceInactive(
                    NavBarResolver.resolveInactiveTextAppearance(
                            typedArray.getResourceId(
                                    NavBarStyleable.textAppearanceInactiveIndex, 0),
                            displayScale));
        }
        if (typedArray.hasValue(NavBarStyleable.textAppearanceActiveIndex)) {
            setItemTextAppearanceActive(
                    NavBarResolver.resolveActiveTextAppearance(
                            typedArray.getResourceId(
                                    NavBarStyleable.textAppearanceActiveIndex, 0),
                            displayScale));
        }

        // Stored before the colour is applied. The id is 0 when the attribute holds a literal
        // colour rather than a resource.
        if (typedArray.hasValue(NavBarStyleable.textColorIndex)) {
            itemTextColorResId = typedArray.getResourceId(NavBarStyleable.textColorIndex, 0);
            // Goes through setItemTextColor, so selectedTextColor is cached here but
            // unselectedTextColor stays 0.
            setItemTextColor(
                    typedArray.getColorStateList(NavBarStyleable.textColorIndex));
        }

        if (typedArray.hasValue(NavBarStyleable.paddingTopIndex)) {
            setItemPaddingTop(
                    typedArray.getDimensionPixelSize(NavBarStyleable.paddingTopIndex, 0));
        }
        if (typedArray.hasValue(NavBarStyleable.paddingBottomIndex)) {
            setItemPaddingBottom(
                    typedArray.getDimensionPixelSize(NavBarStyleable.paddingBottomIndex, 0));
        }
        // The dimension is rounded to whole pixels before being passed as a float elevation.
        if (typedArray.hasValue(NavBarStyleable.elevationIndex)) {
            setElevation(typedArray.getDimensionPixelSize(NavBarStyleable.elevationIndex, 0));
        }

        // An explicit item background wins; the ripple colour attribute is read only when no
        // background id is given.
        int itemBackground = typedArray.getResourceId(NavBarStyleable.itemBackgroundIndex, 0);
        if (itemBackground != 0) {
            menuLayout.setItemBackgroundRes(itemBackground);
        } else {
            // itemRippleColor starts as null, so a null result here clears any background
            // menuLayout already has.
            setItemRippleColor(
                    ColorStateResolver.getColorStateList(
                            baseContext,
                            typedArray,
                            NavBarStyleable.rippleColorIndex));
        }

        int activeIndicatorStyle =
                typedArray.getResourceId(NavBarStyleable.activeIndicatorStyleIndex, 0);
        // The indicator is enabled only when a style resource is given. Width, height, margin and
        // colour then come from that style, each defaulting to 0 when absent.
        if (activeIndicatorStyle != 0) {
            setItemActiveIndicatorEnabled(true);
            TypedArray activeIndicatorTypedArray =
                    baseContext.obtainStyledAttributes(
                            activeIndicatorStyle, NavBarStyleable.activeIndicatorStyleable);
            setItemActiveIndicatorWidth(
                    activeIndicatorTypedArray.getDimensionPixelSize(
                            NavBarStyleable.indicatorWidthIndex, 0));
            setItemActiveIndicatorHeight(
                    activeIndicatorTypedArray.getDimensionPixelSize(
                            NavBarStyleable.indicatorHeightIndex, 0));
            setItemActiveIndicatorMarginHorizontal(
                    activeIndicatorTypedArray.getDimensionPixelOffset(
                            NavBarStyleable.indicatorMarginIndex, 0));
            setItemActiveIndicatorColor(
                    ColorStateResolver.getColorStateList(
                            baseContext,
                            activeIndicatorTypedArray,
                            NavBarStyleable.indicatorColorIndex));
            // Recycled after its last read; it must not be touched afterwards.
            activeIndicatorTypedArray.recycle();
        }

        // All reads from typedArray happen above this point.
        typedArray.recycle();

        // Added last, after every attribute has been applied to menuLayout.
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(menuLayout, params);
    }

    /**
     * Stores the list, passes it to menuLayout and optionally caches resolved colours. The theme
     * fallback is used only when no entry in the list matches the queried state.
     */
    private void applyColorStates(@NonNull ColorStateList colorStates, boolean cacheSelectedColor, boolean cacheUnselectedColor) {
        this.itemTextColorList = colorStates;
        menuLayout.setItemTextColor(colorStates);
        if(cacheSelectedColor) {
            // The selected colour falls back to the label colour resource for the current version.
            selectedTextColor = colorStates.getColorForState(new int[]{android.R.attr.state_selected}, AccessibilityTextUtils.getColor(themedContext, NavBarResolver.resolveLabelColorRes(displayScale)));
        }
        if(cacheUnselectedColor) {
            // A negative attribute matches the not-selected state. resolveSelectedColorRes
            // supplies an unselected-text colour resource as the fallback.
            unselectedTextColor = colorStates.getColorForState(new int[]{-android.R.attr.state_selected}, AccessibilityTextUtils.getColor(themedContext, NavBarResolver.resolveSelectedColorRes(displayScale)));
        }
    }

    /**
     * 默认返回false
     *
     * @return false
     */
    public boolean isShifting() {
        // Subclasses may override; the base bar never shifts.
        return false;
    }

    /**
     * Forwards the source item's position, width and left edge so menuLayout can place the
     * indicator.
     */
    public void setIndicatorOffset(int fromItemPosition, float fromItemWidth, float fromItemLeft) {
        menuLayout.updateIndicator(fromItemPosition, fromItemWidth, fromItemLeft);
    }

    /**
     * Sets the label text size of every item: unit (TypedValue), inactive size, active size.
     */
    public void g(int unit, float inactiveSize, float activeSize) {
        menuLayout.setLabelTextSize(unit, inactiveSize, activeSize);
    }

    /**
     * Returns the tint which is applied to our active indicator drawable.
     *
     * @return the ColorStateList used to tint our active indicator.
     */
    @Nullable
    public ColorStateList getItemActiveIndicatorColor() {
        return menuLayout.getItemActiveIndicatorColor();
    }

    /**
     * Returns the height value which is applied to our active indicator.
     *
     * @return the current height.
     */
    @Px
    public int getItemActiveIndicatorHeight() {
        return menuLayout.getItemActiveIndicatorHeight();
    }

    /**
     * Returns the horizontal margin value which is applied to our active indicator.
     *
     * @return the horizontal margin value.
     */
    @Px
    public int getItemActiveIndicatorMarginHorizontal() {
        return menuLayout.getItemActiveIndicatorMarginHorizontal();
    }

    /**
     * Returns the width value which is applied to our active indicator.
     *
     * @return the current width.
     */
    @Px
    public int getItemActiveIndicatorWidth() {
        return menuLayout.getItemActiveIndicatorWidth();
    }

    /**
     * Returns the {@link Drawable} to use as the background for menu items.
     *
     * @return The {@link Drawable} to use as the background for menu items.
     * @see #setItemBackground(Drawable)
     */
    @Nullable
    public Drawable getItemBackground() {
        return menuLayout.getItemBackground();
    }

    /**
     * Returns the background resource id for menu items.
     *
     * @return The background resource id for menu items.
     * @see #setItemBackgroundResource(int)
     */
    @Deprecated
    @DrawableRes
    public int getItemBackgroundResource() {
        return menuLayout.getItemBackgroundRes();
    }

    /**
     * Returns the default icon size for menu items.
     *
     * @return The default icon size for menu items.
     */
    @Dimension
    public int getItemIconSize() {
        return menuLayout.getItemIconSize();
    }

    /**
     * Returns the {@link ColorStateList} used to tint the icon of menu items.
     *
     * @return The {@link ColorStateList} used to tint the icon of menu items.
     */
    @Nullable
    public ColorStateList getItemIconTintList() {
        return menuLayout.getIconTintList();
    }

    /**
     * @return Returns the pixel size of the bottom padding of the items in the navigation menu.
     */
    @Px
    public int getItemPaddingBottom() {
        return menuLayout.getItemPaddingBottom();
    }

    /**
     * @return Returns the pixel size of the top padding of the items in the navigation menu.
     */
    @Px
    public int getItemPaddingTop() {
        return menuLayout.getItemPaddingTop();
    }

    /**
     * Returns the ripple color for menu items.
     *
     * @return This returns the ripple color for menu items.
     * @see #setItemRippleColor(ColorStateList)
     */
    @Nullable
    public ColorStateList getItemRippleColor() {
        // Returns the cached value; menuLayout is not consulted.
        return itemRippleColor;
    }

    /**
     * Returns the TextAppearance resource identifier used for the active menu item titles.
     *
     * @return the TextAppearance resource identifier used for the active menu item titles.
     */
    @StyleRes
    public int getItemTextAppearanceActive() {
        return menuLayout.getItemTextAppearanceActive();
    }

    /**
     * Returns the TextAppearance resource identifier used for the inactive menu item titles.
     *
     * @return the TextAppearance resource identifier used for the inactive menu item titles.
     */
    @StyleRes
    public int getItemTextAppearanceInactive() {
        return menuLayout.getItemTextAppearanceInactive();
    }

    /**
     * Returns the {@link ColorStateList} used to style the text color of menu items.
     *
     * @return The {@link ColorStateList} used to style the text color of menu items.
     */
    @Nullable
    public ColorStateList getItemTextColor() {
        return menuLayout.getItemTextColor();
    }

    /**
     * Returns the label visibility mode.
     *
     * @return The label visibility mode.
     */
    public int getLabelVisibilityMode() {
        return menuLayout.getLabelVisibilityMode();
    }

    /**
     * 获取菜单布局
     * @return 菜单布局
     */
    public VMenuViewLayout getMenuLayout() {
        return menuLayout;
    }

    /**
     * Returns the currently selected menu item id.
     */
    @IdRes
    int getSelectedItemId() {
        // Package-private; the id comes from menuLayout, not from a listener.
        return menuLayout.getSelectedItemId();
    }

    /**
     * @return 返回当前选择的item项的索引。
     */
    public int getSelectedItemPosition() {
        return menuLayout.getSelectedItemPosition();
    }

    @Override
    protected void onAttachedToWindow() {
        // Adds nothing to the framework behaviour.
        super.onAttachedToWindow();
    }

    /**
     * 设置菜单项的字体颜色，不更新缓存的选中与未选中颜色
     *
     * @param list 字体颜色列表，不可为空
     */
    public void setCurrentItemTextColor(@NonNull ColorStateList list) {
        // Unlike setItemTextColor, leaves both cached colours unchanged, so they keep reflecting
        // the earlier list.
        applyColorStates(list, false, false);
    }

    @Override
    public void setElevation(float elevation) {
        // Adds nothing to the framework behaviour.
        super.setElevation(elevation);
    }

    /**
     * 设置图标顶部的外边距
     * @param size 垂直方向的外边距
     */
    public void setIconTopMargin(int size) {
        menuLayout.setIconTopMargin(size);
    }

    /**
     * Sets the tint which is applied to our active indicator drawable.
     *
     * @param color The ColorStateList used to tint our active indicator drawable.
     */
    public void setItemActiveIndicatorColor(@Nullable ColorStateList color) {
        menuLayout.setItemActiveIndicatorColor(color);
    }

    /**
     * Sets whether the active indicator is enabled for menu items. Use {@link
     * #setItemActiveIndicatorWidth} to set the width of the indicator.
     *
     * @param enabled Set to <code>true</code> to enable the indicator.
     */
    public void setItemActiveIndicatorEnabled(boolean enabled) {
        menuLayout.setItemActiveIndicatorEnabled(enabled);
    }

    /**
     * Set the height of our active indicator.
     *
     * @param height The height in pixels (px) of the active indicator.
     */
    public void setItemActiveIndicatorHeight(@Px int height) {
        menuLayout.setItemActiveIndicatorHeight(height);
    }

    /**
     * Set the horizontal margin of our active indicator.
     *
     * @param paddingPx The margin in pixels (px) of the active indicator.
     */
    public void setItemActiveIndicatorMarginHorizontal(@Px int paddingPx) {
        menuLayout.setItemActiveIndicatorMarginHorizontal(paddingPx);
    }

    /**
     * Set the width of our active indicator.
     *
     * @param width The width in pixels (px) of the active indicator.
     */
    public void setItemActiveIndicatorWidth(@Px int width) {
        menuLayout.setItemActiveIndicatorWidth(width);
    }

    /**
     * Sets the {@link Drawable} to use for menu items.
     *
     * @param background The Drawable to use for the menu items.
     */
    public void setItemBackground(@Nullable Drawable background) {
        menuLayout.setItemBackground(background);
        // Cleared so getItemRippleColor reports no ripple once an explicit background is in place.
        itemRippleColor = null;
    }

    /**
     * Set the background of our menu items to the given resource.
     *
     * @param resId The identifier of the resource.
     */
    public void setItemBackgroundResource(@DrawableRes int resId) {
        menuLayout.setItemBackgroundRes(resId);
        // Same rule as setItemBackground: an explicit background clears the cached ripple colour.
        itemRippleColor = null;
    }

    /**
     * Sets the default icon size for menu items.
     *
     * @param iconSize The default icon size to use for menu items.
     */
    public void setItemIconSize(@Dimension int iconSize) {
        menuLayout.setItemIconSize(iconSize);
    }

    /**
     * Sets the default icon dimensions for menu items.
     *
     * @param id The identifier for the dimension to use for the size of the icon in the menu items.
     */
    public void setItemIconSizeRes(@DimenRes int id) {
        // The dimension is resolved to pixels with this view's resources before forwarding.
        setItemIconSize(getResources().getDimensionPixelSize(id));
    }

    /**
     * Sets the {@link ColorStateList} used to tint menu items' icons.
     *
     * @param tint The {@link ColorStateList} used to tint the icons.
     */
    public void setItemIconTintList(@Nullable ColorStateList tint) {
        menuLayout.setIconTintList(tint);
    }

    /**
     * Sets the orientation of the menu items.
     *
     * @param itemOrientation The orientation of the menu items.
     */
    public void setItemOrientation(int itemOrientation) {
        menuLayout.setItemOrientation(itemOrientation);
    }

    /**
     * Sets the pixel size of the bottom padding of the items in the navigation menu.
     */
    public void setItemPaddingBottom(@Px int size) {
        menuLayout.setItemPaddingBottom(size);
    }

    /**
     * Sets the pixel size of the top padding of the items in the navigation menu.
     */
    public void setItemPaddingTop(@Px int size) {
        menuLayout.setItemPaddingTop(size);
    }

    /**
     * Set the ripple color to use for menu items. Passing {@code null} clears the item background.
     *
     * @param rippleColor The {@link ColorStateList} for the color of the ripple.
     * @see #getItemRippleColor()
     */
    public void setItemRippleColor(@Nullable ColorStateList rippleColor) {
        // Compares by reference, not equals. A repeated null still clears a background that was
        // set since the last call.
        if (itemRippleColor == rippleColor) {
            if (rippleColor == null && menuLayout.getItemBackground() != null) {
                // Clear the existing background.
                menuLayout.setItemBackground(null);
            }
            return;
        }
        // A non-null colour is only stored; the item background is not changed here.
        itemRippleColor = rippleColor;
        if (rippleColor == null) {
            // No ripple color: clear the background.
            menuLayout.setItemBackground(null);
        }
    }

    /**
     * Sets the active TextAppearance style to apply to the shown menu item title.
     *
     * @param textAppearanceRes The TextAppearance style resource identifier.
     */
    public void setItemTextAppearanceActive(@StyleRes int textAppearanceRes) {
        menuLayout.setItemTextAppearanceActive(textAppearanceRes);
    }

    /**
     * Sets the inactive TextAppearance style to apply to the shown menu item titles.
     *
     * @param textAppearanceRes The TextAppearance style resource identifier.
     */
    public void setItemTextAppearanceInactive(@StyleRes int textAppearanceRes) {
        menuLayout.setItemTextAppearanceInactive(textAppearanceRes);
    }

    /**
     * Set the {@link ColorStateList} used to style the text color for menu items.
     *
     * @param textColor The {@link ColorStateList} for the text color to set.
     * @see #getItemTextColor()
     */
    public void setItemTextColor(@NonNull ColorStateList textColor) {
        // Caches only the selected colour; unselectedTextColor keeps its previous value, which
        // starts at 0.
        applyColorStates(textColor, true, false);
    }

    /**
     * Set the top margin for our labels.
     *
     * @param size The size for the top margin on our labels.
     */
    public void setLabelTopMargin(int size) {
        menuLayout.setLabelTopMargin(size);
    }

    /**
     * Sets the label visibility mode.
     *
     * @param mode the label visibility mode.
     */
    public void setLabelVisibilityMode(int mode) {
        // Skips the call into menuLayout when the mode is unchanged.
        if (menuLayout.getLabelVisibilityMode() != mode) {
            menuLayout.setLabelVisibilityMode(mode);
        }
    }

    /**
     * Does nothing; the listener is ignored.
     */
    @Deprecated
    protected void setOnItemReselectedListener(
            @Nullable OnItemReselectedListener listener) {
    }

    /**
     * Sets the currently selected menu item id.
     *
     * @param itemId The menu item id to set as selected.
     */
    void setSelectedItemId(@IdRes int itemId) {
        // Selects by menu item id, not by position.
        menuLayout.setItemSelected(itemId);
    }

    /**
     * Each subclass defines its own item limit.
     */
    public abstract int getMaxItemCount();

    /**
     * Does nothing; the listener is ignored.
     */
    @Deprecated
    protected void setOnItemSelectedListener(@Nullable OnItemSelectedListener listener) {
    }

    public interface OnItemReselectedListener {
    }

    public interface OnItemSelectedListener {
    }

    /**
     * Listener for handling selection events on navigation items.
     */
    public interface OnMenuItemSelectedListener {

        boolean onNavItemSelected(VNavMenuItem item);
    }
}
