/*
 * Builds one navigation-bar item: an icon (optionally inside a container) with a badge, a small
 * and a large label, and an active indicator view that scales and fades. setChecked is the central
 * step. For the current labelVisibilityMode it moves the icon's margin and gravity, swaps or
 * scales the two labels, and animates the indicator, then refreshes the drawable state and the
 * selection. Setters for padding, shifting, mode and title reapply that layout through
 * refreshChecked. Badge styling is written into VBadgeDrawable's private members by reflection. On
 * the older ROM style, the icon/label orientation is recomputed on attach and on configuration
 * change, using the device type and a VMenuViewLayout ancestor that is found by walking up the
 * parents and then cached.
 */
package com.torviria.widget.navigation.navigation;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.annotation.RestrictTo;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.PointerIconCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.core.widget.TextViewCompat;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.google.android.material.navigation.VNavigationBarItemViewInternal;
import com.torviria.core.utils.AccessibilityTextUtils;
import com.torviria.core.utils.AppUtils;
import com.torviria.core.utils.CommandServiceManager;
import com.torviria.core.utils.AccountsUpdateListener;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.LayoutDirectionUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.SystemProps;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VThemeUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.navigation.VMenuTextView;
import com.torviria.widget.navigation.VMenuViewLayout;
import com.torviria.widget.navigation.NavigationColors;
import com.torviria.widget.navigation.NavigationDimens;
import com.torviria.widget.navigation.NavBarDrawableId;
import com.torviria.widget.navigation.NavBarResolver;
import com.torviria.widget.navigation.NavBarItemIds;
import com.torviria.widget.navigation.NavBarAttrIds;
import com.torviria.widget.navigation.NavBarViewId;
import com.torviria.widget.vbadgedrawable.BadgeStyles;
import com.torviria.widget.vbadgedrawable.VBadgeDrawable;

