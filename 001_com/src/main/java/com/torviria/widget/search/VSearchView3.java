package com.torviria.widget.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.core.utils.AccessibilityTextUtils;
import com.torviria.core.utils.AccountInfoCommand;
import com.torviria.core.utils.CommandExecutors;
import com.torviria.core.utils.CommandServiceManager;
import com.torviria.core.utils.CrashReporter;
import com.torviria.core.utils.DeviceSupportUtils;
import com.torviria.core.utils.LayoutDirectionUtils;
import com.torviria.core.utils.LoginHelper;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.RoundRectDrawable;
import com.torviria.core.utils.ScreenUtils;
import com.torviria.core.utils.SizeUtils;
import com.torviria.core.utils.SystemProps;
import com.torviria.core.utils.ThemeStyleUtils;
import com.torviria.core.utils.TypeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VThemeUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.button.VButton;
import com.vivo.common.animation.SearchControl;
import com.vivo.common.animation.SearchView;

import blur.BlurStateListener;
import blurres.BlurIdRes;
import searchres.AttrRes2;
import searchres.ColorRes2;
import searchres.DimenRes2;
import searchres.DrawableCacheHelper;
import searchres.IdRes2;
import searchres.SearchLayoutHelper;
import searchres.StringRes2;
import searchres.StyleRes2;
import searchres.ThemeRes;
import searchres.ToolbarHelper;
import searchres.XmlRes;
import vectorcolor.BlurHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Implements SearchViewCallback so a host view can delegate to it. Also implements
 * ISystemColorRom14 so that updateSystemColor can pass this object to
 * VThemeIconUtils.applySystemColor and receive palette callbacks through the setSystemColor* and
 * setMyDynamicColor* overrides further down.
 */
public class VSearchView3 implements SearchViewCallback, VThemeIconUtils.ISystemColorRom14 {
    /**
     * Alpha on a 0 to 255 scale for the shadow behind the result list in day mode. Shifted left by
     * 24 bits it becomes an ARGB int with zero RGB, so 35 << 24 is black at about 14% opacity.
     */
    private static int normalShadowAlpha = 35;
    /**
     * Shadow alpha used instead of normalShadowAlpha when the configuration is in night mode,
     * chosen in initView and again in onConfigurationChanged.
     */
    private static int nightShadowAlpha = 220;

    /**
     * Values of the compatMode style attribute. isCompatMode reads them: default lets the ROM
     * version decide, latest always keeps this implementation, and rom11 falls back to the system
     * view when the system ROM version is below 14.
     */
    public static int compatModeDefault = -1;
    public static int compatModeLatest = 10;
    public static int compatModeRom11 = 20;

    private final String LOG_TAG = "vsearchview_6.0.1.4_de";

    private Context context;
    private ViewGroup rootContainer;

    /**
     * Holds compatModeDefault unless the compatMode attribute is present; it is read only once,
     * during initView.
     */
    private int compatModeState = compatModeDefault;
    /**
     * Created only when useSystemSearch is true. Every sys* setter and every system branch
     * dereferences it, so it is null on the custom path.
     */
    private SearchView sysSearchView;
    /**
     * Chosen once in initView and never changed. When true, the custom views (content row, edit
     * text, icons, button) are never created.
     */
    private boolean useSystemSearch;
    /**
     * True when the global theme is active and the disableGlobalTheme attribute is not set. It
     * switches resources to the global theme set and blocks several color setters.
     */
    private boolean globalTheme;

    /**
     * View slid and faded by the top-entry animators; setTopSearchLayout stores it only while
     * topEnter is true. When it is the root container itself, the slide distance comes from the
     * toolbar height instead of its measured height.
     */
    private View topSearchLayout;
    private SearchContentLayout contentLayout;
    private EditText searchEdit;
    private Button rightButton;
    private VButton hiddenButton;
    /**
     * Natural measured width of the right button, refreshed by updateRightButtonWidth. It feeds
     * animWidthDelta, the width the content row gives up in search state.
     */
    private int rightButtonWidth = 100;
    private int rightButtonMarginStart;
    private float rightButtonTextSize;
    /**
     * Horizontal distance the right button slides in large-screen style: button width plus the
     * shift-gap dimension plus the container's end padding. A 160 px button, a 24 px gap and 48 px
     * of padding give 232. It is negated for right-to-left layouts.
     */
    private int rightButtonShiftX = 0;
    /**
     * Default button text color, stored only when applyRightButtonTextColor runs with
     * updateDefault true. The dynamic-color callbacks compare against it and skip repainting when
     * the new color already matches.
     */
    private int rightButtonTextColor;
    private View.OnClickListener rightButtonListener;

    private Drawable searchContentDrawable; //搜索框的背景
    /**
     * Fill color of the large-screen rounded background. applyContentBackgroundTint skips
     * re-tinting when the requested tint's default color equals this value.
     */
    private int searchContentColor;
    private ImageView searchIcon;
    private ImageView firstIcon;
    private ImageView secondIcon;
    private ImageView clearButton; //搜索icon 右边的清除键
    private Drawable searchIconDrawable;
    private Drawable clearIconDrawable;
    private Drawable firstIconDrawable;
    private Drawable secondIconDrawable;
    private boolean firstIconVisible = false;
    private boolean secondIconVisible = false;
    private View.OnClickListener firstIconListener;
    private View.OnClickListener secondIconListener;
    private int iconMarginStart;
    private int searchIconGap;

    /**
     * Resource ids kept from the style so that refreshStyle can reload icons and colors after a
     * night-mode change without the original TypedArray.
     */
    private int searchIconResId;
    private int clearIconResId;
    /**
     * -1 means no resource id is remembered. Setting a Drawable directly through
     * setSearchFirstIcon(Drawable) resets it to -1, so refreshStyle does not overwrite that
     * drawable.
     */
    private int firstIconAttrRes = -1;
    private int secondIconAttrRes = -1;
    private int leftDividerColorRes;
    private int rightDividerColorRes;
    private int hintColorRes;
    private int textColorRes;
    private int rightButtonColorRes;

    /**
     * Result list supplied by the caller. Many list-related paths return early or skip work while
     * it is null; onSwitchToSearchStart, for example, logs and stops.
     */
    private View searchList;
    /**
     * Optional overlay shown over the content while searching. When present, the shadow color and
     * fades go to it instead of to the list, and the list itself is revealed only once text is
     * typed.
     */
    private View searchListMask;
    /**
     * Last value passed to setSearchListVisible, which sets it true at search start and false on
     * every frame of the switch back to normal.
     */
    private boolean searchListShown;
    /**
     * While false, the list or mask gets a black shadow whose alpha follows the switch progress.
     * When true, the list shows resultBackground instead.
     */
    private boolean alwaysShowResultBackground = false;
    /**
     * Background for the result list. A ColorDrawable is applied through setBackgroundColor and
     * anything else through setBackground.
     */
    private Drawable resultBackground = null;
    private int resultBackgroundRes = -1;
    /**
     * Shadow alpha on a 0 to 255 scale, shifted into the top byte of an ARGB int wherever the list
     * or mask shadow color is built.
     */
    private int resultShadowAlpha = normalShadowAlpha;

    /**
     * Set as soon as open or close is requested, while switchedToSearch changes only when the
     * switch finishes. Clicks and the public open/close methods check this flag together with
     * isSwitching.
     */
    private boolean searchOpened = false;
    private boolean switchWithAnimator = true;
    /**
     * Raised around programmatic text clears so that afterTextChanged returns at once and neither
     * toggles icons nor touches the result list.
     */
    private boolean suppressTextWatcher = false;
    private boolean switchedToSearch = false;
    private boolean pendingTextCheck = true;
    /**
     * While true, an empty text does not hide the clear button. Every shown path that changes it
     * sets it to false.
     */
    private boolean clearTextPending = false;
    /**
     * Despite its name, true means the watcher was removed in onDetachedFromWindow and must be
     * added again in onAttachedToWindow. It is false while the watcher is attached.
     */
    private boolean textWatcherRegistered = false;
    private boolean pendingSearchLayout = false;
    private boolean simpleAnimation;
    /**
     * Width the content row gives up in search state: right button width plus its start margin.
     * For example 160 + 24 gives 184.
     */
    private int animWidthDelta;
    /**
     * Content width in normal state. The row width is computed as contentWidthBase - progress *
     * animWidthDelta, so 1000 - 0.5 * 184 = 908 halfway through a switch.
     */
    private int contentWidthBase;
    /**
     * Gap kept above the search row in search state. It is subtracted from the collapse distances
     * derived from the toolbar height.
     */
    private int searchStateMarginTop = 0;

    /**
     * Paint for the two divider segments under the content row. They are drawn only when not in
     * large-screen style.
     */
    private Paint dividerStrokePaint;
    private int leftDividerColor;
    private int rightDividerColor;
    private int defaultLeftDividerColor;
    private int defaultRightDividerColor;
    /**
     * X positions of the divider segments, recomputed by updateDividerPositions on each layout.
     * The *CurrentX fields are animated between them, so at any moment the left segment ends, and
     * the right segment starts, at the current values.
     */
    private float leftDividerStartX;
    private float leftDividerEndX;
    private float leftDividerMidX;
    private float rightDividerX;
    private float leftDividerCurrentX;
    private float rightDividerCurrentX;
    /**
     * Y coordinate of both divider segments, 5 dp below the bottom of the content row.
     */
    private float dividerY;
    /**
     * When true, the next layout resets the current divider positions even if the layout did not
     * change.
     */
    private boolean needDividerLayout = false;

    /**
     * Paint for the full-width line along the bottom of the container. Its alpha starts at zero
     * and is later set through setDividerAlpha.
     */
    private Paint dividerLinePaint;
    private int dividerLineColorRes;
    private int dividerLineColor;
    private float dividerLineWidth;
    private float lineRightX;
    private float lineY;

    /**
     * Radius last applied by applyCornerRadius, used to skip repeated calls with the same value.
     * cornerRadiusPx below holds the default large-screen radius read at build time.
     */
    private int cornerRadius;
    private int cornerRadiusPx;

    /**
     * Animators are built lazily on first use and then reused, so the listeners and durations
     * attached the first time stay fixed. Several of them are checked by isSwitching.
     */
    private ValueAnimator searchExitAnimator;
    private ValueAnimator titleFadeInAnimator;
    private ValueAnimator rightDividerOutAnimator;
    private ValueAnimator buttonFadeOutAnimator;
    private ValueAnimator leftDividerOutAnimator;
    private ValueAnimator listFadeOutAnimator;
    private ValueAnimator searchEnterAnimator;
    private ValueAnimator titleFadeOutAnimator;
    private ValueAnimator rightDividerInAnimator;
    private ValueAnimator buttonFadeInAnimator;
    private ValueAnimator leftDividerInAnimator;
    private ValueAnimator listFadeInAnimator;
    private ValueAnimator topLayoutInAnimator;
    private ValueAnimator topLayoutAlphaInAnimator;
    private ValueAnimator listSlideInAnimator;
    private ValueAnimator topLayoutOutAnimator;
    private ValueAnimator topLayoutAlphaOutAnimator;
    private ValueAnimator listSlideOutAnimator;
    private ValueAnimator listHideAnimator;
    private ValueAnimator listShowAnimator;

    /**
     * Font scale level passed to SystemProps. It is 6 unless the new style lowers it to 4 or 5,
     * depending on font-weight support.
     */
    private int fontScaleLevel = 6;
    /**
     * Read once when the object is constructed; later changes to tablet mode or the system color
     * defaults are not picked up here.
     */
    private boolean tabletDevice = LoginHelper.isTablet();
    private boolean followSystemColor = VThemeIconUtils.isFollowSystemColorDefault();
    private boolean systemColorEnabled = VThemeIconUtils.isFollowSystemFilletDefault();
    /**
     * Default color of the cursor tint last applied, used by applyCursorTint to skip re-tinting
     * with the same color.
     */
    private int cursorColor;
    /**
     * Default cursor and handle tint that setViewDefaultColor restores after dynamic colors were
     * applied.
     */
    private ColorStateList editTextColorStateList;

    /**
     * Night-mode bits and orientation from the last configuration seen. onConfigurationChanged
     * compares against them and refreshes only what changed.
     */
    private int uiModeState;
    private int orientationState;
    /**
     * When true, the result list itself is shown and faded at search start instead of the mask,
     * and onSearchTextChanged leaves the list alone.
     */
    private boolean showSearchView = false;
    /**
     * Selects the top-entry behaviour: the search bar comes down from the toolbar, a top layout
     * slides, and the collapse distance comes from the toolbar's search metrics.
     */
    private boolean topEnter = false;
    /**
     * Set in initView when the new style is on and LoginHelper.isTablet() is false. It enables the
     * rounded background, the sliding button and the large-screen dimensions.
     */
    private boolean largeScreenStyle = false;
    /**
     * cardStyle is the requested flag. cardBackgroundEnabled is true only when card style is
     * requested and the ROM supports it, and it picks the card or window background color.
     */
    private boolean cardStyleSupported = false;
    private boolean newStyleEnabled = false;
    private boolean cardStyle = false;
    private boolean cardBackgroundEnabled = false;
    /**
     * Turned false by the blur listener while blur is active. setCardStyle ignores changes while
     * it is false.
     */
    private boolean needShowBackground = true;
    private int backgroundColorResId;
    private boolean rtl;

    /**
     * Whether material blur is requested for the root container. It gates every blur-view
     * background and alpha update.
     */
    private boolean blurEnabled;
    private View toolbarView;
    private View movingContainer;
    /**
     * Single view for the top blur. When it is null, topBlurViews is used instead.
     */
    private View topBlurView;
    private View[] topBlurViews;
    /**
     * Color resource for the window background used by blur fades, or -1 when a fixed color was
     * set through setWindowBackgroundColor.
     */
    private int windowBackgroundResId;
    private int windowBackgroundColor;
    /**
     * Blur alpha read from a tag on the root container at search start. When it is 0 the top blur
     * view is made visible for the search state and hidden again afterwards.
     */
    private float titleBlurAlpha;
    /**
     * Alpha of the blur views' background, set to 1 at search start and to 1 - progress by
     * setTopBlurViewContainerBackgroundAlpha.
     */
    private float blurViewsAlpha;
    /**
     * Records that the top blur view was forced visible at search start, so it is hidden exactly
     * once on the way back.
     */
    private boolean topBlurShown;
    /**
     * How far the moving container is shifted up in search state. The container is also made
     * taller by this amount so that its content still fills the screen.
     */
    private int collapseDistance = 0;
    /**
     * Container layout height saved at search start and restored at normal end.
     * previousActivityHeight tracks the last app height the layout listener handled.
     */
    private int originActivityHeight = 0;
    private int previousActivityHeight = 0;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    /**
     * Builds the new-style switch, title and edit animators and reports progress through
     * animationListener.
     */
    private SearchAnimatorHelper searchAnimatorHelper;
    private SearchAnimatorHelper.SearchAnimationListener animationListener;
    /**
     * Values derived by updateIconLayoutSize so that, in top-entry mode, the search icon in the
     * bar lines up with, and scales from, the toolbar's search icon.
     */
    private int iconStartOffset = 0;
    private float iconAlphaStart = 0.0F;
    private float iconAlphaEnd = 0.0F;
    private int iconTintColor = 0;
    private float iconScaleRatio = 0.0F;
    private int iconPaddingDelta = 0;
    /**
     * Reusable map from a vector path name to a color, passed to CommandExecutors.tintVectorPaths
     * on each icon-color frame.
     */
    private HashMap<String, Integer> drawableColorMap = new HashMap<>();
    /**
     * True when the toolbar's search icon is its first item. The search icon's margins are then
     * animated from zero.
     */
    private boolean searchIconFirst = false;
    private int animationMode = SearchAnimatorHelper.MODE_NORMAL;

    /**
     * Shared click handler for the button, edit text, search icon, clear icon and optional icons.
     * It tells the views apart by identity.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (rightButton.equals(v)) {
                // Closing happens only when search is open and no switch is running, but the
                // caller's listener below runs on every click.
                if (searchOpened && !isSwitching()) {
                    closeSearch();
                    ViewUtils.setVisibility(hiddenButton, View.GONE);
                    clearTextPending = false;
                }

                if (rightButtonListener != null) {
                    rightButtonListener.onClick(rightButton);
                }
            } else if (searchEdit.equals(v) || searchIcon.equals(v)) {
                if (!searchOpened && !isSwitching()) {
                    openSearch();
                }
            } else if (clearButton.equals(v)) {
                // Focus is requested before clearing so the keyboard stays up. setText("") then
                // runs the watcher, which hides the clear button and shows the optional icons
                // again.
                requestSearchFocus();
                ViewUtils.setVisibility(hiddenButton, View.GONE);
                clearTextPending = false;

                searchEdit.setText("");
            } else if (firstIcon != null && firstIcon.equals(v)) {
                if (firstIconVisible && !isSwitching()) {
                    if (firstIconListener != null) {
                        firstIconListener.onClick(firstIcon);
                    }
                }
            } else if (secondIcon.equals(v)) {
                if (secondIconVisible && !isSwitching()) {
                    if (secondIconListener != null) {
                        secondIconListener.onClick(secondIcon);
                    }
                }
            }
        }
    };

    /**
     * Returning true consumes the long press, so the edit text's default long-press handling runs
     * only after search is open.
     */
    private final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (searchOpened) {
                return false;
            }

