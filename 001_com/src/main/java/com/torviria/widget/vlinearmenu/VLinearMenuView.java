/*
 * Horizontal menu bar that sorts MenuItem entries by their order and shows them in a horizontal
 * RecyclerView. When there are more entries than maxItemCount, the last slot becomes a synthesized
 * type-1 entry whose click opens a VListPopupWindow listing the rest. The constructor reads styled
 * attributes and responsive state into fields. refreshMenu rebuilds the visible and overflow lists
 * and hands them to the inner MenuAdapter, whose onBindViewHolder sizes each item from the parent
 * width, the visible count and the menu type. The drawn background lives on the RecyclerView
 * container, not on this view: getBackground and setBackground are redirected there and pass
 * through a blur refresh whose callback decides which drawable stays. Theme callbacks,
 * configuration changes and window insets recompute colors, radii, bottom padding and item counts,
 * and each global layout schedules a Choreographer frame that refreshes the container's elevation
 * shadow.
 */
package com.torviria.widget.vlinearmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import effect.BlurCallback;
import blur.BlurCornerParams;
import effect.BlurParams;
import color.ColorEngine;
import grid.GridRule;
import grid.GridRuleProvider;
import gridmanager.GridRuleManager;
import responsive.LayoutResult;
import responsive.ResponsiveHelper;
import responsive.ResponsiveState;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.JsonUtils;
import com.torviria.core.utils.CommandServiceManager;
import com.torviria.core.utils.AppPackageInfo;
import com.torviria.core.utils.AppUtils;
import com.torviria.core.utils.DeviceSupportUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.CrashReporter;
import com.torviria.core.utils.AccountsUpdateListener;
import com.torviria.core.utils.VThemeUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.IoUtils;
import com.torviria.core.utils.AppUtil;
import com.torviria.core.utils.LoginHelper;
import com.torviria.core.utils.LayoutDirectionUtils;
import com.torviria.core.utils.TlsRecordLayer;
import com.torviria.core.utils.AccountLoginManager;
import com.torviria.core.utils.ViewBlurUtils;
import com.torviria.widget.popup.VDropDownListItem;
import com.torviria.widget.popup.VListPopupWindow;
import com.torviria.widget.popup.VListPopupWindowUtils;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 线性菜单
 */
public class VLinearMenuView extends LinearLayout implements VThemeIconUtils.ISystemColorRom14, Choreographer.FrameCallback, ViewTreeObserver.OnGlobalLayoutListener, GridRuleProvider {
    private final static String LOG_TAG = "VLinearMenuView";

    protected Context context = null;
    /**
     * Window and device snapshot from ResponsiveHelper, taken in the constructor and replaced on
     * every configuration change; it feeds the item count, item widths, icon sizes, tablet
     * detection and popup direction.
     */
    private ResponsiveState responsiveState;

    /**
     * Every menu entry, in insertion order until sortMenuItems reorders it in place by getOrder
     * and stamps each entry with its index.
     */
    private final List<MenuItem> menuItems = new ArrayList<>();

    /**
     * Entries handed to the adapter; refreshMenu rebuilds it from menuItems, and with overflow on
     * it ends with a synthesized type-1 entry that is never in menuItems.
     */
    private final List<MenuItem> visibleItems = new ArrayList<>();

    /**
     * Entries that did not fit in the bar; a popup row's position equals its index here, which the
     * popup click listener relies on to find the clicked item.
     */
    private final List<MenuItem> overflowItems = new ArrayList<>();
    /**
     * Slot count of the bar including the more entry; refreshMenu turns overflow on only when
     * menuItems holds more entries than this.
     */
    private int maxItemCount;

    /**
     * While true, onConfigurationChanged recomputes maxItemCount from the responsive state and
     * rebuilds the menu when it changes; setMaxItems sets it to false and nothing here sets it
     * back.
     */
    private boolean autoMaxItems = true;

    /**
     * Type 0 draws every corner with cornerRadius and background style 0; other types use
     * immersiveCornerRadius on the top corners only with style 11, and type 1 also moves the
     * bottom padding into the container and keeps paddings in the item width.
     */
    private int linearMenuType;
    //是否根据屏幕更改linearMenuType为有效值
    private boolean useLandStyleWhenLandscape = false;

    /**
     * Item layouts picked in onCreateViewHolder: view type 1 uses the first, 2 the second, and 3
     * or any other value the default one, with mode 3 swapping in a built-in layout while the
     * default is unchanged.
     */
    private int defaultItemLayoutRes = 0;
    private int firstItemLayoutRes = 0;
    private int secondItemLayoutRes = 0;

    /**
     * Stays true until setMenuIconTint is called; while true, night-mode, theme-color and
     * default-color callbacks rebuild menuIconTint and retint the popup icons.
     */
    private boolean defaultIconTint = true;

    /**
     * Set from attributes or setCardStyle; changing it through the setter re-runs applySystemColor
     * so the background colors are picked again.
     */
    private boolean cardStyle = false;

    /**
     * Start margin given to every visible item except the first in onBindViewHolder, and the gap
     * counted between items in calcItemWidth.
     */
    private int itemSpace = 0;

    /**
     * Horizontal padding of the RecyclerView, applied in setupRecyclerView; for menu type 0
     * getContentWidth also subtracts both paddings from the parent width.
     */
    private int itemPaddingStart = 0;

    private int itemPaddingEnd = 0;
    private boolean updateShadowByAnimation;
    /**
     * Icon tint applied on bind to items that have tint enabled; createIconTint builds it from one
     * color plus the same color at 0.3 alpha.
     */
    private ColorStateList menuIconTint;
    /**
     * Same rule as defaultIconTint, for titles: setMenuTitleTint turns it off and stops automatic
     * updates of menuTitleTint.
     */
    private boolean defaultTitleTint = true;
    private ColorStateList menuTitleTint;

    /**
     * Read once in the constructor; through SystemProps and helpers it selects the default menu
     * type, colors, shadow values, dot position and popup offsets.
     */
    private float romVersion;

    /**
     * 弹出面板的位置
     */
    private boolean popupAboveAnchor;
    /**
     * 矩形弹出菜单
     */
    private VListPopupWindow popupWindow;
    /**
     * A nonzero value is passed to setAnimationStyle in initPopupWindow instead of the
     * direction-based setAnimation call.
     */
    private int popupAnimationStyle = 0;

    /**
     * more图标及title
     */
    private Drawable moreIcon;
    /**
     * Title for the synthesized more entry, paired with moreIcon from the attributes; both are
     * copied into a new MenuItem every time sortMenuItems runs with overflow on.
     */
    private String moreTitle = null;

    /**
     * When false, updatePopupItems builds popup rows with no left icon; the setter takes effect at
     * the next row rebuild.
     */
    private boolean showPopupItemIcon = true;
    /**
     * Popup row width bounds read from attributes, handed to the popup only when initPopupWindow
     * creates it.
     */
    private int popupItemMaxWidth;
    private int popupItemMinWidth;

    /**
     * A nonzero verticalOffset or horizontalOffset is set on the popup directly; when it is zero,
     * the matching Plus value or, if that is zero too, the resource offset from
     * VListPopupWindowUtils becomes the default drop-down offset.
     */
    private int verticalOffset;
    private int horizontalOffset;
    private int verticalOffsetPlus;
    private int horizontalOffsetPlus;
    /**
     * Only applied when initPopupWindow creates the popup, so setPopupMenuBackground does not
     * reach a popup that already exists.
     */
    private Drawable popupBackground = null;

    /**
     * Captured from the attribute in the same expression that chooses cornerRadius; when true,
     * configuration changes re-read the system radius for menu type 0.
     */
    private boolean autoCornerRadius = true;
    /**
     * Corner radius for type 0 in pixels, shared by the background, the outline clip, the blur
     * corners and the shadow gradients.
     */
    private int cornerRadius = 0;
    /**
     * 沉浸式底部view上边圆角大小
     */
    private int immersiveCornerRadius = 0;

    /**
     * 0 means no selection, 1 single selection and 2 multiple selection, as selectMenuItem and
     * updateMenuItemSelected test them; any other value acts like 0 in selectMenuItem.
     */
    private int menuSelectedChoiceMode = 0;
    /**
     * 右侧阴影view
     */
    private View rightShadowView;
    /**
     * 左侧阴影view
     */
    private View leftShadowView;
    private ViewAnimationManager viewAnimationManager;
    /**
     * Views located in initViews: the container holds the RecyclerView, carries the background and
     * blur, and is the view whose elevation shadow is updated.
     */
    private RecyclerView recyclerView;
    private VLinearMenuMaxWidthLayout recyclerViewContainer;
    private LinearLayoutManager layoutManager;
    private MenuAdapter menuAdapter;
    private NestedScrollLayout nestedScrollLayout;

    /**
     * Font level cap for item titles, applied on bind; a value of -1 skips the level-based density
     * in dealTextSizeAndMaxLines.
     */
    private int maxFontLevel;

    /**
     * 控制并获取是否阴影
     */
    private boolean leftScrollable = false;
    /**
     * Scratch flags shared by the bind pass: onBindViewHolder clears both, calcItemWidth or the
     * type-1 width branch may set them, and updateShadowVisibility then applies them to the
     * shadows and over-scroll.
     */
    private boolean rightScrollable = false;

    /**
     * Passed to getItemWidth for each bind; any positive value also stops calcMaxWidth from
     * widening the cap.
     */
    private int menuItemMinWidth;
    /**
     * 是否为暗夜模式
     */
    private int uiModeNight;
    private boolean supportAutoAdjustItemWidth = false;
    /**
     * In dp; the static constant is initialized before any instance exists, so this starts at 81
     * on high ROM versions and 74 otherwise, and the type-1 branch converts it with dp2Px.
     */
    private int itemTextMaxWidth = defaultItemHeight;
    private static final int defaultItemHeight = OsVersionUtils.isHighRomVersion() ? 81 : 74;
    @ColorRes
    private int menuIconColorRes;
    @ColorRes
    private int menuTitleColorRes;
    @ColorRes
    private int dimLayerEndColorRes = DimLayerColors.DEFAULT_END_COLOR_RES;
    /**
     * Result of the last blur refresh: true means blur succeeded and the background's solid and
     * stroke alpha were lowered.
     */
    private boolean backgroundSolidAlpha = false;
    /**
     * When true, applyBlurBackground requests blur even when the background is not the default
     * one.
     */
    private boolean suportCustomBackgroundBlur = false;
    /**
     * If either custom color is nonzero, applyBackgroundColors uses both instead of the passed
     * colors, so a custom start with end 0 gives a stroke color of 0.
     */
    private int customStartColor = 0;
    private int customEndColor = 0;

    /**
     * When false, night-mode changes in onConfigurationChanged no longer recolor the background,
     * shadows and tints.
     */
    private boolean followNightModeChange = true;
    private boolean systemColorEnabled = VThemeIconUtils.isFollowSystemColor();
    private boolean applyGlobalTheme = false;
    /**
     * Adapter view type; the default 3 selects defaultItemLayoutRes and, while that is unchanged,
     * a built-in layout chosen by the menu type.
     */
    private int itemLayoutUiMode = 3;

    //当超过一定数量的item后则加入more项，剩余放入到overflowItems中，通过popupwindow显示
    private boolean overflowEnabled = false;

    /**
     * Receives the RecyclerView as its target in the constructor and is cleared on detach.
     */
    private HoverEffectHelper hoverEffectHelper = new HoverEffectHelper(this);

    /**
     * Read from system properties at construction; together with isAvoidingNavigationBar it
     * decides whether type 1 pads at least navigationBarHeight.
     */
    private boolean avoidSystemNavigationBar;
    /**
     * When false, bottom padding is customBottomPadding and insets are ignored; when true it comes
     * from systemBarInsets.
     */
    private boolean fitSystemBarHeight = false;

    /**
     * Resource-based minimum bottom padding for type 1 when the navigation bar is avoided.
     */
    private int navigationBarHeight;
    private int customBottomPadding;
    /**
     * Last navigation-bar inset rectangle seen by onApplyWindowInsets; a change triggers
     * requestLayout so measureHeight picks up the new bottom padding.
     */
    private final Rect systemBarInsets = new Rect();

    /**
     * Passed to the blur refresh; the setter re-runs applyBlurBackground only when the value
     * changes.
     */
    private int materialUiMode = 0;

    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * context here.
     */
    private boolean viewBlurEnabled = ViewBlurUtils.isViewBlurEnabled(getContext());
    private BlurParams blurParams = new BlurParams();
    /**
     * Compared with the default resource in isDefaultBackground; default colors, radii and blur
     * only apply while it still equals the default and no custom drawable is set.
     */
    private int backgroundResId;
    private Drawable customLinearMenuViewBackground;
    /**
     * Visibility passed to the last onVisibilityChanged, which can come from this view or an
     * ancestor; updateElevationShadow does its work only while it is VISIBLE.
     */
    private int dispatchVisibility = 0;
    /**
     * Global rectangle used by the last shadow update; an equal rectangle makes
     * updateElevationShadow return without touching the shadow.
     */
    private final Rect lastElevationRect = new Rect();
    private WindowManager windowManager;
    /**
     * Filled once by getScreenWidhtHeight and returned unchanged after that.
     */
    private final Rect screenRect = new Rect();