import badge.BadgeAnchorHelper;
import motion.MotionResolver;
import resources.BadgeTextAppearance;
import responsive.ResponsiveHelper;
import app.text.TextSizeHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class VNavMenuItem extends FrameLayout implements VNavigationBarItemViewInternal {
	/**
	 * Merged into the drawable state only when the item is both clickable and checked;
	 * onCreateDrawableState reserves the extra slot for it.
	 */
	private static final int[] CHECKED_STATE_SET = {android.R.attr.state_checked};
	/**
	 * Both behaviours hold no state, so they are shared by all instances; updateIndicatorBehavior
	 * picks the expanded one only for a resizeable indicator in mode 2.
	 */
	private static final IndicatorBehavior defaultIndicatorBehavior = new IndicatorBehavior();
	private static final IndicatorBehavior expandedIndicatorBehavior = new ExpandedIndicatorBehavior();
	/**
	 * May be absent from the inflated layout; getIconOrContainer then falls back to the icon
	 * itself.
	 */
	@Nullable
	private final FrameLayout iconContainer;
	private Context context;
	@Nullable
	private Drawable iconDrawable;
	/**
	 * Colors and badge radii are read once in the constructor; attachBadge uses activeColor as the
	 * badge background and inactiveColor as the badge text color.
	 */
	private final int activeColor;
	private final int inactiveColor;
	private final int badgeHorizontalCornerRadius;
	private final int badgeCornerRadiusDefault;
	private float badgeTextSize;
	private BadgeTextAppearance badgeTextAppearance;
	private LinearLayout rootLayout;
	private final ImageView icon;
	private final ViewGroup labelGroup;
	private final VMenuTextView smallLabel;
	private final VMenuTextView largeLabel;
	private int itemPaddingTop;
	private int itemPaddingBottom;
	/**
	 * setChecked handles -1, 0, 1 and 2; any other value leaves the label layout untouched.
	 */
	private int labelVisibilityMode;
	private CharSequence title;
	private CharSequence customContentDescription;
	/**
	 * Stays NO_ID until setItemPosition is called.
	 */
	private int itemPosition = View.NO_ID;
	private int itemId = 0;
	/**
	 * Kept so the text-appearance setters can reapply it after a style replaces the label's
	 * typeface.
	 */
	private int labelFontStyle = 4;
	/**
	 * contentCheckedLabel names the click action while the item is unselected. contentDesLabel
	 * names it while the item is selected and a listener exists. doubleClickLabel is announced
	 * after a click when a listener exists.
	 */
	private CharSequence contentCheckedLabel;
	private CharSequence contentDesLabel;
	private CharSequence doubleClickLabel = "";
	private CharSequence badgeContentDescription;
	private boolean shifting;
	/**
	 * All three are derived together in computeScaleRatios from the two labels' text sizes.
	 */
	private float labelSizeDifference;
	private float smallScaleRatio;
	private float largeScaleRatio;
	private boolean menuFix;
	/**
	 * Cached by findMenuViewLayout once an ancestor of that type is found; it is not cleared
	 * afterwards.
	 */
	private VMenuViewLayout menuViewLayout;
	/**
	 * While false, animateIndicatorTo skips the animator and jumps straight to the target
	 * progress.
	 */
	private boolean animateSelection = false;
	private ValueAnimator indicatorAnimator;
	/**
	 * The last applied progress, used as the start value of the next indicator animation.
	 */
	private float indicatorProgress = 0.0F;
	private boolean checked;
	private boolean checkable;
	@Nullable
	private ColorStateList iconTintList;
	@Nullable
	private Drawable wrappedIconDrawable;
	@Nullable
	private final View activeIndicator;
	private IndicatorBehavior indicatorBehavior = defaultIndicatorBehavior;
	private boolean activeIndicatorEnabled = false;
	private int activeIndicatorWidth = 0;
	private int activeIndicatorHeight = 0;
	private boolean activeIndicatorResizeable = false;
	@Nullable
	private VBadgeDrawable badgeDrawable;
	/**
	 * Subtracted on each side of the item width when the indicator is sized.
	 */
	private int activeIndicatorMarginHorizontal = 0;

	public VNavMenuItem(@NonNull Context context) {
		super(context);
		this.context = context;
		// The OS version selects the tint color, the layout to inflate and the label top margin.
		final float osVersion = OsVersionUtils.getOsVersion(context);
		activeColor = ContextCompat.getColor(context, NavBarResolver.resolveItemTintRes(osVersion));
		inactiveColor = ContextCompat.getColor(context, NavigationColors.inactiveColorRes);
		badgeHorizontalCornerRadius =
			context.getResources().getDimensionPixelOffset(NavigationDimens.badgeHorizontalRadiusRes);
		badgeCornerRadiusDefault =
			context.getResources().getDimensionPixelOffset(NavigationDimens.badgeCornerRadiusRes);
		// The base dimension is read first and then rescaled for the accessibility text size.
		badgeTextSize = AccessibilityTextUtils.getDimensionValue(this.context, NavigationDimens.badgeTextSizeRes);
		badgeTextSize = AccessibilityTextUtils.getScaledValue(this.context, badgeTextSize);

		// Inflated with attachToRoot true, so the children belong to this frame and the
		// findViewById lookups below can find them.
		LayoutInflater.from(context).inflate(NavBarResolver.resolveLayoutRes(osVersion), this, true);

		iconContainer = findViewById(NavBarItemIds.iconContainerId);
		rootLayout = findViewById(NavBarItemIds.rootLayoutId);
		activeIndicator = findViewById(NavBarItemIds.activeIndicatorId);
		icon = findViewById(NavBarItemIds.iconId);
		labelGroup = findViewById(NavBarItemIds.labelGroupId);
		smallLabel = findViewById(NavBarItemIds.smallLabelId);
		largeLabel = findViewById(NavBarItemIds.largeLabelId);
		// Caps how far the system font scale can enlarge each label.
		CommandServiceManager.setMaxFontScale(smallLabel, 60);
		CommandServiceManager.setMaxFontScale(largeLabel, 60);
		// Deferred with post because the measured width is still 0 while the constructor runs.
		post(new Runnable() {
			@Override
			public void run() {
				smallLabel.setNavMenuItemWidth(getMeasuredWidth());
				largeLabel.setNavMenuItemWidth(getMeasuredWidth());
			}
		});


		// rootLayout sits directly in this FrameLayout, so its params are FrameLayout params.
		FrameLayout.LayoutParams iconParamsL = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
		iconParamsL.topMargin = NavBarResolver.resolveLabelSize(this.context, osVersion);
		rootLayout.setLayoutParams(iconParamsL);
		VThemeUtils.setNoTint(activeIndicator, 0);
		VThemeUtils.setNoTint(icon, 0);
		setBackgroundResource(getItemBackgroundResId());
		// The top padding comes from a dimension; the bottom padding comes from the inflated label
		// group, and setChecked restores it when it shows a label.
		itemPaddingTop = getResources()
			.getDimensionPixelSize(getItemDefaultMarginResId());
		itemPaddingBottom = labelGroup.getPaddingBottom();

		// The labels are kept out of accessibility so the item node speaks the title once, through
		// its own content description.
		ViewCompat.setImportantForAccessibility(smallLabel, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
		ViewCompat.setImportantForAccessibility(largeLabel, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO);
		setFocusable(true);
		// Seeds the ratios from the layout's initial text sizes; the text-size and appearance
		// setters recompute them later.
		computeScaleRatios(smallLabel.getTextSize(), largeLabel.getTextSize());
		if (icon != null) {
			// Keeps the badge positioned on the icon after every layout of a visible icon.
			icon.addOnLayoutChangeListener(
				new View.OnLayoutChangeListener() {
					@Override
					public void onLayoutChange(
						View view,
						int left,
						int top,
						int right,
						int bottom,
						int oldLeft,
						int oldTop,
						int oldRight,
						int oldBottom
					) {
						if (icon.getVisibility() == View.VISIBLE) {
							updateBadgeBounds(icon);
						}
					}
				});
		}

		// Runs the default action first, then after a click announces doubleClickLabel if the menu
		// layout has an operation listener, and an empty string otherwise.
		setAccessibilityDelegate(new AccessibilityDelegate(){
			
			@Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
				boolean performAccessibilityAction = super.performAccessibilityAction(host, action, args);
		
				if(action == AccessibilityNodeInfoCompat.ACTION_CLICK){
					if(hasOperationListener()){
						announceForAccessibility(doubleClickLabel);
					}else{
						announceForAccessibility("");
					}
				}
		
				return performAccessibilityAction;
			}
		});
	}


	/**
	 * Reaches the badge's private textDrawableHelper and then its textPaint by reflection. Any
	 * missing field or wrong type is caught and logged, and the badge keeps its current typeface.
	 * A null paint is skipped.
	 */
	private void setBadgeTypeface(VBadgeDrawable badge, Typeface typeface) {
		try {
			Field field = VBadgeDrawable.class.getDeclaredField("textDrawableHelper");
			field.setAccessible(true);
			TextSizeHelper textSizeHelper = (TextSizeHelper) field.get(badge);
			// 获取TextSizeHelper类的实例声明字段 "textPaint"
			Field textPaintField = TextSizeHelper.class.getDeclaredField("textPaint");
			textPaintField.setAccessible(true);
			TextPaint textPaint = (TextPaint) textPaintField.get(textSizeHelper);

			// 修改字体样式
			if (textPaint != null) {
				textPaint.setTypeface(typeface);
			}
		} catch (Exception e) {
			VLogUtils.logMessage(e.getMessage());
		}
	}


	/**
	 * Scale and visibility are set together so a label is hidden or shown at the size it will
	 * have.
	 */
	private static void setScaleAndVisibility(@NonNull View view, float scaleX, float scaleY, int visibility) {
		view.setScaleX(scaleX);
		view.setScaleY(scaleY);
		view.setVisibility(visibility);
	}

	/**
	 * The params are written back only when the margin or gravity actually differs, which avoids a
	 * layout request on every setChecked.
	 */
	private static void setMarginAndGravity(@NonNull View view, int marginValue, int gravityValue) {
		final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
		if (lp.topMargin != marginValue || lp.bottomMargin != marginValue || lp.gravity != gravityValue) {
			lp.topMargin = lp.bottomMargin = marginValue;
			lp.gravity = gravityValue;
			view.setLayoutParams(lp);
		}
	}

	/**
	 * Takes the larger of the icon's suggested width, which includes badge overhang, and the label
	 * group's measured width plus its horizontal margins.
	 */
	@Override
	protected int getSuggestedMinimumWidth() {
		final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) labelGroup.getLayoutParams();
		int labelWidth = lp.leftMargin + labelGroup.getMeasuredWidth() + lp.rightMargin;
		int iconWidth = getSuggestedIconWidth();
		return Math.max(iconWidth, labelWidth);
	}

	/**
	 * Stacks the icon's suggested height and the label group's measured height with its vertical
	 * margins.
	 */
	@Override
	protected int getSuggestedMinimumHeight() {
		final LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) labelGroup.getLayoutParams();
		return getSuggestedIconHeight() + lp.topMargin + labelGroup.getMeasuredHeight() + lp.bottomMargin;
	}


	/**
	 * Does nothing without a badge or an anchor. Clipping is turned off so the badge can draw
	 * outside the icon's bounds. The corner radius is written twice: first the default with an
	 * invalidate, then badgeHorizontalCornerRadius, which is the value left in the field.
	 */
	private void attachBadge(@Nullable View anchor) {
		if (!hasBadge()) {
			return;
		}

		if (anchor != null) {
			setClipChildren(false);
			setClipToPadding(false);
			setBadgeCornerRadiusAndInvalidate(badgeDrawable, badgeCornerRadiusDefault);
			// The text appearance is created lazily once and reused for later badges.
			if (badgeTextAppearance == null) {
				badgeTextAppearance = new BadgeTextAppearance(getContext(), BadgeStyles.badgeTextAppearance);
			}
			setBadgeTextAppearance(badgeDrawable, badgeTextAppearance);
			badgeDrawable.setBadgeBackgroundColor(activeColor);
			badgeDrawable.setBadgeTextColor(inactiveColor);
			// The text size and the typeface are written to the paint after the text appearance
			// has been applied.
			setBadgeTextSize(badgeDrawable, badgeTextSize);
			setBadgeCornerRadius(badgeDrawable, badgeHorizontalCornerRadius);

			Typeface activityTypeface = CommandServiceManager.getTypeface();
			setBadgeTypeface(badgeDrawable, activityTypeface);

			BadgeAnchorHelper.attach(badgeDrawable, anchor, getBadgeParent(anchor));
		}
	}

	/**
	 * Recomputes the badge bounds against the anchor; does nothing when no badge is set.
	 */
	private void updateBadgeBounds(View anchor) {
		if (!hasBadge()) {
			return;
		}

		BadgeAnchorHelper.updateBounds(badgeDrawable, anchor, getBadgeParent(anchor));
	}

	/**
	 * Also changes the suggested minimum icon size, because getSuggestedIconWidth and
	 * getSuggestedIconHeight read the badge.
	 */
	public void setBadge(@NonNull VBadgeDrawable badgeDrawable) {
		this.badgeDrawable = badgeDrawable;
		if (icon != null) {
			attachBadge(icon);
		}
	}

	/**
	 * Width is the configured width, clamped to the item width minus both margins; for example, a
	 * 200px item with 12px margins and width 64 gives min(64, 176) = 64. In resizeable mode the
	 * height equals that width, so the indicator is square; otherwise it uses
	 * activeIndicatorHeight.
	 */
	private void updateActiveIndicatorSize(int itemWidth) {
		if (activeIndicator == null) {
			return;
		}
		int indicatorWidth = Math.min(activeIndicatorWidth, itemWidth - (activeIndicatorMarginHorizontal * 2));
		FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) activeIndicator.getLayoutParams();
		p.height = isResizeableIndicatorActive() ? indicatorWidth : activeIndicatorHeight;
		p.width = indicatorWidth;
		activeIndicator.setLayoutParams(p);
	}

	private boolean isResizeableIndicatorActive() {
		return activeIndicatorResizeable && labelVisibilityMode == 2;
	}

	private void updateIndicatorBehavior() {
		if (isResizeableIndicatorActive()) {
			indicatorBehavior = expandedIndicatorBehavior;
		} else {
			indicatorBehavior = defaultIndicatorBehavior;
		}
	}

	/**
	 * The collection info places the item at row 0 and column = its visible position, with span 1
	 * and the current selection. Every branch below sets the content description to the title,
	 * and a visible badge then appends its own description.
	 */
	@Override
	public void onInitializeAccessibilityNodeInfo(@NonNull AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		AccessibilityNodeInfoCompat accessibilityNodeInfoCompat = AccessibilityNodeInfoCompat.wrap(info);
		// The arguments are row 0, row span 1, column equal to the visible position, column span
		// 1, not a heading, and the current selection.
		accessibilityNodeInfoCompat.setCollectionItemInfo(
			AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(
			0,
			1, getItemVisiblePosition(),
			1,
			false,
			isSelected()));

		// A selected item keeps a click action, labelled contentDesLabel, only when an operation
		// listener exists. Otherwise it is marked not clickable and loses the click action.
		if (isSelected()) {
			if (hasOperationListener()){
				accessibilityNodeInfoCompat.setContentDescription(getTitle());
				accessibilityNodeInfoCompat.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK.getId(), contentDesLabel));
			}else{
				accessibilityNodeInfoCompat.setClickable(false);
				accessibilityNodeInfoCompat.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
				accessibilityNodeInfoCompat.setContentDescription(getTitle());
			}
		}else {
			// Unselected items always offer the click action, labelled contentCheckedLabel.
			accessibilityNodeInfoCompat.setContentDescription(getTitle());
			accessibilityNodeInfoCompat.addAction(new AccessibilityNodeInfoCompat.AccessibilityActionCompat(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK.getId(), contentCheckedLabel));
		}
		// With a visible badge, the description becomes the custom description (or the title when
		// that is empty), a comma, and the badge description, for example "Mail, 3 new".
		if (badgeDrawable != null && badgeDrawable.isVisible()) {
			CharSequence itemName = !TextUtils.isEmpty(customContentDescription) ? customContentDescription : title;
			info.setContentDescription(itemName + ", " + badgeContentDescription);
		}
	}

	/**
	 * Counts the visible VNavMenuItem siblings before this view. For siblings [visible, gone,
	 * this] the result is 1. It requires the parent to be a ViewGroup.
	 */
	private int getItemVisiblePosition() {
		ViewGroup parent = (ViewGroup) getParent();
		int index = parent.indexOfChild(this);
		int visiblePosition = 0;
		for (int i = 0; i < index; i++) {
			View child = parent.getChildAt(i);
			if (child instanceof VNavMenuItem && child.getVisibility() == View.VISIBLE) {
				visiblePosition++;
			}
		}
		return visiblePosition;
	}

	/**
	 * Invokes the badge's private setTextAppearance(BadgeTextAppearance) by reflection; any
	 * failure is logged and ignored.
	 */
	public void setBadgeTextAppearance(VBadgeDrawable badge, BadgeTextAppearance textAppearance) {
		try {
			Class<?>[] parameterTypes = new Class<?>[1];
			parameterTypes[0] = BadgeTextAppearance.class;
			Method setTextAppearanceMethod = VBadgeDrawable.class.getDeclaredMethod("setTextAppearance", parameterTypes);
			setTextAppearanceMethod.setAccessible(true);
			setTextAppearanceMethod.invoke(badge, textAppearance);
		} catch (Exception e) {
			VLogUtils.logMessage(e.getMessage());
		}
	}

	/**
	 * Uses the same reflective path as setBadgeTypeface. The size passes through
	 * SystemProps.applyTextSizeUnit before it reaches the paint.
	 */
	public void setBadgeTextSize(VBadgeDrawable badge, float textSize) {
		try {
			Field field = VBadgeDrawable.class.getDeclaredField("textDrawableHelper");
			field.setAccessible(true);
			TextSizeHelper textSizeHelper = (TextSizeHelper) field.get(badge);
			// 获取TextSizeHelper类的实例声明字段 "textPaint"
			Field textPaintField = TextSizeHelper.class.getDeclaredField("textPaint");
			textPaintField.setAccessible(true);
			TextPaint textPaint = (TextPaint) textPaintField.get(textSizeHelper);

			if (textPaint != null) {
				textPaint.setTextSize(SystemProps.applyTextSizeUnit(context, textSize, 4));
			}
		} catch (Exception e) {
			VLogUtils.logMessage(e.getMessage());
		}
	}

	/**
	 * Writes only the private field; the badge is not redrawn until something else invalidates it.
	 */
	public void setBadgeCornerRadius(VBadgeDrawable badge, int radius) {
		try {
			Field field = VBadgeDrawable.class.getDeclaredField("cornerRadius");
			field.setAccessible(true);
			field.set(badge, radius);
		} catch (Exception e) {
			VLogUtils.logMessage(e.getMessage());
		}
	}

	/**
	 * Same write as setBadgeCornerRadius, followed by invalidateSelf so the badge redraws. A
	 * non-null badge is required even when the reflection fails.
	 */
	public void setBadgeCornerRadiusAndInvalidate(VBadgeDrawable badge, int radius) {
		try {
			Field field = VBadgeDrawable.class.getDeclaredField("cornerRadius");
			field.setAccessible(true);
			field.set(badge, radius);
		} catch (Exception e) {
			VLogUtils.logMessage(e.getMessage());
		}
		badge.invalidateSelf();
	}

	private View getIconOrContainer() {
		return iconContainer == null ? icon : iconContainer;
	}

	/**
	 * Posted so the indicator's layout params change after the current layout pass instead of
	 * inside it; the posted task uses the new width w.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.post(new Runnable() {
			@Override
			public void run() {
				updateActiveIndicatorSize(w);
			}
		});
	}

	/**
	 * On each side, takes the larger of the badge's overhang (minimum width minus horizontal
	 * offset) and the container margin. For example, badge 20 with offset 4 gives 16, and with
	 * margins of 8 and a 24px icon the result is 16 + 24 + 16 = 56.
	 */
	private int getSuggestedIconWidth() {
		int minBadgeWidth = badgeDrawable == null ? 0 : (badgeDrawable.getMinimumWidth() - badgeDrawable.getHorizontalOffset());
		LinearLayout.LayoutParams iconContainerLp = (LinearLayout.LayoutParams) getIconOrContainer().getLayoutParams();
		return Math.max(minBadgeWidth, iconContainerLp.leftMargin)
			+ icon.getMeasuredWidth()
			+ Math.max(minBadgeWidth, iconContainerLp.rightMargin);
	}

	/**
	 * Adds half the badge height above (or the top margin if that is larger), the icon's measured
	 * width, and half the badge height again. For example, badge 16 with top margin 6 and a 24px
	 * icon gives 8 + 24 + 8 = 40.
	 */
	private int getSuggestedIconHeight() {
		int badgeHeight = badgeDrawable != null ? badgeDrawable.getMinimumHeight() / 2 : 0;
		final LinearLayout.LayoutParams iconContainerLp = (LinearLayout.LayoutParams) getIconOrContainer()
			.getLayoutParams();
		return Math.max(badgeHeight, iconContainerLp.topMargin) + icon.getMeasuredWidth() + badgeHeight;
	}

	@Nullable
	public VBadgeDrawable getBadge() {
		return badgeDrawable;
	}

	/**
	 * Sets the checkable state for this item view.
	 *
	 * @param checkable {@code true} to set this item checkable, {@code false} to not be checkable.
	 */
	public void setCheckable(boolean checkable) {
		// refreshDrawableState triggers onCreateDrawableState, which decides whether the checked
		// state is merged.
		this.checkable = checkable;
		refreshDrawableState();
	}

	/**
	 * Sets the checked state for this item view.
	 *
	 * @param checked {@code true} to check this item view, {@code false} to uncheck this item view.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		// The pivots sit at each label's horizontal centre and baseline, so the scaling below
		// shrinks or grows the text around its baseline.
		largeLabel.setPivotX(largeLabel.getWidth() / 2);
		largeLabel.setPivotY(largeLabel.getBaseline());
		smallLabel.setPivotX(smallLabel.getWidth() / 2);
		smallLabel.setPivotY(smallLabel.getBaseline());
		animateIndicatorTo(checked ? 1 : 0);
		switch (labelVisibilityMode) {
			// Mode -1: a shifting item shows only the large label, and only while checked; the
			// unchecked icon is centered and the bottom padding is dropped. INVISIBLE still keeps
			// the label's space.
			case -1:
				if (shifting) {
					if (checked) {
						setMarginAndGravity(getIconOrContainer(), itemPaddingTop, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
						setLabelPaddingBottom(labelGroup, itemPaddingBottom);
						largeLabel.setVisibility(VISIBLE);
					} else {
						setMarginAndGravity(getIconOrContainer(), itemPaddingTop, Gravity.CENTER);
						setLabelPaddingBottom(labelGroup, 0);
						largeLabel.setVisibility(INVISIBLE);
					}
					smallLabel.setVisibility(INVISIBLE);
				} else {
					setLabelPaddingBottom(labelGroup, itemPaddingBottom);
					if (checked) {
						setMarginAndGravity(
							getIconOrContainer(),
							(int) (itemPaddingTop + labelSizeDifference),
							Gravity.CENTER_HORIZONTAL | Gravity.TOP);
						if (!isNearlyEqual(smallScaleRatio, 1.0F)) {
							setScaleAndVisibility(largeLabel, 1f, 1f, VISIBLE);
							setScaleAndVisibility(smallLabel, smallScaleRatio, smallScaleRatio, INVISIBLE);
						}
					} else {
						setMarginAndGravity(
							getIconOrContainer(),
							itemPaddingTop,
							Gravity.CENTER_HORIZONTAL | Gravity.TOP);
						if (largeScaleRatio != 1.0F) {
							setScaleAndVisibility(largeLabel, largeScaleRatio, largeScaleRatio, INVISIBLE);
							setScaleAndVisibility(smallLabel, 1f, 1f, VISIBLE);
						}
					}
				}
				break;
			// Mode 0 shows the large label only on the checked item and centers the unchecked icon
			// with no bottom padding.
			case 0:
				if (checked) {
					setMarginAndGravity(getIconOrContainer(), itemPaddingTop, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
					setLabelPaddingBottom(labelGroup, itemPaddingBottom);
					largeLabel.setVisibility(VISIBLE);
				} else {
					setMarginAndGravity(getIconOrContainer(), itemPaddingTop, Gravity.CENTER);
					setLabelPaddingBottom(labelGroup, 0);
					largeLabel.setVisibility(INVISIBLE);
				}
				smallLabel.setVisibility(INVISIBLE);
				break;
			// Mode 1 shows a label on every item. The small label is used when the ratio is 1 and
			// the large one otherwise. The checked item's label gets single-line focusable setup
			// unless it already has focus, and an unchecked label is ellipsized to one line.
			case 1:
				if (isNearlyEqual(smallScaleRatio, 1.0F)) {
					smallLabel.setVisibility(VISIBLE);
				} else {
					largeLabel.setVisibility(VISIBLE);
				}
				setMarginAndGravity(getIconOrContainer(), 0, Gravity.CENTER);
				if (checked) {
					if (!isNearlyEqual(smallScaleRatio, 1.0F)) {
						setScaleAndVisibility(largeLabel, 1f, 1f, VISIBLE);
						setScaleAndVisibility(smallLabel, smallScaleRatio, smallScaleRatio, INVISIBLE);
					}
					if (isNearlyEqual(smallScaleRatio, 1.0F)) {
						if (!smallLabel.isFocused()) {
							setMarquee(smallLabel);
						}
					} else if (!largeLabel.isFocused()) {
						setMarquee(largeLabel);
					}
				} else {
					if (!isNearlyEqual(largeScaleRatio, 1.0F)) {
						setScaleAndVisibility(largeLabel, largeScaleRatio, largeScaleRatio, INVISIBLE);
						setScaleAndVisibility(smallLabel, 1f, 1f, VISIBLE);
					}
					if (isNearlyEqual(smallScaleRatio, 1.0F)) {
						setSingleLineEllipsis(smallLabel);
					} else {
						setSingleLineEllipsis(largeLabel);
					}
				}
				// Hide the label group when the label text is empty
				if (smallLabel.getText() != null && !smallLabel.getText().equals("")) {
					labelGroup.setVisibility(VISIBLE);
				} else {
					labelGroup.setVisibility(GONE);
				}
				break;
			// Mode 2 hides both labels and centers the icon.
			case 2:
				setMarginAndGravity(
					getIconOrContainer(),
					itemPaddingTop,
					Gravity.CENTER);
				largeLabel.setVisibility(GONE);
				smallLabel.setVisibility(GONE);
				break;
			default:
				break;
		}

		// Selection is set last so isSelected, which the accessibility node reads, matches the new
		// checked state.
		refreshDrawableState();
		setSelected(checked);
	}

	/**
	 * Makes the label single-line and focusable, including in touch mode; an exception is only
	 * logged.
	 */
	public void setMarquee(TextView textView) {
		VLogUtils.debug("vbottomnavigationview_6.0.1.5", "setMarquee view=" + textView);
		try {
			textView.setSingleLine(true);
			textView.setFocusable(true);
			textView.setFocusableInTouchMode(true);
		} catch (Exception exception) {
			VLogUtils.debug("vbottomnavigationview_6.0.1.5", "setMarquee error:" + exception);
		}
	}

	public void setSingleLineEllipsis(TextView textView) {
		textView.setEllipsize(TextUtils.TruncateAt.END);
		textView.setMaxLines(1);
	}

	@Override
	@NonNull
	public int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is requested so state_checked can be merged without growing the array.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isClickable() && checked) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	/** Returns the title of this item view. */
	public CharSequence getTitle() {
		return title;
	}

	/**
	 * Sets the title for this item view.
	 *
	 * @param title The item title.
	 */
	public void setTitle(@Nullable CharSequence title) {
		// titleSet is true only when the title switches between empty and non-empty. For example,
		// null to "Home" is true, while "Home" to "Mail" is false. Only that change needs a
		// relayout, because mode 1 hides the label group for empty text.
		final boolean titleSet = !TextUtils.isEmpty(title) != !TextUtils.isEmpty(this.title);
		this.title = title;
		smallLabel.setText(title);
		largeLabel.setText(title);
		// A non-empty custom description takes precedence over the title.
		if (TextUtils.isEmpty(customContentDescription)) {
			setContentDescription(title);
		}
		if (titleSet) {
			refreshChecked();
		}
	}

	/**
	 * Returns the id of this item view.
	 */
	public int getItemId() {
		return itemId;
	}

	public int getItemPosition() {
		return itemPosition;
	}

	public void setItemPosition(int position) {
		itemPosition = position;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
		// The view id is set to the menu item id as well, so the item can be looked up by that id.
		setId(itemId);
	}

	public void setShifting(boolean shifting) {
		if (this.shifting != shifting) {
			this.shifting = shifting;
			refreshChecked();
		}
	}

	/**
	 * The order matters: the behaviour and the indicator size depend on the new mode, and then the
	 * labels are relaid out.
	 */
	public void setLabelVisibilityMode(int mode) {
		if (labelVisibilityMode != mode) {
			labelVisibilityMode = mode;
			updateIndicatorBehavior();
			updateActiveIndicatorSize(getWidth());
			refreshChecked();
		}
	}

	public void setLabelFontStyle(int fontStyle, TextView textView) {
		// The style is stored even when no TextView is given, so the text-appearance setters can
		// reuse it.
		labelFontStyle = fontStyle;
		if (textView != null && context != null)
			SystemProps.setTypefaceStyle(context, textView, fontStyle);
	}

	public void setItemPaddingTop(int paddingTop) {
		if (itemPaddingTop != paddingTop) {
			itemPaddingTop = paddingTop;
			refreshChecked();
		}
	}

	public void setItemPaddingBottom(int paddingBottom) {
		if (itemPaddingBottom != paddingBottom) {
			itemPaddingBottom = paddingBottom;
			refreshChecked();
		}
	}

	/**
	 * Sets the icon drawable for this item view.
	 *
	 * @param iconDrawable The icon drawable.
	 */
	public void setIcon(@Nullable Drawable iconDrawable) {
		// The same instance is ignored. Otherwise a fresh copy is made from the constant state and
		// mutated, so tinting it does not affect other users of the original drawable. The stored
		// tint is applied to the copy.
		if (iconDrawable == this.iconDrawable) {
			return;
		}
		this.iconDrawable = iconDrawable;
		if (iconDrawable != null) {
			Drawable.ConstantState state = iconDrawable.getConstantState();
			iconDrawable = state != null ? state.newDrawable() : iconDrawable;
			iconDrawable = DrawableCompat.wrap(iconDrawable).mutate();
			this.wrappedIconDrawable = iconDrawable;
			if (iconTintList != null) {
				DrawableCompat.setTintList(wrappedIconDrawable, iconTintList);
			}
		}
		icon.setImageDrawable(iconDrawable);
	}

	/**
	 * Sets the icon to display for this item view.
	 *
	 * @param iconRes The icon's resource identifier.
	 */
	public void setIcon(int iconRes) {
		setIcon(getContext().getDrawable(iconRes));
	}

	/**
	 * Sets the drawable to display for this item view's background.
	 *
	 * @param itemBackground The background drawable.
	 */
	public void setItemBackground(@Nullable Drawable itemBackground) {
		// The background is likewise copied and mutated, so its state changes stay local to this
		// item; a drawable without constant state is used as is.
		Drawable drawable =
			itemBackground != null
				&& itemBackground.getConstantState() != null
				? (itemBackground.getConstantState().newDrawable().mutate()) : itemBackground;
		ViewCompat.setBackground(this, drawable);
	}

	/**
	 * Sets the drawable resource of this item view's background.
	 *
	 * @param itemBackgroundRes The resource identifier of the background drawable, or 0 for none.
	 */
	public void setItemBackground(int itemBackgroundRes) {
		// A resource id of 0 clears the background.
		setItemBackground(
			itemBackgroundRes == 0 ? null : ContextCompat.getDrawable(getContext(), itemBackgroundRes)
		);
	}

	public void setTitleVisiable(int visiable) {
		largeLabel.setVisibility(visiable);
		smallLabel.setVisibility(visiable);
	}

	public void setIconSize(int iconSize) {
		// The icon's parent is a FrameLayout, so its params are cast accordingly.
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) icon.getLayoutParams();
		layoutParams.width = iconSize;
		layoutParams.height = iconSize;
		icon.setLayoutParams(layoutParams);
	}

	public ImageView getIcon() {
		return icon;
	}

	/**
	 * Sets the colors this item view's icon.
	 *
	 * @param tintList The tint colors.
	 */
	public void setIconTintList(@Nullable ColorStateList tintList) {
		// Stored so a later setIcon applies it; the current wrapped icon is retinted and redrawn
		// immediately.
		iconTintList = tintList;
		if (wrappedIconDrawable != null) {
			DrawableCompat.setTintList(wrappedIconDrawable, tintList);
			wrappedIconDrawable.invalidateSelf();
		}
	}

	@Deprecated
	public void setLabelTopMargin(int margin) {
		setIconLabelGap(margin);
	}

	public void setIconLabelGap(int margin) {
		if (labelGroup == null) {
			VLogUtils.debug("VNavigationBarItemViewInternal", "setIconLabelGap() labelGroup null");
			return;
		}
		final LinearLayout.LayoutParams gp = (LinearLayout.LayoutParams) labelGroup.getLayoutParams();
		// The gap goes to the left margin in a horizontal root and to the top margin in a vertical
		// one, and the other margin is zeroed.
		if (rootLayout.getOrientation() == LinearLayout.HORIZONTAL) {
			gp.topMargin = 0;
			gp.leftMargin = margin;
		} else {
			gp.topMargin = margin;
			gp.leftMargin = 0;
		}
		labelGroup.setLayoutParams(gp);
	}

	public void setIconTopMargin(int margin) {
			if (rootLayout != null) {
				FrameLayout.LayoutParams iconParams = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
				iconParams.topMargin = margin;
				rootLayout.setLayoutParams(iconParams);
			} else {
				VLogUtils.debug("VNavigationBarItemViewInternal", "setIconTopMargin mRoot null");
			}
	}

	/**
	 * The appearance may change the text size, so the ratios are recomputed. Without system font
	 * style support, the stored style is reapplied, and pads get a bold font while other devices
	 * get a normal one.
	 */
	public void setTextAppearanceInactive(@StyleRes int inactiveTextAppearance) {
		TextViewCompat.setTextAppearance(smallLabel, inactiveTextAppearance);
		if (!DeviceUtils.supportsSystemFontStyle())
			setLabelFontStyle(labelFontStyle, smallLabel);
		computeScaleRatios(smallLabel.getTextSize(), largeLabel.getTextSize());
		if (!DeviceUtils.supportsSystemFontStyle()) {
			if (DeviceUtils.isPad()) {
				CommandServiceManager.applyBoldFont(smallLabel);
			} else {
				CommandServiceManager.applyNormalFont(smallLabel);
			}
		}
	}

	public void setTextAppearanceActive(@StyleRes int activeTextAppearance) {
		TextViewCompat.setTextAppearance(largeLabel, activeTextAppearance);
		if (!DeviceUtils.supportsSystemFontStyle())
			setLabelFontStyle(labelFontStyle, largeLabel);
		computeScaleRatios(smallLabel.getTextSize(), largeLabel.getTextSize());
		if (!DeviceUtils.supportsSystemFontStyle()) {
			if (DeviceUtils.isPad()) {
				CommandServiceManager.applyBoldFont(largeLabel);
			} else {
				CommandServiceManager.applyNormalFont(largeLabel);
			}
		}
	}

	public void setTextColor(@Nullable ColorStateList color) {
		// A null list is ignored and the current colors are kept.
		if (color != null) {
			smallLabel.setTextColor(color);
			largeLabel.setTextColor(color);
		}
	}

	public void setTextColor(int textColor) {
	}

	/**
	 * Drives the indicator from progress. scaleX goes linearly from 0.4 at 0 to 1.0 at 1, scaleY
	 * stays 1, and alpha is clamped into a band chosen by the target.
	 */
	private static class IndicatorBehavior {
		public void applyIndicatorProgress(
			@FloatRange(from = 0.0, to = 1.0) float progress,
			@FloatRange(from = 0.0, to = 1.0) float target,
			@NonNull View indicatorView) {
			indicatorView.setScaleX(computeScaleX(progress, target));
			indicatorView.setScaleY(computeScaleY(progress, target));
			indicatorView.setAlpha(computeAlpha(progress, target));
		}

		protected float computeAlpha(
			@FloatRange(from = 0.0, to = 1.0) float progress,
			@FloatRange(from = 0.0, to = 1.0) float target) {
			// With target 1 the band is 0 to 0.2, so progress 0.1 gives 0.1 × 0.2 = 0.02 and
			// anything above 0.2 returns 0.2. With target 0 the band is 0.8 to 1.0, so progress
			// 0.5 returns 0.8 and progress 0.9 gives 0.8 + 0.9 × 0.2 = 0.98.
			float startAlpha = target == 0.0f ? 0.8f : 0.0f;
			float endAlpha = target == 0.0f ? 1.0f : 0.2f;
			if (progress < startAlpha) {
				return startAlpha;
			} else if (progress > endAlpha) {
				return endAlpha;
			} else {
				return startAlpha + (progress * (endAlpha - startAlpha));
			}
		}

		protected float computeScaleX(
			@FloatRange(from = 0.0, to = 1.0) float progress,
			@FloatRange(from = 0.0, to = 1.0) float target) {
			return 0.4f + (progress * 0.6f);
		}

		protected float computeScaleY(
			@FloatRange(from = 0.0, to = 1.0) float progress,
			@FloatRange(from = 0.0, to = 1.0) float target) {
			return 1.0f;
		}
	}

	/**
	 * Scales Y the same as X, so a square resizeable indicator grows uniformly.
	 */
	private static final class ExpandedIndicatorBehavior extends IndicatorBehavior {
		@Override
		protected float computeScaleY(
			@FloatRange(from = 0.0, to = 1.0) float progress,
			@FloatRange(from = 0.0, to = 1.0) float target) {
			return computeScaleX(progress, target);
		}
	}

	/**
	 * Only the bottom padding changes; the other three are kept.
	 */
	private static void setLabelPaddingBottom(@NonNull View labelGroup, int paddingBottom) {
		labelGroup.setPadding(labelGroup.getPaddingLeft(), labelGroup.getPaddingTop(),
			labelGroup.getPaddingRight(), paddingBottom);
	}

	public TextView getLargeLabel() {
		return largeLabel;
	}

	public TextView getSmallLabel() {
		return smallLabel;
	}

	public void setBadgeContentDescription(CharSequence badgeContentDescription) {
		this.badgeContentDescription = badgeContentDescription;
	}

	private boolean hasBadge() {
		return badgeDrawable != null;
	}

	/**
	 * Sets both the view text size and VMenuTextView's own record of it, then recomputes the
	 * ratios from the resulting pixel sizes.
	 */
	public void setLabelTextSize(int unit, float inactiveSize, float activeSize) {
		smallLabel.setTextSize(unit, inactiveSize);
		largeLabel.setTextSize(unit, activeSize);
		smallLabel.updateTextSize(unit, inactiveSize);
		largeLabel.updateTextSize(unit, activeSize);
		computeScaleRatios(smallLabel.getTextSize(), largeLabel.getTextSize());
	}

	/**
	 * Reapplies the whole label and icon layout for the current checked state.
	 */
	private void refreshChecked() {
		setChecked(checked);
	}

	/**
	 * Every caller passes the small label's size first and the large label's size second. The
	 * difference is small minus large, smallScaleRatio is large/small and largeScaleRatio is
	 * small/large. A zero size yields an infinite or NaN float, not an exception.
	 */
	private void computeScaleRatios(float activeSize, float inactiveSize) {
		labelSizeDifference = activeSize - inactiveSize;
		smallScaleRatio = (inactiveSize * 1.0F) / activeSize;
		largeScaleRatio = (activeSize * 1.0F) / inactiveSize;
	}

	/**
	 * Uses the menu layout's responsive state when it has one, and the device check otherwise.
	 */
	private static boolean isSmallScreenLayout(Context context, VMenuViewLayout menuViewLayout) {
		if (menuViewLayout != null && menuViewLayout.getResponsiveState() != null) {
			return ResponsiveHelper.isSmallScreen(menuViewLayout.getResponsiveState().state);
		}
		return DeviceUtils.isSmallScreen(AppUtils.getRomVersionInfo(context));
	}

	/**
	 * Horizontal layout requires landAdapt. On a pad the answer is "not a small screen". On other
	 * devices it is no for foldables, the outer screen of a flip, and small screens; otherwise it
	 * is yes only for left-to-right layouts.
	 */
	public static boolean shouldUseHorizontalLayout(Context context,VMenuViewLayout menuViewLayout, boolean landAdapt) {
		if(!landAdapt) {
			return false;
		}
		if (DeviceUtils.isPad()) {
			return !isSmallScreenLayout(context,menuViewLayout);
		}
		if (DeviceUtils.isFoldable()) {
			return false;
		}
		if (DeviceUtils.isFlip() && DeviceUtils.isFlipOuterScreen(context)) {
			return false;
		}
		if(isSmallScreenLayout(context,menuViewLayout)){
			return false;
		}
		return !LayoutDirectionUtils.isLayoutRtl(context);
	}

	private boolean isNearlyEqual(float a, float b) {
		// The tolerance absorbs rounding in the ratio divisions, so equal text sizes count as
		// ratio 1.
		return Math.abs(a - b) < 0.000001;
	}

	@Nullable
	private FrameLayout getBadgeParent(View anchor) {
		// A custom parent is passed only for the icon itself and only when BadgeAnchorHelper asks
		// for it.
		return (anchor == icon && BadgeAnchorHelper.USE_CUSTOM_PARENT) ? (FrameLayout) icon.getParent() : null;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		final float osVersion = OsVersionUtils.getOsVersion(context);
		// On the new ROM style the orientation is not changed here.
		if(!DeviceUtils.isNewRomStyle(osVersion)) {
			updateOrientation();
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		final float osVersion = OsVersionUtils.getOsVersion(context);
		if(!DeviceUtils.isNewRomStyle(osVersion)) {
			updateOrientation();
		}
	}

	private void updateOrientation() {
		final boolean horizontalLayout = shouldUseHorizontalLayout(getContext(), findMenuViewLayout(this),true);
		setOrientation(horizontalLayout ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		// Horizontal layout adds an 8dp top margin to the label group; vertical layout resets it
		// to 0.
		AppUtils.setViewTopMargin(labelGroup, horizontalLayout?AccountsUpdateListener.dpToPx(8.0F):0);
	}

	@Nullable
	private VMenuViewLayout findMenuViewLayout(View child) {
		// Walks up the parents recursively and caches the first VMenuViewLayout it finds. If a
		// non-View parent is reached first, null is returned and nothing is cached, so the walk
		// repeats on the next call.
		if (menuViewLayout == null) {
			if (child != null) {
				if (child instanceof VMenuViewLayout) {
					menuViewLayout = (VMenuViewLayout) child;
				} else {
					ViewParent parent = child.getParent();
					if (parent != null && parent instanceof View) {
						return findMenuViewLayout((View) parent);
					} else {
						return null;
					}
				}
			}
		}
		return menuViewLayout;
	}

	/**
	 * The menuFix flag counts only on the new ROM style.
	 */
	public boolean shouldUseMenuFix() {
		if (!DeviceUtils.isNewRomStyle(OsVersionUtils.getOsVersion(context))) {
			return false;
		}
		return menuFix;
	}

	public void setMaxWidth(int maxWidth) {
		if (smallLabel != null)
			smallLabel.setMaxWidth(maxWidth);
		if (largeLabel != null)
			largeLabel.setMaxWidth(maxWidth);
	}

	public void setMenuFix(boolean menuFix) {
		this.menuFix = menuFix;
	}

	public void setOrientation(int orientation) {
		final float osVersion = OsVersionUtils.getOsVersion(context);
		// The new ROM style always reapplies the layout, while the older style skips the call when
		// the orientation is unchanged.
		if (DeviceUtils.isNewRomStyle(osVersion)) {
			if (rootLayout == null || labelGroup == null) {
				return;
			}
		} else if (rootLayout == null || labelGroup == null || rootLayout.getOrientation() == orientation) {
			return;
		}
		ResMapManager resMapManager = ResMapManager.byRomVer(context);
		// The gap between icon and label comes from a dimension mapped by ROM version; it becomes
		// the label's top margin when vertical and its left margin when horizontal.
		int iconPaddingEnd = getResources().getDimensionPixelSize(
			resMapManager.getResMapId(NavBarResolver.resolveIconPaddingRes(OsVersionUtils.getOsVersion(context))));
		rootLayout.setOrientation(orientation);
		if (orientation == LinearLayout.VERTICAL) {
			LinearLayout.LayoutParams labelGroupParams = (LinearLayout.LayoutParams) labelGroup.getLayoutParams();
			labelGroupParams.gravity = Gravity.CENTER_HORIZONTAL;
			labelGroupParams.topMargin = iconPaddingEnd;
			labelGroupParams.leftMargin = 0;
			labelGroup.setLayoutParams(labelGroupParams);

			if (iconContainer != null) {
				LinearLayout.LayoutParams iconContainerParams = (LinearLayout.LayoutParams) iconContainer
					.getLayoutParams();
				iconContainerParams.gravity = Gravity.CENTER_HORIZONTAL;
				iconContainer.setLayoutParams(iconContainerParams);
			}
		} else {
			LinearLayout.LayoutParams labelGroupParams = (LinearLayout.LayoutParams) labelGroup.getLayoutParams();
			labelGroupParams.gravity = Gravity.CENTER_VERTICAL;
			labelGroupParams.topMargin = 0;
			labelGroupParams.leftMargin = iconPaddingEnd;
			labelGroup.setLayoutParams(labelGroupParams);

			if (iconContainer != null) {
				LinearLayout.LayoutParams iconContainerParams = (LinearLayout.LayoutParams) iconContainer
					.getLayoutParams();
				iconContainerParams.gravity = Gravity.CENTER_HORIZONTAL;
				iconContainer.setLayoutParams(iconContainerParams);
			}
		}
	}

	@Nullable
	public Drawable getActiveIndicatorDrawable() {
		return activeIndicator == null ? null : activeIndicator.getBackground();
	}

	public void setActiveIndicatorDrawable(@Nullable Drawable drawable) {
		if (activeIndicator == null) {
			return;
		}
		activeIndicator.setBackgroundDrawable(drawable);
	}

	public void setActiveIndicatorWidth(int indicatorWidth) {
		// Each indicator setter resizes at the current width; onSizeChanged resizes again once the
		// width changes.
		activeIndicatorWidth = indicatorWidth;
		updateActiveIndicatorSize(getWidth());
	}

	public void setActiveIndicatorHeight(int indicatorHeight) {
		activeIndicatorHeight = indicatorHeight;
		updateActiveIndicatorSize(getWidth());
	}

	public void setActiveIndicatorMarginHorizontal(@Px int indicatorMargin) {
		activeIndicatorMarginHorizontal = indicatorMargin;
		updateActiveIndicatorSize(getWidth());
	}

	public void setActiveIndicatorResizeable(boolean resizeable) {
		// Only stored. The height follows at the next size update, and the behaviour follows at
		// the next mode change.
		activeIndicatorResizeable = resizeable;
	}

	public void setActiveIndicatorEnabled(boolean enabled) {
		activeIndicatorEnabled = enabled;
		if (activeIndicator != null) {
			// The layout is requested because switching to GONE changes the measured content.
			activeIndicator.setVisibility(enabled ? VISIBLE : GONE);
			requestLayout();
		}
	}

	private void animateIndicatorTo(
		@FloatRange(from = 0.0, to = 1.0) float target) {
		// Without an enabled indicator, animation, or attachment to a window, the indicator jumps
		// to the target.
		if (!activeIndicatorEnabled || !animateSelection || !ViewCompat.isAttachedToWindow(this)) {
			updateIndicatorProgress(target, target);
			return;
		}

		// Any running animation is cancelled, and the new one starts from the current progress, so
		// a reversal mid-way continues from where it was.
		if (indicatorAnimator != null) {
			indicatorAnimator.cancel();
			indicatorAnimator = null;
		}

		indicatorAnimator = ValueAnimator.ofFloat(indicatorProgress, target);
		indicatorAnimator.addUpdateListener(
			new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(@NonNull ValueAnimator animation) {
					float progress = (float) animation.getAnimatedValue();
					updateIndicatorProgress(progress, target);
				}
			});
		// The interpolator and duration come from theme attributes, with fast-out-slow-in and the
		// platform's medium animation time as fallbacks.
		indicatorAnimator.setInterpolator(
			MotionResolver.resolveInterpolator(
				getContext(),
				NavBarAttrIds.navBarAttrThree,
				createFastOutSlowInInterpolator()));
		indicatorAnimator.setDuration(
			MotionResolver.resolveDuration(getContext(),
				NavBarAttrIds.navBarAttrTwo,
				getResources().getInteger(android.R.integer.config_mediumAnimTime)));
		indicatorAnimator.start();
	}

	private TimeInterpolator createFastOutSlowInInterpolator() {
		// Returns null when the constructor lookup or the instantiation throws.
		TimeInterpolator result = null;
		try {
			Constructor constructor = FastOutSlowInInterpolator.class.getConstructor();
			result = (FastOutSlowInInterpolator) constructor.newInstance();
		} catch (Exception e) {
			VLogUtils.debug("VNavigationBarItemViewInternal", "reflectFastOutSlowInInterpolator error:" + e.toString());
		}
		return result;
	}

	private void updateIndicatorProgress(@FloatRange(from = 0.0, to = 1.0) float progress, float target) {
		if (activeIndicator != null) {
			indicatorBehavior.applyIndicatorProgress(progress, target, activeIndicator);
		}
		// Stored even when no indicator view exists, so the next animation still starts from the
		// right value.
		indicatorProgress = progress;
	}

	private boolean hasOperationListener() {
		// True only when an ancestor VMenuViewLayout exists and has an operation listener.
		VMenuViewLayout vNavMenuViewLayout = findMenuViewLayout(this);
		if (vNavMenuViewLayout != null) {
			return vNavMenuViewLayout.getOperationListener() != null;
		}
		return false;
	}

	public void setContentCheckedLabel(@NonNull CharSequence checkedLabel) {
		contentCheckedLabel = checkedLabel;
	}

	public void setContentDesLabel(@NonNull CharSequence desLabel) {
		contentDesLabel = desLabel;
	}

	public void setDoubleClickLabel(@NonNull CharSequence doubleClickLabel) {
		this.doubleClickLabel = doubleClickLabel;
	}

	/**
	 * Both resource hooks are called from the constructor, so an override runs before the
	 * subclass's own fields are initialised.
	 */
	protected @DrawableRes
	int getItemBackgroundResId() {
		return NavBarDrawableId.navBarDrawable;
	}

	protected @DimenRes
	int getItemDefaultMarginResId() {
		return NavigationDimens.itemDefaultMarginRes;
	}

	private boolean enabledState;

	@Override
	public void setEnabled(boolean enabled) {
		// The labels and the icon follow the item's enabled state, and a mouse pointer shows a
		// hand only while the item is enabled.
		super.setEnabled(enabled);
		this.enabledState = enabled;
		smallLabel.setEnabled(enabled);
		largeLabel.setEnabled(enabled);
		icon.setEnabled(enabled);

		if (enabled) {
			ViewCompat.setPointerIcon(this, PointerIconCompat.getSystemIcon(getContext(), PointerIconCompat.TYPE_HAND));
		} else {
			ViewCompat.setPointerIcon(this, null);
		}
	}
}
