/*
 * Implements a bottom navigation bar that adds its menu items at run time, tracks which item is
 * selected, and swaps each item's static or Lottie icons as the selection changes. The constructor
 * reads styled attributes to set labels, background, padding rules, blur content type and item
 * minimum height. It also installs a menu click listener that sends a tap either to a reselect
 * listener or to selectItem. Selection runs through selectItem or selectItemInternal, which reset
 * the old item's icon, apply the new one and notify itemSelectedListener. Window insets are cached
 * in navigationInsets and added as bottom padding in onMeasure, while theme, blur and responsive
 * callbacks re-tint labels, background and the divider line.
 */
package com.torviria.widget.navigation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.airbnb.lottie.LottieDrawable;
import effect.BlurCallback;
import effect.BlurParams;
import grid.GridAware;
import grid.GridRule;
import gridmanager.GridRuleManager;
import responsive.ResponsiveConfigHelper;
import responsive.ResponsiveState;
import responsive.ResponsiveStateFactory;
import responsive.ResponsiveView;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AppUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.SystemBarUtils;
import com.torviria.core.utils.AccountsUpdateListener;
import com.torviria.core.utils.DialogUtil;
import com.torviria.core.utils.AccessibilityTextUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.DeviceSupportUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.FoldableUtils;
import com.torviria.core.utils.ComponentUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.navigation.navigation.ClickedMenuItem;
import com.torviria.widget.navigation.navigation.VNavMenuItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Besides extending the internal navigation bar base, the view is its own responsive view,
 * system-colour receiver and grid-aware view. The helper registered in the constructor and the
 * colour utility call back into the onBindResponsive, onResponsiveLayout and setSystemColor
 * methods below.
 */