    public VLinearMenuView(Context context, AttributeSet attrs) {
        // Passes 0 for the style attribute and StyleDefaults.DEF_STYLE_ATTR as the default style
        // resource, the same pair later given to parseAttributes.
        super(context, attrs, 0, StyleDefaults.DEF_STYLE_ATTR);
        VLogUtils.i(LOG_TAG,
                "VLinearMenuView: vlinearmenu_6.0.1.4-\u5468\u56db \u4e0b\u5348 2025-09-04 20:18:56.569 CST +0800");
        this.context = context;
        romVersion = OsVersionUtils.getRomVersion(context);
        // ROM-based default type; parseAttributes may override it from the layout attribute.
        this.linearMenuType = SystemProps.getDefaultLinearMenuType(getRomVersion());
        applyGlobalTheme = isApplyGlobalTheme();
        responsiveState = ResponsiveHelper.getResponsiveState(this.context);
        // The responsive state must exist before this call and before parseAttributes, which also
        // reads it for the default font level.
        maxItemCount = VLinearMenuHelper.getMaxItemCount(context, responsiveState);
        avoidSystemNavigationBar = SystemProps.isAvoidNavigationBar(this.context);
        navigationBarHeight = ResourceUtils.getDimensionPixelSize(this.context, DimenResources.NAVIGATION_BAR_HEIGHT);
        // parseAttributes runs before initViews because setupRecyclerView reads the item paddings
        // and initViews builds the background from backgroundResId.
        parseAttributes(attrs, 0, StyleDefaults.DEF_STYLE_ATTR);
        initViews();
        // Seeds dispatchVisibility so updateElevationShadow can work before the first
        // onVisibilityChanged call.
        dispatchVisibility = getVisibility();
        // The hover target is the RecyclerView, so this must follow initViews.
        hoverEffectHelper.setTargetView(recyclerView);
        hoverEffectHelper.initHoverEffect();

        viewAnimationManager = new ViewAnimationManager(this);
        viewAnimationManager.setHoverEffectHelper(hoverEffectHelper);

        VThemeUtils.setNightModeType(this, 0);
        // Registers this view as the system color callback; its overrides below recolor the
        // background and shadow views, so the call must come after initViews has created them.
        VThemeIconUtils.applySystemColor(VLinearMenuView.this.context, systemColorEnabled, VLinearMenuView.this);
        AccountLoginManager.setVersionTag(this, "6.0.1.4");
        // 空点击监听，消费自身的点击事件
        AppUtils.setOnClickListener(this, new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        // Registers grid rules for this view with the shared GridRuleManager; getGridRule reads
        // them back by the same view.
        bindGridRule(attrs, 0, 0);
    }

    /**
     * 应用默认背景
     */
    private void applyDefaultBackgroundColor() {
        // Only the built-in background is recolored; a custom resource or drawable is left as it
        // is.
        if (!isDefaultBackground()) {
            return;
        }
        if (getBackground() == null) {
            return;
        }
        // Reads the background and stroke color resources for this view and passes them on as
        // start and end colors.
        int colorId = SystemProps.getStrokeColorRes(this);
        applyBackgroundColors(ResourceUtils.getColor(context, SystemProps.getBackgroundColorRes(this)), ResourceUtils.getColor(context,
                colorId));
    }

    /**
     * 配置阴影渐变色
     */
    private void updateShadowGradient(int startColor, int endColor) {
        // GradientDrawable corner arrays run top-left, top-right, bottom-right, bottom-left with
        // two values each, so in LTR only the right-hand corners are rounded and in RTL only the
        // left-hand ones; both shadows share that shape.
        GradientDrawable bShadow = new GradientDrawable();
        GradientDrawable gShadow = new GradientDrawable();
        // Type 0 uses the card radius, other types the immersive radius, matching
        // updateBackgroundRadius.
        float cursorRadius = linearMenuType == 0 ? cornerRadius : immersiveCornerRadius;
        float[] radius;
        GradientDrawable.Orientation orientation;
        if (LayoutDirectionUtils.isRtl(context)) { // rtl layout from right to left direction
            radius = new float[]{cursorRadius, cursorRadius, 0, 0, 0, 0, cursorRadius, cursorRadius};
            orientation = GradientDrawable.Orientation.RIGHT_LEFT;
        } else {// ltr layout from left to right direction
            radius = new float[]{0, 0, cursorRadius, cursorRadius, cursorRadius, cursorRadius, 0, 0};
            orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        }
        bShadow.setCornerRadii(radius);
        bShadow.setOrientation(orientation);
        // The left shadow runs endColor to startColor and the right startColor to endColor along
        // the same orientation, so they fade in opposite directions.
        bShadow.setColors(new int[]{endColor, startColor});
        bShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        gShadow.setCornerRadii(radius);
        gShadow.setOrientation(orientation);
        gShadow.setColors(new int[]{startColor, endColor});
        gShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // Needs both shadow views, which is why initViews calls setDimLayerEndColor only after
        // finding them.
        leftShadowView.setBackground(bShadow);
        rightShadowView.setBackground(gShadow);
    }

    /**
     * 按当前方向和圆角刷新阴影背景形状
     */
    private void updateShadowGradientShape() {
        // Reapplies only shape and direction to the existing gradients and keeps their colors;
        // setLinearMenuType calls it so a type change updates the radius.
        GradientDrawable bShadow = (GradientDrawable) leftShadowView.getBackground();
        GradientDrawable gShadow = (GradientDrawable) rightShadowView.getBackground();
        if (gShadow != null && bShadow != null) {
            float cursorRadius = linearMenuType == 0 ? cornerRadius : immersiveCornerRadius;
            float[] radius;
            GradientDrawable.Orientation orientation;
            if (LayoutDirectionUtils.isRtl(context)) {
                radius = new float[]{cursorRadius, cursorRadius, 0, 0, 0, 0, cursorRadius, cursorRadius};
                orientation = GradientDrawable.Orientation.RIGHT_LEFT;
            } else {
                radius = new float[]{0, 0, cursorRadius, cursorRadius, cursorRadius, cursorRadius, 0, 0};
                orientation = GradientDrawable.Orientation.LEFT_RIGHT;
            }
            bShadow.setCornerRadii(radius);
            bShadow.setOrientation(orientation);
            bShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gShadow.setCornerRadii(radius);
            gShadow.setOrientation(orientation);
            gShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            leftShadowView.setBackground(bShadow);
            rightShadowView.setBackground(gShadow);
        }
    }

    private void updateShadowVisibility(boolean left, boolean right) {
        // Keeps shadow visibility, the scrollable flags and the NestedScrollLayout edge
        // over-scroll in step, so one side cannot show a shadow while its over-scroll is off.
        AppUtils.setVisibility(leftShadowView, left ? VISIBLE : GONE);
        AppUtils.setVisibility(rightShadowView, right ? VISIBLE : GONE);
        leftScrollable = left;
        rightScrollable = right;
        nestedScrollLayout.setLeftOverScrollEnable(left);
        nestedScrollLayout.setRightOverScrollEnable(rightScrollable);
    }

    /**
     * 给背景应用默认色
     */
    private void applyBackgroundColors(int startColor, int endColor) {
        // Colors only a default background whose unwrapped drawable is an IoUtils drawable;
        // anything else returns before any change.
        if (!isDefaultBackground()) {
            return;
        }
        Drawable background = getBackground();
        IoUtils bgDrawable = getBlurDrawable(background);
        if (bgDrawable == null) {
            return;
        }
        // Example: custom start 0xFF112233 with custom end 0 uses both custom values, giving a
        // stroke color of 0; only when both are 0 are the passed colors used.
        int finalStartColor = customStartColor == 0 && customEndColor == 0 ? startColor : customStartColor;
        int finalEndColor = customStartColor == 0 && customEndColor == 0 ? endColor : customEndColor;

        // Keeps the drawable's current stroke width and changes only the solid and stroke colors.
        AppUtils.setSolidAndStrokeColor(bgDrawable, finalStartColor, bgDrawable.getStrokeWidth(), finalEndColor);
        bgDrawable.setStyleType(linearMenuType == 0 ? 0 : 11);

        // Reinstalls the recolored drawable on the container, then refreshes blur so the blur
        // layer matches the new colors.
        setBackgroundFinal(bgDrawable);
        applyBlurBackground(getBackground());
    }

    private void updatePopupItems(List<MenuItem> items) {
        // Without a popup there are no rows to update; initPopupWindow calls this again once it
        // has created one.
        if (popupWindow == null) {
            return;
        }
        List<VDropDownListItem> infos = new ArrayList<>();
        // One row per non-null item, in list order, so row positions match overflowItems indexes;
        // the whole row list is replaced on each call.
        for (int i = 0; i < AppUtil.getSize(items); i++) {
            MenuItem item = AppUtil.getItem(items, i);
            if (item == null) {
                continue;
            }
            VDropDownListItem dropDownListItem = new VDropDownListItem();
            infos.add(dropDownListItem);
            dropDownListItem.setItemEnable(item.isEnabled());
            dropDownListItem.setTitle(item.getTitle());
            dropDownListItem.setItemSelected(item.isSelected());
            Drawable leftIcon = null;
            if (showPopupItemIcon) {
                leftIcon = MenuItem.getIconDrawable(item, getContext());
            }
            dropDownListItem.setLeftIcon(leftIcon);
        }
        popupWindow.setItemDataInfos(infos);
    }

    /**
     * Brings one item's view selection in line with its data for the current choice mode;
     * setViewSelected is called only when the view state differs, except for the more entry, which
     * is always set.
     */
    private void updateMenuItemSelected(MenuItem menuItem, View view, boolean isBind) {
        if (menuItem == null) {
            VLogUtils.w(LOG_TAG, "selectedBottomMenuNotMore: this button is null or moreMenu");
            view.setSelected(false);
            return;
        }
        boolean noneChoice = menuSelectedChoiceMode == 0;
        boolean multipleChoice = menuSelectedChoiceMode == 2;
        // The more entry is selected while the popup is showing or while a click on it is still
        // pending; otherwise it is cleared.
        if (menuItem.getType() == 1) {
            if (!popupWindow.isShowing() && !isBind) {
                //弹窗隐藏时将更多条目的选中状态置否
                menuItem.setViewSelected(false);
            } else {
                //弹窗展示时将更多条目的选中状态置为是
                menuItem.setViewSelected(true);
            }
            return;
        }
        // Modes 0 and 2 simply mirror the item's own selected flag onto its view.
        if (noneChoice) {
            if (view.isSelected() != menuItem.isSelected()) {
                menuItem.setViewSelected(menuItem.isSelected());
            }
            return;
        }
        if (multipleChoice) {
            if (view.isSelected() != menuItem.isSelected()) {
                menuItem.setViewSelected(menuItem.isSelected());
            }
            return;
        }
        // Single mode takes the last selected non-more item in menuItems, so if A and C are both
        // flagged, only C's view shows as selected.
        MenuItem selectedItem = null;
        for (int i = 0; i < AppUtil.getSize(menuItems); i++) {
            MenuItem item = AppUtil.getItem(menuItems, i);
            if (item == null || item.getType() == 1) {
                continue;
            }
            if (item.isSelected()) {
                selectedItem = item;
            }
        }
        boolean selected = menuItem == selectedItem;
        if (view.isSelected() != selected) {
            menuItem.setViewSelected(selected);
        }
    }

    private void selectMenuItem(MenuItem menuItem) {
        // The more entry and null items never change selection here.
        if (menuItem == null || menuItem.getType() == 1) {
            VLogUtils.w(LOG_TAG, "selectedBottomMenuNotMore: this button is null or moreMenu");
            return;
        }
        //单选
        boolean singleChoice = menuSelectedChoiceMode == 1;
        //多选
        boolean multipleChoice = menuSelectedChoiceMode == 2;

        // Multiple mode toggles just the clicked item and reports it, leaving the others as they
        // are.
        if (multipleChoice) {
            menuItem.setSelected(!menuItem.isSelected());
            onItemSelectedChanged(menuItem, menuItem.isSelected());
            return;
        }
        for (int i = 0; i < AppUtil.getSize(menuItems); i++) {
            MenuItem item = AppUtil.getItem(menuItems, i);
            if (item == null || item.getType() == 1) {
                continue;
            }
            boolean beforeState = item.isSelected();
            // In mode 1 only the clicked item stays selected; in mode 0 every item ends up
            // unselected, so a tap never leaves a selection. The callback fires only for items
            // whose state changed.
            boolean selected = singleChoice && menuItem == item;
            //更改item的选中状态
            item.setSelected(selected);

            if (selected != beforeState) {
                onItemSelectedChanged(item, item.isSelected());
            }
        }
    }

    /**
     * 计算新的item宽度
     */
    private int calcItemWidth(int totalWidth, int itemWidth, int itemCount, int itemSpace,
                              int itemPaddingStart, int itemPaddingEnd, int linearMenuType) {
        // With no visible items both shadows are hidden and the base width is returned unchanged.
        if (itemCount <= 0) {
            updateShadowVisibility(false, false);
            return itemWidth;
        }
        // Example for type 0: total 1000, item 200, 4 items, space 10, paddings 20 and 20 gives
        // 1000-800-30-40 = 130, so each item gets 200+130/4 = 232; any remainder is dropped.
        int surplusWidth = totalWidth - itemWidth * itemCount - itemSpace * (itemCount - 1)
                - itemPaddingStart - itemPaddingEnd;
        // Type 1 adds the paddings back, so the same example gives 170 and items of 242.
        if (linearMenuType == 1) {
            surplusWidth += itemPaddingStart + itemPaddingEnd;
        }

        // A negative surplus marks both sides scrollable; onBindViewHolder applies the flags after
        // this returns.
        leftScrollable = surplusWidth < 0;
        rightScrollable = surplusWidth < 0;
        if (surplusWidth <= 0) {
            return itemWidth;
        }
        return itemWidth + surplusWidth / itemCount;
    }

    public void updateHoverEffect() {
        hoverEffectHelper.updateHoverEffect();
    }

    public boolean isAvoidingNavigationBar() {
        // Delegates to VLinearMenuHelper with the ROM version, landscape style, menu type, item
        // layout mode and whether a built-in item layout is in use.
        return VLinearMenuHelper.isAvoidNavigationBar(romVersion, useLandStyleWhenLandscape, responsiveState, linearMenuType, itemLayoutUiMode, isCustomItemLayout());
    }

    /**
     * 获取blurDrawable
     */
    private static IoUtils getBlurDrawable(Drawable drawable) {

        // Unwraps wrapper drawables first, so a wrapped IoUtils drawable is still found; any other
        // drawable yields null, which makes the color and radius updates return early.
        Drawable wrapperDrawable = AppUtils.unwrapDrawable(drawable);
        if (!(wrapperDrawable instanceof IoUtils)) {
            return null;
        }

        return (IoUtils) wrapperDrawable;
    }

    /**
     * 给菜单按钮排序
     */
    private void sortMenuItems() {
        // Ascending by getOrder; Collections.sort is stable, so entries with equal order keep
        // their insertion order.
        Collections.sort(menuItems, new Comparator<MenuItem>() {
            @Override
            public int compare(MenuItem m1, MenuItem m2) {
                return m1.getOrder() - m2.getOrder();
            }
        });
        // Example with maxItemCount 5 and 7 items: indexes 0 to 3 go to visibleItems, index 4 adds
        // a new more entry to visibleItems and the item itself to overflowItems, and 5 and 6 go to
        // overflowItems, giving 5 slots and 3 popup rows.
        for (int i = 0; i < AppUtil.getSize(menuItems); i++) {
            MenuItem item = AppUtil.getItem(menuItems, i);
            if (item == null) {
                continue;
            }
            item.setIndex(i);
            // Appends to the lists without clearing them, so callers must clear visibleItems and
            // overflowItems first, as refreshMenu does.
            if (!overflowEnabled) {
                visibleItems.add(item);
            } else {
                if (i < maxItemCount - 1) {
                    visibleItems.add(item);
                } else if (i == maxItemCount - 1) {
                    // The more entry is created fresh on each pass with index i, so views bound to
                    // a previous more entry are not reused.
                    MenuItem newItem = new MenuItem(moreIcon, moreTitle, i);
                    newItem.setType(1);
                    visibleItems.add(newItem);
                    overflowItems.add(item);
                } else {
                    overflowItems.add(item);
                }
            }
        }
    }

    @NonNull
    private static ColorStateList createIconTint(int defaultColor) {
        // The pressed variant is the same color at 0.3 alpha; the five arguments alternate the
        // base and pressed colors.
        int pressColor = AppUtils.getColorWithAlpha(defaultColor, 0.3f);
        return AppUtils.createFullColorStateList(defaultColor, pressColor, defaultColor, pressColor, defaultColor);
    }

    /**
     * 给menu Item创建颜色色阶
     */
    @Nullable
    private static ColorStateList createTintFromRes(Context context, @ColorRes int colorRes) {
        // An invalid resource id gives a null tint, which is then applied to items as is.
        if (!ResourceUtils.isValidResId(colorRes)) {
            return null;
        }

        return createIconTint(ResourceUtils.getColor(context, colorRes));
    }

    private int calcMaxWidth(int maxWidth) {
        // Asks the helper for the cap for the current visible count; a negative result is passed
        // through unchanged.
        int menuMaxWidth = VLinearMenuHelper.getMaxWidth(context, responsiveState, maxWidth, AppUtil.getSize(visibleItems));
        if (menuMaxWidth < 0) {
            return menuMaxWidth;
        }
        // With a minimum item width set, the helper result is used without adjustment.
        if (menuItemMinWidth > 0) {
            return menuMaxWidth;
        }

        int defaultItemPaddingStart = ResourceUtils.getDimensionPixelSize(context, DimenResources.ITEM_PADDING_START);
        int defaultItemPaddingEnd = ResourceUtils.getDimensionPixelSize(context, DimenResources.ITEM_PADDING_END);
        int dpDefaultItemPaddingStart = context.getResources().getDimensionPixelOffset(DimenResources.ITEM_PADDING_START);
        int dpDefaultItemPaddingEnd = context.getResources().getDimensionPixelOffset(DimenResources.ITEM_PADDING_END);
        // Matches both roundings of the default dimensions because the attribute values were
        // truncated from getDimension while the fallbacks came from ResourceUtils.
        if ((itemPaddingStart == defaultItemPaddingStart && itemPaddingEnd == defaultItemPaddingEnd) ||
                (dpDefaultItemPaddingStart == itemPaddingStart && dpDefaultItemPaddingEnd == itemPaddingEnd)) {
            // A count set through setMaxItems that differs from the automatic one skips the
            // adjustment.
            if (VLinearMenuHelper.getMaxItemCount(context, responsiveState) != maxItemCount) {
                return menuMaxWidth;
            }
            int maxItemWidth = VLinearMenuHelper.getItemWidth(context, menuItemMinWidth, responsiveState);
            int surplusWidth = menuMaxWidth - (maxItemWidth * maxItemCount + defaultItemPaddingStart + defaultItemPaddingEnd);
            // Absorbs a deficit smaller than one pixel per item: cap 1000, item width 199, 5 items
            // and paddings 4 and 4 give 1000-1003 = -3, and since 3 < 5 the cap becomes 1003.
            if (surplusWidth < 0 && Math.abs(surplusWidth) < maxItemCount) {
                menuMaxWidth -= surplusWidth;
            }
        }
        return menuMaxWidth;
    }

    private int getBottomPadding(int suggestedHeight) {
        // Without fitSystemBarHeight the insets are ignored and the caller-set padding is used, 0
        // by default.
        if (!fitSystemBarHeight) {
            return customBottomPadding;
        }
        int padding = systemBarInsets.bottom;
        if (linearMenuType == 1) {
            // Type 1 avoiding the navigation bar pads at least navigationBarHeight: an inset of 30
            // and a bar height of 48 give 48; with a 0 suggested height the raw inset is used.
            if (suggestedHeight > 0 && avoidSystemNavigationBar && isAvoidingNavigationBar()) {
                padding = Math.max(systemBarInsets.bottom, navigationBarHeight);
            }
        }
        return padding;
    }

    private void parseAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.STYLEABLE, defStyleAttr, defStyleRes);
        useLandStyleWhenLandscape = a.getBoolean(StyleableAttrs.USE_LAND_STYLE, false);
        fitSystemBarHeight = a.getBoolean(StyleableAttrs.FIT_SYSTEM_BAR_HEIGHT, false);
        cardStyle = a.getBoolean(StyleableAttrs.CARD_STYLE, false);
        // The layout attribute overrides the ROM default chosen in the constructor.
        linearMenuType = a.getInt(StyleableAttrs.LINEAR_MENU_TYPE, linearMenuType);
        firstItemLayoutRes = a.getResourceId(StyleableAttrs.FIRST_ITEM_LAYOUT, LayoutResources.DEFAULT_FIRST_ITEM_LAYOUT);
        defaultItemLayoutRes = a.getResourceId(StyleableAttrs.DEFAULT_ITEM_LAYOUT, LayoutResources.DEFAULT_ITEM_LAYOUT);
        secondItemLayoutRes = a.getResourceId(StyleableAttrs.SECOND_ITEM_LAYOUT, LayoutResources.DEFAULT_SECOND_ITEM_LAYOUT);
        backgroundResId = a.getResourceId(StyleableAttrs.BACKGROUND, BackgroundResources.DEFAULT_BACKGROUND);
        // The helpers may replace the attribute color resource with a ROM-specific one; 0 means
        // the attribute was missing.
        menuIconColorRes = VLinearMenuHelper.getIconColorRes(context, romVersion, a.getResourceId(StyleableAttrs.MENU_ICON_COLOR, 0));
        menuTitleColorRes = VLinearMenuHelper.getTitleColorRes(context, romVersion, a.getResourceId(StyleableAttrs.MENU_TITLE_COLOR, 0));
        // Tints are built here from the resolved resources and may be replaced below when a global
        // theme applies.
        menuIconTint = createTintFromRes(context, menuIconColorRes);
        menuTitleTint = createTintFromRes(context, menuTitleColorRes);
        // getDimension is truncated by the int cast, and the fallback is the library dimension in
        // pixels.
        itemSpace = (int) a.getDimension(StyleableAttrs.ITEM_SPACE, ResourceUtils.getDimensionPixelSize(context, DimenResources.ITEM_SPACE));
        itemPaddingStart = (int) a.getDimension(StyleableAttrs.ITEM_PADDING_START, ResourceUtils.getDimensionPixelSize(context,
                DimenResources.ITEM_PADDING_START));
        itemPaddingEnd = (int) a.getDimension(StyleableAttrs.ITEM_PADDING_END, ResourceUtils.getDimensionPixelSize(context,
                DimenResources.ITEM_PADDING_END));
        moreIcon = a.getDrawable(StyleableAttrs.MORE_ICON);
        popupItemMaxWidth = (int) a.getDimension(StyleableAttrs.POPUP_ITEM_MAX_WIDTH,
                ResourceUtils.getDimensionPixelSize(context, DimenResources.POPUP_ITEM_MAX_WIDTH));
        popupItemMinWidth = (int) a.getDimension(StyleableAttrs.POPUP_ITEM_MIN_WIDTH,
                ResourceUtils.getDimensionPixelSize(context, DimenResources.POPUP_ITEM_MIN_WIDTH));
        verticalOffset = (int) a.getDimension(StyleableAttrs.VERTICAL_OFFSET,
                ResourceUtils.getDimensionPixelSize(context, DimenResources.VERTICAL_OFFSET));
        horizontalOffset = (int) a.getDimension(StyleableAttrs.HORIZONTAL_OFFSET,
                ResourceUtils.getDimensionPixelSize(context, DimenResources.HORIZONTAL_OFFSET));
        popupBackground = a.getDrawable(StyleableAttrs.POPUP_BACKGROUND);
        // Assigns autoCornerRadius inside the condition; when it is true the CORNER_RADIUS
        // attribute is ignored and the system radius is used.
        if (autoCornerRadius = a.getBoolean(StyleableAttrs.AUTO_CORNER_RADIUS, true)) {
            cornerRadius = SystemProps.getCornerRadius(context, true);
        } else {
            cornerRadius = (int) a.getDimension(StyleableAttrs.CORNER_RADIUS,
                    ResourceUtils.getDimensionPixelSize(context, DimenResources.CORNER_RADIUS));
        }
        immersiveCornerRadius = SystemProps.getImmersiveCornerRadius(context);
        // The boolean attribute only sets the default for the choice mode attribute: true gives 1,
        // false gives 0.
        int defaultMenuSelectedChoiceMode = a.getBoolean(StyleableAttrs.SELECTED_CHOICE_DEFAULT, false) ? 1 : 0;
        menuSelectedChoiceMode = a.getInt(StyleableAttrs.MENU_SELECTED_CHOICE_MODE, defaultMenuSelectedChoiceMode);
        int defaultMaxFontLevel = SystemProps.getDefaultMaxFontLevel(context, responsiveState);
        maxFontLevel = a.getInteger(StyleableAttrs.MAX_FONT_LEVEL, defaultMaxFontLevel);
        // Recycled before the global theme step, which reads no attributes.
        a.recycle();
        if (applyGlobalTheme) {
            //全局颜色动态修改文本颜色
            menuIconColorRes = DeviceSupportUtils.getGlobalThemeColorRes(context, menuIconColorRes, true, "text_menu_color");
            menuTitleColorRes = DeviceSupportUtils.getGlobalThemeColorRes(context, menuTitleColorRes, true, "text_menu_color");

            int globalTextColor = ResourceUtils.getColor(context, menuIconColorRes);
            int pressColor = AppUtils.getColorWithAlpha(globalTextColor, 0.3f);
            // Both tints are built from the icon color, with pressed and selected states at 0.3
            // alpha.
            menuTitleTint = menuIconTint = AppUtils.createColorStateList(pressColor, pressColor, globalTextColor);
        }
    }

    private void initPopupWindow() {
        // With overflow off, a showing popup is dismissed and dropped, so getPopupWindow returns
        // null afterwards.
        if (!overflowEnabled) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
            return;
        }
        // An existing popup only gets fresh rows; its animation, widths and listeners stay as they
        // were set at creation.
        if (popupWindow != null) {
            updatePopupItems(overflowItems);
            return;
        }
        popupWindow = new VListPopupWindow(context);
        updatePopupItems(overflowItems);
        // The direction is fixed at creation; onConfigurationChanged later updates the flag and
        // dismisses a showing popup when it changes.
        popupAboveAnchor = isLargeScreenMode();
        if (popupAnimationStyle != 0) {
            popupWindow.setAnimationStyle(popupAnimationStyle);
        } else {
            int anim = popupAboveAnchor ? 3 : 1;
            popupWindow.setAnimation(anim);
        }
        popupWindow.setDropDownItemMaxWidth(popupItemMaxWidth);
        popupWindow.setDropDownItemMinWidth(popupItemMinWidth);
        if (popupBackground != null) {
            popupWindow.setBackgroundDrawable(popupBackground);
        }
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Marks the tapped row selected and clears its dot on the popup side before
                // changing the item data.
                popupWindow.updateItemSelected(position, true);
                popupWindow.updateItemShowDot(position, false);
                // position indexes overflowItems directly because the rows were built from that
                // list in order.
                MenuItem item = AppUtil.getItem(overflowItems, position);
                selectMenuItem(item);
                onItemClicked(item);
                // Dismisses only after the selection and click callbacks have run.
                popupWindow.dimissByItemClick();
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popupWindow.addOnShowlistener(new VListPopupWindow.OnShowListener() {
        });
    }

    private void updateBackgroundRadius() {
        // Only the built-in background is reshaped; a custom drawable keeps its own corners.
        if (!isDefaultBackground()) {
            return;
        }
        Drawable background = getBackground();
        IoUtils bgDrawable = getBlurDrawable(background);
        if (bgDrawable == null) {
            return;
        }
        int radius;
        float radiusTop, radiusBottom;
        // Type 0 rounds all four corners with cornerRadius; other types round only the top with
        // immersiveCornerRadius and keep the bottom square.
        if (linearMenuType == 0) {
            radius = this.cornerRadius;
            radiusTop = radius;
            radiusBottom = radiusTop;
        } else {
            radius = immersiveCornerRadius;
            radiusTop = radius;
            radiusBottom = 0f;
        }
        AppUtils.setCornerRadii(bgDrawable, radiusTop, radiusTop, radiusBottom, radiusBottom);
        bgDrawable.setStyleType(linearMenuType == 0 ? 0 : 11);

        setBackgroundFinal(bgDrawable);
        // Clips the container's outline to the same radius, so with type 1 and radius 24 the top
        // corners are clipped and the bottom ones are not.
        TlsRecordLayer.setOutlineRoundCorners(recyclerViewContainer, radius, radiusTop > 0, radiusTop > 0, radiusBottom > 0, radiusBottom > 0);

        //设置卡片圆角
        applyBlurBackground(getBackground());
    }

    /**
     * 按栅格规则计算卡片宽度
     */
    private int getAdaptiveGridWidth() {
        // Reads a fresh responsive state here instead of the cached field.
        ResponsiveState responsiveState = ResponsiveHelper.getResponsiveState(context);
        LayoutResult layoutResult = responsiveState.getLayoutResult();
        // -1 marks no grid width; it stays -1 when there is no layout result or the window size
        // type is not 2, 4 or 8, and then calcMaxWidth supplies the width.
        int width = -1;
        if (layoutResult != null) {
            if (layoutResult.getWindowSizeType() == 2) {
                width = ResourceUtils.getDimensionPixelSize(context, DimenResources.GRID_WIDTH_COMPACT);

            } else if (layoutResult.getWindowSizeType() == 4) {
                // For window size type 4 the medium grid width is used when the device type is 2,
                // the wide one otherwise.
                if (responsiveState.deviceType == 2) {
                    width = ResourceUtils.getDimensionPixelSize(context, DimenResources.GRID_WIDTH_MEDIUM);
                } else {
                    width = ResourceUtils.getDimensionPixelSize(context, DimenResources.GRID_WIDTH_WIDE);
                }
            } else if (layoutResult.getWindowSizeType() == 8) {
                width = ResourceUtils.getDimensionPixelSize(context, DimenResources.GRID_WIDTH_MEDIUM);
            }
        }
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            // Clamps to the parent: width 600 with margins 16 and 16 needs 632, so in a 600-wide
            // parent the width becomes 600-32 = 568.
            int pw = ((ViewGroup) parent).getWidth();
            MarginLayoutParams lp = (MarginLayoutParams) getLayoutParams();
            if (lp != null) {
                int marginStart = lp.getMarginStart();
                int marginEnd = lp.getMarginEnd();
                int reqW = width + marginStart + marginEnd;
                if (pw > 0 && reqW > pw) {
                    width = pw - marginStart - marginEnd;
                }
                VLogUtils.d(LOG_TAG, "getAdaptiveGridWidth requestWidth = " + reqW + ", parentWidth = " + pw + ", marginStart = " + marginStart + ", marginEnd = " + marginEnd);
            }
        }
        int mw = LoginHelper.getScreenWidth(context);
        // Uses system density when density is fixed and the context density otherwise.
        int gmpc = VThemeUtils.isFixedDensity() ? AccountsUpdateListener.dp2pxBySystem(52f) : AccountsUpdateListener.dp2px(context, 48f);
        int gdpc = VThemeUtils.isFixedDensity() ? AccountsUpdateListener.dp2pxBySystem(11f) : AccountsUpdateListener.dp2px(context, 10f);
        int deviceType = responsiveState.deviceType;
        if (deviceType == 8) {
            int windowStatus = responsiveState.windowStatus;
            // Applies when windowStatus has any bit in 0xf0 set and is not exactly 16; for example
            // 32 applies and 16 does not.
            if ((windowStatus & 0xf0) != 0 && windowStatus != 16) {
                width = mw - gmpc;
            }
        } else if (deviceType == 1 || deviceType == 4) {
            int windowStatus = responsiveState.windowStatus;
            // Here the width is only shrunk to fit the screen minus gmpc, never widened.
            if ((windowStatus & 0xf0) != 0 && windowStatus != 16) {
                //小多窗
                if (width > mw - gmpc) {
                    width = mw - gmpc;
                }
            }
        }
        if (width == -1) {
            // Fallback when no grid rule gave a width and no window rule replaced it.
            width = calcMaxWidth(0);
        }
        return width;

    }

    private Rect getScreenWidhtHeight() {
        // Computed on the first call from the real metrics of the default display and then
        // returned from screenRect without reading the display again.
        if (!screenRect.isEmpty()) {
            return screenRect;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        if (windowManager == null) {
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        screenRect.set(0, 0, metrics.widthPixels, metrics.heightPixels);
        return screenRect;
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBaselineAligned(false);
        // Inflates the bar's children directly into this LinearLayout.
        LayoutInflater.from(context).inflate(LayoutResources.MENU_LAYOUT, this, true);

        recyclerViewContainer = findViewById(R.id.vigour_bottom_navi_recyclerview_container);
        recyclerView = findViewById(R.id.vigour_bottom_navi_recyclerview);
        // The RecyclerView is hidden from accessibility; each item container gets its own
        // description and delegate in onBindViewHolder.
        AppUtils.setImportantForAccessibility(recyclerView, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        //清除RecyclerView的无障碍类名及点击动作
        recyclerView.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host,
                                                          AccessibilityNodeInfo info) {
                info.setClassName("");
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                super.onInitializeAccessibilityNodeInfo(host, info);
            }
        });

        // Needs the RecyclerView found above; the adapter is created here with no items.
        setupRecyclerView();
        leftShadowView = findViewById(R.id.vigour_bottom_navi_shadow_left_id);
        rightShadowView = findViewById(R.id.vigour_bottom_navi_shadow_right_id);
        nestedScrollLayout = findViewById(R.id.vigour_bottom_navi_nesterd_scroller);
        // Runs after both shadow views are found because updateShadowGradient sets their
        // backgrounds.
        setDimLayerEndColor(dimLayerEndColorRes);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only scrolls with nonzero dx update the shadows. Which side counts as "left"
                // swaps in RTL.
                if (dx == 0) {
                    return;
                }
                // canScrollHorizontally(-1) reports content off the left edge in LTR, so with RTL
                // the directions are swapped.
                boolean left = VLinearMenuView.this.recyclerView.canScrollHorizontally(
                        LayoutDirectionUtils.isRtl(context) ? 1 : -1);
                boolean right = VLinearMenuView.this.recyclerView.canScrollHorizontally(
                        (!LayoutDirectionUtils.isRtl(context)) ? 1 : -1);
                updateShadowVisibility(left, right);
                if (!right && !left) {
                    return;
                }
                // Posts a layout of the container once either side can scroll.
                recyclerViewContainer.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerViewContainer.requestLayout();
                    }
                });
            }
        });

        // Baseline night flag that onConfigurationChanged compares against.
        uiModeNight = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        addOnLayoutChangeListener(new OnLayoutChangeListener() {

            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onLayoutChange(View v, int l, int t, int r,
                                       int b, int oldL, int oldT, int oldR, int oldB) {
                Rect oldRect = new Rect(oldL, oldT, oldR, oldB);
                Rect newRect = new Rect(l, t, r, b);
                // A width change rebinds every item because item widths are computed from the
                // parent width; moves and height-only changes are ignored.
                if (oldRect.width() == newRect.width()) {
                    return;
                }
                if (menuAdapter == null) {
                    return;
                }
                menuAdapter.notifyDataSetChanged();
            }
        });

        // The first background is set last, once the container exists, so setBackgroundFinal can
        // place it there.
        setBackgroundFinal(VLinearMenuHelper.getBackgroundDrawable(this, backgroundResId));
    }

    private void updateLayoutWidth(int newMenuType) {
        // The side margin depends on the menu type and whether the navigation bar is avoided.
        int adjustmentWidth = SystemProps.getMenuMargin(context, responsiveState, newMenuType, isAvoidingNavigationBar());
        AppUtils.setHorizontalMargin(recyclerView, adjustmentWidth);

        int maxWidth = calcMaxWidth(newMenuType);
        calcMaxWidth(maxWidth);
        // The container caps the item area's width and is laid out again with the new cap.
        recyclerViewContainer.setMaximumWidth(maxWidth);
        recyclerViewContainer.requestLayout();
    }

    private void onMoreButtonClick(MenuItem moreButton) {

    }

    private void onItemClicked(MenuItem item) {

    }

    private void onItemSelectedChanged(MenuItem item, boolean isSelected) {

    }

    /**
     * 大屏且特定窗口模式下弹出面板向上弹出
     */
    private boolean isLargeScreenMode() {
        // True only for window size type 8 or 2 together with window mode 1 or 16; initPopupWindow
        // and onConfigurationChanged store the result in popupAboveAnchor.
        if (responsiveState.getWindowSizeType() == 8 || responsiveState.getWindowSizeType() == 2) {
            return responsiveState.getWindowMode() == 1 || responsiveState.getWindowMode() == 16;
        }
        return false;
    }

    private boolean isCustomItemLayout() {
        // Returns true only while the layout for the current mode is still a built-in one; mode 3
        // accepts either built-in layout, and any other mode returns false.
        boolean customItemLayout = true;
        if (itemLayoutUiMode == 1) {
            if (firstItemLayoutRes != LayoutResources.DEFAULT_FIRST_ITEM_LAYOUT) {
                customItemLayout = false;
            }
        } else if (itemLayoutUiMode == 2) {
            if (secondItemLayoutRes != LayoutResources.DEFAULT_SECOND_ITEM_LAYOUT) {
                customItemLayout = false;
            }
        } else if (itemLayoutUiMode == 3) {
            if (defaultItemLayoutRes != LayoutResources.DEFAULT_ITEM_LAYOUT &&
                    defaultItemLayoutRes != LayoutResources.DEFAULT_ITEM_LAYOUT_ALT) {
                customItemLayout = false;
            }
        } else {
            customItemLayout = false;
        }
        return customItemLayout;
    }

    /**
     * 打印模糊背景状态
     */
    private void logBlurState(String msg, Drawable drawable) {
        // Builds the blur state text only in debug builds.
        if (!VLogUtils.DEBUG) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("isBlurSuccess  = " + backgroundSolidAlpha + ";");
        sb.append("isViewBlurEnabled  = " + viewBlurEnabled + ";");
        sb.append("isApplyGlobalTheme  = " + applyGlobalTheme + ";");
        sb.append("isSuportCustomBackgroundBlur  = " + suportCustomBackgroundBlur + ";");
        sb.append("background  = " + JsonUtils.describe(drawable) + ";");
        sb.append("blurAlpha  = " + getBlurParams().getBlurAlpha() + ";");
        if (drawable instanceof IoUtils) {
            IoUtils blurDrawable = (IoUtils) drawable;
            sb.append("strokeAlpha  = " + blurDrawable.getStrokeAlpha() + ";");
            sb.append("strokeHideFlag  = " + blurDrawable.getStrokeHideFlag() + ";");
            sb.append("strokeWidth  = " + blurDrawable.getStrokeWidth() + ";");
            sb.append("strokeColor  = " + Integer.toHexString(blurDrawable.getStrokeColor().getDefaultColor()) + ";");
            sb.append("solidColor  = " + Integer.toHexString(blurDrawable.getSolidColor().getDefaultColor()) + ";");
        }
        VLogUtils.d(LOG_TAG, msg + ": sb = " + sb);
    }

    private void setBackgroundFinal(Drawable background) {
        // Clears this view's own background through super, bypassing the overridden setBackground,
        // so every background ends up on the container only.
        super.setBackground(null);
        if (recyclerViewContainer != null) {
            recyclerViewContainer.setBackground(background);
        }
    }

    private void applyBlurBackground(Drawable background) {
        int menuType = this.linearMenuType;
        // The static-card flag passed to the blur refresh is 1 for type 0 and 0 otherwise.
        int staticCard = menuType == 0 ? 1 : 0;
        int radius;
        // Arguments are evaluated left to right, so radius is assigned before its second use: top
        // corners get the immersive radius, bottom corners 0.
        BlurCornerParams cornerParams = menuType == 0 ? new BlurCornerParams(cornerRadius)
                : new BlurCornerParams(radius = this.immersiveCornerRadius, radius, 0f, 0f);
        getBlurParams().setCornerParams(cornerParams);
        getBlurParams().setBlurMode(0);
        // Blur is requested for the default background, or for a custom one only when
        // suportCustomBackgroundBlur is true.
        boolean customBlur = isDefaultBackground() || suportCustomBackgroundBlur;
        ViewBlurUtils.refreshBlurBackground(recyclerViewContainer, staticCard, getBlurParams(), false, viewBlurEnabled,
                applyGlobalTheme, !customBlur, getMaterialUIMode(), 1, new BlurCallback() {
                    @Override
                    public void onBlurResult(boolean isSuccess) {
                        logBlurState("refreshBlurBackground", background);
                        // Records the result; isBlurSuccess and setVLinearMenuViewBlureAlpha read
                        // it.
                        backgroundSolidAlpha = isSuccess;
                        if (!isSuccess) {
                            // On failure the passed drawable is installed on the container as is.
                            setBackgroundFinal(background);
                        } else {
                            float alpha = getBlurParams().getBlurAlpha();
                            float alpha2 = alpha < 0 ? 1f : alpha;
                            // Alpha below 0 counts as 1; type 1 caps it at 1 and type 0 always
                            // uses 1, so type 1 with 0.6 gives a solid alpha of 0.6.
                            float alphadeal = getLinearMenuType() == 1 ? Math.min(1.0f, alpha2) : 1.0f;
                            //setSolidAlpha/setStrokeAlpha有掩盖效果 基于上一层
                            if (!VLinearMenuView.this.setBlurAlphas(alphadeal, 0f)) {
                                // If the current background is not an IoUtils drawable, a fully
                                // transparent ColorDrawable replaces it so the blur shows through.
                                setBackgroundFinal(new ColorDrawable(0));
                            }
                        }
                    }
                });
    }

    private static void tintPopupIcons(VListPopupWindow window, ColorStateList tint) {
        // Without a popup there are no row icons to tint.
        if (window == null) {
            return;
        }
        List itemDataInfos = window.getItemDataInfos();
        for (int i = 0; i < AppUtil.getSize(itemDataInfos); i++) {
            VDropDownListItem item = (VDropDownListItem) AppUtil.getItem(itemDataInfos, i);
            Drawable leftIcon = item.getLeftIcon();
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
            // Tints both row icons with SRC_IN, so only each icon's shape keeps the new color.
            AppUtils.setTintList(leftIcon, tint, mode);
            AppUtils.setTintList(item.getRightIcon(), tint, mode);
        }
    }

    private void setupRecyclerView() {
        // Reuses the existing layout manager and adapter, so repeated calls keep the bound items
        // and only reattach them and reset padding.
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        }
        if (menuAdapter == null) {
            menuAdapter = new MenuAdapter(recyclerView);
        }

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(menuAdapter);
        // Item paddings become the RecyclerView's start and end padding, with no vertical padding.
        recyclerView.setPadding(itemPaddingStart, 0, itemPaddingEnd, 0);
        updatePopupAnchor();
    }

    protected void updatePopupAnchor() {
        //重设Tab后更新Anchor
        if (popupWindow == null) {
            return;
        }
        if (!popupWindow.isShowing()) {
            return;
        }
        View newAnchor = null;
        // Scans a copy of menuItems for the first type-1 entry whose view is bound and re-shows
        // the popup at that view when it differs from the current anchor.
        List<MenuItem> list = getListMenuNew();
        for (int i = 0; i < AppUtil.getSize(list); i++) {
            MenuItem item = AppUtil.getItem(list, i);
            if (item != null && item.getType() == 1) {
                if (item.getView() != null) {
                    newAnchor = item.getView();
                    break;
                }
            }
        }
        if (newAnchor != null && newAnchor != popupWindow.getAnchorView()) {
            popupWindow.setAnchorView(newAnchor);
            popupWindow.show();
        }
    }

    /**
     * 外框阴影
     */
    public void updateElevationShadow() {
        // Works only while attached, visible as last reported, and with the container present.
        if (recyclerViewContainer != null && isAttachedToWindow() && getDispatchVisibility() == VISIBLE) {
            View targetView = recyclerViewContainer;
            Rect rect = new Rect();
            boolean isGlobalVisibleRect = targetView.getGlobalVisibleRect(rect);
            if (VLogUtils.DEBUG) {
                StringBuffer sb = new StringBuffer();
                sb.append("【curGlobalVisibleRect  = " + rect + ";");
                sb.append("isGlobalVisibleRect  = " + isGlobalVisibleRect + ";");
                sb.append("equals  = " + lastElevationRect.equals(rect) + ";】");
                VLogUtils.d(LOG_TAG, hashCode() + "-resetElevationShadow: sb = " + sb);
            }
            // When the container is off screen or has zero size, half the screen size is used so
            // the shadow still gets a position.
            if (!isGlobalVisibleRect || rect.width() == 0 || rect.height() == 0) {
                //View不可见时按屏幕尺寸计算
                Rect rectScreen = getScreenWidhtHeight();
                rect.set(0, 0, rectScreen.width() / 2, rectScreen.height() / 2);
            }
            if (rect.width() > 0 && rect.height() > 0) {
                // An unchanged rectangle skips the update, which keeps repeated frame callbacks
                // cheap.
                if (lastElevationRect.equals(rect)) {
                    return;
                }
                lastElevationRect.set(rect);
                // Type 0 tries a custom light position and alpha from SystemProps; only if both
                // calls succeed is the custom shadow enabled with its own elevation.
                if (linearMenuType == 0) {
                    int[] location = {rect.left, rect.top};
                    float[] center = SystemProps.getShadowPosition(getRomVersion());
                    boolean shadowOffsetCalc1 = AppPackageInfo.setShadowLightPosition(targetView, location[0], location[1], center[0], center[1]);
                    float[] shadowAlpha = SystemProps.getShadowAlpha(context, romVersion, linearMenuType);
                    boolean shadowOffsetCalc2 = AppPackageInfo.setShadowAlpha(targetView, shadowAlpha[0], shadowAlpha[1]);
                    if (shadowOffsetCalc1 && shadowOffsetCalc2) {
                        AppPackageInfo.enableShadow(targetView);
                        AppPackageInfo.setElevation(targetView, SystemProps.getShadowElevation(context, romVersion, linearMenuType));
                        targetView.invalidate();
                    } else {
                        // Fallback uses a resource elevation and, from Android P, a spot shadow
                        // color.
                        AppPackageInfo.setElevation(targetView, ResourceUtils.getDimensionPixelSize(context, DimenResources.ELEVATION_SHADOW));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            targetView.setOutlineSpotShadowColor(SystemProps.getShadowColor(context, romVersion, linearMenuType));
                        }
                    }
                } else {
                    // Other types get a plain resource elevation with no light position.
                    AppPackageInfo.setElevation(targetView, ResourceUtils.getDimensionPixelSize(context, DimenResources.ELEVATION_SHADOW_ALT));
                }
            }
        } else {
            if (VLogUtils.DEBUG) {
                VLogUtils.d(LOG_TAG, hashCode() + "-resetElevationShadow: mRecyclerViewContainer = " + recyclerViewContainer + ";"
                        + "isAttachedToWindow = " + isAttachedToWindow() + ";" + "getDispatchVisibility = " + getDispatchVisibility() + ";"
                        + new Exception().getStackTrace()[1].getMethodName());
            }
        }
    }

    /**
     * 设置边框透明度
     *
     * @param strokeAlpha
     */
    public boolean setStrokeAlpha(float strokeAlpha) {
        // Returns false when the container background is not an IoUtils drawable; a negative alpha
        // is skipped but still returns true.
        Drawable drawable = AppUtils.unwrapDrawable(getBackground());
        if (!(drawable instanceof IoUtils)) {
            return false;
        }
        IoUtils blurDrawable = (IoUtils) drawable;
        if (strokeAlpha >= 0) {
            blurDrawable.setStrokeAlpha(strokeAlpha);
        }
        return true;
    }

    /**
     * 实色调节背景透明度
     *
     * @param SolidAlpha
     */
    public boolean setSolidAlpha(float SolidAlpha) {
        // Same rule as setStrokeAlpha: false only when the drawable type does not match, and
        // negative values leave the alpha unchanged.
        Drawable drawable = AppUtils.unwrapDrawable(getBackground());
        if (!(drawable instanceof IoUtils)) {
            return false;
        }
        IoUtils blurDrawable = (IoUtils) drawable;
        if (SolidAlpha >= 0) {
            blurDrawable.setSolidAlpha(SolidAlpha);
        }
        return true;
    }

    public boolean setBlurAlphas(float SolidAlpha, float strokeAlpha) {
        // The stroke is set first and a false result stops before the solid alpha;
        // setViewBlurEnabled(false) passes -1 and 1, which sets the stroke alpha to 1 and leaves
        // the solid alpha untouched.
        boolean flagStroke = setStrokeAlpha(strokeAlpha);
        if (!flagStroke) {
            return false;
        }
        return setSolidAlpha(SolidAlpha);
    }

    public void stopHoverEffect() {
        hoverEffectHelper.clearHoverEffect();
    }

    public void bindGridRule(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Registration is keyed by this view, which getGridRule also uses to read the rule back.
        GridRuleManager.getInstance().initGridRule(getView(), attrs, defStyleAttr, defStyleRes);
    }

    public void refreshMenu() {
        // Both lists must be cleared first because sortMenuItems only appends to them.
        visibleItems.clear();
        overflowItems.clear();
        // 5 items with maxItemCount 5 fit without a more entry; a sixth turns overflow on.
        overflowEnabled = AppUtil.getSize(menuItems) > maxItemCount;
        sortMenuItems();
        setupRecyclerView();
        // The adapter gets the new items and current spacing here; setItems does not notify the
        // RecyclerView.
        menuAdapter.setItems(visibleItems, itemLayoutUiMode, itemSpace, linearMenuType);
        updateLayoutWidth(linearMenuType);
        // Runs after sorting so the popup is built from the fresh overflowItems.
        initPopupWindow();
    }

    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        return super.dispatchApplyWindowInsets(insets);
    }

    @Override
    public Drawable getBackground() {
        // Returns the container's background, or null before initViews has found the container.
        if (recyclerViewContainer == null) {
            return null;
        }
        return recyclerViewContainer.getBackground();
    }

    public BlurParams getBlurParams() {
        // Created lazily in case the field is null.
        if (blurParams == null) {
            blurParams = new BlurParams();
        }
        return blurParams;
    }

    @Override
    public GridRule getGridRule() {
        return GridRuleManager.getInstance().getGridRule(getView());
    }

    public int getItemTextMaxDisplayWidth() {
        return itemTextMaxWidth;
    }

    public int getLinearMenuType() {
        return linearMenuType;
    }

    @Deprecated
    public List<MenuItem> getListMenu() {
        // Returns the backing list itself, so changes made through it reach the bar at the next
        // refreshMenu.
        return menuItems;
    }

    public List<MenuItem> getListMenuNew() {
        // Returns a new list with the same items, so changing the list does not affect menuItems.
        List<MenuItem> list = new ArrayList<>();
        List<MenuItem> items = this.menuItems;
        if (items != null) {
            list.addAll(items);
        }
        return list;
    }

    protected int getMaterialUIMode() {
        return materialUiMode;
    }

    public int getMaxFontLevel() {
        return maxFontLevel;
    }

    public int getMaxItemCount() {
        return maxItemCount;
    }

    public int getMenuSelectedChoiceMode() {
        return menuSelectedChoiceMode;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public ViewGroup getRecyclerViewContainer() {
        return recyclerViewContainer;
    }

    public ResponsiveState getResponsiveState() {
        return responsiveState;
    }

    public float getRomVersion() {
        return romVersion;
    }

    public View getView() {
        return this;
    }

    public ViewAnimationManager getViewAnimationMananger() {
        return viewAnimationManager;
    }

    public boolean isApplyGlobalTheme() {
        return DeviceSupportUtils.isApplyGlobalTheme(context);
    }

    public boolean isCardStyle() {
        return cardStyle;
    }

    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // Reads the insets after the superclass has handled them.
        WindowInsets applied = super.onApplyWindowInsets(insets);
        StringBuffer sb = new StringBuffer().append("fitSystemBarHeight  = " + fitSystemBarHeight + ";")
                .append("avoidanceBar  = " + avoidSystemNavigationBar + ";").append("linearMenuType  = " + linearMenuType + ";");
        int sdkInt = Build.VERSION.SDK_INT;
        sb.append("SDK_INT  = " + sdkInt + ";").append("curRect  = " + systemBarInsets + ";");
        Rect rect = new Rect();
        // API 30 and later read navigation-bar insets only; API 29 and earlier use the system
        // window insets.
        if (sdkInt >= 30) {
            Insets navigationInsets = applied.getInsets(WindowInsets.Type.navigationBars());
            rect.set(navigationInsets.left, navigationInsets.top, navigationInsets.right, navigationInsets.bottom);
        } else if (sdkInt >= 29) {
            Insets systemWindowInsets = applied.getSystemWindowInsets();
            rect.set(systemWindowInsets.left, systemWindowInsets.top, systemWindowInsets.right,
                    systemWindowInsets.bottom);
        } else {
            rect.set(applied.getSystemWindowInsetLeft(), applied.getSystemWindowInsetTop(),
                    applied.getSystemWindowInsetRight(), applied.getSystemWindowInsetBottom());
        }
        VLogUtils.i(LOG_TAG, "onApplyWindowInsets: sb = " + sb.append("toRect  = " + rect + ";"));
        // Unchanged insets skip the layout pass; a change stores the new rectangle and requests
        // layout so measureHeight uses it.
        if (systemBarInsets.equals(rect)) {
            return applied;
        }
        systemBarInsets.set(rect);
        requestLayout();
        return applied;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Turns off child clipping on the parent, this view and the container, so their children
        // can draw outside their own bounds.
        AppUtils.setClipChildren(getParent(), false);
        AppUtils.setClipChildren(this, false);
        AppUtils.setClipChildren(recyclerViewContainer, false);
        // Recomputes margins and width cap now that the view is attached.
        updateLayoutWidth(linearMenuType);
        refreshWindowInsets();
        // Registered on attach and removed in onDetachedFromWindow, so no layout callbacks arrive
        // while detached.
        getViewTreeObserver().addOnGlobalLayoutListener(VLinearMenuView.this);
        updateHoverEffect();
    }

    @Override
    public void onGlobalLayout() {
        // Each global layout posts this view as a frame callback, so updateElevationShadow runs on
        // a later frame after the delay from getRefreshShadowDelay, 0 here.
        Choreographer.getInstance().postFrameCallbackDelayed(this, getRefreshShadowDelay());
    }

    protected long getRefreshShadowDelay() {
        return 0;
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // Frame callback posted from onGlobalLayout.
        updateElevationShadow();
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(VLinearMenuView.this);
        stopHoverEffect();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Applies the corner radius once the view and its children have been inflated from XML.
        updateBackgroundRadius();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Stored before updating the shadow, which returns early unless this value is VISIBLE.
        dispatchVisibility = visibility;
        if (VLogUtils.DEBUG) {
            VLogUtils.i(LOG_TAG, hashCode() + "-onVisibilityChanged: changedView = " + changedView + ";"
                    + " dispatchVisibility = " + dispatchVisibility + ";" + "curView = " + getVisibility());
        }
        updateElevationShadow();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refreshed before every computation below that reads it.
        responsiveState = ResponsiveHelper.getResponsiveState(context);
        int newUiModeNight = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Recolors only when the night flag actually changed and following is enabled.
        if (followNightModeChange && uiModeNight != newUiModeNight) {
            uiModeNight = newUiModeNight;
            setDimLayerEndColor(dimLayerEndColorRes);
            applyDefaultBackgroundColor();
            if (defaultIconTint) {
                // Only default tints are rebuilt; tints set by the caller are kept.
                ColorStateList tint = menuIconTint = VLinearMenuView.createTintFromRes(context, menuIconColorRes);
                tintPopupIcons(popupWindow, tint);
            }
            if (defaultTitleTint) {
                menuTitleTint = VLinearMenuView.createTintFromRes(context, menuTitleColorRes);
            }
        }
        // Reapplies system colors on every configuration change, night flag changed or not.
        VThemeIconUtils.applySystemColor(VLinearMenuView.this.context, systemColorEnabled, VLinearMenuView.this);
        if (useLandStyleWhenLandscape) {
            updateLayoutWidth(linearMenuType);
        }
        // Only automatic counts are recomputed, and the menu is rebuilt only when the count
        // changes.
        if (autoMaxItems) {
            int newMaxItemCount = VLinearMenuHelper.getMaxItemCount(context, responsiveState);
            if (newMaxItemCount != maxItemCount) {
                maxItemCount = newMaxItemCount;
                refreshMenu();
            }
        }
        //静态自动圆角变化刷新背景
        if (autoCornerRadius && linearMenuType == 0) {
            int newCornerRadius = SystemProps.getCornerRadius(context, true);
            if (cornerRadius != newCornerRadius) {
                cornerRadius = newCornerRadius;
                updateBackgroundRadius();
            }
        }
        // Reattaches the adapter and padding after the current pass, when the new configuration
        // has been applied.
        post(new Runnable() {
            @Override
            public void run() {
                setupRecyclerView();
            }
        });
        // A direction change dismisses a showing popup and stores the new direction for the next
        // show.
        if (popupAboveAnchor != isLargeScreenMode()) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupAboveAnchor = isLargeScreenMode();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is measured first because measureHeight also sets the paddings.
        int height = measureHeight(heightMeasureSpec);
        int width = widthMeasureSpec;
        if (OsVersionUtils.isAdaptiveLayoutEnabled(getContext())) {
            // With adaptive layout, type 0 replaces the width size with the grid width and keeps
            // the parent's measure mode.
            if (linearMenuType == 0) {
                int adaptiveGridWidth = getAdaptiveGridWidth();
                width = MeasureSpec.makeMeasureSpec(adaptiveGridWidth, MeasureSpec.getMode(widthMeasureSpec));
            }
        }
        super.onMeasure(width, height);
        updateHoverEffect();
    }

    /**
     * 修正测量高度
     *
     * @param heightMeasureSpec
     * @return
     */
    private int measureHeight(int heightMeasureSpec) {

        // Example: minimum height 168 with bottom padding 48 gives 216; a spec size of 200 becomes
        // 216 with the same mode.
        int minimumHeight = getSuggestedMinimumHeight();
        int bottomPadding = getBottomPadding(CrashReporter.getNavigationBarHeight(context));
        int targetHeight = minimumHeight + bottomPadding;
        // Type 1 pads inside the container, so its background extends under the padding; other
        // types pad this view and leave the container above the padding.
        if (linearMenuType == 1) {
            AppUtils.setPaddingRelative(this,
                    getPaddingStart(), getPaddingTop(), getPaddingEnd(), 0);
            AppUtils.setPaddingRelative(recyclerViewContainer,
                    getPaddingStart(), getPaddingTop(), getPaddingEnd(), bottomPadding);
        } else {
            AppUtils.setPaddingRelative(this,
                    getPaddingStart(), getPaddingTop(), getPaddingEnd(), bottomPadding);
            AppUtils.setPaddingRelative(recyclerViewContainer,
                    getPaddingStart(), getPaddingTop(), getPaddingEnd(), 0);
        }

        int adaptiveHeight = Math.max(MeasureSpec.getSize(heightMeasureSpec), targetHeight);
        return MeasureSpec.makeMeasureSpec(adaptiveHeight, MeasureSpec.getMode(heightMeasureSpec));
    }

    boolean isDefaultBackground() {
        // True only for the built-in background resource with no custom drawable set.
        return backgroundResId == BackgroundResources.DEFAULT_BACKGROUND && customLinearMenuViewBackground == null;
    }

    public void setAdapterSystemBavigationBar(boolean adapter) {
        // Takes effect at the next measure through getBottomPadding.
        avoidSystemNavigationBar = adapter;
        requestLayout();
    }

    @Override
    public void setBackground(Drawable background) {
        // Every background passes through the blur refresh, whose callback decides what ends up on
        // the container.
        applyBlurBackground(background);
    }

    @Override
    public void setBackgroundResource(int resId) {
        // Stored before the superclass call, which passes the loaded drawable to the overridden
        // setBackground, so isDefaultBackground already sees the new id.
        this.backgroundResId = resId;
        super.setBackgroundResource(resId);
    }

    public void setCardStyle(boolean cardStyle) {
        if (this.cardStyle == cardStyle) {
            return;
        }
        this.cardStyle = cardStyle;
        Context context = this.context;
        if (context == null) {
            return;
        }
        // Re-runs applySystemColor so the background color is chosen again.
        VThemeIconUtils.applySystemColor(context, systemColorEnabled, this);
    }

    public void setContentLayoutContainerVisibility(int visibility) {
        AppUtils.setVisibility(recyclerViewContainer, visibility);
    }

    public void setContentLayoutVisibility(int visibility) {
        AppUtils.setVisibility(recyclerView, visibility);
    }

    @Deprecated
    public void setCornerRadius(int radius) {
        setFloatCornerRadius(radius);
    }

    public void setCustomBottomPadding(int padding) {
        // Takes effect at the next measure; nothing here requests layout.
        customBottomPadding = padding;
    }

    public void setCustomLinearMenuViewBackground(Drawable background) {
        // A custom drawable makes isDefaultBackground false, which stops default recoloring and
        // radius changes.
        this.customLinearMenuViewBackground = background;
        applyBlurBackground(background);
    }

    public void setDimLayerEndColor(@ColorRes int colorRes) {
        this.dimLayerEndColorRes = colorRes;
        // The start color has zero alpha, so each edge shadow fades from transparent to the
        // resolved end color.
        updateShadowGradient(0xFFFFFF, ResourceUtils.getColor(context, colorRes));
    }

    public void setFitSystemBarHeight(boolean fit) {
        fitSystemBarHeight = fit;
        // Re-dispatches the root insets so onApplyWindowInsets runs again under the new setting.
        refreshWindowInsets();
    }

    public void setFloatCornerRadius(int radius) {
        // Equal radii skip the background update.
        if (this.cornerRadius == radius) {
            return;
        }
        this.cornerRadius = radius;
        updateBackgroundRadius();
    }

    public void setHoverEffect(Object hoverEffect) {
        hoverEffectHelper.setHoverEffect(hoverEffect);
    }

    public void setHoverEffectEnable(boolean enable) {
        hoverEffectHelper.setHoverEffectEnable(enable);
    }

    public void setImersiveCornerRadius(int radius) {
        // Equal radii skip the background update.
        if (this.immersiveCornerRadius == radius) {
            return;
        }
        this.immersiveCornerRadius = radius;
        updateBackgroundRadius();
    }

    public void setItemLayoutUIMode(int mode) {
        // Only stored; it reaches the adapter at the next setItems from refreshMenu or
        // setLinearMenuType.
        if (this.itemLayoutUiMode == mode) {
            return;
        }
        this.itemLayoutUiMode = mode;
    }

    public void setItemSpace(int space) {
        // Requests layout only; the adapter keeps its spacing until the next setItems.
        itemSpace = space;
        requestLayout();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setItemTextMaxDisplayWidth(int width) {
        if (this.itemTextMaxWidth == width) {
            return;
        }
        // Outside adaptive layout the value is ignored.
        if (OsVersionUtils.isAdaptiveLayoutEnabled(getContext())) {
            this.itemTextMaxWidth = width;
            if (menuAdapter != null) {
                menuAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setLinearMenuType(int type) {
        // When immersive style is forced, type 0 becomes 1.
        if (OsVersionUtils.isImmersiveStyleForced(getContext()) && type == 0) {
            type = 1;
        }
        this.linearMenuType = type;
        // Margins and width cap first, then background radius and colors, then the adapter gets
        // the new type and the shadow gradients are reshaped.
        updateLayoutWidth(type);
        updateBackgroundRadius();
        applyDefaultBackgroundColor();
        setupRecyclerView();
        menuAdapter.setItems(visibleItems, itemLayoutUiMode, itemSpace, this.linearMenuType);
        invalidate();
        updateShadowGradientShape();
    }

    public void setMaterialUIMode(int mode) {
        // Equal modes skip the blur refresh.
        if (materialUiMode == mode) {
            return;
        }
        materialUiMode = mode;
        applyBlurBackground(getBackground());
    }

    public void setMaxFontLevel(int level) {
        maxFontLevel = level;
        // Applies the cap to titles already bound; later binds read maxFontLevel themselves.
        if (!AppUtil.isEmpty(menuItems) && context != null) {
            for (int i = 0; i < AppUtil.getSize(menuItems); i++) {
                MenuItem item = AppUtil.getItem(visibleItems, i);
                if (item != null) {
                    com.torviria.core.utils.SystemProps.limitFontSize(context, item.getTitleView(), level);
                }
            }
        }
    }

    public void setMaxItems(int maxItems) {
        // Manual counts stop automatic recomputation on configuration changes, even when the value
        // is unchanged.
        autoMaxItems = false;
        if (this.maxItemCount == maxItems) {
            return;
        }
        this.maxItemCount = maxItems;
        refreshMenu();
    }

    public void setMenuIconTint(ColorStateList tint) {
        menuIconTint = tint;
        // Stops the theme and night-mode callbacks from replacing this tint; bound items with tint
        // enabled are retinted immediately.
        defaultIconTint = false;
        if (!AppUtil.isEmpty(menuItems) && context != null) {
            for (int i = 0; i < AppUtil.getSize(menuItems); i++) {
                MenuItem item = AppUtil.getItem(visibleItems, i);
                if (item != null && item.isTintEnabled()) {
                    AppUtils.setImageTintList(item.getIconView(), menuIconTint);
                }
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setMenuItemMinWidth(int minWidth) {
        if (this.menuItemMinWidth == minWidth) {
            return;
        }
        // The new width reaches the items through a full rebind.
        this.menuItemMinWidth = minWidth;
        if (menuAdapter == null) {
            return;
        }
        menuAdapter.notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setMenuSelectedChoiceMode(int mode) {
        // Also sets the popup's choice mode and rebinds the bar so every item's selection is shown
        // again.
        menuSelectedChoiceMode = mode;
        if (popupWindow != null) {
            popupWindow.setItemSelectedChoiceMode(mode);
        }
        if (menuAdapter != null) {
            menuAdapter.notifyDataSetChanged();
        }
    }

    public void setMenuTitleTint(ColorStateList tint) {
        menuTitleTint = tint;
        // Stops automatic title recoloring; bound titles with tint enabled take the new color now.
        defaultTitleTint = false;
        if (!AppUtil.isEmpty(menuItems) && context != null) {
            for (int i = 0; i < AppUtil.getSize(menuItems); i++) {
                MenuItem item = AppUtil.getItem(visibleItems, i);
                if (item != null && item.isTintEnabled()) {
                    AppUtils.setTextColor(item.getTitleView(), menuTitleTint);
                }
            }
        }
    }

    @Deprecated
    public void setMode(int mode) {
        setItemLayoutUIMode(mode);
    }

    @Override
    public void setMyDynamicColor() {
        // Reads main, background and card background colors from the theme source.
        int mainColor = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.THEME_COLOR_SOURCE, VThemeIconUtils.COLOR_MAIN);
        int backgroundColor = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.THEME_COLOR_SOURCE, VThemeIconUtils.COLOR_BACKGROUND);
        int cardBackgroundColor = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.THEME_COLOR_SOURCE, VThemeIconUtils.COLOR_BACKGROUND_CARD);
        // Stroke is the main color at 0.15 alpha.
        int strokeColor = AppUtils.getColorWithAlpha(mainColor, 0.15f);
        // Card style uses the card background color, otherwise the plain background color.
        applyBackgroundColors(!VLinearMenuHelper.isCardStyle(this) ? backgroundColor : cardBackgroundColor, strokeColor);
        // Shadows fade from fully transparent to the theme background color.
        updateShadowGradient(0, backgroundColor);
        if (defaultIconTint) {
            ColorStateList tint = menuIconTint = createIconTint(mainColor);
            tintPopupIcons(popupWindow, tint);
        }
        if (defaultTitleTint) {
            menuTitleTint = createIconTint(mainColor);
        }
    }

    @Override
    public void setMyDynamicColorNightMode() {
        int mainColor = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.THEME_COLOR_SOURCE, VThemeIconUtils.COLOR_MAIN_NIGHT);
        // In night mode the background keeps its resource color and the stroke is the night main
        // color at 0.2 alpha.
        applyBackgroundColors(ResourceUtils.getColor(getContext(), SystemProps.getBackgroundColorRes(this)),
                AppUtils.getColorWithAlpha(VThemeIconUtils.getThemeColor(context, VThemeIconUtils.THEME_COLOR_SOURCE, VThemeIconUtils.COLOR_MAIN_NIGHT), 0.2f));
        updateShadowGradient(0, ResourceUtils.getColor(context, dimLayerEndColorRes));
        if (defaultIconTint) {
            ColorStateList tint = menuIconTint = createIconTint(mainColor);
            tintPopupIcons(popupWindow, tint);
        }
        if (defaultTitleTint) {
            menuTitleTint = createIconTint(mainColor);
        }
    }

    public void setNightModeFollowConfigurationChange(boolean follow) {
        // Only affects later configuration changes.
        followNightModeChange = follow;
    }

    public void setPopupMenuBackground(Drawable background) {
        // Reaches only a popup created after this call.
        this.popupBackground = background;
    }

    @Deprecated
    public void setSeletedState(boolean selected) {
        // Sets the choice mode field alone, without updating the popup or rebinding items.
        menuSelectedChoiceMode = selected ? 1 : 0;
    }

    public void setShowAnimationListener(ViewAnimationManager.ShowAnimationListener listener) {
        ViewAnimationManager manager = viewAnimationManager;
        // Skipped when the animation manager has not been created.
        if (manager == null) {
            return;
        }
        manager.setShowAnimationListener(listener);
    }

    public void setShowPopItemIcon(boolean show) {
        showPopupItemIcon = show;
    }

    public void setSuportCustomBackgroundBlur(boolean support) {
        // Equal values skip the blur refresh.
        if (support == suportCustomBackgroundBlur) {
            return;
        }
        suportCustomBackgroundBlur = support;
        applyBlurBackground(getBackground());
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setSupportAutoAdjustItemWidth(boolean support) {
        if (supportAutoAdjustItemWidth == support) {
            return;
        }
        // Outside adaptive layout the flag does not change.
        if (OsVersionUtils.isAdaptiveLayoutEnabled(getContext())) {
            supportAutoAdjustItemWidth = support;
            if (menuAdapter != null) {
                menuAdapter.notifyDataSetChanged();
            }
        }
    }

    public void setUpdateShadowByAnimationUpdate(boolean update) {
        updateShadowByAnimation = update;
    }

    public void setUseLandStyleWhenOrientationLand(boolean useLandStyle) {
        if (useLandStyleWhenLandscape == useLandStyle) {
            return;
        }
        useLandStyleWhenLandscape = useLandStyle;
        // Rebuilds the menu so the new landscape rule takes effect.
        refreshMenu();
    }

    public void setVLinearMenuViewBlureAlpha(float alpha) {
        // Type 0 always uses full alpha.
        if (getLinearMenuType() == 0) {
            alpha = 1.0f;
        }
        if (blurParams.getBlurAlpha() == alpha) {
            return;
        }
        // The blur layer's alpha changes only after a successful blur; the background's solid
        // alpha is set either way.
        if (backgroundSolidAlpha) {
            blurParams.setBlurAlpha(alpha);
            ViewBlurUtils.setBlurAlpha(recyclerViewContainer, alpha);
        }
        logBlurState("setVLinearMenuViewBlureAlpha", getBackground());
        setSolidAlpha(alpha);
    }

    public void setVLinearMenuViewBlureContentType(int contentType) {
        // Refreshes blur immediately so the content type takes effect.
        blurParams.setContentType(contentType);
        applyBlurBackground(getBackground());
    }

    public void setViewBlurEnabled(boolean enabled) {
        viewBlurEnabled = enabled;
        // Disabling blur restores the stroke alpha to 1; the negative solid alpha leaves the solid
        // alpha untouched.
        if (!enabled) {
            setBlurAlphas(-1.0f, 1.0f);
        }
        applyDefaultBackgroundColor();
    }

    @Override
    public void setViewDefaultColor() {
        // Restores resource colors for the background and shadows, and default tints when not
        // replaced by the caller.
        applyDefaultBackgroundColor();
        setDimLayerEndColor(dimLayerEndColorRes);
        if (defaultIconTint) {
            ColorStateList tint = menuIconTint = createTintFromRes(context, menuIconColorRes);
            tintPopupIcons(popupWindow, tint);
        }
        if (defaultTitleTint) {
            menuTitleTint = createTintFromRes(context, menuTitleColorRes);
        }
    }

    public void refreshWindowInsets() {
        // Without system bar fitting only a new layout is needed, since getBottomPadding ignores
        // insets.
        if (!fitSystemBarHeight) {
            requestLayout();
            return;
        }
        View rootView = getRootView();
        if (rootView == null) {
            return;
        }
        WindowInsetsCompat rootWindowInsets = ViewCompat.getRootWindowInsets(rootView);
        // Root insets are null before attach, in which case nothing is dispatched.
        if (rootWindowInsets == null) {
            return;
        }
        // Dispatching from the root reaches this view's onApplyWindowInsets, which updates
        // systemBarInsets.
        ViewCompat.dispatchApplyWindowInsets(rootView, rootWindowInsets);
    }

    /**
     * Holds the views of one item layout; icon and title may be missing from custom layouts, so
     * code that uses them checks for null.
     */
    private final class MenuViewHolder extends RecyclerView.ViewHolder {
        private @Nullable
        ImageButton iconView;
        private @Nullable
        TextView titleView;
        private View itemContainer;
        private View contentContainer;
        private View checkView;

        private MenuViewHolder(@NonNull View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.vigour_bottom_navi_item_icon);
            titleView = itemView.findViewById(R.id.vigour_bottom_navi_item_text);

            itemContainer = itemView;
            contentContainer = itemView.findViewById(R.id.vigour_bottom_navi_item_bg);
            checkView = itemView.findViewById(R.id.vigour_bottom_navi_item_dot);
        }
    }

    private final class MenuAdapter extends RecyclerView.Adapter<MenuViewHolder> {
        private List<MenuItem> items = new ArrayList<>();
        /**
         * True between a more-entry click made while detached and the posted popup show; the
         * re-anchor check and the more entry's selection read it.
         */
        private boolean clickPending = false;
        private int selectedIndex = 0;
        private RecyclerView recyclerView;

        //适老化兼容相关变量
        private int maxSmallWidth;
        /**
         * Set at position 0 by checkAllFit; tells type-1 binds whether every item fits the shared
         * width.
         */
        private boolean allLessThanTotlaWidth = true;
        /**
         * Sum of widths of items wider than the average slot, computed by calcWidthSum at position
         * 0.
         */
        private int totalItemWidth = 0;
        /**
         * Count of items included in totalItemWidth.
         */
        private int itemlessThanFontLevwlCount = 0;
        /**
         * Menu type captured at setItems; it selects layouts, icon sizes, title sizes and paddings
         * during binds.
         */
        private int layoutMode;
        private int viewType;
        /**
         * Non-null visible items, recounted at each setItems and used as the divisor for item
         * widths.
         */
        private int visibleCount;
        private int itemSpacing;

        private MenuAdapter(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
        }

        private void setItems(List<MenuItem> items, int viewType, int itemSpace, int layoutMode) {
            // Stores the bind parameters and recounts visible items; the caller or a layout change
            // must trigger the rebind.
            this.viewType = viewType;
            this.layoutMode = layoutMode;
            itemSpacing = itemSpace;
            AppUtil.setAll(this.items, items);
            visibleCount = countVisibleItems();
        }

        @Override
        public int getItemCount() {
            return AppUtil.getSize(items);
        }

        @Override
        public int getItemViewType(int position) {
            // All items share one view type, the item layout mode given to setItems.
            return viewType;
        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layoutRes = defaultItemLayoutRes;
            if (viewType == 1) {
                layoutRes = firstItemLayoutRes;
            } else if (viewType == 2) {
                layoutRes = secondItemLayoutRes;
            } else if (viewType == 3) {
                layoutRes = defaultItemLayoutRes;
                // While the default layout is in use, mode 3 picks the alternate built-in layout
                // for type 1 and the standard one otherwise.
                if (isCustomItemLayout()) {
                    layoutRes = layoutMode == 1 ? LayoutResources.DEFAULT_ITEM_LAYOUT_ALT : LayoutResources.DEFAULT_ITEM_LAYOUT;
                }
            }
            View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
            return new MenuViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
            MenuItem menuItem = AppUtil.getItem(items, position);
            if (menuItem == null) {
                return;
            }
            // Binding waits for a measured parent; a later width change triggers
            // notifyDataSetChanged through the layout listener.
            int parentWidth = ((View) recyclerView.getParent()).getMeasuredWidth();
            if (parentWidth <= 0) {
                return;
            }
            int itemCount = getItemCount();
            if (holder.iconView != null) {
                holder.iconView.setImageDrawable(MenuItem.getIconDrawable(menuItem, getContext()));
            }
            // Icon size depends on the menu type and the item's icon type.
            int iconSize = SystemProps.getIconSize(context, responsiveState, layoutMode, menuItem.getIconType());
            AppUtils.setSize(holder.iconView, iconSize, iconSize);
            int titleViewVisibility = TextUtils.isEmpty(menuItem.getTitle()) ? GONE : VISIBLE;
            AppUtils.setVisibility(holder.titleView, titleViewVisibility);

            // The first item has no start margin and hidden items get none, so spacing appears
            // only between visible items.
            if (position == 0) {
                AppUtils.setMarginStart(holder.itemContainer, 0);
            } else {
                AppUtils.setMarginStart(holder.itemContainer, menuItem.isVisible() ? itemSpacing : 0);
            }

            if (position == itemCount - 1) {
                AppUtils.setMarginEnd(holder.itemContainer, 0);
            } else {
                AppUtils.setMarginEnd(holder.itemContainer, 0);
            }
            int paddingSE = SystemProps.getItemPadding(context);
            AppUtils.setPaddingStartEnd(holder.contentContainer, paddingSE, paddingSE);
            // Dot position and layout depend on whether the title is shown.
            SystemProps.updateDotPosition(holder.checkView, AppUtils.isVisible(holder.titleView), responsiveState, layoutMode, getRomVersion());
            VLinearMenuHelper.updateDotLayout(holder.checkView, AppUtils.isVisible(holder.titleView), layoutMode);
            if (AppUtils.isVisible(holder.titleView)) {
                // From API 35 the title measures by its drawn bounds and shifts for start
                // overhang.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                    holder.titleView.setUseBoundsForWidth(true);
                    holder.titleView.setShiftDrawingOffsetForStartOverhang(true);
                    holder.titleView.setElegantTextHeight(true);
                }
                // Forced immersive style uses weight 500; otherwise a font weight level of 50.
                if (OsVersionUtils.isImmersiveStyleForced(getContext())) {
                    CommandServiceManager.setFontWeight(holder.titleView, 500);
                } else {
                    CommandServiceManager.setFontWeightLevel(holder.titleView, 50);
                }
                SystemProps.updateTitleTextSize(holder.titleView, responsiveState, layoutMode, getRomVersion());
                holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
                int titleViewStart = 0;
                int titleViewEnd = 0;
                com.torviria.core.utils.SystemProps.limitFontSize(context, holder.titleView, maxFontLevel);
                final boolean isAvoidingNavigationBar = isAvoidingNavigationBar();
                // Avoiding the navigation bar gives the title a start margin; otherwise the same
                // value becomes its top margin.
                if (isAvoidingNavigationBar) {
                    titleViewStart = SystemProps.getTitleMargin(context, responsiveState, layoutMode);
                } else {
                    titleViewEnd = SystemProps.getTitleMargin(context, responsiveState, layoutMode);
                }
                AppUtils.setMarginStart(holder.titleView, titleViewStart);
                AppUtils.setMarginTop(holder.titleView, titleViewEnd);
                VLinearMenuHelper.updateDotGravity(holder.checkView, !isAvoidingNavigationBar);
                holder.titleView.setText(menuItem.getTitle());
            }

            // Each bind starts unscrollable; the width branch below may set the flags.
            leftScrollable = false;
            rightScrollable = false;
            int maxWidth = VLinearMenuHelper.getItemWidth(context, menuItemMinWidth, responsiveState);
            if (OsVersionUtils.isAdaptiveLayoutEnabled(getContext()) && viewType == 3) {
                boolean isTabletLayout = isTabletLayout();
                // One item on a tablet layout spans the content width, while its background is
                // 264dp or, for window size 8 or 2, 310dp.
                if (isTabletLayout && visibleCount == 1) {
                    int tabletWidth = getContentWidth(parentWidth);
                    int bgTabletWidth = ResourceUtils.dp2Px(layoutMode == 0 ? 158 : 226);
                    if (responsiveState != null) {
                        if (responsiveState.getWindowSizeType() != 8 && responsiveState.getWindowSizeType() != 2) {
                            bgTabletWidth = ResourceUtils.dp2Px(264);
                        } else {
                            bgTabletWidth = ResourceUtils.dp2Px(310);
                        }
                    }
                    AppUtils.setWidth(holder.itemContainer, tabletWidth);
                    AppUtils.setWidth(holder.contentContainer, bgTabletWidth);
                    autoAdjustTextWidth(holder.titleView, menuItem.getTitle(), bgTabletWidth - paddingSE * 2);
                } else if (isTabletLayout && visibleCount == 2) {
                    // Two items split the content width: 1000 gives 500 each, with a background of
                    // 158dp for type 0 or 226dp otherwise, capped at 500.
                    int tabletWidth = getContentWidth(parentWidth);
                    int bWidth = ResourceUtils.dp2Px(layoutMode == 0 ? 158 : 226);
                    int halfWidth = tabletWidth / 2;
                    if (bWidth > halfWidth) {
                        bWidth = halfWidth;
                    }
                    AppUtils.setWidth(holder.itemContainer, halfWidth);
                    AppUtils.setWidth(holder.contentContainer, bWidth);
                    autoAdjustTextWidth(holder.titleView, menuItem.getTitle(), bWidth - paddingSE * 2);
                } else if (isTabletLayout && visibleCount == 3) {
                    // Three items split the content width evenly: 1000 gives 333 each, and
                    // background and title width follow.
                    int tabletWidth = getContentWidth(parentWidth) / 3;
                    AppUtils.setWidth(holder.itemContainer, tabletWidth);
                    AppUtils.setWidth(holder.contentContainer, tabletWidth);
                    autoAdjustTextWidth(holder.titleView, menuItem.getTitle(), tabletWidth - paddingSE * 2);
                } else if (linearMenuType == 1) {
                    int itemTextWidth = ResourceUtils.dp2Px(itemTextMaxWidth);
                    int doublePadding = paddingSE * 2;
                    int menuMinWidth = maxWidth - doublePadding;
                    int hostWidth = getContentWidth(parentWidth);
                    int singleAvgItemWidth = hostWidth / visibleCount;
                    // Per-layout totals are computed once at position 0 and reused for the other
                    // positions in that pass.
                    if (position == 0) {
                        calcWidthSum(holder.titleView, itemTextWidth, menuMinWidth, paddingSE, singleAvgItemWidth);
                    }
                    int textWidth;
                    // When no item is oversized, every item takes the average slot.
                    if (itemlessThanFontLevwlCount == 0) {
                        textWidth = singleAvgItemWidth - doublePadding;
                    } else {
                        int restWidth = hostWidth - totalItemWidth;
                        int restCount = visibleCount - itemlessThanFontLevwlCount;
                        int averageItemWidth;
                        // When every item is oversized, the remaining share is 0 and the bar
                        // switches to scrolling widths.
                        if (restCount <= 0) {
                            allLessThanTotlaWidth = false;
                            averageItemWidth = 0;
                        } else {
                            averageItemWidth = restWidth / restCount;
                            if (position == 0) {
                                allLessThanTotlaWidth = checkAllFit(holder.titleView, itemTextWidth, menuMinWidth, paddingSE, singleAvgItemWidth, averageItemWidth);
                            }
                        }
                        textWidth = SystemProps.measureTitleWidth(menuItem, holder.titleView, itemTextWidth, menuMinWidth);
                        if (allLessThanTotlaWidth) {
                            // Items that fit the average slot shrink to the remaining average;
                            // oversized items keep their measured width.
                            if (textWidth <= singleAvgItemWidth - doublePadding) {
                                textWidth = averageItemWidth - doublePadding;
                            }
                        } else {
                            // When not all fit, items narrower than the limit use the widest such
                            // width, and the bar becomes scrollable.
                            if (textWidth < itemTextWidth) {
                                if (maxSmallWidth == 0) {
                                    calcMinWidthGap(holder.titleView, itemTextWidth, menuMinWidth);
                                }
                                itemTextWidth = maxSmallWidth;
                            }
                            leftScrollable = true;
                            rightScrollable = true;
                            textWidth = itemTextWidth;
                        }
                        singleAvgItemWidth = textWidth + doublePadding;
                    }
                    AppUtils.setWidth(holder.contentContainer, singleAvgItemWidth);
                    autoAdjustTextWidth(holder.titleView, menuItem.getTitle(), textWidth);
                } else {
                    // Other cases use calcItemWidth, which spreads any spare width evenly and sets
                    // the scroll flags.
                    bindTextMaxLines(holder, calcItemWidth(parentWidth,
                            maxWidth, visibleCount, itemSpacing, itemPaddingStart, itemPaddingEnd, layoutMode));
                }
            } else {
                bindTextMaxLines(holder, calcItemWidth(parentWidth,
                        maxWidth, visibleCount, itemSpacing, itemPaddingStart, itemPaddingEnd, layoutMode));
            }
            // Applies the flags set during this bind, so the last item bound decides the shadows.
            updateShadowVisibility(leftScrollable, rightScrollable);
            AppUtils.setImportantForAccessibility(holder.iconView, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            AppUtils.setImportantForAccessibility(holder.titleView, View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            AppUtils.setImportantForAccessibility(holder.checkView, View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);

            // An empty title falls back to the item's content description.
            holder.contentContainer.setContentDescription(JsonUtils.isEmpty(menuItem.getTitle())
                    ? menuItem.getContentDescription() : menuItem.getTitle());
            ViewCompat.setAccessibilityDelegate(holder.contentContainer, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(@NonNull View host, @NonNull AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClassName(Button.class.getName());
                    // A selected item is reported as disabled and unselected without a select
                    // action; an item the node already reports as selected loses its click and
                    // select actions.
                    if (menuItem.isSelected()) {
                        info.setEnabled(false);
                        info.setSelected(false);
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SELECT);
                    } else if (info.isSelected()) {
                        info.setClickable(false);
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SELECT);
                        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                    } else {
                        info.setClickable(true);
                    }
                }
            });
            if (menuItem.getType() == 1) {
                holder.contentContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Runs the more-click hook, then shows the popup immediately when attached
                        // or posts the show and marks the click pending.
                        onMoreButtonClick(findFirstMoreItem());
                        if (v.getWindowToken() != null) {
                            showPopupForItem();
                        } else {
                            clickPending = true;
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    clickPending = false;
                                    showPopupForItem();

                                }
                            });
                        }
                    }
                });
                // After binding a more entry, a showing popup is moved to the new view unless a
                // click is still pending.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        MenuItem menuItem = findFirstMoreItem();
                        // 弹窗显示中且anchorView变化时重新显示
                        if (popupWindow != null && popupWindow.isShowing()) {
                            if (menuItem.getView() != popupWindow.getAnchorView() && !clickPending) {
                                showPopupForItem();
                            }
                        }
                    }
                });
            } else {
                holder.contentContainer.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Selection is updated before the click hook, so the hook sees the new
                        // state.
                        selectMenuItem(menuItem);
                        onItemClicked(menuItem);
                    }
                });
            }
            AppUtils.applyClickEffect(holder.contentContainer);
            // Hidden items are gone and sized 0 by 0 so they take no space.
            AppUtils.setVisibility(holder.itemContainer, menuItem.isVisible() ? VISIBLE : GONE);
            if (!menuItem.isVisible()) {
                AppUtils.setSize(holder.itemContainer, 0, 0);
            }
            // Links the item to its views, which the selection, enable and tint setters use.
            menuItem.bindViews(holder.itemContainer, holder.contentContainer, holder.checkView, holder.iconView, holder.titleView);
            if (menuItem.isTintEnabled()) {
                if (OsVersionUtils.isAdaptiveLayoutEnabled(getContext())) {
                    Drawable drawable = getItemDrawable(menuItem);
                    // With adaptive layout, a tintable drawable is tinted by ColorEngine and
                    // centered; otherwise the image view gets the tint list.
                    if (ColorEngine.isSupported() && ColorEngine.getInstance().isTintable(drawable) && menuIconTint != null) {
                        ColorEngine.getInstance().applyTint(drawable, 0, menuIconTint);
                        setImageScaleType(holder.iconView, ImageView.ScaleType.CENTER);
                    } else {
                        AppUtils.setImageTintList(holder.iconView, menuIconTint);
                    }
                } else {
                    AppUtils.setImageTintList(holder.iconView, menuIconTint);
                }
                AppUtils.setTextColor(holder.titleView, menuTitleTint);
            } else {
                AppUtils.setImageTintList(holder.iconView, null);
                AppUtils.setTextColor(holder.titleView, null);
            }
            menuItem.setViewEnabled(menuItem.isEnabled());
            // Passing clickPending keeps the more entry selected while its posted popup show
            // waits.
            updateMenuItemSelected(menuItem, holder.itemContainer, clickPending);
            AppUtils.setTooltip(holder.contentContainer, menuItem.getTooltip());
            menuItem.onBindFinished();
        }

        private void setImageScaleType(ImageView imageView, ImageView.ScaleType scaleType) {
            if (imageView != null && scaleType != null) {
                imageView.setScaleType(scaleType);
            }
        }

        private void bindTextMaxLines(MenuViewHolder holder, int width) {
            // Title lines come from SystemProps for the menu type; the background width is set
            // even without a title.
            if (holder == null) {
                return;
            }
            if (holder.titleView != null) {
                holder.titleView.setMaxLines(SystemProps.getTitleMaxLines(context, responsiveState, layoutMode));
            }
            AppUtils.setWidth(holder.contentContainer, width);
        }

        private void showPopupForItem() {
            // Needs a popup, a more entry and an attached anchor view; otherwise it does nothing.
            MenuItem menuItem = findFirstMoreItem();
            if (popupWindow == null || menuItem == null || menuItem.getView() == null) {
                return;
            }
            View anchorView = menuItem.getView();
            if (anchorView.getWindowToken() == null) {
                return;
            }
            popupWindow.setAnimation(popupAboveAnchor ? 3 : 1);
            // Default offsets depend on ROM version and menu type; index 0 is horizontal, 1
            // vertical.
            int[] offsets = VListPopupWindowUtils.getInstance()
                    .getDefaultOffsetResIdVLinearMenuView(context, romVersion, getLinearMenuType());
            setPopupHorizontalOffset(offsets[0]);
            setPopupVerticalOffset(offsets[1]);
            popupWindow.setAnchorView(anchorView);
            popupWindow.setItemSelectedChoiceMode(menuSelectedChoiceMode);
            // Rows are rebuilt on every show so they reflect current item state.
            updatePopupItems(overflowItems);
            // Clears the more entry's data selection before showing.
            menuItem.setSelected(false);
            popupWindow.show();
        }

        private void setPopupHorizontalOffset(int defaultOffset) {
            // A nonzero horizontalOffset wins; otherwise horizontalOffsetPlus or, if it is 0, the
            // default resource becomes the drop-down offset.
            if (horizontalOffset == 0) {
                boolean alignLeft = LayoutDirectionUtils.isRtl(context);
                if (horizontalOffsetPlus == 0) {
                    popupWindow.setDefaultDropDownOffsetHorPlusOffset(
                            ResourceUtils.getDimensionPixelSize(context, defaultOffset));
                } else {
                    popupWindow.setDefaultDropDownOffsetHorPlusOffset(horizontalOffsetPlus);
                }
            } else {
                popupWindow.setHorizontalOffset(horizontalOffset);
            }
        }

        private void setPopupVerticalOffset(int defaultOffset) {
            // Same rule as the horizontal offset, applied to the vertical values.
            if (verticalOffset == 0) {
                if (verticalOffsetPlus == 0) {
                    popupWindow.setDefaultDropDownOffsetVerPlusOffset(ResourceUtils.getDimensionPixelSize(context, defaultOffset));
                } else {
                    popupWindow.setDefaultDropDownOffsetVerPlusOffset(verticalOffsetPlus);
                }
            } else {
                popupWindow.setVerticalOffset(verticalOffset);
            }
        }

        /**
         * 计算单行宽度超出平均宽度的元素总宽度及个数
         *
         * @param textView
         * @param totalItemWidth
         * @param totalWidth
         * @param paddingSE
         * @param singleItemWidth
         */
        private void calcWidthSum(TextView textView, int totalItemWidth, int totalWidth, int paddingSE, int singleItemWidth) {
            // Example: slot 250 with padding 20 each side, titles 300 and 100 give padded widths
            // 340 and 140; only 340 exceeds 250, so the total is 340 and the count 1.
            if (textView == null || items == null) {
                return;
            }
            this.totalItemWidth = 0;
            itemlessThanFontLevwlCount = 0;
            for (int i = 0; i < items.size(); i++) {
                MenuItem item = items.get(i);
                if (item == null || !item.isVisible()) {
                    continue;
                }
                int textOneLineWidth = SystemProps.measureTitleWidth(item, textView, totalItemWidth, totalWidth);
                textOneLineWidth += paddingSE * 2;
                if (textOneLineWidth > singleItemWidth) {
                    this.totalItemWidth += textOneLineWidth;
                    itemlessThanFontLevwlCount++;
                }
            }
        }

        /**
         * Finds the widest single-line title still narrower than the limit, for example 180 among
         * 300, 180 and 100 with limit 200.
         */
        private void calcMinWidthGap(TextView textView, int totalItemWidth, int totalWidth) {
            if (textView == null || items == null) {
                return;
            }
            maxSmallWidth = 0;

            for (int i = 0; i < items.size(); i++) {
                MenuItem item = items.get(i);
                if (item == null || !item.isVisible()) {
                    continue;
                }
                int textOneLineWidth = SystemProps.measureTitleWidth(item, textView, totalItemWidth, totalWidth);
                if (textOneLineWidth < totalItemWidth && textOneLineWidth > maxSmallWidth) {
                    maxSmallWidth = textOneLineWidth;
                }
            }
        }

        private void autoAdjustTextWidth(TextView textView, String textContent, int maxWidth) {
            if (textView == null) {
                return;
            }
            if (TextUtils.isEmpty(textContent)) {
                return;
            }
            // Only titles wider than the limit on one line are shrunk.
            int textOneLineWidth = (int) SystemProps.measureTextWidth(textView, textContent);
            if (textOneLineWidth > maxWidth) {
                dealTextSizeAndMaxLines(maxWidth, textView, textContent);
            }
            VLogUtils.d(LOG_TAG, "onBindViewHolder isSupportAutoAdjustItemWidth = " + supportAutoAdjustItemWidth
                    + ", textOneLineNeedWidth = " + textOneLineWidth
                    + ", itemTextWidthByLimit = " + maxWidth);
        }

        /**
         * 文本超出可用宽度时缩小字号，必要时改为两行
         *
         * @param maxWidth
         */
        private void dealTextSizeAndMaxLines(int maxWidth, TextView textView, String textContent) {
            // Zero or negative widths, empty text and missing views are ignored.
            if (maxWidth <= 0) {
                return;
            }
            if (TextUtils.isEmpty(textContent)) {
                return;
            }
            if (textView == null) {
                return;
            }
            final float textSize = textView.getTextSize();
            float fontScale = getContext().getResources().getConfiguration().fontScale;
            float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
            final float finalScaleDensity;
            // When the system font level exceeds the cap, the step uses the capped scale: density
            // 3 with level scale 1.1 gives 3.3.
            if (maxFontLevel != -1 && com.torviria.core.utils.SystemProps.getSystemFontLevel(getContext()) > maxFontLevel) {
                float levelScale = com.torviria.core.utils.SystemProps.getFontScaleByLevel(getContext(), maxFontLevel);
                finalScaleDensity = getContext().getResources().getDisplayMetrics().density * levelScale;
            } else {
                finalScaleDensity = scaledDensity;
            }
            textView.post(new Runnable() {
                @Override
                public void run() {

                    // Captures the size before posting; if an earlier queued run already shrank
                    // the text, this run skips, so binds queued together shrink only once.
                    if (textView.getTextSize() < textSize) {
                        return;
                    }
                    // Reduces the size by one scaled unit, so 42 becomes 39 with a step of 3.
                    AppUtils.setTextSize(textView, 0, textView.getTextSize() - finalScaleDensity * 1f);
                    // On high ROM versions, text still too wide after shrinking gets a fixed line
                    // height and two lines.
                    if (OsVersionUtils.isHighRomVersion()) {
                        int textOneLineWidth = (int) SystemProps.measureTextWidth(textView, textContent);
                        if (maxWidth < textOneLineWidth) {
                            int lineHeight = ResourceUtils.getDimensionPixelSize(getContext(), DimenResources.TEXT_SIZE_LIMIT);
                            AppUtils.setLineHeight(textView, lineHeight);
                            textView.setMaxLines(2);
                        }
                        VLogUtils.d(LOG_TAG, "dealTextSizeAndMaxLines displayWidth = " + maxWidth
                                + ", textOneLineWidth = " + textOneLineWidth
                                + ", finalScaleDensity = " + finalScaleDensity);
                    }
                }
            });
        }

        @Nullable
        private MenuItem findFirstMoreItem() {
            // Returns the first type-1 entry, or null if a null entry or the end of the list comes
            // first.
            for (int i = 0; i < AppUtil.getSize(items); i++) {
                MenuItem item = AppUtil.getItem(items, i);
                if (item == null) {
                    return null;
                }
                if (item.getType() == 1) {
                    return item;
                }
            }
            return null;
        }

        private int getContentWidth(int parentWidth) {
            // Type 0 removes the item paddings from the parent width; other types use the full
            // width.
            return linearMenuType == 0 ? parentWidth - itemPaddingStart - itemPaddingEnd : parentWidth;
        }

        private boolean isTabletLayout() {
            if (responsiveState == null) {
                return false;
            }

            // Device type 2 always counts as tablet, type 1 only when the orientation value is 1
            // or windowStatus is 16, and types 4 and 8 always count.
            int windowMode = ResponsiveHelper.getOrientation(responsiveState.windowConfig);
            if (responsiveState.deviceType == 2) {
                return true;
            }
            if (responsiveState.deviceType == 1) {
                return windowMode == 1 || responsiveState.windowStatus == 16;
            }
            return responsiveState.deviceType == 4 || responsiveState.deviceType == 8;
        }

        /**
         * 获取Drawable
         *
         * @param item
         * @return
         */
        private Drawable getItemDrawable(MenuItem item) {
            // Prefers the item's drawable and otherwise loads its icon resource.
            Context context = getContext();
            Drawable drawable = item.getIcon();
            if (drawable != null) {
                return drawable;
            } else {
                int iconId = item.getIconResId();
                return ResourceUtils.getDrawable(context, iconId);
            }
        }

        private int countVisibleItems() {
            int count = 0;
            for (int i = 0; i < AppUtil.getSize(items); i++) {
                MenuItem item = AppUtil.getItem(items, i);
                // Counts non-null visible items only.
                count += item == null ? 0 : (item.isVisible() ? 1 : 0);
            }
            return count;
        }

        /**
         * Example: slot 250, rest average 220: an item padded to 230 fits its slot but exceeds
         * 220, so the result is false.
         */
        private boolean checkAllFit(TextView textView, int totalItemWidth, int totalWidth, int paddingSE, int singleItemWidth, int restAverageWidth) {
            if (textView == null || items == null) {
                return true;
            }
            boolean flagItemLess = true;
            for (int i = 0; i < items.size(); i++) {
                MenuItem item = items.get(i);
                if (item == null || !item.isVisible()) {
                    continue;
                }
                int textOneLineWidth = SystemProps.measureTitleWidth(item, textView, totalItemWidth, totalWidth);
                textOneLineWidth += 2 * paddingSE;
                if (textOneLineWidth <= singleItemWidth && textOneLineWidth > restAverageWidth) {
                    flagItemLess = false;
                }
            }
            return flagItemLess;
        }

    }

    public boolean isBlurSuccess() {
        // Result of the most recent blur refresh.
        return backgroundSolidAlpha;
    }

    public int getDispatchVisibility() {
        return dispatchVisibility;
    }

    public int getContentLayoutVisibility() {
        return recyclerView.getVisibility();
    }

    public int getContentLayoutContainerVisibility() {
        return recyclerViewContainer.getVisibility();
    }

    /**
     * 获取mPopupWindow弹窗
     */
    public VListPopupWindow getPopupWindow() {
        // Null while overflow is off, since initPopupWindow drops the popup then.
        return popupWindow;
    }
}