            return true;
        }
    };

    /**
     * Keeps the clear button and the optional icons in sync with the text, then passes the text on
     * to the result-list logic.
     */
    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Set during clearSearchText so that a programmatic clear neither animates the list
            // nor toggles icons.
            if (suppressTextWatcher) {
                return;
            }

            // Empty text hides the clear button unless a clear is pending, and brings back the
            // optional icons that are marked visible.
            if (s.toString().equals("")) {
                if (clearButton.getVisibility() != View.GONE && !clearTextPending) {
                    clearButton.setVisibility(View.GONE);
                }

                if (firstIcon != null && firstIconVisible) {
                    firstIcon.setVisibility(View.VISIBLE);
                }

                if (secondIcon != null && secondIconVisible) {
                    secondIcon.setVisibility(View.VISIBLE);
                }

            } else {
                // The optional icons are hidden only when the clear button goes from gone to
                // visible, so they and the clear button never show together while text is present.
                if (clearButton.getVisibility() == View.GONE) {
                    clearButton.setVisibility(View.VISIBLE);

                    if (firstIcon != null && firstIconVisible) {
                        firstIcon.setVisibility(View.GONE);
                    }

                    if (secondIcon != null && secondIconVisible) {
                        secondIcon.setVisibility(View.GONE);
                    }
                }
            }

            // Runs for empty and non-empty text alike, so the list or mask is updated on every
            // edit.
            onSearchTextChanged(s.toString());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };

    // Shows the input method once the edit text gains focus after its window became focused
    private final View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            VLogUtils.debug(LOG_TAG, "Show inputmethod when edit gain focus delayed, view focused is " + searchEdit.hasFocus());
            // Both the event and the edit text's own state must show focus. The listener is then
            // removed so that the keyboard is requested only once per focus request.
            if (hasFocus && searchEdit.hasFocus()) {
                VLogUtils.debug(LOG_TAG, "Show inputmethod when edit gain focus delayed");
                showInputMethod();
                ((VSearchEditText) searchEdit).removeFocusChangeListener(focusChangeListener);
            }
        }
    };

    /**
     * rootContainer must be assigned before initView, because initView adds every child view to it
     * and reads its padding.
     */
    public VSearchView3(Context context, AttributeSet attrs, RelativeLayout layout) {
        rootContainer = layout;
        initView(context, attrs);
    }

    /**
     * Asks the input method to show for the edit text. Nothing happens when the service is
     * unavailable.
     */
    private void showInputMethod() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            imm.showSoftInput(searchEdit, 0);
        }
    }

    /**
     * Replaces the start and end padding with the landscape or portrait dimensions. In
     * multi-window mode the current padding is left as it is.
     */
    private void updateHorizontalPadding() {
        if (!LoginHelper.isInMultiWindow(ViewUtils.findActivity(context))) {
            int startPadding = orientationState == Configuration.ORIENTATION_LANDSCAPE
                    ? DimenRes2.landscape_padding_start : DimenRes2.portrait_padding_start;
            int endPadding = orientationState == Configuration.ORIENTATION_LANDSCAPE
                    ? DimenRes2.landscape_padding_end : DimenRes2.portrait_padding_end;
            rootContainer.setPaddingRelative(AccessibilityTextUtils.getDimensionPixelSize(context, startPadding), rootContainer.getPaddingTop(),
                    AccessibilityTextUtils.getDimensionPixelSize(context, endPadding), rootContainer.getPaddingBottom());
        }
    }

    /**
     * Detaches the global layout listener that adjusts the container height. onSwitchToNormalStart
     * calls it so that resizes stop being tracked once search begins to close.
     */
    private void removeLayoutListener() {
        if (movingContainer != null && layoutListener != null) {
            movingContainer.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Measures the button and stores its width. In large-screen style, when the text is cut off at
     * the maximum width and the size differs from the default button size, it restores the default
     * size and measures again. The recursion then stops because the size now matches the default.
     * Finally it recomputes the slide distance.
     */
    private void updateRightButtonWidth() {
        int newRightButtonWidth = getRightButtonWidth();
        if (largeScreenStyle && isTextLayoutEllipsized(rightButton)) {
            float originTextSize = AccessibilityTextUtils.getDimensionPixelSize(context, DimenRes2.button_text_size);
            if (newRightButtonWidth == rightButton.getMaxWidth() && originTextSize != rightButton.getTextSize()) {
                rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, originTextSize);
                updateRightButtonWidth();
                return;
            }
        }
        rightButtonWidth = newRightButtonWidth;
        rightButton.getLayoutParams().width = rightButtonWidth;
        if (largeScreenStyle) {
            int shiftGap = AccessibilityTextUtils.getDimensionPixelSize(context, DimenRes2.button_shift_gap);
            rightButtonShiftX = rightButtonWidth + shiftGap + rootContainer.getPaddingEnd();
        }
        rightButton.requestLayout();
    }

    /**
     * Recolors vector paths named by token with the high-contrast text color, but only when
     * high-contrast text is supported and on, the drawable is a VectorDrawable and the token is
     * not empty.
     */
    private void tintVectorDrawable(Drawable drawable, String token) {
        if (OsVersionUtils.isHighTextContrastSupported(context) && ScreenUtils.isHighTextContrastEnabled(context)
                && drawable instanceof VectorDrawable && !TextUtils.isEmpty(token)) {
            HashMap<String, Integer> colorMap = new HashMap<>();
            colorMap.put(token, AccessibilityTextUtils.getColor(context, ColorRes2.high_text_color));
            CommandExecutors.tintVectorPaths(drawable, colorMap);
        }
    }

    /**
     * Applies material blur to view and records the request in blurEnabled. The callback sets
     * needShowBackground to the opposite of the blur state. When blur turns off outside the global
     * theme, it restores the solid background from backgroundColorResId.
     */
    private void applyBlurToView(View view, boolean useBlur) {
        blurEnabled = useBlur;
        AccountInfoCommand.setMaterialBlur(view, 2,
                false, useBlur, globalTheme,
                false,
                1, new BlurStateListener() {
                    @Override
                    public void onBlurChanged(boolean isBlurEnable) {
                        needShowBackground = !isBlurEnable;
                        if (!globalTheme && !isBlurEnable) {
                            rootContainer.setBackgroundColor(AccessibilityTextUtils.getColor(context, backgroundColorResId));
                        }
                    }
                });
    }

    /**
     * Paints the blur views' background, preferring the single topBlurView over the array. It does
     * nothing while blur is off.
     */
    private void setBlurViewsBackgroundColor(int color) {
        if (VLogUtils.sDebug) {
            VLogUtils.debug(LOG_TAG, "setBlurViewsBackgroundColor mIsBlurEnable:" + blurEnabled + " mWindowBackgroundColor:" + Integer.toHexString(color));
        }
        if (blurEnabled) {
            if (topBlurView != null) {
                topBlurView.setBackgroundColor(color);
            } else if (topBlurViews != null && topBlurViews.length > 0) {
                for (View blurView : topBlurViews) {
                    blurView.setBackgroundColor(color);
                }
            }
        }
    }

    /**
     * On the first new-style load the cached clear icon from DrawableCacheHelper is tried, and the
     * given drawable is tinted and used only when the cache returns null. The relayout path tints
     * the stored clearIconDrawable and then shows the drawable passed in.
     */
    private void applyClearIcon(Drawable drawable, String token, boolean isReLayout) {
        if (newStyleEnabled && !isReLayout) {
            boolean highTextPath = OsVersionUtils.isHighTextContrastSupported(context) && ScreenUtils.isHighTextContrastEnabled(context)
                    && drawable instanceof VectorDrawable && !TextUtils.isEmpty(token);
            int highTextColor = AccessibilityTextUtils.getColor(context, ColorRes2.high_text_color);
            if (DrawableCacheHelper.getInstance().loadClearIcon(context, clearButton, clearIconResId, highTextPath, highTextColor) == null) {
                clearIconDrawable = drawable;
                tintVectorDrawable(drawable, token);
                clearButton.setImageDrawable(drawable);
            }
        } else {
            tintVectorDrawable(clearIconDrawable, token);
            clearButton.setImageDrawable(drawable);
        }
    }

    /**
     * Moves the container up by collapseDistance scaled by progress. With a distance of 120 and
     * progress 0.5 its y becomes -60. The progress is also passed on to ToolbarHelper.
     */
    private void setContainerOffset(float progress) {
        if (movingContainer != null) {
            movingContainer.setY((int) (-collapseDistance * progress));
            ToolbarHelper.setMovingProgress(movingContainer, progress);
        }
    }

    /**
     * Sets the button text color. updateDefault is false for temporary dynamic colors, so
     * setViewDefaultColor can later restore the stored default.
     */
    private void applyRightButtonTextColor(int color, boolean updateDefault) {
        rightButton.setTextColor(color);
        if (updateDefault) {
            rightButtonTextColor = color;
        }
    }

    /**
     * Creates the layout listener once and registers it at each search end. While search is open
     * it keeps the container height equal to the app height plus collapseDistance, and keeps
     * contentWidthBase in step with the row width.
     */
    private void addLayoutListener() {
        if (movingContainer != null) {
            if (layoutListener == null) {
                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        ViewGroup.LayoutParams layoutParams = movingContainer.getLayoutParams();
                        Rect appBounds = getAppBounds(context.getResources().getConfiguration());
                        if (VLogUtils.sDebug) {
                            VLogUtils.debug(LOG_TAG, "onGlobalLayout bounds " + appBounds);
                        }
                        // Without app bounds from reflection the listener falls back to saved
                        // heights. The first pass adopts the original height with the offset off.
                        // Later passes, while the previous height exceeds the original, add
                        // collapseDistance and turn the offset on.
                        if (appBounds == null) {
                            if (VLogUtils.sDebug) {
                                VLogUtils.debug(LOG_TAG, "onGlobalLayout bounds is null request layout mPreviousActivityHeight:" + previousActivityHeight + " mOriginActivityHeight:" + originActivityHeight);
                            }
                            if (previousActivityHeight == 0
                                    || previousActivityHeight > originActivityHeight) {
                                if (previousActivityHeight == 0) {
                                    previousActivityHeight = originActivityHeight;
                                    layoutParams.height = previousActivityHeight;
                                    setTopOffsetEnabled(false);
                                } else {
                                    layoutParams.height = previousActivityHeight + collapseDistance;
                                    previousActivityHeight = originActivityHeight;
                                    setTopOffsetEnabled(true);
                                }
                                movingContainer.setLayoutParams(layoutParams);
                                movingContainer.requestLayout();
                            }
                        } else if (appBounds.height() != previousActivityHeight) {
                            previousActivityHeight = appBounds.height();
                            collapseDistance = topEnter ? ToolbarHelper.getSearchCollapseDistance(toolbarView) : getCollapseDistanceDefault();
                            layoutParams.height = appBounds.height() + collapseDistance;
                            setTopOffsetEnabled(true);
                            setContainerOffset(1F);
                            movingContainer.setLayoutParams(layoutParams);
                            movingContainer.requestLayout();
                            if (VLogUtils.sDebug) {
                                VLogUtils.debug(LOG_TAG, "onGlobalLayout mPreviousActivityHeight:" + previousActivityHeight + " mOriginActivityHeight:" + originActivityHeight);
                            }
                        }
                        // When the row width changes, it becomes the new normal-state base. In
                        // search state the row is already narrower by animWidthDelta, so that
                        // amount is added back.
                        if (contentLayout.getWidth() != contentWidthBase) {
                            contentWidthBase = contentLayout.getWidth();
                            if (switchedToSearch) {
                                contentWidthBase += animWidthDelta;
                            }
                        }
                    }
                };
            }
            movingContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Tints the row background with mode. The call is skipped when the tint's default color
     * already equals the stored content color, while a null tint always goes through.
     */
    private void applyContentBackgroundTint(ColorStateList tint, PorterDuff.Mode mode) {
        if (tint == null || tint.getDefaultColor() != searchContentColor) {
            Drawable tinted = ViewUtils.tintDrawable(contentLayout.getBackground(), tint, mode);
            contentLayout.setBackground(tinted);
        }
    }

    private void setTitleAlpha(float alpha) {
        ToolbarHelper.setTitleAlpha(toolbarView, alpha);
    }

    /**
     * Passes this object as the callback, and the palette comes back through the ISystemColorRom14
     * methods implemented below.
     */
    private void updateSystemColor() {
        VThemeIconUtils.applySystemColor(context, followSystemColor, this);
    }

    /**
     * Only on Android Q and later, and only when the color differs from the current cursor color.
     * It tints the cursor and the selection handles, sets the highlight to the tint at 35% alpha
     * (255 becomes about 89), and records the new cursor color.
     */
    private void applyCursorTint(ColorStateList tint, PorterDuff.Mode mode, boolean updateColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && (tint == null || tint.getDefaultColor() != cursorColor)) {
            Drawable cursorDrawable = searchEdit.getTextCursorDrawable();
            searchEdit.setTextCursorDrawable(ViewUtils.tintDrawable(cursorDrawable, tint, mode));
            applyTextSelectHandleTint(tint, PorterDuff.Mode.SRC_IN);
            searchEdit.setHighlightColor(ViewUtils.multiplyAlpha(tint.getDefaultColor(), 0.35F));
            if (updateColor) {
                editTextColorStateList = tint;
            }
            cursorColor = tint.getDefaultColor();
        }
    }

    /**
     * Clears the text with the watcher muted, so no list animation runs and the clear button is
     * not toggled, then shows again the optional icons that are marked visible.
     */
    private void clearSearchText() {
        suppressTextWatcher = true;
        searchEdit.setText("");
        suppressTextWatcher = false;
        if (firstIcon != null && firstIconVisible) {
            firstIcon.setVisibility(View.VISIBLE);
        }

        if (secondIcon != null && secondIconVisible) {
            secondIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stores and shows the drawable on the custom path, creating the view if needed. resetAttrRes
     * drops the remembered resource id so that refreshStyle will not replace a drawable set
     * directly.
     */
    private void applyFirstIcon(Drawable drawable, String token, boolean resetAttrRes) {
        if (!useSystemSearch) {
            firstIconDrawable = drawable;
            ensureFirstIconView(drawable);
            tintVectorDrawable(firstIconDrawable, token);
            firstIcon.setImageDrawable(firstIconDrawable);
        }
        if (resetAttrRes && firstIconAttrRes != -1) {
            firstIconAttrRes = -1;
        }
    }

    /**
     * Builds the 500 ms enter or exit animator once. Each frame narrows or widens the row and runs
     * the switching hooks. Asking for the exit animator also hides the keyboard at once, before
     * the animation starts.
     */
    private ValueAnimator createSearchAnimator(boolean toSearch) {
        if (toSearch) {
            if (searchEnterAnimator == null) {
                searchEnterAnimator = ValueAnimator.ofFloat(0, 1);
                searchEnterAnimator.setDuration(500);
                searchEnterAnimator.setInterpolator(SearchAnimatorHelper.SEARCH_INTERPOLATOR);
                searchEnterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (Float) animation.getAnimatedValue();
                        applySearchWidth(progress);
                        onSwitchingToSearch(progress);
                    }
                });
                searchEnterAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        onSwitchToSearchEnd();
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        requestSearchFocus();
                        onSwitchToSearchStart();
                    }
                });
            }
            return searchEnterAnimator;
        }
        if (searchExitAnimator == null) {
            searchExitAnimator = ValueAnimator.ofFloat(1, 0);
            searchExitAnimator.setDuration(500);
            searchExitAnimator.setInterpolator(SearchAnimatorHelper.SEARCH_INTERPOLATOR);
            searchExitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();
                    applySearchWidth(progress);
                    onSwitchingToNormal(progress);
                }
            });
            searchExitAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    onSwitchToNormalEnd();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    onSwitchToNormalStart();
                }
            });
        }
        hideInputMethod(true);
        return searchExitAnimator;
    }

    /**
     * Button fade over 250 ms. In large-screen style the button also slides in by
     * rightButtonShiftX * (1 - value): with a shift of 300 and a value of 0.4 it sits 180 px off,
     * negated for right-to-left. The row width is driven from the same value.
     */
    private ValueAnimator createButtonAnimator(boolean toSearch) {
        if (toSearch) {
            if (buttonFadeInAnimator == null) {
                buttonFadeInAnimator = ValueAnimator.ofFloat(0, 1);
                buttonFadeInAnimator.setDuration(250);
                buttonFadeInAnimator.setInterpolator(SearchAnimatorHelper.SEARCH_INTERPOLATOR);
                buttonFadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (Float) animation.getAnimatedValue();
                        rightButton.setAlpha(value);
                        if (largeScreenStyle) {
                            float translationX = rightButtonShiftX * (1F - value);
                            rightButton.setTranslationX(rtl ? -translationX : translationX);
                            applySearchWidth(value);
                        }
                    }
                });
            }
            return buttonFadeInAnimator;
        }
        if (buttonFadeOutAnimator == null) {
            buttonFadeOutAnimator = ValueAnimator.ofFloat(1, 0);
            buttonFadeOutAnimator.setDuration(250);
            buttonFadeOutAnimator.setInterpolator(SearchAnimatorHelper.SEARCH_INTERPOLATOR);
            buttonFadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    rightButton.setAlpha(value);
                    if (largeScreenStyle) {
                        float translationX = rightButtonShiftX * (1F - value);
                        rightButton.setTranslationX(rtl ? -translationX : translationX);
                        applySearchWidth(value);
                    }
                }
            });
        }
        return buttonFadeOutAnimator;
    }

    /**
     * Same flow as applyClearIcon, except that the cached result is kept in searchIconDrawable.
     * When the cache returns null, the given drawable replaces it.
     */
    private void applySearchIcon(Drawable drawable, String token, boolean isReLayout) {
        if (newStyleEnabled && !isReLayout) {
            boolean highTextPath = OsVersionUtils.isHighTextContrastSupported(context) && ScreenUtils.isHighTextContrastEnabled(context)
                    && drawable instanceof VectorDrawable && !TextUtils.isEmpty(token);
            int highTextColor = AccessibilityTextUtils.getColor(context, ColorRes2.high_text_color);
            if ((searchIconDrawable = (Drawable) DrawableCacheHelper.getInstance().loadSearchIcon(context, searchIcon, searchIconResId, highTextPath, highTextColor)) == null) {
                searchIconDrawable = drawable;
                tintVectorDrawable(drawable, token);
                searchIcon.setImageDrawable(drawable);
            }
        } else {
            tintVectorDrawable(searchIconDrawable, token);
            searchIcon.setImageDrawable(drawable);
        }
    }

    /**
     * Moves the start of the right segment from rightDividerX toward leftDividerMidX. With 1000
     * and 800, a = 0.25 gives 950. The out animator runs a from 1 to 0, so the segment shrinks
     * back.
     */
    private ValueAnimator createRightDividerAnimator(boolean toSearch) {
        if (toSearch) {
            if (rightDividerInAnimator == null) {
                rightDividerInAnimator = ValueAnimator.ofFloat(0, 1);
                rightDividerInAnimator.setDuration(500);
                rightDividerInAnimator.setInterpolator(SearchAnimatorHelper.SEARCH_INTERPOLATOR);
                rightDividerInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float a = (Float) animation.getAnimatedValue();
                        rightDividerCurrentX = rightDividerX - (rightDividerX - leftDividerMidX) * a;
                        rootContainer.invalidate();
                    }
                });
            }
            return rightDividerInAnimator;
        }
        if (rightDividerOutAnimator == null) {
            rightDividerOutAnimator = ValueAnimator.ofFloat(1, 0);
            rightDividerOutAnimator.setDuration(500);
            rightDividerOutAnimator.setInterpolator(SearchAnimatorHelper.SEARCH_INTERPOLATOR);
            rightDividerOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float a = (Float) animation.getAnimatedValue();
                    rightDividerCurrentX = rightDividerX - (rightDividerX - leftDividerMidX) * a;
                    rootContainer.invalidate();
                }
            });
        }
        return rightDividerOutAnimator;
    }

    /**
     * Counterpart of applyFirstIcon for the second optional icon.
     */
    private void applySecondIcon(Drawable drawable, String token, boolean resetAttrRes) {
        if (!useSystemSearch) {
            secondIconDrawable = drawable;
            ensureSecondIconView(drawable);
            tintVectorDrawable(secondIconDrawable, token);
            secondIcon.setImageDrawable(secondIconDrawable);
        }
        if (resetAttrRes && secondIconAttrRes != -1) {
            secondIconAttrRes = -1;
        }
    }

    /**
     * Moves the end of the left segment from rightDividerX back to leftDividerEndX, the right edge
     * of the content row, freeing room under the button for the right segment.
     */
    private ValueAnimator createLeftDividerAnimator(boolean toSearch) {
        if (toSearch) {
            if (leftDividerInAnimator == null) {
                leftDividerInAnimator = ValueAnimator.ofFloat(0, 1);
                leftDividerInAnimator.setDuration(500);
                leftDividerInAnimator.setInterpolator(SearchAnimatorHelper.SEARCH_INTERPOLATOR);
                leftDividerInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float a = (Float) animation.getAnimatedValue();
                        leftDividerCurrentX = rightDividerX - (rightDividerX - leftDividerEndX) * a;
                        rootContainer.invalidate();
                    }
                });
            }
            return leftDividerInAnimator;
        }
        if (leftDividerOutAnimator == null) {
            leftDividerOutAnimator = ValueAnimator.ofFloat(1, 0);
            leftDividerOutAnimator.setDuration(500);
            leftDividerOutAnimator.setInterpolator(SearchAnimatorHelper.SEARCH_INTERPOLATOR);
            leftDividerOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float a = (Float) animation.getAnimatedValue();
                    leftDividerCurrentX = rightDividerX - (rightDividerX - leftDividerEndX) * a;
                    rootContainer.invalidate();
                }
            });
        }
        return leftDividerOutAnimator;
    }

    /**
     * Tints each selection handle that exists, on Android Q and later only.
     */
    private void applyTextSelectHandleTint(ColorStateList tint, PorterDuff.Mode mode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return;
        }
        Drawable leftHandle = searchEdit.getTextSelectHandleLeft();
        Drawable rightHandle = searchEdit.getTextSelectHandleRight();
        Drawable middleHandle = searchEdit.getTextSelectHandle();
        if (leftHandle != null) {
            searchEdit.setTextSelectHandleLeft(ViewUtils.tintDrawable(leftHandle, tint, mode));
        }
        if (rightHandle != null) {
            searchEdit.setTextSelectHandleRight(ViewUtils.tintDrawable(rightHandle, tint, mode));
        }
        if (middleHandle != null) {
            searchEdit.setTextSelectHandle(ViewUtils.tintDrawable(middleHandle, tint, mode));
        }
    }

    /**
     * 200 ms fade. The fade-in affects the list directly when showSearchView is set, and otherwise
     * the mask, or the list when there is no mask. The fade-out always prefers the mask.
     */
    private ValueAnimator createListAlphaAnimator(boolean toSearch) {
        if (toSearch) {
            if (listFadeInAnimator == null) {
                listFadeInAnimator = ValueAnimator.ofFloat(0, 1);
                listFadeInAnimator.setDuration(200);
                listFadeInAnimator.setInterpolator(SearchAnimatorHelper.ALPHA_INTERPOLATOR);
                listFadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (Float) animation.getAnimatedValue();
                        if (showSearchView && searchList != null) {
                            searchList.setAlpha(progress);
                            return;
                        }
                        if (searchListMask != null) {
                            searchListMask.setAlpha(progress);
                        } else if (searchList != null) {
                            searchList.setAlpha(progress);
                        }
                    }
                });
            }
            return listFadeInAnimator;
        }
        if (listFadeOutAnimator == null) {
            listFadeOutAnimator = ValueAnimator.ofFloat(1, 0);
            listFadeOutAnimator.setDuration(200);
            listFadeOutAnimator.setInterpolator(SearchAnimatorHelper.ALPHA_INTERPOLATOR);
            listFadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();
                    if (searchListMask != null) {
                        searchListMask.setAlpha(progress);
                    } else if (searchList != null) {
                        searchList.setAlpha(progress);
                    }
                }
            });
        }
        return listFadeOutAnimator;
    }

    /**
     * Sets the blur alpha through the single top blur view when it exists, otherwise on each view
     * in topBlurViews, and logs an error when neither is present.
     */
    private void setTopBlurViewAlpha(float alpha) {
        if (topBlurView != null) {
            ToolbarHelper.setBlurAlpha(topBlurView, alpha);
        } else {
            VLogUtils.debug(LOG_TAG, "mTopBlurViewContainer is null");
            if (topBlurViews != null && topBlurViews.length > 0) {
                for (View blurView : topBlurViews) {
                    AccountInfoCommand.setBlurAlpha(blurView, alpha);
                }
            } else {
                VLogUtils.error(LOG_TAG, "setTopBlurViewBlurAlpha mTopBlurViewContainer or mTopBlurViews is null");
            }
        }
    }

    /**
     * 200 ms list fade used with a mask. Hiding fades from 1 to 0 and then makes the list
     * INVISIBLE. Showing makes it VISIBLE and applies resultBackground at the start, then fades
     * in.
     */
    private void animateSearchList(boolean hide, String text) {
        if (hide) {
            if (listHideAnimator == null) {
                listHideAnimator = ValueAnimator.ofFloat(0, 1);
                listHideAnimator.setDuration(200);
                listHideAnimator.setInterpolator(SearchAnimatorHelper.ALPHA_INTERPOLATOR);
                listHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (Float) animation.getAnimatedValue();
                        searchList.setAlpha(1 - progress);
                    }
                });
                listHideAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        searchList.setVisibility(View.INVISIBLE);
                    }
                });
            }
            listHideAnimator.start();
        } else {
            if (listShowAnimator == null) {
                listShowAnimator = ValueAnimator.ofFloat(0, 1);
                listShowAnimator.setDuration(200);
                listShowAnimator.setInterpolator(SearchAnimatorHelper.ALPHA_INTERPOLATOR);
                listShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (Float) animation.getAnimatedValue();
                        searchList.setAlpha(progress);
                    }
                });
                listShowAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        searchList.setVisibility(View.VISIBLE);
                        if (resultBackground instanceof ColorDrawable) {
                            searchList.setBackgroundColor(((ColorDrawable) resultBackground).getColor());
                        } else {
                            searchList.setBackground(resultBackground);
                        }
                    }
                });
            }
            listShowAnimator.start();
        }
    }

    /**
     * Disabled content is dimmed to 0.4 alpha in night mode and 0.3 in day mode; enabled content
     * is fully opaque.
     */
    private void setViewEnabledAlpha(View view, boolean enabled) {
        if (VThemeIconUtils.isNightMode(context)) {
            view.setAlpha(enabled ? 1F : 0.4F);
        } else {
            view.setAlpha(enabled ? 1F : 0.3F);
        }
    }

    /**
     * Toward search the title fades from 1 to 0 over 200 ms and, when blur is on with a title blur
     * alpha, the blur background rises as 1 - progress. Toward normal it fades in over 400 ms
     * after 100 ms in the new style, and the blur background follows progress or 1 - progress
     * depending on the alpha state saved at search start.
     */
    private ValueAnimator createTitleAlphaAnimator(boolean toSearch) {
        if (toSearch) {
            if (titleFadeOutAnimator == null) {
                titleFadeOutAnimator = ValueAnimator.ofFloat(1, 0);
                titleFadeOutAnimator.setDuration(200);
                titleFadeOutAnimator.setInterpolator(SearchAnimatorHelper.ALPHA_INTERPOLATOR);
                titleFadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (Float) animation.getAnimatedValue();
                        setTitleAlpha(progress);
                        if (VLogUtils.sDebug) {
                            VLogUtils.debug(LOG_TAG, "createTitleAlphaAnimator to search alpha:" + progress + " mNormalMaterialBlurAlpha:" + titleBlurAlpha + " mActiveBlurViewsBgAlpha:" + blurViewsAlpha);
                        }
                        if (titleBlurAlpha > 0 && blurEnabled) {
                            setBlurViewsBackgroundColor(ViewUtils.withAlpha(windowBackgroundColor, 1 - progress));
                        }
                    }
                });
            }
            return titleFadeOutAnimator;
        }
        if (titleFadeInAnimator == null) {
            titleFadeInAnimator = ValueAnimator.ofFloat(0, 1);
            titleFadeInAnimator.setDuration(newStyleEnabled ? 400 : 200);
            titleFadeInAnimator.setInterpolator(SearchAnimatorHelper.ALPHA_INTERPOLATOR);
            if (newStyleEnabled) {
                titleFadeInAnimator.setStartDelay(100);
            }
            titleFadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();
                    setTitleAlpha(progress);
                    if (VLogUtils.sDebug) {
                        VLogUtils.debug(LOG_TAG, "createTitleAlphaAnimator to normal alpha:" + progress + " mNormalMaterialBlurAlpha:" + titleBlurAlpha + " mActiveBlurViewsBgAlpha:" + blurViewsAlpha);
                    }
                    if (blurEnabled) {
                        if (titleBlurAlpha == 0 && blurViewsAlpha == 0) {
                            setBlurViewsBackgroundColor(ViewUtils.withAlpha(windowBackgroundColor, progress));
                        } else if (titleBlurAlpha > 0 && blurViewsAlpha == 1F) {
                            setBlurViewsBackgroundColor(ViewUtils.withAlpha(windowBackgroundColor, 1 - progress));
                        }
                    }
                }
            });
        }
        return titleFadeInAnimator;
    }

    /**
     * Passes collapseDistance to ToolbarHelper along with the flag. It does nothing without a
     * moving container.
     */
    private void setTopOffsetEnabled(boolean enable) {
        if (movingContainer != null) {
            ToolbarHelper.setOffsetEnabled(movingContainer, enable, collapseDistance);
        }
    }

    /**
     * Slide distance is the toolbar height when the top layout is the root container, otherwise
     * the top layout's measured height. Each animator is built once, so the distance captured on
     * that first call is reused. In goes from -offset to 0, out from 0 to -offset.
     */
    private ValueAnimator createTopLayoutAnimator(boolean toSearch) {
        final int offset;
        if (topSearchLayout == rootContainer) {
            offset = ToolbarHelper.getToolbarHeight(toolbarView);
        } else {
            offset = topSearchLayout.getMeasuredHeight();
        }
        if (toSearch) {
            if (topLayoutInAnimator == null) {
                topLayoutInAnimator = ValueAnimator.ofFloat(0, 1);
                topLayoutInAnimator.setDuration(500);
                topLayoutInAnimator.setInterpolator(SearchAnimatorHelper.SLIDE_INTERPOLATOR);
                topLayoutInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (Float) animation.getAnimatedValue();
                        topSearchLayout.setY(-(1 - progress) * offset);
                    }
                });
                topLayoutInAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // Before the slide, the top layout is set to the search state without
                        // animation through animateToSearchState.
                        topSearchLayout.setY(offset);
                        animateToSearchState(true);
                    }
                });
            }
            return topLayoutInAnimator;
        }
        if (topLayoutOutAnimator == null) {
            topLayoutOutAnimator = ValueAnimator.ofFloat(0, 1);
            topLayoutOutAnimator.setDuration(500);
            topLayoutOutAnimator.setInterpolator(SearchAnimatorHelper.SLIDE_INTERPOLATOR);
            topLayoutOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();
                    topSearchLayout.setY(-progress * offset);
                }
            });
        }
        return topLayoutOutAnimator;
    }

    /**
     * Creates the cancel button, hidden until search starts. Right and vertical rules pin it to
     * the content row, which therefore must already exist with its id. In large-screen style it is
     * capped at a third of the screen width and its horizontal padding is removed.
     */
    private void initRightButton(TypedArray arr) {
        rightButton = new Button(context, null, ThemeRes.right_button_style);
        rightButton.setId(IdRes2.right_button);
        if (LoginHelper.isFontWeightSupported()) {
            CommandServiceManager.setFontWeight(rightButton, 500);
        } else {
            CommandServiceManager.setDefaultFontWeight(rightButton);
        }
        rightButton.setText(android.R.string.cancel);
        SystemProps.setFontScaleLevel(context, rightButton, fontScaleLevel);
        rightButtonTextSize = rightButton.getTextSize();

        if (globalTheme) {
            setRightButtonTextColor(AccessibilityTextUtils.getColorStateList(context, DeviceSupportUtils.getGlobalIdentifier(context, "vigour_title_btn_text_internet_dark", "color", "vivo")));
        } else if (largeScreenStyle) {
            setRightButtonTextColor(VThemeIconUtils.getThemeMainColor(context));
        }

        rightButton.setOnClickListener(clickListener);
        ViewUtils.initFocusHighlight(rightButton);
        rightButton.setVisibility(View.GONE);
        rightButtonMarginStart = arr.getDimensionPixelOffset(AttrRes2.SearchView_buttonMarginStart, 0);
        if (largeScreenStyle) {
            rightButton.setMaxWidth(LoginHelper.getScreenWidth(context) / 3);
            rightButtonMarginStart = AccessibilityTextUtils.getDimensionPixelSize(context, DimenRes2.button_margin_start);
            rightButton.setPaddingRelative(0, rightButton.getPaddingTop(), 0, rightButton.getPaddingBottom());
        }
        rightButtonWidth = getRightButtonWidth();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.ALIGN_TOP, IdRes2.search_content);
        layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, IdRes2.search_content);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);

        layoutParams.setMarginStart(rightButtonMarginStart);

        if (largeScreenStyle) {
            int shiftGap = AccessibilityTextUtils.getDimensionPixelSize(context, DimenRes2.button_shift_gap);
            rightButtonShiftX = rightButtonWidth + shiftGap + rootContainer.getPaddingEnd();
        }

        rootContainer.addView(rightButton, layoutParams);
    }

    /**
     * Top-entry version of the switch animators. It shares searchEnterAnimator and
     * searchExitAnimator with createSearchAnimator, so whichever method builds them first decides
     * their frames for the lifetime of this object. Here frames drive the hooks, the title fade
     * and the blur color, not the row width.
     */
    private ValueAnimator createTopSearchAnimator(boolean toSearch) {
        if (toSearch) {
            if (searchEnterAnimator == null) {
                searchEnterAnimator = ValueAnimator.ofFloat(0, 1);
                searchEnterAnimator.setDuration(500);
                searchEnterAnimator.setInterpolator(SearchAnimatorHelper.SEARCH_INTERPOLATOR);
                searchEnterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (Float) animation.getAnimatedValue();
                        onSwitchingToSearch(progress);
                        if (titleBlurAlpha > 0 && blurEnabled) {
                            setBlurViewsBackgroundColor(ViewUtils.withAlpha(windowBackgroundColor, progress));
                        }
                        setTitleAlpha(1 - progress);
                    }
                });
                searchEnterAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        onSwitchToSearchEnd();
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // On first appearance the container's top margin is set to the toolbar
                        // search bar's bottom minus the container height, so the bar sits right
                        // under the toolbar. A bottom of 200 and a height of 150 give a margin of
                        // 50.
                        if (topSearchLayout != null && topSearchLayout.getVisibility() != View.VISIBLE) {
                            int barBottom = ToolbarHelper.getSearchBarBottom(toolbarView);
                            int containerHeight = rootContainer.getMeasuredHeight();
                            ViewUtils.setMarginTop(rootContainer, barBottom - containerHeight);
                            topSearchLayout.setVisibility(View.VISIBLE);
                        }
                        requestSearchFocus();
                        onSwitchToSearchStart();
                    }
                });
            }
            return searchEnterAnimator;
        }
        if (searchExitAnimator == null) {
            searchExitAnimator = ValueAnimator.ofFloat(1, 0);
            searchExitAnimator.setDuration(500);
            searchExitAnimator.setInterpolator(SearchAnimatorHelper.SEARCH_INTERPOLATOR);
            searchExitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();
                    onSwitchingToNormal(progress);
                    if (blurEnabled) {
                        setBlurViewsBackgroundColor(ViewUtils.withAlpha(windowBackgroundColor, progress));
                    }
                    setTitleAlpha(1 - progress);
                }
            });
            searchExitAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    onSwitchToNormalEnd();
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    onSwitchToNormalStart();
                }
            });
        }
        hideInputMethod(true);
        return searchExitAnimator;
    }

    /**
     * Takes the clear icon from the global theme or from the style, adds it to the row hidden, and
     * gives it a content description so screen readers can name it.
     */
    private void initClearIcon(TypedArray arr) {
        clearButton = new ImageView(context);
        clearButton.setId(IdRes2.clear_icon);
        Drawable clearIcon;
        if (globalTheme) {
            clearIcon = AccessibilityTextUtils.getDrawable(context, DeviceSupportUtils.getGlobalIdentifier(context, "vigour_btn_list_search_delete_light", "drawable", "vivo"));
        } else {
            clearIcon = arr.getDrawable(AttrRes2.SearchView_clearIcon);
        }
        applyClearIcon(clearIcon, "ACCESSIBILITY_HIGH_TEXT_PATH_NAME", false);

        clearButton.setOnClickListener(clickListener);
        clearButton.setVisibility(View.GONE);
        clearButton.setContentDescription(context.getString(StringRes2.clear_description));
        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (largeScreenStyle) {
            p.setMarginEnd(AccessibilityTextUtils.getDimensionPixelOffset(context, DimenRes2.clear_icon_margin_end));
        }
        p.gravity = Gravity.CENTER_VERTICAL;
        ViewUtils.initFocusHighlight(clearButton);
        contentLayout.addView(clearButton, p);
    }

    /**
     * 200 ms alpha fade of the top layout, in or out.
     */
    private ValueAnimator createTopLayoutAlphaAnimator(boolean toSearch) {
        if (toSearch) {
            if (topLayoutAlphaInAnimator == null) {
                topLayoutAlphaInAnimator = ValueAnimator.ofFloat(0, 1);
                topLayoutAlphaInAnimator.setDuration(200);
                topLayoutAlphaInAnimator.setInterpolator(SearchAnimatorHelper.ALPHA_INTERPOLATOR);
                topLayoutAlphaInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (Float) animation.getAnimatedValue();
                        ViewUtils.setAlpha(topSearchLayout, progress);
                    }
                });
            }
            return topLayoutAlphaInAnimator;
        }
        if (topLayoutAlphaOutAnimator == null) {
            topLayoutAlphaOutAnimator = ValueAnimator.ofFloat(1, 0);
            topLayoutAlphaOutAnimator.setDuration(200);
            topLayoutAlphaOutAnimator.setInterpolator(SearchAnimatorHelper.ALPHA_INTERPOLATOR);
            topLayoutAlphaOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();
                    ViewUtils.setAlpha(topSearchLayout, progress);
                }
            });
        }
        return topLayoutAlphaOutAnimator;
    }

    /**
     * Creates the row that holds the icons and the edit text, spanning the whole width. In
     * large-screen style it gets a rounded background in the default content color; under the
     * global theme it uses the theme's search background.
     */
    private void initContentLayout(TypedArray arr) {
        contentLayout = new SearchContentLayout(context);
        int minHeight;
        if (largeScreenStyle) {
            minHeight = AccessibilityTextUtils.getDimensionPixelSize(context, DimenRes2.content_min_height);
        } else {
            minHeight = arr.getDimensionPixelOffset(AttrRes2.SearchView_contentMinHeight, 0);
        }
        contentLayout.setMinimumHeight(minHeight);
        contentLayout.setId(IdRes2.search_content);
        if (largeScreenStyle) {
            cornerRadiusPx = AccessibilityTextUtils.getDimensionPixelSize(context, DimenRes2.content_radius_level1);
            int color = AccessibilityTextUtils.getColor(context, ColorRes2.content_background_default);
            searchContentDrawable = new RoundRectDrawable(cornerRadiusPx, color);
            searchContentColor = color;
            contentLayout.setBackground(searchContentDrawable);
        }

        if (globalTheme && !largeScreenStyle) {
            searchContentDrawable = AccessibilityTextUtils.getDrawable(context, DeviceSupportUtils.getGlobalIdentifier(context, "vigour_list_search_bg_normal_light", "drawable", "vivo"));
            contentLayout.setBackground(searchContentDrawable);
        }

        RelativeLayout.LayoutParams layoutParamsLeft = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);

        layoutParamsLeft.addRule(RelativeLayout.ALIGN_PARENT_START);
        layoutParamsLeft.addRule(RelativeLayout.ALIGN_PARENT_END);
        rootContainer.addView(contentLayout, layoutParamsLeft);
    }

    /**
     * Moves the list's top margin to follow the sliding top layout: 0 to offset on entry, offset
     * to 0 on exit. An offset of 180 at progress 0.5 gives 90. As with the top layout slide, the
     * offset is captured when the animator is first built.
     */
    private ValueAnimator createListSlideAnimator(boolean toSearch) {
        final int offset;
        if (topSearchLayout == rootContainer) {
            offset = ToolbarHelper.getToolbarHeight(toolbarView);
        } else {
            offset = topSearchLayout.getMeasuredHeight();
        }
        if (toSearch) {
            if (listSlideInAnimator == null) {
                listSlideInAnimator = ValueAnimator.ofFloat(0, 1);
                listSlideInAnimator.setDuration(500);
                listSlideInAnimator.setInterpolator(SearchAnimatorHelper.SLIDE_INTERPOLATOR);
                listSlideInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float progress = (Float) animation.getAnimatedValue();
                        ViewUtils.setMarginTop(searchList, (int) (progress * offset));
                    }
                });
            }
            return listSlideInAnimator;
        }
        if (listSlideOutAnimator == null) {
            listSlideOutAnimator = ValueAnimator.ofFloat(0, 1);
            listSlideOutAnimator.setDuration(500);
            listSlideOutAnimator.setInterpolator(SearchAnimatorHelper.SLIDE_INTERPOLATOR);
            listSlideOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float progress = (Float) animation.getAnimatedValue();
                    ViewUtils.setMarginTop(searchList, offset - (int) (progress * offset));
                }
            });
        }
        return listSlideOutAnimator;
    }

    /**
     * Builds the edit text with saving disabled so that restored state does not put old text back.
     * The watcher is attached and the flag set false to mark that it is attached. The start margin
     * uses searchIconGap, so initSearchIcon must run first.
     */
    private void initEditText() {
        searchEdit = new VSearchEditText(context, null, ThemeRes.edit_text_style);
        searchEdit.setId(IdRes2.search_edit);

        searchEdit.setSaveEnabled(false);
        searchEdit.addTextChangedListener(textWatcher);
        textWatcherRegistered = false;

        searchEdit.setOnClickListener(clickListener);
        searchEdit.setOnLongClickListener(longClickListener);
        SystemProps.setFontScaleLevel(context, searchEdit, fontScaleLevel);

        if (globalTheme) {
            searchEdit.setHintTextColor(AccessibilityTextUtils.getColor(context, DeviceSupportUtils.getGlobalIdentifier(context, "edittext_hint_color_light", "color", "vivo")));
            editTextColorStateList = ColorStateList.valueOf(AccessibilityTextUtils.getColor(context, DeviceSupportUtils.getGlobalColorResId(context, ColorRes2.cursor_color, globalTheme, "title_btn_text_defualt_normal_light")));
        } else {
            editTextColorStateList = ColorStateList.valueOf(VThemeIconUtils.getThemeMainColor(context));
        }

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action drops focus and hides the keyboard. Returning false leaves the
                // event open to further handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchEdit.clearFocus();
                    hideInputMethod(false);
                }
                return false;
            }
        });

        LinearLayout.LayoutParams editLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        editLayoutParams.weight = 1;
        editLayoutParams.gravity = Gravity.CENTER_VERTICAL;

        if (DrawableCacheHelper.isIconMarginEnabled(context)) {
            editLayoutParams.setMarginStart(searchIconGap);
        } else {
            editLayoutParams.setMarginStart(0);
        }
        contentLayout.addView(searchEdit, editLayoutParams);

        ViewUtils.setVisibility(hiddenButton, View.GONE);

        if (newStyleEnabled) {
            SearchLayoutHelper.bind(rootContainer, searchEdit, contentLayout);
        }
    }

    /**
     * Only in large-screen style. When system fillet follows the system setting and is on, it
     * picks a radius level from the system; when the flag is off, it applies the default radius.
     */
    private void updateCornerRadius() {
        if (largeScreenStyle) {
            if (systemColorEnabled) {
                if (OsVersionUtils.isSystemFilletEnabled(context)) {
                    int radiusRes = VThemeIconUtils.getSystemFilletResId(DimenRes2.content_radius_level0, DimenRes2.content_radius_level1,
                            DimenRes2.content_radius_level2, DimenRes2.content_radius_level3);
                    applyCornerRadius(AccessibilityTextUtils.getDimensionPixelSize(context, radiusRes));
                }
            } else {
                applyCornerRadius(cornerRadiusPx);
            }
        }
    }

    /**
     * Creates the first icon once. The nested applyFirstIcon call finds firstIcon already set and
     * so does not create it again. In large-screen style the icon gets margins on both sides only
     * while no second icon exists.
     */
    private void ensureFirstIconView(Drawable iconDrawable) {
        if (firstIcon == null) {
            firstIcon = new ImageView(context);
            firstIcon.setId(IdRes2.first_icon);
            if (iconDrawable != null) {
                applyFirstIcon(iconDrawable, "ACCESSIBILITY_HIGH_TEXT_PATH_NAME", false);
            }
            firstIcon.setOnClickListener(clickListener);
            firstIcon.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            if (largeScreenStyle) {
                if (secondIcon != null) {
                    layoutParams.setMarginStart(iconMarginStart);
                } else {
                    layoutParams.setMarginStart(iconMarginStart);
                    layoutParams.setMarginEnd(iconMarginStart);
                }
            } else {
                layoutParams.setMarginStart(iconMarginStart);
            }

            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            ViewUtils.initFocusHighlight(firstIcon);
            contentLayout.addView(firstIcon, layoutParams);
        }
    }

    /**
     * Reads the app bounds through reflection on the configuration's windowConfiguration. When the
     * bounds span the full screen width but the container's parent has a different height, the
     * navigation bar height is taken off a copy. It returns null when reflection fails.
     */
    private Rect getAppBounds(Configuration configuration) {
        try {
            Field field = Configuration.class.getField("windowConfiguration");
            field.setAccessible(true);
            Object windowConfiguration = field.get(configuration);
            Rect bounds = (Rect) windowConfiguration.getClass().getMethod("getBounds").invoke(windowConfiguration);
            if (bounds != null && bounds.width() == LoginHelper.getScreenWidth(context)) {
                if (movingContainer != null && ((View) movingContainer.getParent()).getMeasuredHeight() != bounds.height()) {
                    bounds = new Rect(bounds);
                    bounds.bottom -= CrashReporter.getNavigationBarHeight(context);
                }
            }
            if (VLogUtils.sDebug) {
                VLogUtils.debug(LOG_TAG, "appBounds: " + bounds);
            }
            return bounds;
        } catch (Exception e) {
            if (VLogUtils.sDebug) {
                VLogUtils.debug(LOG_TAG, "getAppBounds error " + e.getMessage());
            }
            return null;
        }
    }

    /**
     * Creates the search icon. It is hidden from accessibility, which relies on the content row
     * instead. Its margin-start dimension is kept in searchIconGap for the edit text's start
     * margin.
     */
    private void initSearchIcon(TypedArray arr) {
        searchIcon = new ImageView(context);
        searchIcon.setId(IdRes2.search_icon);

        searchIcon.setOnClickListener(clickListener);
        searchIcon.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        Drawable icon;
        if (globalTheme) {
            icon = AccessibilityTextUtils.getDrawable(context, DeviceSupportUtils.getGlobalIdentifier(context, "vigour_list_search_icon_light", "drawable", "vivo"));
        } else {
            icon = arr.getDrawable(AttrRes2.SearchView_searchIcon);
        }
        applySearchIcon(icon, "ACCESSIBILITY_HIGH_TEXT_PATH_NAME", false);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        int horizontalPadding = AccessibilityTextUtils.getDimensionPixelSize(context, DimenRes2.search_icon_margin_start);
        searchIconGap = horizontalPadding;
        if (largeScreenStyle) {
            layoutParams.setMarginStart(horizontalPadding);
        }

        layoutParams.setMarginEnd(arr.getDimensionPixelOffset(AttrRes2.SearchView_iconMargin, 0));
        ViewUtils.initFocusHighlight(searchIcon);
        contentLayout.addView(searchIcon, layoutParams);
    }

    /**
     * Gives the button layout params if it has none, then measures it with unspecified width and
     * height so the result is its natural width. The max width set in large-screen style is the
     * limit updateRightButtonWidth compares against.
     */
    private int getRightButtonWidth() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
        RelativeLayout.LayoutParams p = layoutParams == null
                ? new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
                : layoutParams;
        rightButton.setLayoutParams(p);
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        rightButton.measure(widthMeasureSpec, heightMeasureSpec);
        return rightButton.getMeasuredWidth();
    }

    /**
     * Creates the second icon once. In large-screen style it takes only an end margin when a first
     * icon exists, otherwise margins on both sides.
     */
    private void ensureSecondIconView(Drawable iconDrawable) {
        if (secondIcon == null) {
            secondIcon = new ImageView(context);
            secondIcon.setId(IdRes2.second_icon);
            if (iconDrawable != null) {
                applySecondIcon(iconDrawable, "ACCESSIBILITY_HIGH_TEXT_PATH_NAME", false);
            }
            secondIcon.setOnClickListener(clickListener);
            secondIcon.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            if (largeScreenStyle) {
                if (firstIcon != null) {
                    layoutParams.setMarginEnd(iconMarginStart);
                } else {
                    layoutParams.setMarginStart(iconMarginStart);
                    layoutParams.setMarginEnd(iconMarginStart);
                }
            } else {
                layoutParams.setMarginStart(iconMarginStart);
            }
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            ViewUtils.initFocusHighlight(secondIcon);
            contentLayout.addView(secondIcon, layoutParams);
        }
    }

    /**
     * Depth-first search that returns the first EditText found under vg, or null when there is
     * none.
     */
    private EditText findEditText(ViewGroup vg) {
        int size = vg.getChildCount();
        for (int i = 0; i < size; i++) {
            View child = vg.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            } else if (child instanceof ViewGroup) {
                EditText found = findEditText((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Makes the edit text focusable again after hideInputMethod turned this off, then checks on
     * the next frame. When the window lacks focus the keyboard cannot show yet, so a one-shot
     * focus listener shows it later.
     */
    private void requestSearchFocus() {
        searchEdit.setFocusable(true);
        searchEdit.setFocusableInTouchMode(true);
        searchEdit.requestFocus();
        searchEdit.post(new Runnable() {
            @Override
            public void run() {
                if (searchEdit.isFocused() && searchEdit.hasWindowFocus()) {
                    showInputMethod();
                } else {
                    VLogUtils.debug(LOG_TAG, "SearchEdit gain focus but window has no focus");
                    if (searchEdit instanceof VSearchEditText) {
                        ((VSearchEditText) searchEdit).addFocusChangeListener(focusChangeListener);
                    }
                }
            }
        });
    }

    /**
     * With the toolbar visible the distance is the toolbar height minus the search margin top, for
     * example 168 - 24 = 144. Otherwise the current collapseDistance is kept.
     */
    private int getCollapseDistanceDefault() {
        return ToolbarHelper.isToolbarVisible(toolbarView) ? ToolbarHelper.getToolbarHeight(toolbarView) - searchStateMarginTop : collapseDistance;
    }

    // Decides whether the system SearchView is used instead of this implementation
    private boolean isCompatMode() {
        // Default and unknown modes use the app's ROM version: a non-export ROM below 14 gets the
        // system view. Latest never does. Rom11 checks the system ROM version against the same
        // limit.
        int state = compatModeState;
        if (state != compatModeRom11 && state != compatModeLatest) {
            float romVersion = OsVersionUtils.getRomVersion(context);
            if (!VThemeUtils.isExportRom() && romVersion < 14.0F) {
                VLogUtils.debug(LOG_TAG, "compat to mergedRom");
                return true;
            }
        } else {
            if (state == compatModeLatest) {
                VLogUtils.debug(LOG_TAG, "user set COMPAT_LATEST");
                return false;
            }
            float systemRomVersion = OsVersionUtils.getSystemRomVersion();
            if (!VThemeUtils.isExportRom() && systemRomVersion < 14.0F) {
                VLogUtils.debug(LOG_TAG, "user set COMPAT_TO_ROM11");
                return true;
            }
        }
        return false;
    }

    /**
     * With requestFocus set, the edit text is made unfocusable so it gives up focus before the
     * keyboard is hidden.
     */
    private void hideInputMethod(boolean requestFocus) {
        if (requestFocus) {
            searchEdit.setFocusable(false);
            searchEdit.setFocusableInTouchMode(false);
            searchEdit.requestFocus();
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    /**
     * Picks the theme, wraps the context, and either adds the system view or builds the custom
     * one. Order matters: style ids are read first, the content row must exist before the icons
     * and edit text are added to it, the search icon before the edit text for its margin, and the
     * row before the button that aligns to it.
     */
    private void initView(Context context, AttributeSet attrs) {
        globalTheme = isGlobalThemeEnabled(context, attrs);
        if (globalTheme) {
            this.context = ResMapManager.byRomVer(context).loadIsolateResourceXml(XmlRes.isolate_resources);
        } else {
            this.context = ResMapManager.byRomVer(context);
        }

        ThemeStyleUtils.setVersionTag(rootContainer, "6.0.1.4");
        TypedArray arr = ResMapManager.obtainTypedArray(this.context, attrs, AttrRes2.SearchView, ThemeRes.search_view_style, StyleRes2.search_view_default);

        if (arr.hasValue(AttrRes2.SearchView_compatMode)) {
            compatModeState = arr.getInt(AttrRes2.SearchView_compatMode, compatModeDefault);
        }
        rtl = LayoutDirectionUtils.isRtl(this.context);
        // Decided once here; every later method branches on this flag.
        useSystemSearch = isCompatMode();
        if (useSystemSearch) {
            VLogUtils.debug(LOG_TAG, "show System Search_vsearchview_6.0.1.4");
            // The TypedArray is recycled before the system view is created because this branch
            // reads no more attributes.
            arr.recycle();

            sysSearchView = new SearchView(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rootContainer.addView(sysSearchView, layoutParams);
        } else {
            VLogUtils.debug(LOG_TAG, "show VSearchView_vsearchview_6.0.1.4");
            searchAnimatorHelper = new SearchAnimatorHelper();
            // Card style is supported from ROM 15 on non-export builds and from 7 on export
            // builds; the new style needs 16 on non-export builds and 7 on export builds.
            cardStyleSupported = !VThemeUtils.isExportRom() && OsVersionUtils.getRomVersion(this.context) >= 15
                    || VThemeUtils.isExportRom() && OsVersionUtils.getRomVersion(this.context) >= 7;
            newStyleEnabled = !VThemeUtils.isExportRom() && OsVersionUtils.getRomVersion(this.context) >= 16
                    || VThemeUtils.isExportRom() && OsVersionUtils.getRomVersion(this.context) >= 7;
            if (arr.hasValue(AttrRes2.SearchView_cardStyle)) {
                cardStyle = arr.getBoolean(AttrRes2.SearchView_cardStyle, false);
                cardBackgroundEnabled = cardStyle && cardStyleSupported;
            }

            backgroundColorResId = cardBackgroundEnabled ? ColorRes2.card_background : ColorRes2.window_background;
            if (newStyleEnabled && !LoginHelper.isTablet()) {
                largeScreenStyle = true;
            }
            if (largeScreenStyle) {
                int minHeight = AccessibilityTextUtils.getDimensionPixelSize(this.context, DimenRes2.large_min_height);
                rootContainer.setMinimumHeight(minHeight);
            } else {
                int minHeight = AccessibilityTextUtils.getDimensionPixelSize(this.context, DimenRes2.min_height);
                rootContainer.setMinimumHeight(arr.getDimensionPixelOffset(AttrRes2.SearchView_minHeight, minHeight));
            }
            int start = arr.getDimensionPixelOffset(AttrRes2.SearchView_paddingStart, 0);
            int end = arr.getDimensionPixelOffset(AttrRes2.SearchView_paddingEnd, 0);
            int top = arr.getDimensionPixelOffset(AttrRes2.SearchView_paddingTop, 0);
            int bottom = arr.getDimensionPixelOffset(AttrRes2.SearchView_paddingBottom, 0);
            // Large-screen style replaces the attribute's vertical padding with one fixed value
            // for both top and bottom, and turns off clipping to padding so nothing drawn in the
            // padding is cut.
            if (largeScreenStyle) {
                top = AccessibilityTextUtils.getDimensionPixelSize(this.context, DimenRes2.large_padding_vertical);
                rootContainer.setClipToPadding(false);
                bottom = top;
            }
            if (newStyleEnabled) {
                if (LoginHelper.isFontWeightSupported()) {
                    fontScaleLevel = 4;
                } else {
                    fontScaleLevel = 5;
                }
                searchStateMarginTop = AccessibilityTextUtils.getDimensionPixelSize(this.context, DimenRes2.search_state_margin_top);
            }
            readStyleAttributes(attrs, arr);
            rootContainer.setPaddingRelative(start, top, end, bottom);
            initContentLayout(arr);
            initSearchIcon(arr);
            initEditText();
            initClearIcon(arr);
            initRightButton(arr);
            initDividerPaint();
            readDividerStyle(arr);

            if (arr.hasValue(AttrRes2.SearchView_iconMargin)) {
                iconMarginStart = arr.getDimensionPixelOffset(AttrRes2.SearchView_iconMargin, 0);
            }

            if (arr.hasValue(AttrRes2.SearchView_firstIcon)) {
                firstIconAttrRes = arr.getResourceId(AttrRes2.SearchView_firstIcon, -1);
                ensureFirstIconView(AccessibilityTextUtils.getDrawable(this.context, firstIconAttrRes));
            }

            if (arr.hasValue(AttrRes2.SearchView_secondIcon)) {
                secondIconAttrRes = arr.getResourceId(AttrRes2.SearchView_secondIcon, -1);
                ensureSecondIconView(AccessibilityTextUtils.getDrawable(this.context, secondIconAttrRes));
            }

            resultBackgroundRes = arr.getResourceId(AttrRes2.SearchView_resultBackground, -1);
            resultBackground = AccessibilityTextUtils.getDrawable(context, resultBackgroundRes);
            if (globalTheme) {
                rootContainer.setBackgroundColor(AccessibilityTextUtils.getColor(this.context, DeviceSupportUtils.getGlobalIdentifier(this.context, "vivo_window_statusbar_bg_color", "color", "vivo")));
                resultBackground = AccessibilityTextUtils.getDrawable(this.context, DeviceSupportUtils.getGlobalIdentifier(this.context, "vigour_window_settting_background_light", "drawable", "vivo"));
            }

            arr.recycle();
            // Chooses the night shadow alpha when the current configuration is in night mode.
            if (isDarkMode()) {
                resultShadowAlpha = nightShadowAlpha;
            }

            // Lets the container draw so that the divider segments and the bottom line can be
            // painted on it.
            rootContainer.setWillNotDraw(false);
            Configuration configuration = this.context.getResources().getConfiguration();
            uiModeState = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            orientationState = configuration.orientation;
            updateHorizontalPadding();

            if (!useSystemSearch) {
                updateRightButtonWidth();
            }

            initAccessibility();

            // Blur needs device support and the global blur switch, and is never used under the
            // global theme.
            blurEnabled = AccountInfoCommand.isBlurSupported(context) && AccountInfoCommand.isBlurEnabled() && !globalTheme;
            setBlurEnable(blurEnabled);

            ViewUtils.setOnClickListener(rootContainer, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 拦截rootView点击，不做处理
                }
            });
        }
    }

    /**
     * Animated close for the non-top-entry path. The new style pairs the list fade with the
     * helper's switch animator; the old style fades the button, list and row width and, when not
     * in large-screen style, retracts both divider segments.
     */
    private void finishSearchTransition() {
        if (clearButton.getVisibility() == View.VISIBLE) {
            clearButton.setVisibility(View.GONE);
        }
        AnimatorSet animatorSet = new AnimatorSet();

        if (toolbarView != null) {
            animatorSet.playTogether(createTitleAlphaAnimator(false));
        }
        ValueAnimator listAlphaOut = createListAlphaAnimator(false);

        if (newStyleEnabled) {
            initAnimationListener();
            animatorSet.playTogether(listAlphaOut, searchAnimatorHelper.createSwitchAnimator(false, animationListener));
        } else {
            ValueAnimator rightDividerOut = createRightDividerAnimator(false);
            ValueAnimator buttonOut = createButtonAnimator(false);
            ValueAnimator leftDividerOut = createLeftDividerAnimator(false);

            animatorSet.playTogether(buttonOut, listAlphaOut, createSearchAnimator(false));

            if (!largeScreenStyle) {
                animatorSet.playTogether(rightDividerOut, leftDividerOut);
            }
        }
        animatorSet.start();
    }

    /**
     * Resolves the bottom line color from the theme, with a thicker width on tablets. The color
     * starts fully transparent and anti-aliasing is turned off.
     */
    private void initDividerPaint() {
        dividerLineColorRes = DeviceSupportUtils.getThemeResId(context, ColorRes2.divider_color, globalTheme, "vigour_tmbsel_text_color_light", "color", "vivo");
        dividerLineColor = AccessibilityTextUtils.getColor(context, dividerLineColorRes);
        dividerLineWidth = AccessibilityTextUtils.getDimensionPixelSize(context,
                LoginHelper.isTablet() ? DimenRes2.divider_height_tablet : DimenRes2.divider_height);
        dividerLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerLinePaint.setStrokeWidth(dividerLineWidth);
        dividerLinePaint.setStyle(Paint.Style.FILL);
        dividerLinePaint.setColor(ViewUtils.withAlpha(dividerLineColor, 0F));
        dividerLinePaint.setAntiAlias(false);
    }

    /**
     * New-style close used in top-entry mode: switch, title and edit animators run together and
     * report through animationListener.
     */
    private void startPanelAnimation() {
        initAnimationListener();
        ValueAnimator switchAnimator = searchAnimatorHelper.createSwitchAnimator(false, animationListener);
        ValueAnimator titleAnimator = searchAnimatorHelper.createTitleAnimator(false, animationListener);
        ValueAnimator editAnimator = searchAnimatorHelper.createEditAnimator(false, animationListener);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(switchAnimator, titleAnimator, editAnimator);
        animatorSet.start();
    }

    /**
     * Computes the divider geometry from the row, the button and the padding, mirrored for
     * right-to-left. For example, width 1080, end padding 48 and a 160 px button give a middle of
     * 872 and a right end of 1032. The current positions are reset only on a changed layout or a
     * pending request.
     */
    private void updateDividerPositions(boolean forceLayout) {
        leftDividerStartX = !rtl ? contentLayout.getLeft() : contentLayout.getRight();
        leftDividerEndX = !rtl ? contentLayout.getRight() : contentLayout.getLeft();
        leftDividerMidX = !rtl ? rootContainer.getWidth() - rootContainer.getPaddingEnd() - rightButton.getWidth() : rootContainer.getPaddingEnd() + rightButton.getWidth();
        rightDividerX = !rtl ? rootContainer.getWidth() - rootContainer.getPaddingEnd() : rootContainer.getPaddingEnd();
        lineRightX = rootContainer.getWidth();
        lineY = rootContainer.getHeight() - dividerLineWidth;

        if (forceLayout || needDividerLayout) {
            // In search state with top entry the segments take their search positions; otherwise
            // both collapse to the right end, leaving the left segment spanning the full row and
            // the right one empty.
            if (switchedToSearch && topEnter) {
                leftDividerCurrentX = leftDividerEndX;
                rightDividerCurrentX = leftDividerMidX;
            } else {
                rightDividerCurrentX = rightDividerX;
                leftDividerCurrentX = rightDividerCurrentX;
            }
            dividerY = contentLayout.getBottom() + SizeUtils.dp2px(5.0F);
            needDividerLayout = false;
        }
    }

    /**
     * Reads the divider colors from the style, or from the global theme, where one fixed color
     * value for each divider is turned into 0 so that divider is not drawn. The results become the
     * defaults restored later.
     */
    private void readDividerStyle(TypedArray arr) {
        dividerStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerStrokePaint.setStrokeWidth(context.getResources()
                .getDimensionPixelOffset(DimenRes2.line_stroke_width));
        dividerStrokePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        if (globalTheme) {
            leftDividerColor = AccessibilityTextUtils.getColor(context, ColorRes2.left_divider_color);
            rightDividerColor = AccessibilityTextUtils.getColor(context, ColorRes2.right_divider_color);
            if (leftDividerColor == Color.parseColor("#0D000000")) {
                leftDividerColor = 0;
            }
            if (rightDividerColor == Color.parseColor("#505050")) {
                rightDividerColor = 0;
            }
        } else {
            leftDividerColor = arr.getColor(AttrRes2.SearchView_contentLineColor, 0);
            rightDividerColor = arr.getColor(AttrRes2.SearchView_buttonLineColor, 0);
        }
        defaultLeftDividerColor = leftDividerColor;
        defaultRightDividerColor = rightDividerColor;
    }

    /**
     * Records the width to give up and the current row width before the animators use them, then
     * plays the switch. The new style with a toolbar uses the helper; otherwise the dividers,
     * button, list and row width animate together.
     */
    private void startOpenAnimation() {
        animWidthDelta = rightButtonWidth + rightButtonMarginStart;
        contentWidthBase = contentLayout.getWidth();
        AnimatorSet animatorSet = new AnimatorSet();
        if (toolbarView != null) {
            ValueAnimator toolbarAlpha = createTitleAlphaAnimator(true);
            ValueAnimator listAlphaIn = createListAlphaAnimator(true);

            if (newStyleEnabled) {
                initAnimationListener();
                animatorSet.playTogether(toolbarAlpha, listAlphaIn, searchAnimatorHelper.createSwitchAnimator(true, animationListener));
            } else {
                animatorSet.playTogether(toolbarAlpha, createRightDividerAnimator(true), createButtonAnimator(true),
                        createLeftDividerAnimator(true), listAlphaIn, createSearchAnimator(true));
            }
        } else {
            animatorSet.playTogether(createRightDividerAnimator(true), createButtonAnimator(true), createLeftDividerAnimator(true),
                    createListAlphaAnimator(true), createSearchAnimator(true));
        }
        animatorSet.start();
    }

    /**
     * Stores resource ids for later refreshes. Hint and text colors come from the edit text style,
     * the button color from the button style, and large-screen style uses its own button color.
     */
    private void readStyleAttributes(AttributeSet attrs, TypedArray arr) {
        searchIconResId = arr.getResourceId(AttrRes2.SearchView_searchIcon, 0);
        clearIconResId = arr.getResourceId(AttrRes2.SearchView_clearIcon, 0);
        leftDividerColorRes = arr.getResourceId(AttrRes2.SearchView_contentLineColor, 0);
        rightDividerColorRes = arr.getResourceId(AttrRes2.SearchView_buttonLineColor, 0);
        int[] styleable = AttrRes2.SearchView;
        TypedArray builtInArr = context.obtainStyledAttributes(attrs, styleable, ThemeRes.edit_text_style, 0);

        hintColorRes = builtInArr.getResourceId(AttrRes2.SearchView_textColorHint, 0);
        textColorRes = builtInArr.getResourceId(AttrRes2.SearchView_textColor, 0);
        builtInArr.recycle();

        builtInArr = context.obtainStyledAttributes(attrs, styleable, ThemeRes.right_button_style, 0);

        rightButtonColorRes = builtInArr.getResourceId(AttrRes2.SearchView_textColor, 0);

        if (largeScreenStyle) {
            rightButtonColorRes = ColorRes2.button_text_color;
        }
        builtInArr.recycle();
    }

    /**
     * Switches state without animation. The open path is posted so the row has its measured width,
     * then a second post moves the dividers once layout has placed them. The close path runs
     * directly and resets the dividers to the right end.
     */
    private void animateToSearchState(boolean isSwitchToSearch) {
        if (isSwitchToSearch) {
            rootContainer.post(new Runnable() {
                @Override
                public void run() {
                    requestSearchFocus();

                    RelativeLayout.LayoutParams layoutParamsLeft = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
                    animWidthDelta = rightButtonWidth + rightButtonMarginStart;
                    contentWidthBase = contentLayout.getWidth();

                    rightButton.setAlpha(1F);
                    layoutParamsLeft.width = contentWidthBase - animWidthDelta;
                    contentLayout.setLayoutParams(layoutParamsLeft);
                    onSwitchToSearchStart();
                    onSwitchingToSearch(1F);
                    onSwitchToSearchEnd();
                    setTitleAlpha(0F);

                    rootContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            leftDividerCurrentX = leftDividerEndX;
                            rightDividerCurrentX = leftDividerMidX;
                            rootContainer.invalidate();
                        }
                    });
                }
            });
        } else {
            hideInputMethod(true);
            RelativeLayout.LayoutParams layoutParamsLeft = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
            contentWidthBase = contentLayout.getWidth();
            rightButton.setAlpha(0F);
            layoutParamsLeft.width = contentWidthBase;
            contentLayout.setLayoutParams(layoutParamsLeft);

            if (clearButton.getVisibility() == View.VISIBLE) {
                clearButton.setVisibility(View.GONE);
            }

            leftDividerCurrentX = rightDividerCurrentX = rightDividerX;
            rootContainer.invalidate();

            onSwitchToNormalStart();
            onSwitchingToNormal(0F);
            onSwitchToNormalEnd();
            setTitleAlpha(1F);
        }
    }

    /**
     * Fits the bar's search icon to the toolbar's. A 24 px toolbar icon over a 20 px drawable
     * gives a scale of 1.2 and a size gap of 4. The alpha end value is the start alpha minus the
     * icon color's own alpha on a 0 to 1 scale. The start offset lines the two icons up, adding
     * half the size gap.
     */
    private void updateIconLayoutSize() {
        int toolbarSearchIconSize = ToolbarHelper.getSearchIconSize(toolbarView);
        int searchIndicatorIconSize = searchIconDrawable.getIntrinsicHeight();
        iconPaddingDelta = toolbarSearchIconSize - searchIndicatorIconSize;
        float toolbarIconSize = toolbarSearchIconSize;
        float indicatorIconSize = searchIndicatorIconSize;
        iconScaleRatio = toolbarIconSize / indicatorIconSize;
        if (VLogUtils.sDebug) {
            VLogUtils.debug(LOG_TAG, "vToolbarSearchIconSize :" + SizeUtils.px2dp(toolbarIconSize) + " searchIndicatorIconSize:" + SizeUtils.px2dp(indicatorIconSize));
        }
        if (iconScaleRatio != 1F && iconScaleRatio != 0F) {
            searchIcon.setScaleX(iconScaleRatio);
            searchIcon.setScaleY(iconScaleRatio);
        }
        iconAlphaStart = ToolbarHelper.getSearchIconAlpha(context, toolbarView);
        iconTintColor = AccessibilityTextUtils.getColor(context, ColorRes2.search_icon_color);
        iconAlphaEnd = iconAlphaStart - Color.alpha(iconTintColor) / 255F;
        int iconStart = AccessibilityTextUtils.getDimensionPixelSize(context, DimenRes2.search_icon_margin_start);
        iconStartOffset = ToolbarHelper.getSearchIconStart(toolbarView) - iconStart
                - ToolbarHelper.getStartOffset(toolbarView, rootContainer.getPaddingStart()) + Math.round(iconPaddingDelta / 2F);
        if (VLogUtils.sDebug) {
            VLogUtils.debug(LOG_TAG, "searchMenuAnimStart searchViewIcon padding start:" + SizeUtils.px2dp(AccessibilityTextUtils.getDimensionPixelSize(context, DimenRes2.search_icon_margin_start))
                    + " mSearchIndicatorSizeRangeValue :" + SizeUtils.px2dp(Math.round(iconPaddingDelta / 2F)) + " mIsSearchIconFirstItem:" + searchIconFirst);
        }
    }

    /**
     * Top-entry close. The new style uses the helper panel animation; the old style slides and
     * fades the top layout and the list. In the simple variant the list does not slide.
     */
    private void startCloseSearchAnimation() {
        if (clearButton.getVisibility() == View.VISIBLE) {
            clearButton.setVisibility(View.GONE);
        }
        if (newStyleEnabled) {
            startPanelAnimation();
        } else {
            AnimatorSet animatorSet = new AnimatorSet();

            ValueAnimator topAnimator = createTopLayoutAnimator(false);
            ValueAnimator topAlphaAnimator = createTopLayoutAlphaAnimator(false);
            ValueAnimator listAnimator = createListAlphaAnimator(false);
            ValueAnimator listSlideAnimator = createListSlideAnimator(false);
            ValueAnimator searchAnimator = createTopSearchAnimator(false);

            if (simpleAnimation) {
                animatorSet.playTogether(topAnimator, topAlphaAnimator, listAnimator, searchAnimator);
            } else {
                animatorSet.playTogether(topAnimator, topAlphaAnimator, listAnimator, listSlideAnimator, searchAnimator);
            }
            animatorSet.start();
        }
    }

    /**
     * Created once and shared by all helper animators. Its callbacks map helper progress onto
     * button fade and slide, the switching hooks, icon layout, blur color and title visibility.
     */
    private void initAnimationListener() {
        if (animationListener == null) {
            animationListener = new SearchAnimatorHelper.SearchAnimationListener() {
                @Override
                public void onNormalTitleAlpha(float progress) {
                    setTitleAlpha(progress);
                }

                @Override
                public void onSearchEnd(Animator animator) {
                    onSwitchToSearchEnd();
                    if (topEnter) {
                        ToolbarHelper.setSearchMenuVisibility(toolbarView, View.INVISIBLE);
                    }
                }

                @Override
                public void onNormalProgress(float progress) {
                    rightButton.setAlpha(progress);
                    float reverse = 1F - progress;
                    float translationX = rightButtonShiftX * reverse;
                    rightButton.setTranslationX(rtl ? -translationX : translationX);
                    onSwitchingToNormal(progress);
                    if (topEnter) {
                        if (titleBlurAlpha > 0 && blurEnabled) {
                            setBlurViewsBackgroundColor(ViewUtils.withAlpha(windowBackgroundColor, progress));
                        }
                        // Icon margins reach full size three times faster than the main progress:
                        // at 0.2 they are at 0.6, and from about 0.33 on they stay at 1.
                        applyIconLayout(progress, Math.min(3F * progress, 1F));
                        // In panel mode the toolbar and the bar cross-fade. Otherwise the icon
                        // color and the row background fade with progress.
                        if (animationMode == SearchAnimatorHelper.MODE_PANEL) {
                            ToolbarHelper.setToolbarAlpha(toolbarView, reverse);
                            rootContainer.setAlpha(progress);
                        } else {
                            updateSearchIconColor(progress);
                            applyResultBackgroundAlpha(progress);
                        }
                    } else {
                        applySearchWidth(progress);
                    }
                }

                @Override
                public void onNormalEditAlpha(float progress) {
                    searchEdit.setAlpha(progress);
                }

                @Override
                public void onNormalStart(Animator animator) {
                    hideInputMethod(true);
                    if (topEnter) {
                        ToolbarHelper.setSearchMenuVisibility(toolbarView, View.VISIBLE);
                        updateIconLayoutSize();
                    }
                    onSwitchToNormalStart();
                }

                @Override
                public void onNormalEnd(Animator animator) {
                    onSwitchToNormalEnd();
                    if (topEnter) {
                        // When the close finishes in top-entry mode the bar is hidden, the toolbar
                        // title shown again, and the icon layout reset to its end state.
                        rootContainer.setVisibility(View.INVISIBLE);
                        ToolbarHelper.setTitleVisibility(toolbarView, View.VISIBLE);
                        applyIconLayout(1F, 1F);
                    }
                }

                @Override
                public void onSearchTitleAlpha(float progress) {
                    setTitleAlpha(progress);
                }

                @Override
                public void onSearchProgress(float progress) {
                    rightButton.setAlpha(progress);
                    float reverse = 1F - progress;
                    float translationX = rightButtonShiftX * reverse;
                    rightButton.setTranslationX(rtl ? -translationX : translationX);
                    onSwitchingToSearch(progress);
                    if (topEnter) {
                        applyIconLayout(progress, Math.min(3F * progress, 1F));
                        if (animationMode == SearchAnimatorHelper.MODE_PANEL) {
                            ToolbarHelper.setToolbarAlpha(toolbarView, reverse);
                            rootContainer.setAlpha(progress);
                        } else {
                            updateSearchIconColor(progress);
                            applyResultBackgroundAlpha(progress);
                            if (titleBlurAlpha > 0 && blurEnabled) {
                                setBlurViewsBackgroundColor(ViewUtils.withAlpha(windowBackgroundColor, progress));
                            }
                        }
                    } else {
                        applySearchWidth(progress);
                    }
                }

                @Override
                public void onSearchEditAlpha(float progress) {
                    searchEdit.setAlpha(progress);
                }

                @Override
                public void onSearchStart(Animator animator) {
                    requestSearchFocus();
                    onSwitchToSearchStart();
                    if (topEnter) {
                        searchIconFirst = ToolbarHelper.isSearchIconFirstItem(toolbarView);
                        // When the toolbar's search icon comes first, the bar's icon margins start
                        // at zero so that applyIconLayout can grow them during the switch.
                        if (searchIconFirst) {
                            ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) searchIcon.getLayoutParams();
                            layoutParams.setMarginStart(0);
                            layoutParams.setMarginEnd(0);
                            searchIcon.setLayoutParams(layoutParams);
                        }
                        if (animationMode == SearchAnimatorHelper.MODE_NORMAL) {
                            ToolbarHelper.setTitleVisibility(toolbarView, View.INVISIBLE);
                        }
                        rootContainer.setVisibility(View.VISIBLE);
                        // The edit text starts fully transparent and is faded in by
                        // onSearchEditAlpha.
                        searchEdit.setAlpha(0F);
                        updateIconLayoutSize();
                    }
                }
            };
        }
    }

    /**
     * Changes the radius only when it differs from the last one applied, and only on a
     * RoundRectDrawable background.
     */
    private void applyCornerRadius(int cornerRadius) {
        if (cornerRadius != this.cornerRadius) {
            Drawable drawable = contentLayout.getBackground();
            if (drawable instanceof RoundRectDrawable) {
                ((RoundRectDrawable) drawable).setRadius(cornerRadius);
            }
            this.cornerRadius = cornerRadius;
        }
    }

    private boolean isDarkMode() {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * In normal state the content row is the accessibility target and describes itself by the
     * current text, or the hint when the text is empty. Once switched to search, the edit text
     * takes over. Both states expose a labelled click action.
     */
    private void initAccessibility() {
        contentLayout.setFocusable(true);
        contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        searchEdit.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        contentLayout.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (switchedToSearch) {
                    if (!searchEdit.hasFocus()) {
                        searchEdit.requestFocus();
                    }
                } else {
                    CharSequence text = searchEdit.getText();
                    CharSequence hint = searchEdit.getHint();
                    String desc = TextUtils.isEmpty(text) ? "" : text.toString();
                    String hintStr = TextUtils.isEmpty(hint) ? "" : hint.toString();
                    info.setContentDescription(TextUtils.isEmpty(desc) ? hintStr : desc);

                    info.setClickable(true);
                    info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", AccessibilityTextUtils.getString(context, StringRes2.search_role_description));
                }
                // The action label comes from a platform string resource looked up by name.
                int actionLabelId = AccessibilityTextUtils.getIdentifier(context, "whichEditApplicationLabel", "string", "android");
                info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, AccessibilityTextUtils.getString(context, actionLabelId)));
            }
        });

        searchEdit.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Removes the hint from the node while text is present, so screen readers do not
                // announce both.
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    VLogUtils.debug(LOG_TAG, "SearchEdit accessibility set hint text null");
                    info.setHintText(null);
                }
            }
        });
    }

    /**
     * True only when a layout exists and its last line is ellipsized. Before the first layout pass
     * it returns false.
     */
    private boolean isTextLayoutEllipsized(TextView textView) {
        Layout layout = textView.getLayout();
        return layout != null && layout.getLineCount() > 0 && layout.getEllipsisCount(layout.getLineCount() - 1) > 0;
    }

    /**
     * Scales the content background color's own alpha by alpha. A color alpha of 51 at 0.5 gives
     * 0.1, passed to withAlpha as a fraction. It then applies the drawable again.
     */
    private void applyResultBackgroundAlpha(float alpha) {
        if (searchContentDrawable instanceof RoundRectDrawable) {
            int color = AccessibilityTextUtils.getColor(context, ColorRes2.content_background);
            int colorWithAlpha = ViewUtils.withAlpha(color, Color.alpha(color) * alpha / 255F);
            ((RoundRectDrawable) searchContentDrawable).setFillColor(colorWithAlpha);
            setSearchContentBackground(searchContentDrawable);
        }
    }

    /**
     * Reads disableGlobalTheme directly from attrs. Reading or recycling errors are swallowed, and
     * the flag then stays false.
     */
    private boolean isGlobalThemeEnabled(Context context, AttributeSet attrs) {
        boolean disableGlobalTheme = false;
        if (attrs != null) {
            TypedArray arr;
            try {
                arr = context.obtainStyledAttributes(attrs, AttrRes2.SearchView);
                disableGlobalTheme = arr.getBoolean(AttrRes2.SearchView_disableGlobalTheme, false);
            } catch (Exception e) {
                arr = null;
            }
            if (arr != null) {
                try {
                    arr.recycle();
                } catch (Exception e) {
                    // a failed recycle does not change the result
                }
            }
        }
        return !disableGlobalTheme && DeviceSupportUtils.isGlobalThemeActive(context);
    }

    /**
     * Row width follows contentWidthBase - progress * animWidthDelta, so 1000 and 184 give 908 at
     * progress 0.5.
     */
    private void applySearchWidth(float progress) {
        RelativeLayout.LayoutParams layoutParamsLeft = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        layoutParamsLeft.width = (int) (contentWidthBase - progress * animWidthDelta);
        contentLayout.setLayoutParams(layoutParamsLeft);
    }

    /**
     * Returns true only when empty text hides the list through the mask animation. Empty text
     * without a mask sets the list to the plain shadow; other text ends a running enter animator
     * and reveals the list.
     */
    private boolean onSearchTextChanged(String text) {
        if (searchList == null) {
            return false;
        }

        if (showSearchView) {
            return false;
        }

        if (text.equals("") && !alwaysShowResultBackground) {
            if (searchListMask != null) {
                animateSearchList(true, text);
                return true;
            }
            searchList.setBackgroundColor(resultShadowAlpha << 24);
            return false;
        }

        // Typing during the enter animation jumps that animation to its end so that the list shows
        // in its final state.
        if (switchWithAnimator && searchEnterAnimator != null && searchEnterAnimator.isRunning()) {
            searchEnterAnimator.end();
        }

        if (searchListMask != null) {
            if (searchList.getVisibility() != View.VISIBLE) {
                animateSearchList(false, text);
            }
        } else if (searchList != null) {
            if (resultBackground instanceof ColorDrawable) {
                searchList.setBackgroundColor(((ColorDrawable) resultBackground).getColor());
            } else {
                searchList.setBackground(resultBackground);
            }
        }
        return false;
    }

    /**
     * Pulls the row from the toolbar icon's position toward its resting place. With offset 40,
     * margin 16 and progress 0.25 the start margin is (40 + 16) * 0.75 = 42. The width also drops
     * by that margin.
     */
    private void applyIconLayout(float progress, float marginProgress) {
        int margin;
        if (searchIconFirst) {
            ViewGroup.MarginLayoutParams layoutParams = (LinearLayout.LayoutParams) searchIcon.getLayoutParams();
            margin = AccessibilityTextUtils.getDimensionPixelSize(context, DimenRes2.search_icon_margin_start);
            int endMargin = AccessibilityTextUtils.getDimensionPixelSize(context, DimenRes2.search_icon_margin_end);
            layoutParams.setMarginStart((int) (margin * marginProgress));
            layoutParams.setMarginEnd((int) (endMargin * marginProgress));
            searchIcon.setLayoutParams(layoutParams);
        } else {
            margin = 0;
        }

        RelativeLayout.LayoutParams layoutParamsLeft = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        int marginStart = (int) ((iconStartOffset + margin) * (1F - progress));
        layoutParamsLeft.setMarginStart(marginStart);
        layoutParamsLeft.width = (int) (contentWidthBase - progress * animWidthDelta) - marginStart;
        contentLayout.setLayoutParams(layoutParamsLeft);
    }

    /**
     * Restores normal state: the container height and offset, the top blur (when it was forced
     * visible), the hidden list and mask, the accessibility roles, and the button hidden with its
     * slide cleared. The row again stretches to the parent end.
     */
    private void onSwitchToNormalEnd() {
        switchedToSearch = false;
        if (movingContainer != null) {
            ViewGroup.LayoutParams layoutParams = movingContainer.getLayoutParams();
            layoutParams.height = originActivityHeight;
            setTopOffsetEnabled(false);
            movingContainer.setLayoutParams(layoutParams);
            movingContainer.requestLayout();
            if (VLogUtils.sDebug) {
                VLogUtils.debug(LOG_TAG, "reset activity params");
            }
        }
        setContainerOffset(0F);
        if (titleBlurAlpha == 0 && topBlurShown) {
            setTopBlurViewAlpha(0F);
            topBlurShown = false;
            if (VLogUtils.sDebug) {
                VLogUtils.debug(LOG_TAG, "onSwitchToNormalEnd reset mTopBlurViewContainer alpha 0");
            }
        }
        setBlurViewsBackgroundColor(0);

        if (searchList != null) {
            searchList.setVisibility(View.INVISIBLE);
        }
        if (searchListMask != null) {
            searchListMask.setVisibility(View.INVISIBLE);
        }

        contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        searchEdit.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        if (rightButton != null) {
            rightButton.setVisibility(View.GONE);
            rightButton.setTranslationX(0);
        }

        ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_END);
    }

    /**
     * Fades the icon color from iconAlphaStart by iconAlphaEnd times progress, and scales the icon
     * from iconScaleRatio toward 1: a ratio of 1.5 at 0.5 gives 1.25. Animated drawables are
     * recolored through BlurHelper, others by tinting named vector paths.
     */
    private void updateSearchIconColor(float progress) {
        float alpha = iconAlphaStart - iconAlphaEnd * progress;
        int color = ViewUtils.withAlpha(iconTintColor, alpha);

        if (DrawableCacheHelper.isAnimatedDrawable(searchIconDrawable)) {
            BlurHelper.getInstance().setColor(searchIconDrawable, 0, color);
            searchIcon.invalidateDrawable(searchIconDrawable);
        } else {
            drawableColorMap.clear();
            drawableColorMap.put("ACCESSIBILITY_HIGH_TEXT_PATH_NAME", color);

            Drawable drawable = CommandExecutors.tintVectorPaths(searchIconDrawable, drawableColorMap);
            searchIcon.invalidateDrawable(drawable);
        }

        if (iconScaleRatio != 1F && iconScaleRatio != 0F) {
            float ratio = iconScaleRatio - (iconScaleRatio - 1F) * progress;
            searchIcon.setScaleX(ratio);
            searchIcon.setScaleY(ratio);
        }
    }

    /**
     * Prepares the close: the row stops ending at the button, the window background color is read
     * again when it comes from a resource, the layout listener is detached, and both divider lines
     * are hidden.
     */
    private void onSwitchToNormalStart() {
        ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).removeRule(RelativeLayout.START_OF);
        if (blurEnabled && windowBackgroundResId != -1) {
            windowBackgroundColor = AccessibilityTextUtils.getColor(context, windowBackgroundResId);
        }
        removeLayoutListener();
        setDividerAlpha(0F);
        ToolbarHelper.setDividerAlpha(topBlurView, 0F);
    }

    /**
     * Marks search as active, clears the button slide, moves accessibility focus to the edit text,
     * and makes the row end at the button. The layout listener is then registered to follow
     * resizes while searching.
     */
    private void onSwitchToSearchEnd() {
        switchedToSearch = true;
        if (rightButton != null) {
            rightButton.setTranslationX(0);
        }
        contentLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        searchEdit.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        searchEdit.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
        ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).addRule(RelativeLayout.START_OF, IdRes2.right_button);

        addLayoutListener();
    }

    /**
     * Needs a result list, otherwise it returns at once. It shows the list or mask, grows the
     * moving container by the collapse distance after saving its original height, sets up the blur
     * background, and shows the button.
     */
    private void onSwitchToSearchStart() {
        if (searchList == null) {
            VLogUtils.error(LOG_TAG, "onSwitchToSearchStart mSearchList is null");
            return;
        }

        setSearchListVisible(true);
        if (showSearchView) {
            ViewUtils.setVisibility(searchListMask, View.GONE);
            ViewUtils.setVisibility(searchList, View.VISIBLE);
            searchList.setAlpha(0F);
        } else if (searchListMask != null) {
            searchList.setVisibility(View.INVISIBLE);
            searchListMask.setBackgroundColor(0);
            searchListMask.setVisibility(View.VISIBLE);
            searchListMask.setAlpha(1F);
        } else {
            searchList.setBackgroundColor(0);
            searchList.setVisibility(View.VISIBLE);
            searchList.setAlpha(1F);
        }

        if (movingContainer != null) {
            if (topEnter) {
                collapseDistance = ToolbarHelper.getSearchCollapseDistance(toolbarView);
            } else {
                collapseDistance = getCollapseDistanceDefault();
            }
            setTopOffsetEnabled(true);
            ViewGroup.LayoutParams layoutParams = movingContainer.getLayoutParams();
            originActivityHeight = layoutParams.height;
            // The container is made taller by the collapse distance so that moving it up does not
            // leave a gap at the bottom.
            layoutParams.height = movingContainer.getMeasuredHeight() + collapseDistance;
            movingContainer.setLayoutParams(layoutParams);
            movingContainer.requestLayout();
        }

        if (blurEnabled) {
            titleBlurAlpha = TypeUtils.toFloat(ViewUtils.getTag(rootContainer, BlurIdRes.normal_blur_alpha), 0F);
            if (windowBackgroundResId != -1) {
                windowBackgroundColor = AccessibilityTextUtils.getColor(context, windowBackgroundResId);
            }
            setBlurViewsBackgroundColor(windowBackgroundColor);
            blurViewsAlpha = 1F;
            if (titleBlurAlpha == 0) {
                setTopBlurViewAlpha(1F);
                topBlurShown = true;
            }
        }

        if (rightButton != null) {
            rightButton.setVisibility(View.VISIBLE);
        }
        ((RelativeLayout.LayoutParams) contentLayout.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_END);
        setDividerAlpha(0F);
        ToolbarHelper.setDividerAlpha(topBlurView, 0F);
    }

    /**
     * Runs on each close frame. It moves the container back and fades the visible list and mask.
     * The forced top blur is hidden once progress drops below 0.01.
     */
    private void onSwitchingToNormal(float progress) {
        setSearchListVisible(false);
        setContainerOffset(progress);
        if (blurEnabled && (topBlurView != null || (topBlurViews != null && topBlurViews.length > 0))) {
            if (titleBlurAlpha == 0 && topBlurShown && progress < 0.01) {
                setTopBlurViewAlpha(0F);
                topBlurShown = false;
                if (VLogUtils.sDebug) {
                    VLogUtils.debug(LOG_TAG, "onSwitchingToNormal reset mTopBlurViewContainer alpha 0");
                }
            }
            if (topBlurView != null) {
                topBlurView.invalidate();
            }
            if (topBlurViews != null) {
                for (View blurView : topBlurViews) {
                    blurView.invalidate();
                }
            }
        }
        if (searchListMask != null && searchListMask.getVisibility() == View.VISIBLE) {
            searchListMask.setAlpha(progress);
        }
        if (searchList != null && searchList.getVisibility() == View.VISIBLE) {
            searchList.setAlpha(progress);
        }
    }

    /**
     * Runs on each open frame. It moves the container and sets the shadow alpha to progress times
     * resultShadowAlpha: 35 at 0.5 gives 17, or black at alpha 17. With alwaysShowResultBackground
     * set, the list gets resultBackground instead.
     */
    private void onSwitchingToSearch(float progress) {
        if (searchList == null) {
            return;
        }
        setContainerOffset(progress);
        if (blurEnabled && (topBlurView != null || (topBlurViews != null && topBlurViews.length > 0))) {
            if (topBlurView != null) {
                topBlurView.invalidate();
            }
            if (topBlurViews != null) {
                for (View blurView : topBlurViews) {
                    blurView.invalidate();
                }
            }
        }
        if (!alwaysShowResultBackground) {
            if (searchListMask != null) {
                searchListMask.setBackgroundColor((int) (progress * resultShadowAlpha) << 24);
            } else {
                searchList.setBackgroundColor((int) (progress * resultShadowAlpha) << 24);
            }
        } else if (resultBackground instanceof ColorDrawable) {
            searchList.setBackgroundColor(((ColorDrawable) resultBackground).getColor());
        } else {
            searchList.setBackground(resultBackground);
        }
    }

    /**
     * Reloads colors and icons from the remembered resource ids, each refresh gated by its flag.
     * It does nothing under the global theme. Divider refreshes end with a system color pass,
     * delayed by 100 ms on system ROMs below 14.
     */
    public void refreshStyle(boolean refreshSearchIcon, boolean refreshClearIcon, boolean refreshLeftDivider,
                             boolean refreshRightDivider, boolean refreshHintColor, boolean refreshTextColor, boolean refreshButtonColor) {
        if (!globalTheme) {
            if (firstIconAttrRes != -1) {
                setSearchFirstIcon(firstIconAttrRes);
            }

            if (secondIconAttrRes != -1) {
                setSearchSecondIcon(secondIconAttrRes);
            }

            if (largeScreenStyle && searchContentDrawable instanceof RoundRectDrawable) {
                int color = AccessibilityTextUtils.getColor(context, ColorRes2.content_background);
                ((RoundRectDrawable) searchContentDrawable).setFillColor(color);
                setSearchContentBackground(searchContentDrawable);
            }

            if (refreshSearchIcon) {
                Drawable drawable = AccessibilityTextUtils.getDrawable(context, searchIconResId);
                if (drawable != null) {
                    applySearchIcon(drawable, "ACCESSIBILITY_HIGH_TEXT_PATH_NAME", false);
                }
            }

            if (refreshClearIcon) {
                Drawable drawable = AccessibilityTextUtils.getDrawable(context, clearIconResId);
                if (drawable != null) {
                    applyClearIcon(drawable, "ACCESSIBILITY_HIGH_TEXT_PATH_NAME", false);
                }
            }

            if (refreshHintColor) {
                setSearchHintTextColor(AccessibilityTextUtils.getColor(context, hintColorRes));
            }

            if (refreshTextColor) {
                setSearchTextColor(AccessibilityTextUtils.getColor(context, textColorRes));
            }

            if (refreshButtonColor) {
                ColorStateList list = AccessibilityTextUtils.getColorStateList(context, rightButtonColorRes);
                if (list != null) {
                    setRightButtonTextColor(list);
                }
            }

            if (resultBackgroundRes != -1) {
                setSearchResultBackground(AccessibilityTextUtils.getDrawable(context, resultBackgroundRes));
            }

            if (refreshLeftDivider) {
                defaultLeftDividerColor = AccessibilityTextUtils.getColor(context, leftDividerColorRes);
            }

            if (refreshRightDivider) {
                defaultRightDividerColor = AccessibilityTextUtils.getColor(context, rightDividerColorRes);
            }

            if (refreshLeftDivider || refreshRightDivider) {
                if (OsVersionUtils.getSystemRomVersion() < 14.0F) {
                    rootContainer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            updateSystemColor();
                        }
                    }, 100);
                } else {
                    updateSystemColor();
                }
            }
        }
    }

    /**
     * Stores the drawable and applies it through the relayout path, which skips the cache lookup.
     */
    public void setClearIconInternal(Drawable drawable, String token) {
        if (useSystemSearch) {
            sysSearchView.setClearMarkImage(drawable);
        } else {
            clearIconDrawable = drawable;
            applyClearIcon(drawable, token, true);
        }
    }

    /**
     * Only records the flag; changing it has no other effect here.
     */
    public void setSearchListVisible(boolean visible) {
        if (searchListShown == visible) {
            return;
        }
        searchListShown = visible;
    }

    /**
     * Repaints only when the color changes. updateDefault false lets theme passes set a temporary
     * color that setViewDefaultColor can undo.
     */
    public void setRightDividerColor(int color, boolean updateDefault) {
        if (!useSystemSearch && rightDividerColor != color) {
            rightDividerColor = color;
            if (updateDefault) {
                defaultRightDividerColor = color;
            }
            rootContainer.invalidate();
        }
    }

    public void setLeftDividerColor(int color, boolean updateDefault) {
        if (!useSystemSearch && leftDividerColor != color) {
            leftDividerColor = color;
            if (updateDefault) {
                defaultLeftDividerColor = color;
            }
            rootContainer.invalidate();
        }
    }

    /**
     * searchIconDrawable is replaced in both modes before the branch, so later tinting uses the
     * new drawable.
     */
    public void setSearchIconInternal(Drawable drawable, String token) {
        searchIconDrawable = drawable;
        if (useSystemSearch) {
            sysSearchView.setFindMarkImage(drawable);
        } else {
            applySearchIcon(drawable, token, true);
        }
    }

    /**
     * Clears the canvas, draws the two divider segments when not in large-screen style, and draws
     * the bottom line at whatever alpha setDividerAlpha last set.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (!useSystemSearch) {
            VThemeUtils.clearCanvas(canvas, 0);
            if (!largeScreenStyle) {
                dividerStrokePaint.setColor(leftDividerColor);
                canvas.drawLine(leftDividerStartX, dividerY, leftDividerCurrentX, dividerY, dividerStrokePaint);
                dividerStrokePaint.setColor(rightDividerColor);
                canvas.drawLine(rightDividerCurrentX, dividerY, rightDividerX, dividerY, dividerStrokePaint);
            }

            canvas.drawLine(0, lineY, lineRightX, lineY, dividerLinePaint);
        }
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        // Each time the view becomes visible, the system colors and corner radius are applied
        // again, since they may have changed while it was hidden.
        if (!useSystemSearch && visibility == View.VISIBLE) {
            updateSystemColor();
            updateCornerRadius();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A night-mode change reloads styles, window and divider colors, shadow alpha and icon
        // tint. The divider paint keeps its current alpha when its color is replaced.
        int currentNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiModeState != currentNightMode) {
            refreshStyle(true, true, true, true, true, true, true);
            uiModeState = currentNightMode;

            if (windowBackgroundResId != -1) {
                windowBackgroundColor = AccessibilityTextUtils.getColor(context, windowBackgroundResId);
            }
            setBlurEnable(blurEnabled);
            dividerLineColor = AccessibilityTextUtils.getColor(context, dividerLineColorRes);
            if (dividerLinePaint != null) {
                int alpha = dividerLinePaint.getAlpha();
                dividerLinePaint.setColor(ViewUtils.withAlpha(dividerLineColor, alpha / 255F));
            }
            int shadowAlpha = isDarkMode() ? nightShadowAlpha : normalShadowAlpha;
            resultShadowAlpha = shadowAlpha;

            if (searchListMask != null) {
                searchListMask.setBackgroundColor(shadowAlpha << 24);
            }
            iconTintColor = AccessibilityTextUtils.getColor(context, ColorRes2.search_icon_color);
        }

        if (VLogUtils.sDebug) {
            VLogUtils.debug(LOG_TAG, "onConfigurationChanged:" + newConfig);
        }
        // Orientation changes only update the horizontal padding.
        if (orientationState != newConfig.orientation) {
            orientationState = newConfig.orientation;
            updateHorizontalPadding();
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Adds the watcher back only if onDetachedFromWindow removed it, so it is never attached
        // twice.
        if (searchEdit != null && textWatcherRegistered) {
            searchEdit.addTextChangedListener(textWatcher);
            textWatcherRegistered = false;
            if (VLogUtils.sDebug) {
                VLogUtils.debug(LOG_TAG, "onAttachedToWindow");
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (!useSystemSearch) {
            updateDividerPositions(changed);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back released while in search acts as a tap on the cancel button and consumes the event.
        // Other keys are not consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP && switchedToSearch) {
            rightButton.callOnClick();
            return true;
        }
        return false;
    }

    @Override
    public void onDetachedFromWindow() {
        // Removes the watcher while detached and sets the flag so that the next attach adds it
        // again.
        if (searchEdit != null) {
            searchEdit.removeTextChangedListener(textWatcher);
            textWatcherRegistered = true;
            if (VLogUtils.sDebug) {
                VLogUtils.debug(LOG_TAG, "onDetachedFromWindow");
            }
        }
    }

    @Override
    public Button getRightButton() {
        return rightButton;
    }

    @Override
    public EditText getSearchEdit() {
        // In system mode the edit text is found by searching the system view's children.
        return useSystemSearch ? findEditText(sysSearchView) : searchEdit;
    }

    @Override
    public View getSearchList() {
        return searchList;
    }

    @Override
    public View getSearchListMask() {
        return searchListMask;
    }

    @Override
    public String getSearchText() {
        return useSystemSearch ? sysSearchView.getSearchText() : searchEdit.getText().toString();
    }

    @Override
    public SearchControl getSysSearchControl() {
        if (useSystemSearch) {
            return sysSearchView.getSearchControl();
        }
        return null;
    }

    @Override
    public int getSysSearchState() {
        // Returns -1 outside system mode.
        if (useSystemSearch) {
            return getSysSearchControl().getSearchState();
        }
        return -1;
    }

    @Override
    public SearchView getSysSearchView() {
        return sysSearchView;
    }

    @Override
    public boolean isSearchListShown() {
        return searchListShown;
    }

    @Override
    public boolean isSwitching() {
        // Counts as switching while any tracked switch or list animator has started, or while the
        // new-style helper is running. The button, divider and top-layout animators are not
        // checked.
        return (searchEnterAnimator != null && searchEnterAnimator.isStarted())
                || (searchExitAnimator != null && searchExitAnimator.isStarted())
                || (listFadeInAnimator != null && listFadeInAnimator.isStarted())
                || (listFadeOutAnimator != null && listFadeOutAnimator.isStarted())
                || (listShowAnimator != null && listShowAnimator.isStarted())
                || (listHideAnimator != null && listHideAnimator.isStarted())
                || searchAnimatorHelper.isRunning();
    }

    /**
     * Closing clears the text first, then picks the path: top-entry animation, animated close, or
     * an immediate switch.
     */
    public void closeSearch() {
        if (useSystemSearch) {
            sysSearchView.getSearchControl().switchToNormal();
        } else if (searchOpened && !isSwitching()) {
            searchOpened = false;
            clearSearchText();
            if (topEnter) {
                startCloseSearchAnimation();
            } else if (switchWithAnimator) {
                finishSearchTransition();
            } else {
                animateToSearchState(false);
            }
        }
    }

    /**
     * In system mode it builds a hidden placeholder bound to titleView beside movingContainer and
     * gives it, the title and the container to the system control. Otherwise it stores the views,
     * except in top-entry mode without the new style, or when nothing changed.
     */
    @Override
    public void setTitleAndContainer(View titleView, View movingContainer, View blurContentView, View topBlurViewContainer, int windowBackgroundResId) {
        if (useSystemSearch) {
            com.vivo.common.animation.FakeView faked = new com.vivo.common.animation.FakeView(context);
            faked.setFakedView(titleView);
            faked.setVisibility(View.INVISIBLE);
            ((ViewGroup) movingContainer.getParent()).addView(faked);
            SearchControl searchControl = getSysSearchControl();
            searchControl.setFakeTitleView(faked);
            searchControl.setSearchBarType(SearchControl.OUT_OF_CONTENTVIEW);
            searchControl.setTitleView(titleView);
            searchControl.setMovingContainer(movingContainer);
            return;
        }
        if (topEnter && !newStyleEnabled
                || toolbarView == titleView && this.movingContainer == movingContainer
                && this.windowBackgroundResId == windowBackgroundResId && topBlurView == topBlurViewContainer) {
            return;
        }
        toolbarView = titleView;
        this.movingContainer = movingContainer;
        this.windowBackgroundResId = windowBackgroundResId;
        topBlurView = topBlurViewContainer;
        if (topBlurViewContainer != null) {
            // The blur container is raised above its siblings so the blur draws over the content
            // below it.
            topBlurViewContainer.bringToFront();
        } else {
            VLogUtils.error(LOG_TAG, "setTitleAndContainer mTopBlurViewContainer is null");
        }
        if (VLogUtils.sDebug) {
            VLogUtils.debug(LOG_TAG, "setTitleAndContainer movingContainer:" + movingContainer + " blurContentView:" + blurContentView + " topBlurViewContainer:" + topBlurViewContainer + " windowBackgroundResId:" + windowBackgroundResId);
        }
    }

    /**
     * In system mode it calls the system view's non-public showSearch through reflection and logs
     * failures. Otherwise it opens only when closed and not switching.
     */
    public void openSearch() {
        if (useSystemSearch) {
            try {
                Method method = sysSearchView.getClass().getDeclaredMethod("showSearch");
                method.setAccessible(true);
                method.invoke(sysSearchView);
            } catch (Exception e) {
                VLogUtils.error(LOG_TAG, "System SearchView switchToSearch error, Exception: " + e.getMessage());
            }
        } else if (!searchOpened && !isSwitching()) {
            searchOpened = true;
            if (switchWithAnimator) {
                startOpenAnimation();
            } else {
                animateToSearchState(true);
            }
        }
    }

    /**
     * The resource is always stored but applied only when neither the global theme nor blur is
     * active, since those paint the background themselves.
     */
    @Override
    public void setBackgroundColorResId(int resId) {
        backgroundColorResId = resId;
        if (!globalTheme && !blurEnabled) {
            rootContainer.setBackgroundColor(AccessibilityTextUtils.getColor(context, resId));
        } else {
            VLogUtils.debug(LOG_TAG, "setBackgroundColorResId mIsBlurEnable:" + blurEnabled + " mIsGlobalTheme:" + globalTheme);
        }
    }

    /**
     * Applies blur to the root container and records the request.
     */
    @Override
    public void setBlurEnable(boolean enable) {
        applyBlurToView(rootContainer, enable);
    }

    /**
     * Ignored while blur hides the background or when the style is unchanged. With system colors
     * in day mode and font weight supported it uses the system card or window tone; otherwise it
     * uses the matching color resource.
     */
    @Override
    public void setCardStyle(boolean style) {
        if (VLogUtils.sDebug) {
            VLogUtils.debug(LOG_TAG, "setCardStyle:" + style + " mNeedShowBackground:" + needShowBackground);
        }
        if (needShowBackground && cardStyle != style) {
            cardStyle = style;
            cardBackgroundEnabled = style && cardStyleSupported;
            if (LoginHelper.isFontWeightSupported() && followSystemColor && VThemeIconUtils.isSystemColorModeEnable(context) && !VThemeIconUtils.isNightMode(context)) {
                int color = cardStyle ? VThemeIconUtils.getSystemColor(context, VThemeIconUtils.NEUTRAL_COLORS, VThemeIconUtils.TONE_CARD_BACKGROUND)
                        : VThemeIconUtils.getSystemColor(context, VThemeIconUtils.NEUTRAL_COLORS, VThemeIconUtils.TONE_WINDOW_BACKGROUND);
                rootContainer.setBackgroundColor(color);
            } else {
                backgroundColorResId = cardBackgroundEnabled ? ColorRes2.card_background : ColorRes2.window_background;
                setBackgroundColorResId(backgroundColorResId);
            }
        }
    }

    @Override
    public void setClearIcon(Drawable icon) {
        setClearIconInternal(icon, null);
    }

    /**
     * Zero means the toolbar height. The search margin top is subtracted, so 0 with a 168 px
     * toolbar and 24 px margin gives 144. toolbarView must be set for the zero case.
     */
    @Override
    public void setCollapseDistance(int distance) {
        collapseDistance = (distance == 0 ? toolbarView.getHeight() : distance) - searchStateMarginTop;
    }

    /**
     * Negative alpha is ignored. Otherwise the line color's alpha is multiplied by alpha and the
     * container redrawn.
     */
    @Override
    public void setDividerAlpha(float alpha) {
        if (alpha < 0) {
            return;
        }
        if (VLogUtils.sDebug) {
            VLogUtils.debug(LOG_TAG, "setDividerAlpha " + alpha);
        }
        int color = ViewUtils.multiplyAlpha(dividerLineColor, alpha);
        if (dividerLinePaint != null) {
            dividerLinePaint.setColor(color);
        }
        rootContainer.invalidate();
    }

    /**
     * Enables or disables every custom child and dims the content row while disabled.
     */
    @Override
    public void setEnabledImpl(boolean enabled) {
        if (useSystemSearch) {
            sysSearchView.setEnabled(enabled);
        } else {
            searchEdit.setEnabled(enabled);
            searchIcon.setEnabled(enabled);
            contentLayout.setEnabled(enabled);
            if (firstIcon != null) {
                firstIcon.setEnabled(enabled);
            }
            if (secondIcon != null) {
                secondIcon.setEnabled(enabled);
            }
            setViewEnabledAlpha(contentLayout, enabled);
        }
    }

    @Override
    public void setFollowSystemColor(boolean follow) {
        if (!useSystemSearch && followSystemColor != follow) {
            followSystemColor = follow;
            updateSystemColor();
        }
    }

    /**
     * Scales the edit text and button fonts, then measures the button again since its width
     * follows its text size.
     */
    @Override
    public void setFontScaleLevel(int level) {
        if (!useSystemSearch) {
            SystemProps.setFontScaleLevel(context, searchEdit, level);
            SystemProps.setFontScaleLevel(context, rightButton, level);
            if (hiddenButton != null) {
                hiddenButton.setLimitFontSize(level);
            }
            updateRightButtonWidth();
        }
    }

    /**
     * Day dynamic colors: text and hint from neutral tones. In large-screen style it also sets the
     * row at 5% of the text color, the cursor and button in the accent tone, and the card or
     * window tone as the background.
     */
    @Override
    public void setMyDynamicColor() {
        int textColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.NEUTRAL_COLORS, VThemeIconUtils.TONE_TEXT);
        setSearchTextColor(textColor);
        setSearchHintTextColor(VThemeIconUtils.getSystemColor(context, VThemeIconUtils.NEUTRAL_COLORS, VThemeIconUtils.TONE_HINT));

        if (largeScreenStyle) {
            int alphaColor = ViewUtils.withAlpha(textColor, 0.05F);
            if (searchContentDrawable instanceof RoundRectDrawable) {
                applyContentBackgroundTint(ColorStateList.valueOf(alphaColor), PorterDuff.Mode.SRC);
            }

            int accentColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.PRIMARY_COLORS, VThemeIconUtils.TONE_ACCENT);
            applyCursorTint(ColorStateList.valueOf(accentColor), PorterDuff.Mode.SRC_IN, false);

            if (accentColor != rightButtonTextColor) {
                applyRightButtonTextColor(accentColor, false);
            }
            int colorWindowBackground = cardStyle ? VThemeIconUtils.getSystemColor(context, VThemeIconUtils.NEUTRAL_COLORS, VThemeIconUtils.TONE_CARD_BACKGROUND)
                    : VThemeIconUtils.getSystemColor(context, VThemeIconUtils.NEUTRAL_COLORS, VThemeIconUtils.TONE_WINDOW_BACKGROUND);
            rootContainer.setBackgroundColor(colorWindowBackground);
        }
    }

    /**
     * Night version of setMyDynamicColor: a 20% content tint, and the stored background resource
     * instead of a system tone.
     */
    @Override
    public void setMyDynamicColorNightMode() {
        int textColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.NEUTRAL_COLORS, VThemeIconUtils.TONE_TEXT_NIGHT);
        setSearchTextColor(textColor);
        setSearchHintTextColor(VThemeIconUtils.getSystemColor(context, VThemeIconUtils.NEUTRAL_COLORS, VThemeIconUtils.TONE_HINT));

        if (largeScreenStyle) {
            int alphaColor = ViewUtils.withAlpha(textColor, 0.2F);
            if (searchContentDrawable instanceof RoundRectDrawable) {
                applyContentBackgroundTint(ColorStateList.valueOf(alphaColor), PorterDuff.Mode.SRC);
            }

            int accentColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.PRIMARY_COLORS, VThemeIconUtils.TONE_ACCENT_NIGHT);
            applyCursorTint(ColorStateList.valueOf(accentColor), PorterDuff.Mode.SRC_IN, false);

            if (accentColor != rightButtonTextColor) {
                applyRightButtonTextColor(accentColor, false);
            }
            setBackgroundColorResId(backgroundColorResId);
        }
    }

    /**
     * A new background can change the padding, so the width is measured again.
     */
    @Override
    public void setRightButtonBackground(Drawable background) {
        if (useSystemSearch) {
            sysSearchView.setButtonBackground(background);
        } else {
            rightButton.setBackground(background);
            updateRightButtonWidth();
        }
    }

    @Override
    public void setRightButtonLineColor(int color) {
        if (!useSystemSearch) {
            setRightDividerColor(color, true);
        }
    }

    @Override
    public void setRightButtonOnClickListener(View.OnClickListener listener) {
        if (useSystemSearch) {
            sysSearchView.setOnButtonClickLinster(listener);
        } else {
            rightButtonListener = listener;
        }
    }

    /**
     * In large-screen style the text size saved after font scaling in initRightButton is restored
     * before remeasuring, undoing any earlier size change.
     */
    @Override
    public void setRightButtonText(CharSequence buttonText) {
        if (useSystemSearch) {
            sysSearchView.setButtonText(buttonText.toString());
        } else {
            rightButton.setText(buttonText);
            if (largeScreenStyle) {
                rightButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightButtonTextSize);
            }
            updateRightButtonWidth();
        }
    }

    @Override
    public void setRightButtonTextColor(int color) {
        if (useSystemSearch) {
            sysSearchView.setButtonTextColor(color);
        } else {
            applyRightButtonTextColor(color, true);
        }
    }

    @Override
    public void setSearchContentBackground(Drawable newDrawable) {
        if (useSystemSearch) {
            sysSearchView.setSearchContentBackground(newDrawable);
        } else {
            searchContentDrawable = newDrawable;
            contentLayout.setBackground(newDrawable);
        }
    }

    /**
     * The resulting background is stored, so later refreshes and fades act on it.
     */
    @Override
    public void setSearchContentBackgroundColor(int color) {
        if (!useSystemSearch) {
            contentLayout.setBackgroundColor(color);
            searchContentDrawable = contentLayout.getBackground();
        }
    }

    @Override
    public void setSearchContentLineColor(int color) {
        if (!useSystemSearch) {
            setLeftDividerColor(color, true);
        }
    }

    @Override
    public void setSearchEditTextCursor(Drawable drawable) {
        if (!useSystemSearch && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            searchEdit.setTextCursorDrawable(drawable);
        }
    }

    @Override
    public void setSearchFirstIcon(Drawable drawable) {
        applyFirstIcon(drawable, null, true);
    }

    @Override
    public void setSearchFirstIconContentDescription(String contentDescription) {
        // Empty or null descriptions are ignored. Otherwise the icon is created if needed so the
        // description can be set early.
        if (!useSystemSearch && contentDescription != null && !contentDescription.isEmpty()) {
            ensureFirstIconView(null);
            firstIcon.setContentDescription(contentDescription);
        }
    }

    @Override
    public void setSearchFirstIconOnClickListener(View.OnClickListener listener) {
        if (!useSystemSearch) {
            firstIconListener = listener;
        }
    }

    /**
     * Records the flag that the watcher and clearSearchText use, creating the icon on first show.
     */
    @Override
    public void setSearchFirstIconVisible(boolean visible) {
        if (!useSystemSearch) {
            firstIconVisible = visible;
            if (visible) {
                ensureFirstIconView(null);
            }
            if (firstIcon != null) {
                firstIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void setSearchHint(String hint) {
        if (useSystemSearch) {
            sysSearchView.setSearchHint(hint);
        } else {
            searchEdit.setHint(hint);
        }
    }

    /**
     * Under the global theme the theme's hint color is kept and this call does nothing.
     */
    @Override
    public void setSearchHintTextColor(int color) {
        if (useSystemSearch) {
            sysSearchView.setSearchHintTextColor(color);
        } else if (!globalTheme) {
            searchEdit.setHintTextColor(color);
        }
    }

    @Override
    public void setSearchIcon(Drawable drawable) {
        setSearchIconInternal(drawable, null);
    }

    @Override
    public void setSearchInputType(int inputType) {
        if (useSystemSearch) {
            sysSearchView.setSoftInputType(inputType);
        } else {
            searchEdit.setInputType(inputType);
        }
    }

    /**
     * The list starts hidden and above its siblings. The blur container, when set, is raised again
     * so that it stays on top.
     */
    @Override
    public void setSearchList(View list) {
        if (useSystemSearch) {
            getSysSearchControl().setSearchList((ListView) list);
        } else {
            searchList = list;
            if (list != null) {
                list.setVisibility(View.GONE);
                searchList.bringToFront();
            }
            if (topBlurView != null) {
                topBlurView.bringToFront();
            }
        }
    }

    /**
     * Stacking order after this call is mask, then list, then blur container at the very top.
     */
    @Override
    public void setSearchListMask(View list) {
        searchListMask = list;
        if (list != null) {
            list.setVisibility(View.GONE);
            searchListMask.bringToFront();
        }
        if (searchList != null) {
            searchList.bringToFront();
        }
        if (topBlurView != null) {
            topBlurView.bringToFront();
        }
    }

    @Override
    public void setSearchListener(SearchViewCallback.SearchListener listener) {
        // The listener is not used by this implementation.
    }

    @Override
    public void setSearchResultBackground(Drawable drawable) {
        if (useSystemSearch) {
            sysSearchView.setSearchResoultBackground(drawable);
        } else {
            resultBackground = drawable;
        }
    }

    /**
     * Takes effect the next time a shadow color is built.
     */
    @Override
    public void setSearchResultShadowAlpha(int alpha) {
        if (useSystemSearch) {
            getSysSearchControl().setShadowAlpha(alpha);
        } else {
            resultShadowAlpha = alpha;
        }
    }

    @Override
    public void setSearchSecondIcon(Drawable drawable) {
        applySecondIcon(drawable, null, true);
    }

    @Override
    public void setSearchSecondIconContentDescription(String contentDescription) {
        if (!useSystemSearch && contentDescription != null && !contentDescription.isEmpty()) {
            ensureSecondIconView(null);
            secondIcon.setContentDescription(contentDescription);
        }
    }

    @Override
    public void setSearchSecondIconOnClickListener(View.OnClickListener listener) {
        if (!useSystemSearch) {
            secondIconListener = listener;
        }
    }

    @Override
    public void setSearchSecondIconVisible(boolean visible) {
        if (!useSystemSearch) {
            secondIconVisible = visible;
            if (visible) {
                ensureSecondIconView(null);
            }
            if (secondIcon != null) {
                secondIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void setSearchStateMarginTop(int marginTop) {
        this.searchStateMarginTop = marginTop;
    }

    /**
     * Puts the cursor at the end of the new text, or at 0 for empty text. A selection error is
     * logged rather than thrown.
     */
    @Override
    public void setSearchText(CharSequence text) {
        if (useSystemSearch) {
            sysSearchView.setQuery(text);
        } else {
            searchEdit.setText(text);
            try {
                int pos = searchEdit.getText().length();
                searchEdit.setSelection(TextUtils.isEmpty(text) ? 0 : pos);
            } catch (Exception e) {
                VLogUtils.errorWithException(LOG_TAG, "Set search edit selection failed", e);
            }
        }
    }

    @Override
    public void setSearchTextColor(int color) {
        if (useSystemSearch) {
            sysSearchView.setTextColor(color);
        } else if (!globalTheme) {
            searchEdit.setTextColor(color);
        }
    }

    /**
     * Read at search start and on every text change, so it should be set before opening.
     */
    @Override
    public void setShowSearchView(boolean showSearchView) {
        this.showSearchView = showSearchView;
    }

    @Override
    public void setSwitchWithAnimator(boolean switchWithAnimator) {
        if (useSystemSearch) {
            sysSearchView.getSearchControl().setSwitchWithAnimate(switchWithAnimator);
        } else {
            this.switchWithAnimator = switchWithAnimator;
        }
    }

    @Override
    public void setSysAnimationListener(SearchControl.AnimationListener listener) {
        if (useSystemSearch) {
            getSysSearchControl().setAnimationListener(listener);
        }
    }

    @Override
    public void setSysDisableShadowProgess(float progress) {
        if (useSystemSearch) {
            sysSearchView.setDisableShadowProgess(progress);
        }
    }

    @Override
    public void setSysEnableInnerButtonClickProcess(boolean enable) {
        if (useSystemSearch) {
            sysSearchView.setEnableInnerButtonClickProcess(enable);
        }
    }

    @Override
    public void setSysScrollLockImp(SearchView.IScrollLock imp) {
        if (useSystemSearch) {
            sysSearchView.setScrollLockImp(imp);
        }
    }

    @Override
    public void setSysSearchAnimatorDuration(int duration) {
        if (useSystemSearch) {
            sysSearchView.setAnimatorDuration(duration);
        }
    }

    @Override
    public void setSysSearchDisableShadow(Drawable disableShadow) {
        if (useSystemSearch) {
            sysSearchView.setDisableShadow(disableShadow);
        }
    }

    @Override
    public void setSysSearchDivider(boolean showDivider) {
        if (useSystemSearch) {
            sysSearchView.showDivider(showDivider);
        }
    }

    @Override
    public void setSysSearchListener(SearchView.SearchLinstener linstener) {
        if (useSystemSearch) {
            sysSearchView.setSearchLinstener(linstener);
        }
    }

    @Override
    public void setSysSearchMarginLeft(int marginLeft) {
        if (useSystemSearch) {
            sysSearchView.setSearchMarginLeft(marginLeft);
        }
    }

    @Override
    public void setSysSearchMarginRight(int marginRight) {
        if (useSystemSearch) {
            sysSearchView.setSearchMarginRight(marginRight);
        }
    }

    @Override
    public void setSysSearchType(int searchType) {
        if (useSystemSearch) {
            getSysSearchControl().setSearchBarType(searchType);
        }
    }

    /**
     * Day palette pass from VThemeIconUtils: entry 2 tints the cursor and, in large-screen style,
     * the button text. The dividers return to their defaults.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] defaultColors) {
        applyCursorTint(ColorStateList.valueOf(defaultColors[2]), PorterDuff.Mode.SRC_IN, false);
        setLeftDividerColor(defaultLeftDividerColor, false);
        setRightDividerColor(defaultRightDividerColor, false);

        if (largeScreenStyle) {
            if (defaultColors[2] != rightButtonTextColor) {
                rightButton.setTextColor(defaultColors[2]);
            }
        }
    }

    /**
     * Night palette pass: the cursor uses a night-adjusted entry 2, the large-screen button uses
     * entry 1, and the dividers return to their defaults.
     */
    @Override
    public void setSystemColorNightModeRom14(int[] systemNightTonePalette) {
        applyCursorTint(ColorStateList.valueOf(VThemeIconUtils.getNightModeColor(systemNightTonePalette[2])), PorterDuff.Mode.SRC_IN, false);
        setLeftDividerColor(defaultLeftDividerColor, false);
        setRightDividerColor(defaultRightDividerColor, false);

        if (largeScreenStyle) {
            if (systemNightTonePalette[1] != rightButtonTextColor) {
                rightButton.setTextColor(systemNightTonePalette[1]);
            }
        }
    }

    /**
     * A primary color of -1 means none is available, and nothing changes.
     */
    @Override
    public void setSystemColorRom13AndLess(float systemRomVersion) {
        int color = VThemeIconUtils.getSystemPrimaryColor();
        if (color != -1) {
            applyCursorTint(ColorStateList.valueOf(color), PorterDuff.Mode.SRC_IN, false);
            if (largeScreenStyle && color != rightButtonTextColor) {
                rightButton.setTextColor(color);
            }
        }
    }

    /**
     * Stores the blur background alpha as 1 - progress, used later by the title fade, and applies
     * it now when blur is on.
     */
    @Override
    public void setTopBlurViewContainerBackgroundAlpha(float progress) {
        if (VLogUtils.sDebug) {
            VLogUtils.debug(LOG_TAG, "setBlurViewsBackgroundAlpha alpha:" + (1 - progress));
        }
        if (blurEnabled) {
            blurViewsAlpha = 1 - progress;
            setBlurViewsBackgroundColor(ViewUtils.withAlpha(windowBackgroundColor, blurViewsAlpha));
        }
    }

    @Override
    public void setTopEnter(boolean topEnter) {
        this.topEnter = topEnter;
    }

    /**
     * Ignored unless topEnter is already set and the view is not null, so setTopEnter must come
     * first.
     */
    @Override
    public void setTopSearchLayout(View topSearchLayout) {
        if (topEnter && topSearchLayout != null) {
            this.topSearchLayout = topSearchLayout;
        }
    }

    /**
     * Restores text, hint, button or divider colors, cursor tint and background from the stored
     * defaults after dynamic colors were applied.
     */
    @Override
    public void setViewDefaultColor() {
        setSearchTextColor(AccessibilityTextUtils.getColor(context, textColorRes));
        setSearchHintTextColor(AccessibilityTextUtils.getColor(context, hintColorRes));

        if (largeScreenStyle) {
            rightButton.setTextColor(rightButtonTextColor);
        } else {
            setLeftDividerColor(defaultLeftDividerColor, false);
            setRightDividerColor(defaultRightDividerColor, false);
        }
        applyCursorTint(editTextColorStateList, PorterDuff.Mode.SRC_IN, false);
        setBackgroundColorResId(backgroundColorResId);
    }

    /**
     * -1 stops later refreshes from reading the color again from a resource, so this fixed color
     * stays.
     */
    @Override
    public void setWindowBackgroundColor(int color) {
        windowBackgroundResId = -1;
        windowBackgroundColor = color;
    }

    @Override
    public void setWindowBackgroundResId(int windowBackgroundResId) {
        this.windowBackgroundResId = windowBackgroundResId;
        windowBackgroundColor = AccessibilityTextUtils.getColor(context, windowBackgroundResId);
    }

    /**
     * Keeps the resource id so that refreshStyle can reload the icon for the current theme.
     */
    @Override
    public void setSearchFirstIcon(int iconResId) {
        firstIconAttrRes = iconResId;
        applyFirstIcon(AccessibilityTextUtils.getDrawable(context, iconResId), null, false);
    }

    @Override
    public void setSearchSecondIcon(int iconResId) {
        secondIconAttrRes = iconResId;
        applySecondIcon(AccessibilityTextUtils.getDrawable(context, iconResId), null, false);
    }

    /**
     * Only the list's default color is applied on the custom path, and it becomes the stored
     * default.
     */
    @Override
    public void setRightButtonTextColor(ColorStateList list) {
        if (useSystemSearch) {
            sysSearchView.setButtonTextColor(list);
        } else {
            applyRightButtonTextColor(list.getDefaultColor(), true);
        }
    }

    /**
     * Horizontal LinearLayout holding the search icon, edit text, clear icon and optional icons;
     * its background is the rounded search field.
     */
    private class SearchContentLayout extends LinearLayout {

        SearchContentLayout(Context context) {
            super(context);
        }
    }
}