public class VBottomNavigationView extends VNavigationBarViewInternal implements ResponsiveView, VThemeIconUtils.ISystemColorRom14, GridAware {
   /**
    * Static, so it is shared by every instance: setBlurEnable or a newly constructed view on any
    * instance changes the flag that all instances pass to BlurUtils on their next applyBlur.
    */
   static boolean blurEnabled;
   /**
    * Index 0 matches the not-selected state and index 1 matches the selected state;
    * createItemColorStateList fills its colour array in this same order.
    */
   private static final int[][] checkedStates = new int[][]{new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}};
   /**
    * Next sequential id for addItem when generated ids are off; it starts at 0, so the first three
    * items get ids 0, 1 and 2.
    */
   protected int nextItemId = 0;
   protected ItemSelectedListener itemSelectedListener;
   /**
    * Icon set for each item, keyed by the item view itself. Only items added through addItem get
    * an entry; for any other item, get returns null and the icon methods return early.
    */
   protected final Map<VNavMenuItem, NavItemDrawables> itemStates = new HashMap();
   /**
    * Looked up in the menu click listener only when the tapped item is already the selected one.
    */
   protected final Map<VNavMenuItem, ItemReselectedListener> itemReselectedListeners = new HashMap();
   /**
    * Null until the first selection; the selection methods compare it by reference against the
    * item being selected.
    */
   protected VNavMenuItem currentSelectedItem;
   protected boolean followSystemColor;
   protected int itemCount;
   protected boolean interceptClick;
   protected boolean backgroundSet;
   /**
    * When true, selectItem rewrites the entries of the old and new items so that only their
    * animations remain.
    */
   protected boolean needClearRes;
   /**
    * Starts at 1; refreshTheme does nothing while this is 0 or negative.
    */
   private int nightMode;
   protected boolean customHeight;
   private boolean blurSuccess;
   /**
    * Last navigation-bar insets seen by onApplyWindowInsets; its bottom value feeds
    * getNavigationBottomPadding.
    */
   private Rect navigationInsets;
   private BlurParams blurParams;
   private int blurContentType;
   /**
    * Pixel minimum height of the item row; computeMeasureSpec adds it to the padding to get the
    * bar's minimum height.
    */
   private int itemMinHeight;
   /**
    * Resource id behind the min-height attribute, or 0 when the attribute is absent; on flip
    * devices its resource name decides whether the 58dp height applies.
    */
   private int itemMinHeightRes;
   private boolean cardStyle;
   private float romVersion;
   protected View dividerLine;
   private final ResponsiveConfigHelper configurationHelper;
   private final HoverManager hoverManager;
   private ResponsiveState responsiveState;
   private boolean blurSupported;
   private boolean showLabels;
   private int backgroundRes;
   private boolean adaptPadding;
   private boolean paddingEnabled;
   private boolean useGeneratedIds;
   protected final int selectedTint;
   protected final int unselectedTint;
   protected final int itemPaddingStart;
   protected final int itemPaddingEnd;
   /**
    * Bottom padding as it was when the constructor finished. computeMeasureSpec rebuilds the
    * bottom padding from this value on every pass, so inset padding never piles up across
    * measures.
    */
   private int basePaddingBottom;

   /**
    * Out-of-range indexes return null rather than throwing; with 4 children, index 4 or -1 gives
    * null. The cast assumes every child of the menu layout is a VNavMenuItem.
    */
   public VNavMenuItem getMenuItemAt(int index) {
      ViewGroup menuViewLayout = this.getMenuLayout();
      return index < menuViewLayout.getChildCount() && index >= 0 ? (VNavMenuItem)menuViewLayout.getChildAt(index) : null;
   }

   /**
    * Builds a two-entry list in the order of checkedStates. For createItemColorStateList(red,
    * gray), the loop writes gray at index 0 (not selected) and red at index 1 (selected), so a
    * selected label shows red.
    */
   public static ColorStateList createItemColorStateList(int selectedColor, int unselectedColor) {
      int[] colorList = new int[checkedStates.length];

      for(int i = 0; i < checkedStates.length; ++i) {
         if (i == 0) {
            colorList[i] = unselectedColor;
         } else if (i == 1) {
            colorList[i] = selectedColor;
         } else {
            colorList[i] = unselectedColor;
         }
      }

      return new ColorStateList(checkedStates, colorList);
   }

   private boolean shouldAddTopLine() {
      return false;
   }

   /**
    * Uses the bar's default style attribute from NavBarAttrIds.
    */
   public VBottomNavigationView(@NonNull Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, NavBarAttrIds.navBarAttrOne);
   }

   public VBottomNavigationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      this(context, attrs, defStyleAttr, 0);
   }

   /**
    * The order of steps matters here. The divider is added before the typed array is read, min
    * height is resolved before the flip overrides that can replace it, and the click listener,
    * tint and padding baseline are set before the blur and inset refresh that follow.
    */
   public VBottomNavigationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      this.followSystemColor = VThemeIconUtils.isFollowSystemColor();
      this.itemCount = 4;
      this.interceptClick = false;
      this.nightMode = 1;
      this.customHeight = false;
      this.blurSuccess = false;
      this.navigationInsets = new Rect();
      this.blurParams = new BlurParams();
      this.itemMinHeight = 0;
      this.itemMinHeightRes = 0;
      this.cardStyle = false;
      this.romVersion = -1.0F;
      // Registering with this view is what makes the helper deliver onBindResponsive and
      // onResponsiveLayout later.
      this.configurationHelper = new ResponsiveConfigHelper();
      this.hoverManager = new HoverManager(this);
      this.hoverManager.setTargetView(this);
      this.hoverManager.init();
      this.configurationHelper.register(this);
      this.romVersion = OsVersionUtils.getRomVersion(context);
      this.blurSupported = DeviceSupportUtils.isSupported(context);
      // Added at child index 0, so it comes first in layout and drawing order, ahead of the menu
      // layout.
      this.dividerLine = new View(this.themedContext);
      ViewGroup.LayoutParams dividerLayoutParams = new ViewGroup.LayoutParams(-1, AccessibilityTextUtils.getDimensionPixelSize(this.themedContext, NavigationDimens.dividerHeight));
      AppUtils.setBackgroundColor(this.dividerLine, AccessibilityTextUtils.getColor(this.themedContext, NavBarResolver.resolveLabelColorRes(this.romVersion)));
      this.dividerLine.setVisibility(View.VISIBLE);
      this.addView(this.dividerLine, 0, dividerLayoutParams);
      DialogUtil.setViewMode(this.dividerLine, 0);
      int[] mNavigationTextStyleable = NavBarStyleable.textStyleable;
      // Devices where blur is supported read attributes through the platform call; others go
      // through ResMapManager with the themed context. In both cases the array must be recycled,
      // which happens once all reads are done.
      TypedArray attributeArray = this.blurSupported ? context.obtainStyledAttributes(attrs, mNavigationTextStyleable, defStyleAttr, defStyleRes) : ResMapManager.obtainTypedArray(this.themedContext, attrs, mNavigationTextStyleable, defStyleAttr, defStyleRes);
      this.showLabels = attributeArray.getBoolean(NavBarStyleable.extraIndexFifteen, true);
      this.cardStyle = attributeArray.getBoolean(NavBarStyleable.styleIndex16, false);
      // Passes -1 when the background attribute is absent; the resolver then picks the drawable id
      // that refreshTheme and the blur callback use later.
      this.backgroundRes = NavBarResolver.resolveBackgroundDrawable(this, attributeArray.getResourceId(NavBarStyleable.extraIndexZero, -1));
      this.itemTextColorResId = attributeArray.getResourceId(NavBarStyleable.extraIndexTwelve, 0);
      this.itemTextColorResId = NavBarResolver.resolveSelectedTextColorRes(this.itemTextColorResId, this.themedContext);
      this.adaptPadding = attributeArray.getBoolean(NavBarStyleable.extraIndexFourteen, false);
      this.paddingEnabled = attributeArray.getBoolean(NavBarStyleable.extraIndexThirteen, false);
      this.useGeneratedIds = attributeArray.getBoolean(NavBarStyleable.styleIndex17, false);
      // There are three cases. If the attribute is present and not -1, that value is applied. If
      // it is absent, -1 is set explicitly. If it is present with -1, nothing is set and
      // blurParams keeps whatever content type it already had.
      if (attributeArray.hasValue(NavBarStyleable.styleIndex18)) {
         this.blurContentType = attributeArray.getInt(NavBarStyleable.styleIndex18, -1);
         if (this.blurContentType != -1) {
            this.setBlureContentType(this.blurContentType);
         }
      } else {
         this.setBlureContentType(-1);
      }

      int minHeight;
      // All of the min-height logic runs only when the attribute is present. customHeight becomes
      // true when the value differs from the default dimension; only a non-custom value is passed
      // through resolveItemIconSize.
      if (attributeArray.hasValue(NavBarStyleable.extraIndexOne)) {
         minHeight = attributeArray.getDimensionPixelSize(NavBarStyleable.extraIndexOne, 0);
         this.customHeight = minHeight != this.themedContext.getResources().getDimensionPixelSize(NavigationDimens.defaultItemMinHeight);
         if (!this.customHeight) {
            minHeight = NavBarResolver.resolveItemIconSize(minHeight, this.themedContext);
         }

         this.itemMinHeightRes = attributeArray.getResourceId(NavBarStyleable.extraIndexOne, 0);
         // Becomes 50dp when the resolved height equals the ROM icon-size dimension and the device
         // is either a flip or a non-flip, non-pad device in landscape (orientation 2) outside
         // multi-window. In every other case the resolved height is kept.
         this.itemMinHeight = minHeight == this.themedContext.getResources().getDimensionPixelSize(NavBarResolver.resolveIconSizeRes(this.getRomversion())) && (FoldableUtils.isFlip() || !FoldableUtils.isFlip() && !FoldableUtils.isPad() && this.getResources().getConfiguration().orientation == 2 && !FoldableUtils.isInMultiWindow(AppUtils.getActivity(this.themedContext)))
            ? AccountsUpdateListener.dp2px(50.0F)
            : minHeight;
         this.getMenuLayout().setMinimumHeight(this.itemMinHeight);
      }

      if (this.shouldAddTopLine()) {
         this.addDividerLine(context);
      }

      // Recycled here, after the last attribute read; no attribute may be read from the array
      // after this line.
      attributeArray.recycle();
      // On flip devices whose min-height attribute points at the
      // "origin_navigation_item_min_height" resource, 58dp replaces the height chosen above.
      if (FoldableUtils.isFlip()) {
         if (this.itemMinHeightRes != 0 && this.getResources().getResourceName(this.itemMinHeightRes).contains("origin_navigation_item_min_height")) {
            this.itemMinHeight = AccountsUpdateListener.dp2px(58.0F);
            this.getMenuLayout().setMinimumHeight(this.itemMinHeight);
         }

         // On flip devices, the same resolved text appearance is used for both active and inactive
         // labels when the resolver returns a nonzero id.
         if (NavBarResolver.resolveIndicatorFlag(this.getRomversion()) != 0) {
            this.setItemTextAppearanceInactive(NavBarResolver.resolveIndicatorFlag(this.getRomversion()));
            this.setItemTextAppearanceActive(NavBarResolver.resolveIndicatorFlag(this.getRomversion()));
         }
      }

      this.setLabelVisibilityMode(1);
      // A null tint list leaves item icons in their own drawable colours.
      this.setItemIconTintList((ColorStateList)null);
      this.setItemHorizontalTranslationEnabled(false);
      // These tints are read from the constructor's context, not from themedContext.
      this.selectedTint = AccessibilityTextUtils.getColor(context, NavBarResolver.resolveItemTintRes(this.getRomversion()));
      this.unselectedTint = AccessibilityTextUtils.getColor(context, NavigationColors.unselectedTint);
      this.itemPaddingStart = context.getResources().getDimensionPixelOffset(NavigationDimens.itemPaddingStart);
      this.itemPaddingEnd = context.getResources().getDimensionPixelOffset(NavigationDimens.itemPaddingEnd);
      // A tap on the item whose id already matches the selected id goes only to that item's
      // reselect listener, if one exists, and returns true. Any other tap goes through selectItem,
      // which always returns true, so the result is false only when no itemSelectedListener is
      // set.
      this.getMenuLayout().setOnMenuItemClickListener(new OnMenuItemSelectedListener() {
         @Override
         public boolean onNavItemSelected(VNavMenuItem menuItem) {
            boolean returnValue = true;
            if (menuItem.getItemId() == VBottomNavigationView.this.getSelectedItemId()) {
               ItemReselectedListener listener = (ItemReselectedListener)VBottomNavigationView.this.itemReselectedListeners.get(menuItem);
               if (listener != null) {
                  ClickedMenuItem clickedMenuItem = new ClickedMenuItem();
                  clickedMenuItem.setItemId(menuItem.getItemId());
                  clickedMenuItem.setTitle(menuItem.getTitle());
                  listener.onItemReselected(clickedMenuItem);
               }

               return true;
            } else {
               boolean inactiveReturnValue = VBottomNavigationView.this.selectItem(menuItem);
               if (VBottomNavigationView.this.itemSelectedListener == null || !inactiveReturnValue) {
                  returnValue = false;
               }

               return returnValue;
            }
         }
      });
      // Sizes the menu layout now; responsiveState may still be null at this point, and
      // onResponsiveLayout repeats the call once a state arrives.
      this.applyMenuTint();
      // Captured before computeMeasureSpec first adds inset padding, so it holds only the styled
      // bottom padding.
      this.basePaddingBottom = this.getPaddingBottom();
      // Written to the static flag, so the view constructed most recently decides the blur flag
      // for all instances.
      blurEnabled = BlurUtils.isSupportBlur(this.getContext()) && BlurUtils.isBlurEnabled();
      this.setBlurEnable(blurEnabled);
      ComponentUtils.setComponentVersion(this, "6.0.1.5");
      // Asks for the root's insets to be dispatched again; it returns early if no root insets are
      // available yet.
      this.refreshSystemBarHeight();
      // Swallows clicks so they do not pass through the bar
      AppUtils.setClickListener(this, new View.OnClickListener() {
         @Override
         public void onClick(View view) {
         }
      });
      // Grid attributes are handed to the shared GridRuleManager, keyed by this view.
      this.applyGridAttributes(attrs, defStyleAttr, defStyleRes);
   }

   /**
    * Appends a divider at the end of the children, sized with FrameLayout params to the divider
    * height dimension and coloured from the divider colour resource.
    */
   private void addDividerLine(Context context) {
      View dividerLine = new View(context);
      dividerLine.setBackgroundColor(AccessibilityTextUtils.getColor(context, NavigationColors.dividerColor));
      dividerLine.setLayoutParams(new FrameLayout.LayoutParams(-1, this.getResources().getDimensionPixelSize(NavigationDimens.dividerHeight)));
      this.addView(dividerLine);
   }

   public void applyGridAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      GridRuleManager.getInstance().applyAttributes(this.getView(), attrs, defStyleAttr, defStyleRes);
   }

   /**
    * Reads back the rule the shared manager stored for this view in applyGridAttributes.
    */
   public GridRule getGridRule() {
      return GridRuleManager.getInstance().getGridRule(this.getView());
   }

   public View getView() {
      return this;
   }

   /**
    * Recreates the params if they are null, so callers such as applyBlur always receive an object.
    */
   public BlurParams getBlurParams() {
      if (this.blurParams == null) {
         this.blurParams = new BlurParams();
      }

      return this.blurParams;
   }

   /**
    * Re-dispatches the current root insets down from the root, which makes this view's
    * onApplyWindowInsets recompute navigationInsets. Nothing happens when no insets are available.
    */
   private void refreshSystemBarHeight() {
      View contentView = this.getRootView();
      if (contentView == null) {
         return;
      }

      WindowInsetsCompat rootWindowInsets = ViewCompat.getRootWindowInsets(this.getRootView());
      if (rootWindowInsets == null) {
         return;
      }

      VLogUtils.i("vbottomnavigationview_6.0.1.5", "refreshFitSystemBarHeight: consumed = " + rootWindowInsets.isConsumed());
      ViewCompat.dispatchApplyWindowInsets(contentView, rootWindowInsets);
   }

   /**
    * Chooses the inset source by API level. API 30 and up reads only the navigation-bar type, API
    * 29 reads system-window insets as an Insets object, and older levels use the four legacy
    * getters. The insets returned by super are passed on unchanged.
    */
   public WindowInsets onApplyWindowInsets(WindowInsets insets) {
      WindowInsets windowInsets = super.onApplyWindowInsets(insets);
      StringBuffer sb = new StringBuffer();
      // Collects the API level, old rect and new rect into one log line.
      sb.append("SDK_INT  = " + Build.VERSION.SDK_INT + ";").append("curRect  = " + this.navigationInsets + ";");
      Rect toRect = new Rect();
      if (Build.VERSION.SDK_INT >= 30) {
         Insets _system_gesture_insets = windowInsets.getInsets(WindowInsets.Type.navigationBars());
         toRect.set(_system_gesture_insets.left, _system_gesture_insets.top, _system_gesture_insets.right, _system_gesture_insets.bottom);
      } else if (Build.VERSION.SDK_INT >= 29) {
         Insets _system_gesture_insets = windowInsets.getSystemWindowInsets();
         toRect.set(_system_gesture_insets.left, _system_gesture_insets.top, _system_gesture_insets.right, _system_gesture_insets.bottom);
      } else {
         toRect.set(windowInsets.getSystemWindowInsetLeft(), windowInsets.getSystemWindowInsetTop(), windowInsets.getSystemWindowInsetRight(), windowInsets.getSystemWindowInsetBottom());
      }

      sb.append("toRect  = " + toRect + ";");
      VLogUtils.i("vbottomnavigationview_6.0.1.5", "onApplyWindowInsets: sb = " + sb);
      // Layout is requested only when the rect actually changes, so repeated identical dispatches
      // cause no relayout.
      if (!this.navigationInsets.equals(toRect)) {
         this.navigationInsets.set(toRect);
         this.requestLayout();
      }

      return windowInsets;
   }

   public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
      return super.dispatchApplyWindowInsets(insets);
   }

   /**
    * Raises the height spec to cover padding, insets and items. With paddingTop 0,
    * basePaddingBottom 4, inset padding 48 and itemMinHeight 56, the minimum is 108 and the bottom
    * padding is set to 52. An incoming 80 becomes 108 with its mode unchanged. Padding is changed
    * as a side effect of measuring.
    */
   private int computeMeasureSpec(int heightMeasureSpec) {
      int minHeight = this.getPaddingTop() + this.basePaddingBottom + this.getNavigationBottomPadding() + this.itemMinHeight;
      this.setMinimumHeight(minHeight);
      this.setPaddingRelative(this.getPaddingStart(), this.getPaddingTop(), this.getPaddingEnd(), this.basePaddingBottom + this.getNavigationBottomPadding());
      heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.max(MeasureSpec.getSize(heightMeasureSpec), minHeight), MeasureSpec.getMode(heightMeasureSpec));
      return heightMeasureSpec;
   }

   /**
    * Returns 0 unless padding is enabled; otherwise it returns the cached inset bottom. In
    * landscape with adaptPadding and a positive navigation-bar height, that value is raised to at
    * least 14dp, so an inset of 0 becomes dp2px(14).
    */
   public int getNavigationBottomPadding() {
      if (!this.paddingEnabled) {
         return 0;
      } else {
         int statusBarHeight = SystemBarUtils.getNavigationBarHeight(this.themedContext);
         int bottomPadding = this.navigationInsets.bottom;
         return statusBarHeight > 0 && this.adaptPadding && this.isLandscape() ? Math.max(this.navigationInsets.bottom, AccountsUpdateListener.dp2px(14.0F)) : bottomPadding;
      }
   }

   /**
    * Works by searching the configuration's toString text for rotation markers. Any "freeform"
    * text makes the result false even when rotated, and the result depends on that string format.
    */
   public boolean isLandscape() {
      String mStringBuffer = this.getResources().getConfiguration().toString();
      boolean isLandscape = mStringBuffer.contains("ROTATION_90") || mStringBuffer.contains("ROTATION_270");
      boolean isSmallFreeForm = mStringBuffer.contains("freeform");
      return isLandscape && !isSmallFreeForm;
   }

   /**
    * Re-applies system colours each time the visibility of this view or an ancestor changes.
    */
   protected void onVisibilityChanged(View changedView, int visibility) {
      super.onVisibilityChanged(changedView, visibility);
      this.applyIconTheme(this.getContext());
   }

   /**
    * Measures with the inflated height spec, then refreshes hover so it reflects the size just
    * measured.
    */
   protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, this.computeMeasureSpec(heightMeasureSpec));
      this.refreshHover();
   }

   public void refreshHover() {
      this.hoverManager.refresh();
   }

   public void setHoverEffectEnable(boolean hoverEnable) {
      this.hoverManager.setHoverEnable(hoverEnable);
   }

   public void setHoverEffect(Object hoverEffect) {
      this.hoverManager.setHoverEffect(hoverEffect);
   }

   public HoverManager getHoverMananger() {
      return this.hoverManager;
   }

   public void setIsNeedClearRes(boolean isNeedClearRes) {
      this.needClearRes = isNeedClearRes;
   }

   public float getRomversion() {
      return this.romVersion;
   }

   /**
    * While true, onInterceptTouchEvent claims every touch, so the items never receive taps.
    */
   public void setInterceptClick(boolean status) {
      this.interceptClick = status;
   }

   @Deprecated
   public void setIsNeedEqual(boolean value) {
   }

   public int getMaxItemCount() {
      return 5;
   }

   public ResponsiveState getResponsiveState() {
      return this.responsiveState;
   }

   /**
    * The responsive subject is the activity reached from the themed context.
    */
   public Activity getResponsiveSubject() {
      return AppUtils.getActivity(this.themedContext);
   }

   /**
    * A null state is replaced with one built by the factory, so the menu layout never receives
    * null from this path.
    */
   public void onBindResponsive(ResponsiveState responsiveState) {
      if (null == responsiveState) {
         responsiveState = ResponsiveStateFactory.create(this.themedContext);
      }

      this.responsiveState = responsiveState;
      this.menuLayout.setResponsiveState(responsiveState);
   }

   /**
    * The state is stored first so that refreshTheme, applyIconTheme and applyMenuTint use the new
    * one. Blur is re-applied only if the previous attempt succeeded.
    */
   public void onResponsiveLayout(Configuration config, ResponsiveState responsiveState, boolean realBind) {
      this.responsiveState = responsiveState;
      this.menuLayout.setResponsiveState(responsiveState);
      this.refreshTheme();
      this.applyIconTheme(this.getContext());
      if (this.blurSuccess) {
         this.applyBlur();
      }

      this.applyMenuTint();
   }

   public boolean onInterceptTouchEvent(MotionEvent ev) {
      return !this.interceptClick ? super.onInterceptTouchEvent(ev) : true;
   }

   /**
    * Hover resources are released on detach after super runs.
    */
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      this.hoverManager.release();
   }

   /**
    * Forces selection: force=true becomes enabled=false, so the item is re-applied and the
    * listener notified even when it is already current.
    */
   public void setItemSelected(int itemIndex) {
      this.selectItemAt(itemIndex, true);
   }

   public void selectItemAt(int itemIndex, boolean force) {
      this.selectItemInternal(itemIndex, !force, false, true);
   }

   /**
    * Returns quietly for a bad index or, when enabled is true, for the already-current item.
    * changeStatus plays the animated transition through applyItemIcon. Otherwise the resting
    * selected icon is shown: inactiveDrawable, else labelResId, else the active animation held at
    * its last frame (progress 1). setStatus decides whether the listener hears of it.
    */
   public void selectItemInternal(int itemIndex, boolean enabled, boolean changeStatus, boolean setStatus) {
      VNavMenuItem menuItem = this.getMenuItemAt(itemIndex);
      if (null != menuItem && (this.currentSelectedItem != menuItem || !enabled)) {
         if (this.currentSelectedItem != menuItem) {
            // The old item is reset only when the item actually changes; a null current item
            // yields no entry, so resetItemIcon returns early.
            this.resetItemIcon(this.currentSelectedItem);
         }

         this.currentSelectedItem = menuItem;
         this.setSelectedItemId(menuItem.getItemId());
         if (changeStatus) {
            this.applyItemIcon(menuItem);
         } else if (this.itemStates.containsKey(menuItem)) {
            NavItemDrawables drawables = (NavItemDrawables)this.itemStates.get(menuItem);
            if (null != drawables) {
               if (drawables.inactiveDrawable != null) {
                  menuItem.setIcon(drawables.inactiveDrawable);
               } else if (drawables.labelResId != 0) {
                  menuItem.setIcon(drawables.labelResId);
               } else {
                  LottieDrawable animation = drawables.activeAnimation;
                  animation.setProgress(1.0F);
                  menuItem.setIcon(animation);
               }
            }
         }

         if (setStatus) {
            this.notifyItemSelected(menuItem);
         }

      }
   }

   /**
    * With an active animation, the animation is played and, when it ends, replaced by
    * inactiveDrawable or labelResId, but only if the item is still current. This keeps a quick tap
    * elsewhere from being overwritten. Without an animation, the first non-empty of
    * placeholderDrawable, labelResId and inactiveDrawable is shown.
    */
   protected void applyItemIcon(VNavMenuItem item) {
      NavItemDrawables drawables = (NavItemDrawables)this.itemStates.get(item);
      if (null == drawables) {
         return;
      }

      LottieDrawable animation = drawables.activeAnimation;
      if (animation != null) {
         item.setIcon(animation);
         // The listener removes itself on end or cancel, so repeated selections do not stack
         // listeners on the same animation.
         animation.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
               // Here `animation` is the callback's Animator parameter, which shadows the
               // LottieDrawable outside.
               animation.removeListener(this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
               animation.removeListener(this);
               if (VBottomNavigationView.this.currentSelectedItem == item && null != drawables.inactiveDrawable) {
                  item.setIcon(drawables.inactiveDrawable);
               } else if (VBottomNavigationView.this.currentSelectedItem == item && 0 != drawables.labelResId) {
                  item.setIcon(drawables.labelResId);
               }

            }
         });
         animation.playAnimation();
      } else if (drawables.placeholderDrawable != null) {
         item.setIcon(drawables.placeholderDrawable);
      } else if (drawables.labelResId != 0) {
         item.setIcon(drawables.labelResId);
      } else if (null != drawables.inactiveDrawable) {
         item.setIcon(drawables.inactiveDrawable);
      }

   }

   /**
    * Unchecks the item and cancels a running active animation first, so its end callback cannot
    * run later. It then shows the first available of activeDrawable, iconResId, the inactive
    * animation (played) or the active animation rewound to frame 0.
    */
   protected void resetItemIcon(VNavMenuItem item) {
      NavItemDrawables drawables = (NavItemDrawables)this.itemStates.get(item);
      if (null == drawables) {
         return;
      }

      item.setChecked(false);
      LottieDrawable activeAnimation = drawables.activeAnimation;
      LottieDrawable inactiveAnimation = drawables.inactiveAnimation;
      if (null != activeAnimation && activeAnimation.isRunning()) {
         activeAnimation.cancelAnimation();
      }

      if (null != drawables.activeDrawable) {
         item.setIcon(drawables.activeDrawable);
      } else if (drawables.iconResId != 0) {
         item.setIcon(drawables.iconResId);
      } else if (null != inactiveAnimation) {
         item.setIcon(inactiveAnimation);
         inactiveAnimation.playAnimation();
      } else if (null != activeAnimation) {
         activeAnimation.setProgress(0.0F);
         item.setIcon(activeAnimation);
      }

   }

   /**
    * The listener receives a fresh ClickedMenuItem holding only the id and title, never the item
    * view; nothing happens without a listener or an item.
    */
   private void notifyItemSelected(VNavMenuItem item) {
      if (this.itemSelectedListener != null && item != null) {
         ClickedMenuItem clickedItem = new ClickedMenuItem();
         clickedItem.setItemId(item.getItemId());
         clickedItem.setTitle(item.getTitle());
         this.itemSelectedListener.onItemSelected(clickedItem);
         this.postInvalidate();
      }

   }

   /**
    * Unlike selectItemInternal, this path notifies the listener every time and always returns
    * true. The old item is reset only when its id differs from the new item's id.
    */
   private boolean selectItem(VNavMenuItem item) {
      if (this.needClearRes) {
         NavItemDrawables drawables;
         // For the old and the new item, an entry that has an inactive animation and a nonzero
         // resource id is replaced by one with both ids set to 0 that keeps the two animations.
         // The icon methods then fall through to the animations.
         if (this.itemStates.containsKey(this.currentSelectedItem)) {
            drawables = (NavItemDrawables)this.itemStates.get(this.currentSelectedItem);
            if (drawables != null && drawables.inactiveAnimation != null && (drawables.labelResId != 0 || drawables.iconResId != 0)) {
               this.itemStates.remove(this.currentSelectedItem);
               this.itemStates.put(this.currentSelectedItem, new NavItemDrawables(0, 0, drawables.activeAnimation, drawables.inactiveAnimation));
            }
         }

         if (this.itemStates.containsKey(item)) {
            drawables = (NavItemDrawables)this.itemStates.get(item);
            if (drawables != null && drawables.inactiveAnimation != null && (drawables.labelResId != 0 || drawables.iconResId != 0)) {
               this.itemStates.remove(item);
               this.itemStates.put(item, new NavItemDrawables(0, 0, drawables.activeAnimation, drawables.inactiveAnimation));
            }
         }
      }

      if (null != this.currentSelectedItem && this.currentSelectedItem.getItemId() != item.getItemId()) {
         this.resetItemIcon(this.currentSelectedItem);
      }

      this.currentSelectedItem = item;
      // The transition is played only when the item's id differs from the base class's selected
      // id.
      if (item.getItemId() != this.getSelectedItemId()) {
         this.applyItemIcon(item);
      }

      this.notifyItemSelected(item);
      return true;
   }

   /**
    * With generated ids, ViewCompat supplies a fresh view id; otherwise ids count up from
    * nextItemId. When icon is null, the animation must be non-null; it is rewound to frame 0 to
    * act as the unselected icon.
    */
   public void addItem(String title, Drawable icon, Drawable inactiveIcon, LottieDrawable animation) {
      int itemId;
      if (this.useGeneratedIds) {
         itemId = ViewCompat.generateViewId();
      } else {
         itemId = this.nextItemId;
         this.nextItemId++;
      }

      VMenuViewLayout menuLayout = this.getMenuLayout();
      VNavMenuItem newItem = menuLayout.addMenuItem(itemId, title, true);
      if (icon != null) {
         newItem.setIcon(icon);
      } else {
         animation.setProgress(0.0F);
         newItem.setIcon(animation);
      }

      // Registered under the new item view, so later selection code can find this item's icons.
      this.itemStates.put(newItem, new NavItemDrawables(icon, inactiveIcon, animation));
   }

   public VNavMenuItem getCurrentSelectedItem() {
      return this.currentSelectedItem;
   }

   /**
    * Returns -1 when nothing is selected, otherwise the item's child position in the menu layout.
    */
   public int getCurrentSelectedItemIndex() {
      return this.currentSelectedItem == null ? -1 : this.getMenuLayout().indexOfChild(this.currentSelectedItem);
   }

   /**
    * Colours are applied with the view's own context rather than the argument, and this view is
    * passed as the receiver of the colour callbacks.
    */
   public void applyIconTheme(Context context) {
      VThemeIconUtils.applySystemColor(this.getContext(), this.followSystemColor, this);
   }

   /**
    * Runs only while nightMode is positive. It reloads the label colours and the background from
    * their resource ids and skips any id that is 0.
    */
   public void refreshTheme() {
      if (this.nightMode > 0) {
         if (0 != this.itemTextColorResId) {
            ColorStateList colorList = AccessibilityTextUtils.getColorStateList(this.themedContext, this.itemTextColorResId);
            this.setItemTextColor(colorList);
         }

         if (0 != this.backgroundRes) {
            AppUtils.setBackgroundDrawable(this, AccessibilityTextUtils.getDrawable(this.themedContext, this.backgroundRes));
         }

      }
   }

   /**
    * Blur is requested with the shared flag and the device support check. The callback stores the
    * outcome in blurSuccess, which onResponsiveLayout and setViewDefaultColor consult. On failure
    * the resolved background drawable is restored; on success another drawable resource replaces
    * it.
    */
   private void applyBlur() {
      BlurUtils.setBlur(this, 0, this.getBlurParams(), false, blurEnabled, DeviceSupportUtils.isSupported(this.themedContext), false, 0, 1, new BlurCallback() {
         @Override
         public void onResult(boolean isblurSuccess) {
            VLogUtils.d("vbottomnavigationview_6.0.1.5", "setBlurEnable isBlurSuccess=" + isblurSuccess);
            VBottomNavigationView.this.blurSuccess = isblurSuccess;
            if (!isblurSuccess) {
               AppUtils.setBackgroundDrawable(VBottomNavigationView.this, AccessibilityTextUtils.getDrawable(VBottomNavigationView.this.themedContext, VBottomNavigationView.this.backgroundRes));
            } else {
               AppUtils.setBackgroundDrawable(VBottomNavigationView.this, AccessibilityTextUtils.getDrawable(VBottomNavigationView.this.themedContext, 17170445));
            }

         }
      });
   }

   /**
    * Computes a pixel size for the menu layout: the helper's measured item height under adaptive
    * layout, or else a dimension chosen from the ROM version and responsive state.
    */
   private void applyMenuTint() {
      int labelTextSize = OsVersionUtils.isAdaptiveLayout(this.themedContext) ? NavBarLayoutHelper.measureItemHeight(this.themedContext, this.responsiveState) : AccessibilityTextUtils.getDimensionPixelSize(this.getContext(), NavBarLayoutHelper.resolveLabelTextSizeRes(this.romVersion, this.responsiveState));
      AppUtils.setLayoutSize(this.menuLayout, labelTextSize);
   }

   public void setFollowSystemColor(boolean followSystemColor) {
      this.followSystemColor = followSystemColor;
   }

   public boolean isBlurSupported() {
      return this.blurSupported;
   }

   /**
    * The divider takes the line base colour at 15% alpha. The dark background colour replaces the
    * light one when dark style is applied to this view.
    */
   public void setMyDynamicColor() {
      int parentColor = VThemeIconUtils.getThemeColor(this.themedContext, VThemeIconUtils.NEUTRAL_COLORS, VThemeIconUtils.LINE_COLOR_BASE);
      int parentBackgroundColor = VThemeIconUtils.getThemeColor(this.themedContext, VThemeIconUtils.NEUTRAL_COLORS, VThemeIconUtils.BACKGROUND);
      int parentDarkBackgroundColor = VThemeIconUtils.getThemeColor(this.themedContext, VThemeIconUtils.NEUTRAL_COLORS, VThemeIconUtils.DARK_BACKGROUND);
      int parentLineColor = AppUtils.applyAlpha(parentColor, 0.15F);
      int itemUnselectedColor = VThemeIconUtils.getThemeColor(this.themedContext, VThemeIconUtils.NEUTRAL_COLORS, VThemeIconUtils.UNSELECTED_TEXT);
      int itemSelectedColor = VThemeIconUtils.getThemeColor(this.themedContext, VThemeIconUtils.ACCENT_COLORS, VThemeIconUtils.SELECTED_TEXT);
      this.setCurrentItemTextColor(createItemColorStateList(itemSelectedColor, itemUnselectedColor));
      if (NavBarLayoutHelper.isDarkStyleApplied(this)) {
         parentBackgroundColor = parentDarkBackgroundColor;
      }

      AppUtils.setBackgroundDrawable(this, new ColorDrawable(parentBackgroundColor));
      AppUtils.setBackgroundColor(this.dividerLine, parentLineColor);
   }

   /**
    * The night divider uses 20% alpha, and the background returns to the resolved resource
    * drawable instead of a flat colour.
    */
   public void setMyDynamicColorNightMode() {
      int itemUnselectedColor = VThemeIconUtils.getThemeColor(this.themedContext, VThemeIconUtils.NEUTRAL_COLORS, VThemeIconUtils.NIGHT_UNSELECTED_TEXT);
      int itemSelectedColor = VThemeIconUtils.getThemeColor(this.themedContext, VThemeIconUtils.ACCENT_COLORS, VThemeIconUtils.NIGHT_SELECTED_TEXT);
      int parentLineColor = AppUtils.applyAlpha(VThemeIconUtils.getThemeColor(this.themedContext, VThemeIconUtils.NEUTRAL_COLORS, VThemeIconUtils.NIGHT_LINE_COLOR_BASE), 0.2F);
      this.setCurrentItemTextColor(createItemColorStateList(itemSelectedColor, itemUnselectedColor));
      AppUtils.setBackgroundColor(this.dividerLine, parentLineColor);
      AppUtils.setBackgroundDrawable(this, AccessibilityTextUtils.getDrawable(this.themedContext, this.backgroundRes));
   }

   /**
    * The checked colour is the system primary colour when the system colour mode is 1 or more;
    * otherwise it is the stored selectedTextColor.
    */
   public void setSystemColorRom13AndLess(float systemColor) {
      int textUncheckColor = AccessibilityTextUtils.getColor(this.themedContext, NavBarResolver.resolveSelectedColorRes(this.getRomversion()));
      int textCheckColor = VThemeIconUtils.getSystemColorMode() >= 1 ? VThemeIconUtils.getSystemPrimaryColor() : this.selectedTextColor;
      this.setCurrentItemTextColor(createItemColorStateList(textCheckColor, textUncheckColor));
   }

   /**
    * Reads indexes 10 and 2, so the array needs at least 11 entries.
    */
   public void setSystemColorByDayModeRom14(int[] colors) {
      int labelTextUncheckColor = colors[10];
      int labelTextCheckColor = colors[2];
      this.setCurrentItemTextColor(createItemColorStateList(labelTextCheckColor, labelTextUncheckColor));
   }

   /**
    * Reads indexes 7 and 1, so the array needs at least 8 entries.
    */
   public void setSystemColorNightModeRom14(int[] colors) {
      int labelTextUncheckColor = colors[7];
      int labelTextCheckColor = colors[1];
      this.setCurrentItemTextColor(createItemColorStateList(labelTextCheckColor, labelTextUncheckColor));
   }

   /**
    * A stored colour of 0 counts as unset and falls back to a ROM-resolved colour. The background
    * is reset only when blur has not succeeded, so it does not cover a blurred background.
    */
   public void setViewDefaultColor() {
      int textCheckColor = this.selectedTextColor;
      int textUncheckColor = this.unselectedTextColor;
      if (0 == textUncheckColor) {
         textUncheckColor = AccessibilityTextUtils.getColor(this.themedContext, NavBarResolver.resolveSelectedColorRes(this.getRomversion()));
      }

      if (0 == textCheckColor) {
         textCheckColor = AccessibilityTextUtils.getColor(this.themedContext, NavBarResolver.resolveLabelColorRes(this.getRomversion()));
      }

      this.setCurrentItemTextColor(createItemColorStateList(textCheckColor, textUncheckColor));
      AppUtils.setBackgroundColor(this.dividerLine, AccessibilityTextUtils.getColor(this.themedContext, NavBarResolver.resolveLabelColorRes(this.romVersion)));
      if (!this.blurSuccess) {
         AppUtils.setBackgroundDrawable(this, AccessibilityTextUtils.getDrawable(this.themedContext, this.backgroundRes));
      }

   }

   public void setAutoNightMode(int mode) {
      this.setNightMode(mode);
   }

   public boolean isShowLabels() {
      return this.showLabels;
   }

   public boolean isBlurSuccess() {
      return this.blurSuccess;
   }

   public boolean isCardStyle() {
      return this.cardStyle;
   }

   public int getBackgroundRes() {
      return this.backgroundRes;
   }

   /**
    * Records the id and marks the background as set, so refreshTheme and blur fallback reuse it.
    * setBackground below records neither.
    */
   public void setBackgroundResource(int drawableResId) {
      super.setBackgroundResource(drawableResId);
      this.backgroundRes = drawableResId;
      this.backgroundSet = true;
   }

   public void setBackground(Drawable background) {
      super.setBackground(background);
   }

   public boolean isBackgroundSet() {
      return this.backgroundSet;
   }

   /**
    * Updates the shared flag but re-runs blur only on this instance.
    */
   public void setBlurEnable(boolean enable) {
      blurEnabled = enable;
      this.applyBlur();
   }

   /**
    * Writes only when the type changes.
    */
   public void setBlureContentType(int blureContentType) {
      if (this.blurParams.getContentType() != blureContentType) {
         this.blurParams.setContentType(blureContentType);
      }
   }

   /**
    * Runs only on a real change. It re-resolves backgroundRes from the current id, applies that
    * drawable and re-runs blur with the current shared flag.
    */
   public void setCardStyle(boolean cardStyle) {
      if (this.cardStyle != cardStyle) {
         this.cardStyle = cardStyle;
         this.backgroundRes = NavBarResolver.resolveBackgroundDrawable(this, this.backgroundRes);
         this.setBackground(AccessibilityTextUtils.getDrawable(this.getContext(), this.backgroundRes));
         this.setBlurEnable(blurEnabled);
      }
   }

   @Deprecated
   public void setItemHorizontalTranslationEnabled(boolean itemHorizontalTranslationEnabled) {
   }

   public void setDividerLineAlpha(float alpha) {
      AppUtils.setAlpha(this.dividerLine, alpha);
   }

   public void setDividerLineVisibility(boolean visible) {
      // Hidden means GONE, so the divider also gives up its layout space.
      AppUtils.setVisibility(this.dividerLine, visible ? View.VISIBLE : View.GONE);
   }

   @Deprecated
   public void setLineVisibility(boolean visible) {
      this.setDividerLineVisibility(visible);
   }

   @Deprecated
   public View getLine() {
      return this.getDividerLine();
   }

   public View getDividerLine() {
      return this.dividerLine;
   }

   /**
    * Stored for notifyItemSelected and also forwarded to the menu layout when it exists.
    */
   public void setItemSelectedListener(ItemSelectedListener listener) {
      this.itemSelectedListener = listener;
      if (null != this.menuLayout) {
         this.menuLayout.setItemSelectedListener(listener);
      }

   }

   @Deprecated
   protected void setOnNavigationItemSelectedListener(@Nullable OnNavigationItemSelectedListener listener) {
      this.setOnItemSelectedListener(listener);
   }

   @Deprecated
   protected void setOnNavigationItemReselectedListener(@Nullable OnNavigationItemReselectedListener listener) {
      this.setOnItemReselectedListener(listener);
   }

   public void setNightMode(int mode) {
      // The ROM's View.setNightMode (super) exists only on the maker's ROM, not in the SDK, so it
      // is not called here. The field is stored either way, so refreshTheme still sees the mode.

      this.nightMode = mode;
   }

   /**
    * The change is forwarded to the responsive helper first. While the height is not custom, the
    * item height is recomputed as 50dp for flip or non-pad landscape outside multi-window, else
    * the ROM icon-size dimension, with the flip 58dp override on top. Both minimum height and
    * height of the menu layout are set.
    */
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      this.configurationHelper.onConfigurationChanged(newConfig);
      if (!this.customHeight) {
         int iconSize = (FoldableUtils.isFlip() || !FoldableUtils.isFlip() && !FoldableUtils.isPad() && this.getResources().getConfiguration().orientation == 2 && !FoldableUtils.isInMultiWindow(AppUtils.getActivity(this.themedContext))) ? AccountsUpdateListener.dp2px(50.0F) : this.themedContext.getResources().getDimensionPixelSize(NavBarResolver.resolveIconSizeRes(this.getRomversion()));
         if (FoldableUtils.isFlip() && this.itemMinHeightRes != 0 && this.getResources().getResourceName(this.itemMinHeightRes).contains("origin_navigation_item_min_height")) {
            iconSize = AccountsUpdateListener.dp2px(58.0F);
         }

         this.itemMinHeight = iconSize;
         AppUtils.setMinHeight(this.getMenuLayout(), iconSize);
         AppUtils.setHeight(this.getMenuLayout(), iconSize);
      }
   }

   public interface NavigationMarker {
   }

   /**
    * Receives a ClickedMenuItem carrying the id and title of the item tapped while already
    * selected.
    */
   public interface ItemReselectedListener {
      void onItemReselected(MenuItem item);
   }

   /**
    * Receives a ClickedMenuItem carrying the id and title of the newly selected item.
    */
   public interface ItemSelectedListener {
      void onItemSelected(MenuItem item);
   }

   @Deprecated
   public interface OnNavigationItemSelectedListener extends OnItemSelectedListener {
   }

   @Deprecated
   public interface OnNavigationItemReselectedListener extends OnItemReselectedListener {
   }
}
