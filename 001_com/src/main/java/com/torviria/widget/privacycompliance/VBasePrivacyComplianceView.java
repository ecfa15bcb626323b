/*
 * Builds a privacy-consent screen: an app header (icon, name, slogan, image or custom content,
 * each mirrored into a "center" copy inside a startup-animation layout), a scrollable agreement
 * text, optional checkboxes and a negative/positive button pair. The constructor reads XML
 * attributes, inflates the layout in initViews, measures the real display and registers with
 * BaseStateManager. The responsive framework then calls onBindResponsive or onResponsiveLayout,
 * which go through applyResponsiveState into applyResponsiveLayout. That method sets paddings and
 * margins by window status, device type and split mode, and ends with updateBottomMargin and
 * updateSideMargins. Window insets, focus regain and setCustomPageMargin re-run parts of this
 * pass, and the static isFirstStart flag decides whether attaching hides the content behind the
 * animation layout.
 */
package com.torviria.widget.privacycompliance;

import res.dimen;
import res.id;
import res.styleable;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.dialog.CheckBoxView;

import com.torviria.core.utils.AccessibilityTextUtils;
import com.torviria.core.utils.AccountLoginManager;
import com.torviria.core.utils.AccountsUpdateListener;
import com.torviria.core.utils.AppUtils;
import com.torviria.core.utils.CommandServiceManager;
import com.torviria.core.utils.CrashReporter;
import com.torviria.core.utils.JsonUtils;
import com.torviria.core.utils.LayoutDirectionUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ScreenUtils;
import com.torviria.core.utils.SystemProps;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VThemeUtils;
import com.torviria.widget.button.VButton;
import com.torviria.widget.scrollbar.VFastScrollView;
import com.torviria.widget.selection.VCheckBox;

import overscroll.EdgeEffectUtils;

import responsive.BaseStateManager;
import responsive.GridIndentLayout;
import responsive.LayoutResult;
import responsive.LoginHelper;
import responsive.ResponsiveView;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Abstract base: subclasses can supply another layout through getPrivacyComplianceLayout and reuse
 * all of the margin and padding logic below.
 */
public abstract class VBasePrivacyComplianceView extends FrameLayout implements ResponsiveView {
    /**
     * Static and public, so it is shared by every instance in the process. onAttachedToWindow does
     * its hide-for-animation setup only while this is true, and onDetachedFromWindow sets it back
     * to true when forceStartAnimation is on.
     */
    public static boolean isFirstStart = true;
    private static boolean accessibilityFocusEnabled = false;

    /**
     * Reflective Method filled on first use by isBreakable or isEmbeddedInSplit and reused on
     * later calls. It is static, so every instance reads the same cached object.
     */
    protected static Method cachedMethod;
    protected Context context;
    /**
     * Registered in the constructor and sent every configuration change from
     * onConfigurationChanged.
     */
    protected BaseStateManager baseStateManager = new BaseStateManager();
    /* 应用名区域容器 */
    protected LinearLayout appContent;
    /* 应用图标 */
    protected ImageView appIcon;
    /* 应用-大图/logo图片 */
    protected ImageView appImg;
    /* 应用名 */
    protected TextView appName;
    /* 应用-slogan */
    protected TextView appSlogan;
    /* 应用自定义内容区域 */
    protected LinearLayout appCustomContent;


    /**
     * The "center" views mirror the main header views; most setters below write the same content
     * into both copies.
     */
    protected ImageView appIconCenter;
    /* 应用图-大图/logo图片 */
    protected ImageView appImgCenter;
    /* 应用名 */
    protected TextView appNameCenter;
    /* 应用-slogan */
    protected TextView appSloganCenter;
    /* 应用自定义内容区域 */
    protected LinearLayout appCustomContentCenter;
    /* 按钮区域 */
    protected LinearLayout buttonLayout;
    /**
     * Holds a non-1 system fontScale that applyLayoutMargins saves before forcing the scale to 1,
     * so that it can write the value back afterwards.
     */
    protected float originalFontScale = 1;

    private boolean needCheckBottom;


    /* 负按钮 */
    protected VButton negativeButton;
    /* 正按钮 */
    protected VButton positiveButton;
    /* 应用操作区域容器 */
    protected ViewGroup appOperateContainer;

    protected ViewGroup mainContainer;
    protected RelativeLayout rootLayout;
    protected RelativeLayout contentLayout;
    /* 用户协议区域 */
    protected ClickableSpanTextView privacyState;
    /**
     * Applied to appCustomContent only when the window regains focus, in onWindowFocusChanged.
     */
    private String appCustomContentDescription;
    /**
     * Starts at 3.0 and is replaced in the constructor by getDefaultDisplayDensity. The ratio
     * displayDensity / density scales some top margins in applyResponsiveLayout.
     */
    protected float displayDensity = 3.0f;
    /* 需要跟随系统字体大小 */
    protected boolean followSystemFontSize;
    protected LinearLayout animLayout;
    protected ScrollView scrollView;
    /* 是否开启自动布局 */
    private boolean autoLayout = true;

    /**
     * When true, onConfigurationChanged reloads the background, text and stroke colours from
     * resources so they follow the new night mode.
     */
    protected boolean autoNightMode = false;
    /**
     * Set to this view's own Resources before fontScale is changed, so the text sizes in
     * applyLayoutMargins resolve while the scale is 1.
     */
    protected Resources originalResources;
    /* 多个勾选框 */
    protected ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    /* 是否强制开启动画 */
    protected boolean forceStartAnimation = false;
    private boolean alwaysStartAnimation = false;
    /**
     * Resolved in initTextColor and given to every checkbox that addCheckBoxes creates.
     */
    protected int textColorValue;
    /**
     * Read in the constructor after initViews, so it stays 0 until the constructor has finished.
     */
    protected int checkFrameColor;

    // 开机动画区域底部预留的高度
    protected int startAnimBottom = 0;


    protected LinearLayout privacyStateContainer;
    protected LinearLayout customContentFallback;
    protected TextView tipText;

    // 是否跟随系统色
    protected boolean followSystemColor = true;


    /**
     * Recomputed at the start of every applyResponsiveLayout pass by shouldUsePadSplit.
     */
    protected boolean padSplit;
    /**
     * With notImmersion, this decides in getButtonMarginBottom whether the navigation or taskbar
     * height is subtracted from the button margin.
     */
    private boolean followEdgeToEdge = true;


    // 自定义页边距
    protected int customPageMargin = -1;
    protected boolean layoutNoLimits = false;

    /**
     * Null until the first onBindResponsive or onResponsiveLayout call. isLauncherTaskBarVisible
     * and applyWindowInsets check for null; isNotGridIndent treats null as "not unfolded = false".
     */
    protected LoginHelper responsiveState;

    protected boolean isEnhancedStyle = false;
    protected boolean observerNavigationBar;
    protected boolean observerTaskBar;
    /**
     * Real display height in pixels from the constructor; stays 0 if reading the display metrics
     * fails.
     */
    protected int screenHeight;
    /**
     * Shorter real screen side in dp. For example, a 1080x2400 display at density 3 gives
     * min(2400, 1080) / 3 = 360.
     */
    protected int screenShortSideDp;
    /**
     * Set first in initViews from the reported navigation bar height, then replaced by the bottom
     * navigation-bar inset each time applyWindowInsets runs.
     */
    protected int realNavigationBarHeight;
    protected boolean fitImmersion = false;
    /**
     * Captured once in the constructor from isImmersive.
     */
    private boolean immersiveFlag = false;
    protected LinearLayout checkBoxContainer;
    /**
     * Current display density taken from this view's resources after initViews.
     */
    protected float density;
    protected boolean notImmersion = false;
    /**
     * Read once in the constructor. applyLayoutMargins uses it to add button side margins only
     * below 15.
     */
    private float romVersion;
    protected View bottomView;
    protected boolean useDefaultMargin = true;
    protected AnimatorSet animatorSet;

    /**
     * Passes style 0 to the three-argument constructor, which does all of the setup.
     */
    public VBasePrivacyComplianceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Calls the Activity method canBeBreak by reflection on the view's context. Any failure ends
     * in the catch block and returns false: a missing method, a context that is not an Activity,
     * or a null result on unboxing. isEmbeddedInSplit uses this below API 33.
     */
    private boolean isBreakable() {
        try {
            if (cachedMethod == null) {
                Class<?> acyClass = Class.forName("android.app.Activity");
                // 获取到 Activity 的 canBeBreak() 方法
                cachedMethod = acyClass.getDeclaredMethod("canBeBreak");
                // 设置私有方法的可访问性
                cachedMethod.setAccessible(true);
            }
            // The cast unboxes the reflective Boolean result.
            return (boolean) cachedMethod.invoke(getContext());
        } catch (Exception e) {
            VLogUtils.debug("vprivacycompliance_6.0.1.3","method canBeBreak exception:" + e.getMessage());
        }
        return false;
    }

    /**
     * 获取按钮区域底部边距
     */
    private int getButtonMarginBottom(int bottomMargin) {
        // The taskbar path ignores the incoming bottomMargin and builds the margin from the
        // taskbar height. For example, with a 120px taskbar, a 24px offset and a docked side other
        // than 2, the margin is 144px. In non-immersive or non-edge-to-edge mode, the taskbar
        // height is subtracted again, which leaves 24px.
        if (isLauncherTaskBarVisible(context)) {
            // A gesture taskbar returns one fixed dimension and skips the height calculation.
            if (OsVersionUtils.isGestureTaskbar(context)) {
                return context.getResources().getDimensionPixelSize(dimen.torviria_privacy_compliance_taskbar_navigation_bottom_margin_rom16);
            }

            int launcherTaskbarHeight = getLauncherTaskbarHeight(context);
            VLogUtils.debug("vprivacycompliance_6.0.1.3","launcherTaskbarHeight: " + launcherTaskbarHeight);
            int currentDockedSide = getCurrentDockedSide();
            VLogUtils.debug("vprivacycompliance_6.0.1.3","getCurrentDockedSide: " + currentDockedSide);
            // Docked side 2 returns the raw taskbar height without the top offset.
            if (currentDockedSide != 2) {
                VLogUtils.debug("vprivacycompliance_6.0.1.3","ROM version check: mRomVersion=" + romVersion + ", isGreaterThanVos6_0=" + OsVersionUtils.isGreaterThanVos6_0(context));
                // The offset dimension depends on the theme: one value for vos5 and another
                // otherwise.
                int heightOffset = VThemeUtils.isVos5() ? context.getResources().getDimensionPixelSize(dimen.torviria_privacy_compliance_taskbar_height_offset_vos6) : context.getResources()
                        .getDimensionPixelSize(dimen.torviria_privacy_compliance_taskbar_height_offset_os4);
                launcherTaskbarHeight += heightOffset;
                VLogUtils.debug("vprivacycompliance_6.0.1.3","add taskbar top offset: " + heightOffset + ", new baseMargin: " + launcherTaskbarHeight);
                if (notImmersion || !followEdgeToEdge) {
                    // 非沉浸式时减去 taskbar 高度
                    launcherTaskbarHeight -= getLauncherTaskbarHeight(context);
                    VLogUtils.debug("vprivacycompliance_6.0.1.3","mNotImmersion is true, subtract taskbarHeight, new baseMargin: " + launcherTaskbarHeight);
                }
            }
            VLogUtils.debug("vprivacycompliance_6.0.1.3","---- RETURN [taskbar path]: " + launcherTaskbarHeight);
            return launcherTaskbarHeight;
        }
        // 准备从原始 bottomMargin 值开始计算
        VLogUtils.debug("vprivacycompliance_6.0.1.3","not in taskbar mode, initial margin: " + bottomMargin);
        // For deviceType 1 in landscape with button navigation, the base margin is returned
        // unchanged.
        if (responsiveState.deviceType == 1
                && !LayoutDirectionUtils.isPortrait(context)
                && !hasGestureNavigation()) {
            VLogUtils.debug("vprivacycompliance_6.0.1.3","Phone in landscape mode, return unmodified margin: " + bottomMargin);
            return bottomMargin;
        }
        // Immersive and edge-to-edge together also keep the base margin untouched; only the other
        // combinations reach the subtraction below.
        if (!notImmersion && followEdgeToEdge) {
            VLogUtils.debug("vprivacycompliance_6.0.1.3","---- RETURN [non-taskbar path]: " + bottomMargin);
            return bottomMargin;
        }
        // 处理非沉浸式的情况，需要减去底部导航栏高度
        if (!hasGestureNavigation()) {
            // Takes the larger of the reported height and the inset height, so a 0 from insets
            // still subtracts the reported value. Nothing here clamps the result at zero.
            int navHeight = Math.max(CrashReporter.getNavigationBarHeight(context), realNavigationBarHeight);
            bottomMargin -= navHeight;
            VLogUtils.debug("vprivacycompliance_6.0.1.3","nav bar mode, subtract navHeight: " + navHeight + ", new margin: " + bottomMargin);
        } else {
            // With gesture navigation, the immersive height from CrashReporter is subtracted
            // instead of a navigation bar height.
            int immersiveHeight = CrashReporter.getImmersiveHeight();
            bottomMargin -= immersiveHeight;
            VLogUtils.debug("vprivacycompliance_6.0.1.3","gesture nav mode, subtract immersiveHeight: " + immersiveHeight + ", new margin: " + bottomMargin);
        }
        VLogUtils.debug("vprivacycompliance_6.0.1.3","---- RETURN [non-taskbar path]: " + bottomMargin);
        return bottomMargin;
    }

    /**
     * 通过 WindowManagerService 获取默认屏幕密度
     */
    private float getDefaultDisplayDensity() {
        try {
            Class<?> windowManagerGlobalClass = Class.forName("android.view.WindowManagerGlobal");
            Method wmServiceMethod = windowManagerGlobalClass.getMethod("getWindowManagerService");
            wmServiceMethod.setAccessible(true);
            // getWindowManagerService is invoked with the Class object as receiver; for a static
            // method the receiver argument is ignored.
            Object wmService = wmServiceMethod.invoke(windowManagerGlobalClass);
            Class<?> wmServiceClass = wmService.getClass();
            Method getInitialDisplayDensity = wmServiceClass.getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensity.setAccessible(true);
            int densityDpi = (int) getInitialDisplayDensity.invoke(wmService, 0);
            return densityDpi == 0 ? displayDensity : densityDpi / 160.0f;
        } catch (Exception e) {
            VLogUtils.error("vprivacycompliance_6.0.1.3", "getDefaultDisplayDensity," + e);
            return displayDensity;
        }
    }

    // 计算栅格缩进的间距
    private int getIndentPadding(LoginHelper helper) {
        if (helper.windowStatus == 256) {
            return this.context.getResources().getDimensionPixelSize(dimen.torviria_privacy_compliance_min_distance_page_rom14);
        }
        if (helper.deviceType != 1 && helper.deviceType != 4) {
            if (helper.deviceType == 8) {
                // On large screens or unsupported ROM versions, the padding is calculated from a
                // LayoutResult with 22 or 20 columns instead of a fixed dimension.
                if (OsVersionUtils.isLargeScreen() || !OsVersionUtils.isSupportedRomVersion(OsVersionUtils.getRomVersion(this.context))) {
                    LayoutResult layoutResult = helper.createLayoutResult();
                    if (OsVersionUtils.isLargeScreen()) {
                        layoutResult.setColumnCount(22);
                    } else {
                        layoutResult.setColumnCount(20);
                    }
                    // 栅格边距
                    return AccountsUpdateListener.toPixels(this.context, layoutResult.getPageMargin()) + layoutResult.getColumnWidth(layoutResult.getIndentColumnCount());
                } else {
                    // For a supported ROM that is not a large screen, landscape uses the
                    // button-block-width dimension and portrait uses the indent-margin dimension.
                    return helper.orientation == Configuration.ORIENTATION_LANDSCAPE
                            ? this.context.getResources().getDimensionPixelSize(dimen.torviria_privacy_compliance_button_block_width) :
                        this.context.getResources().getDimensionPixelSize(dimen.torviria_privacy_compliance_indent_margin_rom12);
                }
            }
            return 0;
        }
        return helper.orientation == Configuration.ORIENTATION_LANDSCAPE ? this.context.getResources().getDimensionPixelSize(dimen.torviria_privacy_compliance_min_distance_page_landscape_rom14) :
                this.context.getResources().getDimensionPixelSize(dimen.torviria_privacy_compliance_min_distance_page_rom14);
    }


    /**
     * Does nothing unless the enhanced style is active. applyResponsiveLayout writes the helper's
     * orientation into the shared Configuration, so the original orientation is saved first and
     * written back afterwards.
     */
    private void applyResponsiveState(LoginHelper helper) {
        if (!OsVersionUtils.isEnhancedStyle(this.context)) {
            return;
        }
        int originalOrientation = this.getResources().getConfiguration().orientation;
        this.applyResponsiveLayout(helper);
        if (VLogUtils.DEBUG) VLogUtils.debug("vprivacycompliance_6.0.1.3","restore orientation:" + originalOrientation);
        this.getResources().getConfiguration().orientation = originalOrientation;
        // updateConfiguration is needed for the restored orientation to reach the Resources
        // object, not only the Configuration instance.
        this.getResources().updateConfiguration(this.getResources().getConfiguration(), this.getResources().getDisplayMetrics());
    }


    /**
     * Whether pad split windows.
     *
     * @return the boolean
     */
    private boolean isEmbeddedInSplit() {
        boolean embeddedInSplit = false;
        if (Build.VERSION.SDK_INT >= 33) {
            try {
                Object instance = Class.forName("androidx.window.extensions.embedding.SplitController").getDeclaredMethod("getInstance").invoke(null);
                if (instance != null) {
                    if (cachedMethod == null) {
                        cachedMethod = instance.getClass().getDeclaredMethod("isActivityEmbedded", Activity.class);
                        cachedMethod.setAccessible(true);
                    }
                    // The cached method is invoked with the view's context as the Activity
                    // argument.
                    embeddedInSplit = (boolean) cachedMethod.invoke(instance, this.getContext());
                }
            } catch (Exception e) {
                VLogUtils.debug("vprivacycompliance_6.0.1.3","isSplitCompatException:" + e.getMessage());
            }
        } else {
            return isBreakable();
        }
        return embeddedInSplit;
    }

    /**
     * Split mode applies only to deviceType 2 while the activity is embedded.
     */
    protected boolean shouldUsePadSplit(LoginHelper helper) {
        return helper.deviceType == 2 && this.isEmbeddedInSplit();
    }

    /**
     * True only when contentLayout is a GridIndentLayout and that layout reports grid-indent
     * support.
     */
    private boolean isSystemSupportIndent() {
        boolean supportsIndentation = this.contentLayout instanceof GridIndentLayout && ((GridIndentLayout) this.contentLayout).isSupportGridIndent();
        VLogUtils.debug("vprivacycompliance_6.0.1.3","isSystemSupportIndent=" + supportsIndentation);
        return supportsIndentation;
    }

    // 根据当前活动的状态栏和导航栏 flag 判断是否为沉浸式状态
    private boolean isImmersive() {
        Activity activity = AppUtils.getActivity(this.context);
        int currentFlags = activity == null ? this.getRootView().getWindowSystemUiVisibility() : activity.getWindow().getDecorView().getSystemUiVisibility();

        // 判断是否同时设置了 LAYOUT_FULLSCREEN 和 LAYOUT_STABLE 标志
        return JsonUtils.hasFlag(currentFlags, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) && JsonUtils.hasFlag(currentFlags, View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Stores the bottom navigation-bar inset and recomputes the button bottom margin once a
     * responsive state exists. The insets are returned unconsumed, so child views still receive
     * them.
     */
    private WindowInsetsCompat applyWindowInsets(View v, WindowInsetsCompat insets) {
        this.realNavigationBarHeight = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
        VLogUtils.debug("vprivacycompliance_6.0.1.3","onApplyWindowInsets: mRealNavigationBarHeight = " + this.realNavigationBarHeight);
        if (this.responsiveState != null) {
            this.updateBottomMargin(this.responsiveState);
        }
        return insets;
    }

    // 根据条件判断当前状态是否不需要栅格边距
    private boolean isNotGridIndent() {
        boolean isDomesticStyle16 = OsVersionUtils.isDomesticStyle16(this.context);
        // 判断是否为非展开态
        boolean isNotUnfolded = this.responsiveState != null && this.responsiveState.deviceType != 8;
        // 系统支持栅格边距
        boolean systemSupportsIndent = this.isSystemSupportIndent();
        // 没有自定义边距
        boolean isNotCustomMargin = this.customPageMargin == -1;
        // 判断是否不需要栅格边距
        boolean notGridIndent = !(isDomesticStyle16 && (systemSupportsIndent || isNotUnfolded) && isNotCustomMargin);

        if (VLogUtils.DEBUG) VLogUtils.debug("vprivacycompliance_6.0.1.3","notGridIndent=" + notGridIndent + " [isDomesticStyle16=" + isDomesticStyle16 + ", systemSupportsIndent=" + systemSupportsIndent +
                ", isNotUnfolded=" + isNotUnfolded + ", noCustomMargin=" + isNotCustomMargin + "]");

        return notGridIndent;
    }

    /**
     * Looks up a framework ("android" package) dimension by name. getIdentifier returns 0 when the
     * name is unknown, so unknown names and a null context both give 0.
     */
    protected int getDimensionByName(String name) {
        if (this.context != null) {
            Resources resources = this.context.getResources();
            int resourceId = resources.getIdentifier(name, "dimen", "android");
            if (resourceId > 0) {
                return resources.getDimensionPixelSize(resourceId);
            }
        }
        return 0;
    }

    /**
     * 获取带有主题的context
     */
    protected Context getThemedContext(Context context) {
        int style = res.style.torviria_privacy_compliance_theme;
        if (VThemeUtils.isVos5()) {
            style = res.style.torviria_privacy_compliance_theme_vos5;
        }
        return new ContextThemeWrapper(context, style);
    }

    /**
     * The context parameter is not used; the result is true exactly when the current responsive
     * deviceType is 8.
     */
    public boolean isLauncherTaskBarVisible(Context context) {
        if (responsiveState == null) {
            VLogUtils.info("getLauncherTaskBarVisible", "mResponsiveState is null, return false");
            return false;
        }
        return responsiveState.deviceType == 8;
    }

    public LinearLayout getAppContent() {
        return appContent;
    }


    /**
     * Gets app custom content.
     *
     * @return the app custom content
     */
    public LinearLayout getAppCustomContent() {
        return appCustomContent;
    }

    /**
     * Gets app custom content center.
     *
     * @return the app custom content center
     */
    public LinearLayout getAppCustomContentCenter() {
        return appCustomContentCenter;
    }

    public ImageView getAppImg() {
        return appImg;
    }

    public ImageView getAppImgCenter() {
        return appImgCenter;
    }

    /**
     * Gets app name.
     *
     * @return the app name
     */
    public TextView getAppName() {
        return appName;
    }

    public TextView getAppNameCenter() {
        return appNameCenter;
    }

    /**
     * Gets app slogan.
     *
     * @return the app slogan
     */
    public TextView getAppSlogan() {
        return appSlogan;
    }

    public TextView getAppSloganCenter() {
        return appSloganCenter;
    }

    public BaseStateManager getBaseStateManager() {
        return baseStateManager;
    }

    /**
     * Gets button area.
     *
     * @return the button area
     */
    public LinearLayout getButtonArea() {
        return buttonLayout;
    }

    /**
     * updateBottomMargin treats the value 2 as isDockedTop, and getButtonMarginBottom skips the
     * taskbar offset for it.
     */
    public int getCurrentDockedSide() {
        return LayoutDirectionUtils.getDockedSide(context);
    }

    /**
     * Gets negative button.
     *
     * @return the negative button
     */
    public VButton getNegativeButton() {
        return negativeButton;
    }

    /**
     * Gets positive button.
     *
     * @return the positive button
     */
    public VButton getPositiveButton() {
        return positiveButton;
    }

    /**
     * Subclasses can return another layout, but initViews dereferences several looked-up views,
     * such as the buttons and the scroll view, so those IDs must exist in it.
     */
    protected int getPrivacyComplianceLayout() {
        return res.layout.torviria_privacy_compliance_layout;
    }

    /**
     * Gets privacy state view.
     *
     * @return the privacy state view
     */
    public TextView getPrivacyStateView() {
        return privacyState;
    }

    /**
     * Can return null when the context does not wrap an Activity; the constructor wraps its use in
     * a try block.
     */
    @Override
    public Activity getResponsiveSubject() {
        return AppUtils.getActivity(context);
    }

    public ScrollView getScrollView() {
        return scrollView;
    }



    /**
     * Settings.System.getInt without a default throws when the key is absent, so a missing
     * setting, or any other read failure, returns 52dp converted to pixels.
     */
    public int getLauncherTaskbarHeight(Context context) {
        int defaultTaskbarHeight = AccessibilityTextUtils.dpToPx(52);
        try {
            // 尝试走系统设置项
            int taskbarHeight = Settings.System.getInt(context.getContentResolver(), "pref_task_bar_height");
            VLogUtils.debug("vprivacycompliance_6.0.1.3","getLauncherTaskbarHeight: read from system settings = " + taskbarHeight);
            return taskbarHeight;
        } catch (Exception e) {
            // 如果读取失败，退化到默认值
            VLogUtils.warn("vprivacycompliance_6.0.1.3","getLauncherTaskbarHeight: failed to read system setting, use fallback = " + defaultTaskbarHeight, e);
            return defaultTaskbarHeight;
        }
    }

    /**
     * 初始化布局
     */
    protected void initViews() {
        VLogUtils.debug("vprivacycompliance_6.0.1.3","init");
        Context themedContext = this.getThemedContext(context);
        LayoutInflater inflater = LayoutInflater.from(themedContext);
        // Inflates with the themed context and a null parent, then adds the result filling this
        // FrameLayout (-1 is MATCH_PARENT).
        View rootView = inflater.inflate(getPrivacyComplianceLayout(), null);
        this.addView(rootView, new ViewGroup.LayoutParams(-1, -1));

        rootLayout = rootView.findViewById(id.torviria_privacy_compliance_rl_rom13_5);
        contentLayout = rootView.findViewById(id.content_layout);
        scrollView = rootView.findViewById(id.torviria_privacy_compliance_scroll_rom13_5);
        appContent = rootView.findViewById(id.torviria_privacy_compliance_app_content_rom13_5);
        appIcon = rootView.findViewById(id.torviria_privacy_compliance_app_icon_rom13_5);
        appName = rootView.findViewById(id.torviria_privacy_compliance_app_name_rom13_5);
        appSlogan = rootView.findViewById(id.torviria_privacy_compliance_app_slogan_rom13_5);
        appOperateContainer = rootView.findViewById(id.torviria_privacy_compliance_app_operate_container_rom13_5);
        // 主体区域
        mainContainer = rootView.findViewById(id.torviria_privacy_compliance_maincontent_rom13_5);
        // 用户协议
        privacyState = rootView.findViewById(id.torviria_privacy_compliance_privacy_state_rom13_5);
        // 多勾选框
        checkBoxContainer = rootView.findViewById(id.torviria_privacy_compliance_checkbox_container_rom13_5);
        buttonLayout = rootView.findViewById(id.torviria_privacy_compliance_button_container_rom13_5);
        negativeButton = rootView.findViewById(id.torviria_privacy_compliance_negative_button_rom13_5);
        positiveButton = rootView.findViewById(id.torviria_privacy_compliance_positive_button_rom13_5);
        // 开机动画区域
        animLayout = rootView.findViewById(id.torviria_privacy_compliance_anim_layout_rom13_5);
        appIconCenter = rootView.findViewById(id.torviria_privacy_compliance_app_icon_center_rom13_5);
        appNameCenter = rootView.findViewById(id.torviria_privacy_compliance_app_name_center_rom13_5);
        appSloganCenter = rootView.findViewById(id.torviria_privacy_compliance_app_slogan_center_rom13_5);
        privacyStateContainer = rootView.findViewById(id.torviria_privacy_compliance_privacy_state_container_rom13_5);
        customContentFallback = rootView.findViewById(id.torviria_privacy_compliance_app_custom_content_fallback_rom13_5);
        tipText = rootView.findViewById(id.torviria_privacy_compliance_tip_rom13_5);
        appImg = rootView.findViewById(id.torviria_privacy_compliance_app_img_rom13_5);
        appImgCenter = rootView.findViewById(id.torviria_privacy_compliance_app_img_center_rom13_5);
        appCustomContent = rootView.findViewById(id.torviria_privacy_compliance_app_custom_content_rom13_5);
        appCustomContentCenter = rootView.findViewById(id.torviria_privacy_compliance_app_custom_content_center_rom13_5);
        bottomView = rootView.findViewById(id.torviria_privacy_compliance_bottom_view_rom13_rom13_5);

        positiveButton.setFollowColor(followSystemColor);
        positiveButton.setFollowFillet(followSystemColor);
        negativeButton.setFollowFillet(followSystemColor);
        // 负按钮仅在vos5时跟随系统色
        negativeButton.setFollowColor(VThemeUtils.isVos5() && followSystemColor);
        // Font weights are set on the main and center copies alike, so both layouts render the
        // same way.
        if (isEnhancedStyle) {
            // 信息区域字重
            CommandServiceManager.setFontWeight(appName, 70);
            CommandServiceManager.setFontWeight(appSlogan, 60);
            CommandServiceManager.setFontWeight(privacyState, 60);
            CommandServiceManager.setFontWeight(appNameCenter, 70);
            CommandServiceManager.setFontWeight(appSloganCenter, 60);
            this.negativeButton.setStrokeColor(this.getResources().getColor(res.color.torviria_privacy_compliance_negative_button_stroke_color));
        }

        // 按钮点击事件监听
        this.negativeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        this.positiveButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Enhanced styling depends on the ROM version: below 13 the buttons get a 1dp stroke and
        // 15dp text, otherwise larger limits and weights.
        if (isEnhancedStyle) {
            if (OsVersionUtils.getRomVersion(context) < 13.0F) {
                buttonLayout.setMinimumWidth(AccountsUpdateListener.dp2Px(40));
                this.positiveButton.setStrokeColor(Color.parseColor("#456FFF"));
                this.positiveButton.setStrokeWidth(AccountsUpdateListener.dp2Px(1));
                this.positiveButton.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                CommandServiceManager.setFontWeight(this.positiveButton.getButtonTextView(), 40);

                this.negativeButton.setStrokeColor(Color.parseColor("#456FFF"));
                this.negativeButton.setStrokeWidth(AccountsUpdateListener.dp2Px(1));
                this.negativeButton.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
                CommandServiceManager.setFontWeight(this.negativeButton.getButtonTextView(), 40);
            } else {
                // The 16sp size limit and heavier weight are skipped on small screens.
                if (!ScreenUtils.isSmallScreen()) {
                    this.negativeButton.setLimitFontSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    this.positiveButton.setLimitFontSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    CommandServiceManager.setFontWeight(this.positiveButton.getButtonTextView(), 70);
                    CommandServiceManager.setFontWeight(this.negativeButton.getButtonTextView(), 70);

                }
                if (!VThemeUtils.isVos5()) {
                    this.positiveButton.setStrokeWidth(AccountsUpdateListener.dp2Px(3));
                    this.negativeButton.setStrokeWidth(AccountsUpdateListener.dp2Px(3));
                    // When SystemProps reports font type 7, the header texts keep the font
                    // padding.
                    if (SystemProps.getFontType(context) == 7) {
                        this.appName.setIncludeFontPadding(true);
                        this.appNameCenter.setIncludeFontPadding(true);
                        this.appSlogan.setIncludeFontPadding(true);
                        this.appSloganCenter.setIncludeFontPadding(true);
                    }
                }

            }
        }

        // 处理边缘效果显示
        EdgeEffectUtils.setEdgeEffect(this.context, this.scrollView, true);
        // Overscroll glow appears only when the content is taller than the scroll view.
        this.scrollView.setOverScrollMode(View.OVER_SCROLL_IF_CONTENT_SCROLLS);

        if (scrollView instanceof VFastScrollView) {
            VFastScrollView verticalScrollView = (VFastScrollView) scrollView;
            verticalScrollView.setScrollBarEnabled(true);
            // Showing the scroll bar is posted to the view's message queue, so it runs after the
            // current setup finishes instead of inline.
            verticalScrollView.post(new Runnable() {
                @Override
                public void run() {
                    ((VFastScrollView) scrollView).setScrollBarShow(true);
                }
            });

        }

        // An initial estimate that applyWindowInsets overwrites when real insets arrive.
        this.realNavigationBarHeight = AccessibilityTextUtils.scaleByDensity(context, CrashReporter.getNavigationBarHeight(context));
        VBasePrivacyComplianceView self = this;
        // From here on, every inset dispatch updates realNavigationBarHeight and re-runs
        // updateBottomMargin.
        ViewCompat.setOnApplyWindowInsetsListener(this, (v, insets) -> self.applyWindowInsets(v, insets));

    }




    /**
     * Skipped for windowStatus 256, where applyLayoutMargins has already set a scaled bottom
     * margin. In every other case, this overwrites any bottom margin set earlier in the same
     * layout pass.
     */
    protected void updateBottomMargin(LoginHelper loginHelper) {
        if (loginHelper.windowStatus == 256) {
            return;
        }

        RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) this.buttonLayout.getLayoutParams();
        int bottomMargin = 0;

        // pad分屏单独处理
        if (this.padSplit) {
            boolean isPortrait = true;
            // Orientation 1 is Configuration.ORIENTATION_PORTRAIT; any other value takes the
            // landscape dimension.
            if (loginHelper.orientation != 1) {
                isPortrait = false;
            }

            int baseMargin = this.getResources().getDimensionPixelOffset(isPortrait ? dimen.torviria_privacy_compliance_button_rom13_margin_bottom_180dp : dimen.torviria_privacy_compliance_button_rom13_margin_bottom_148dp);

            // 如果有手势导航且实际导航栏高度为0，不需要减去；否则减去实际导航栏高度
            int navBarHeight = (this.hasGestureNavigation() && this.realNavigationBarHeight <= 0)
                    ? 0
                    : this.realNavigationBarHeight;

            bottomMargin = Math.max(baseMargin - navBarHeight, 0);
            VLogUtils.debug("vprivacycompliance_6.0.1.3","[PadSplit] isPortrait=" + isPortrait + ", baseMargin=" + baseMargin + ", navBarHeight=" + navBarHeight + ", final bottomMargin=" + bottomMargin);
        } else {
            // 正常场景下计算底部边距
            bottomMargin = PrivacyMargins.getButtonBottomMargin(this.context, loginHelper);
            int dockedSide = this.getCurrentDockedSide();
            boolean isDockedTop = dockedSide == 2;

            VLogUtils.debug("vprivacycompliance_6.0.1.3","[Normal] initial bottomMargin=" + bottomMargin + ", dockedSide=" + dockedSide + ", mFollowEdgeToEdge=" + this.followEdgeToEdge +
                    ", isObserverNavigationBar=" + this.observerNavigationBar);

            // When docked top and either edge-to-edge or navigation-bar observation is on, the
            // margin is replaced by a fixed dimension; otherwise getButtonMarginBottom adjusts it.
            if (isDockedTop && (this.followEdgeToEdge || this.observerNavigationBar)) {
                bottomMargin = this.context.getResources().getDimensionPixelSize(dimen.torviria_privacy_compliance_button_margin_bottom);
                VLogUtils.debug("vprivacycompliance_6.0.1.3","[DOCKED_TOP] bottomMargin=" + bottomMargin);
            } else {
                bottomMargin = this.getButtonMarginBottom(bottomMargin);
                VLogUtils.debug("vprivacycompliance_6.0.1.3","[Not DOCKED_TOP] bottomMargin after getButtonMarginBottom=" + bottomMargin);
            }
        }

        // 设置按钮布局参数
        buttonLayoutParams.bottomMargin = bottomMargin;
        this.buttonLayout.setLayoutParams(buttonLayoutParams);
        VLogUtils.debug("vprivacycompliance_6.0.1.3",">>> setLayoutParams completed. final bottomMargin=" + bottomMargin);
    }

    /**
     * Only deviceType 2 is handled here; other device types keep the side spacing set by the
     * branches of applyResponsiveLayout.
     */
    protected void updateSideMargins(LoginHelper loginHelper) {
        if (loginHelper.deviceType == 2) {
            int maxWidth = this.context.getResources().getDimensionPixelSize(dimen.torviria_privacy_compliance_max_content_width);
            FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) this.contentLayout.getLayoutParams();

            // 不使用栅格缩进且未自定义边距时，设置内容布局最大宽度
            if (this.isNotGridIndent() && this.customPageMargin == -1) {
                contentLayoutParams.width = maxWidth;
            } else {
                // 否则内容宽度为全屏
                contentLayoutParams.width = -1;
            }

            // 内容居中显示
            contentLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            this.contentLayout.setLayoutParams(contentLayoutParams);

            // 设置内容布局的内边距
            if (this.isNotGridIndent()) {
                // With customPageMargin -1 the padding is 0; a custom margin of 48 becomes 48px
                // padding on each side.
                int padding = this.customPageMargin == -1 ? 0 : this.customPageMargin;
                this.contentLayout.setPadding(padding, 0, padding, 0);
            }

            // 设置负按钮的右侧外边距
            LinearLayout.LayoutParams negativeButtonLayoutParams = (LinearLayout.LayoutParams) this.negativeButton.getLayoutParams();
            negativeButtonLayoutParams.setMarginEnd(
                    AccessibilityTextUtils.getDimensionPixelSize(this.context, dimen.torviria_privacy_compliance_button_margin_end)
            );
            this.negativeButton.setLayoutParams(negativeButtonLayoutParams);

            // 如果使用了pad分屏，单独设置
            if (this.padSplit && loginHelper.orientation == 2) {
                RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) this.buttonLayout.getLayoutParams();

                // 如果不使用栅格缩进，将边距设置为0
                if (this.isNotGridIndent()) {
                    buttonLayoutParams.setMarginStart(0);
                    buttonLayoutParams.setMarginEnd(0);
                }

                this.buttonLayout.setLayoutParams(buttonLayoutParams);
            }

            // 设置提示文本的布局参数
            if (this.tipText != null) {
                RelativeLayout.LayoutParams tipTextLayoutParams = (RelativeLayout.LayoutParams) this.tipText.getLayoutParams();

                // 如果不使用栅格缩进，根据自定义边距设置左右边距
                if (this.isNotGridIndent()) {
                    int margin = this.customPageMargin == -1 ? 0 : this.customPageMargin;
                    tipTextLayoutParams.setMarginStart(margin);
                    tipTextLayoutParams.setMarginEnd(margin);
                }

                // 如果自定义边距为-1，设置宽度为最大宽度，否则为全屏宽度
                if (this.customPageMargin == -1) {
                    tipTextLayoutParams.width = maxWidth;
                } else {
                    tipTextLayoutParams.width = -1;
                }

                this.tipText.setLayoutParams(tipTextLayoutParams);
            }
        }
    }

    /**
     * Used for windowStatus 1, 16 and 256 and for split mode. topOffsetScale is 1 except for
     * windowStatus 256, where it is 0.625, so a 40px PrivacyMargins value becomes 25px.
     */
    protected void applyLayoutMargins(LoginHelper helper, float topOffsetScale) {
        if (helper.deviceType != 2) {
            // For device types other than 2, the horizontal padding comes from getIndentPadding
            // whenever grid indent is off.
            if (this.isNotGridIndent()) {
                int padding = this.getIndentPadding(helper);
                this.contentLayout.setPadding(padding, 0, padding, 0);
            }

            RelativeLayout.LayoutParams tipTextLayoutParams = (RelativeLayout.LayoutParams) this.tipText.getLayoutParams();

            int margin = this.getIndentPadding(helper);
            if (this.isNotGridIndent()) {
                // 设置左右边距
                margin = this.customPageMargin == -1 ? margin : this.customPageMargin;
                tipTextLayoutParams.setMarginStart(margin);
                tipTextLayoutParams.setMarginEnd(margin);
            } else {
                tipTextLayoutParams.setMarginStart(0);
                tipTextLayoutParams.setMarginEnd(0);
            }
            tipTextLayoutParams.width = -1;

            this.tipText.setLayoutParams(tipTextLayoutParams);

        }
        // 设置相对于应用内容的顶部偏移量
        if (this.autoLayout) {
            int appContentContainTopMargin;

            int appContentTopDimen = dimen.torviria_privacy_compliance_scroll_margin_top_rom14;
            if (VThemeUtils.isVos5()) {
                appContentTopDimen = dimen.torviria_privacy_compliance_scroll_margin_top_vos5_1;
            }

            // 获取状态栏高度
            int statusBarHeight = this.getDimensionByName("status_bar_height");
            int statusBarHeightDiffMax = 0;
            // In device mode 2, a scaled extra height is added to the status bar height before it
            // is used as the scroll view's top margin.
            if (this.responsiveState.getDeviceMode() == 2) {
                statusBarHeightDiffMax = (int) (this.context.getResources().getDimensionPixelSize(dimen.torviria_privacy_compliance_status_bar_height_diff_max) * topOffsetScale);
                statusBarHeight += statusBarHeightDiffMax;
            }
            RelativeLayout.LayoutParams scrollLayoutParams = (RelativeLayout.LayoutParams) this.scrollView.getLayoutParams();
            scrollLayoutParams.topMargin = statusBarHeight;
            this.scrollView.setLayoutParams(scrollLayoutParams);
            // 没有状态栏，不需要处理图标距离相对位移
            if (statusBarHeight != 0) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.appContent.getLayoutParams();
                // For device modes 1 and 4 in landscape, the status bar height is subtracted and
                // the result clamped at 0. On ROM 4.x to 5.x it is then turned around as offset
                // minus that value: a 60px top and 30px status bar give 30, and a 90px offset then
                // gives 60.
                if ((responsiveState.getDeviceMode() == 1 || responsiveState.getDeviceMode() == 4)
                        && helper.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    appContentContainTopMargin = this.context.getResources().getDimensionPixelSize(VThemeUtils.isVos5() ?
                            dimen.torviria_privacy_compliance_app_content_top_margin_vos5_1_notch_landscape :
                            dimen.torviria_privacy_compliance_app_content_top_margin_vos5_1_landscape);
                    appContentContainTopMargin = Math.max(0, appContentContainTopMargin - statusBarHeight);
                    if (OsVersionUtils.isRomVersionAtLeast(this.context, 4.0F) && !OsVersionUtils.isRomVersionAtLeast(this.context, 6.0F)) {
                        appContentContainTopMargin = Math.max(0, this.context.getResources().getDimensionPixelSize(dimen.torviria_privacy_compliance_app_content_top_margin_landscape_offset) - appContentContainTopMargin);
                    }
                } else {
                    if (responsiveState.getDeviceMode() == 2) {
                        appContentContainTopMargin = this.context.getResources().getDimensionPixelSize(helper.orientation == Configuration.ORIENTATION_PORTRAIT ? dimen.torviria_privacy_compliance_app_content_top_margin_rom14_set : dimen.torviria_privacy_compliance_app_content_top_margin_rom14_set_landscape);
                    } else {
                        appContentContainTopMargin = this.context.getResources().getDimensionPixelSize(appContentTopDimen);
                    }
                    // Not clamped, so it goes negative when the status bar is taller than the
                    // chosen dimension.
                    appContentContainTopMargin -= statusBarHeight;
                }
                layoutParams.topMargin = appContentContainTopMargin;
                this.appContent.setLayoutParams(layoutParams);
            }
        }

        RelativeLayout.LayoutParams operateLayoutParams = (RelativeLayout.LayoutParams) this.appOperateContainer.getLayoutParams();
        int operateMarginTop = (int) (PrivacyMargins.getAppOperateTopMargin(context) * topOffsetScale);
        operateLayoutParams.topMargin = operateMarginTop;
        this.appOperateContainer.setLayoutParams(operateLayoutParams);
        // 信息区域
        LinearLayout.LayoutParams appNameLayoutParams = (LinearLayout.LayoutParams) this.appName.getLayoutParams();
        int appNameTopMargin = (int) (PrivacyMargins.getAppNameTopMargin(context) * topOffsetScale);
        appNameLayoutParams.topMargin = appNameTopMargin;
        this.appName.setLayoutParams(appNameLayoutParams);
        // appNameCenter receives the same LayoutParams object as appName, so later changes to one
        // object affect both views.
        this.appNameCenter.setLayoutParams(appNameLayoutParams);
        // 协议区域
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.scrollView.getLayoutParams();
        layoutParams.bottomMargin = (int) (PrivacyMargins.getScrollBottomMargin(context) * topOffsetScale);
        this.scrollView.setLayoutParams(layoutParams);
        // 按钮区域
        RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) this.buttonLayout.getLayoutParams();
        int buttonLayoutMarginBottom = (int) (PrivacyMargins.getButtonLayoutBottomMargin(context) * topOffsetScale);
        buttonLayoutParams.bottomMargin = buttonLayoutMarginBottom;
        // Without grid indent, the buttons are aligned to the tip text's start and end edges. With
        // grid indent, those rules and margins are removed.
        if (this.isNotGridIndent()) {
            int buttonMargin = this.context.getResources().getDimensionPixelSize(dimen.torviria_privacy_compliance_button_width_margin);
            buttonLayoutParams.addRule(RelativeLayout.ALIGN_START, id.torviria_privacy_compliance_tip_rom13_5);
            buttonLayoutParams.addRule(RelativeLayout.ALIGN_END, id.torviria_privacy_compliance_tip_rom13_5);
            // 非vos5 且 rom 低于15 时设置按钮边距
            if (!VThemeUtils.isVos5() && romVersion < 15.0F) {
                buttonLayoutParams.setMarginStart(buttonMargin);
                buttonLayoutParams.setMarginEnd(buttonMargin);
            }
            this.buttonLayout.setPadding(0, this.buttonLayout.getPaddingTop(), 0, this.buttonLayout.getPaddingBottom());
        } else {
            buttonLayoutParams.removeRule(RelativeLayout.ALIGN_START);
            buttonLayoutParams.removeRule(RelativeLayout.ALIGN_END);
            buttonLayoutParams.setMarginStart(0);
            buttonLayoutParams.setMarginEnd(0);
        }

        this.buttonLayout.setLayoutParams(buttonLayoutParams);

        // 按钮区域高度
        if (helper.deviceType == 2) {
            int buttonAreaHeight = this.context.getResources().getDimensionPixelSize(dimen.torviria_privacy_compliance_button_area_height);
            this.buttonLayout.setMinimumHeight(buttonAreaHeight);
        }

        // 设置按钮的最小高度
        this.positiveButton.setMinHeight(PrivacyMargins.getButtonMinHeight(context, helper.deviceType == 2));
        this.negativeButton.setMinHeight(PrivacyMargins.getButtonMinHeight(context, helper.deviceType == 2));
        LinearLayout.LayoutParams negativeButtonLayoutParams = (LinearLayout.LayoutParams) this.negativeButton.getLayoutParams();
        negativeButtonLayoutParams.rightMargin = PrivacyMargins.getButtonSpacing(context);
        this.negativeButton.setLayoutParams(negativeButtonLayoutParams);

        // 不跟随系统字体大小时，临时将 fontScale 置为1
        if (!this.followSystemFontSize) {
            Configuration config = this.context.getResources().getConfiguration();
            this.originalResources = this.getResources();
            // 获取当前字体缩放大小
            float currentFontScale = config.fontScale;
            // 获取非1缩放值、保存下来用于恢复
            if (currentFontScale != 1) {
                this.originalFontScale = currentFontScale;
                config.fontScale = 1;
                this.originalResources.updateConfiguration(config, this.originalResources.getDisplayMetrics());
            }
        }
        // 设置应用名及描述
        this.appName.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.followSystemFontSize ? this.getResources().getDimension(PrivacyMargins.getAppNameTextSizeRes(context)) : this.originalResources.getDimension(PrivacyMargins.getAppNameTextSizeRes(context)));
        this.appNameCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.followSystemFontSize ? this.getResources().getDimension(PrivacyMargins.getAppNameTextSizeRes(context)) : this.originalResources.getDimension(PrivacyMargins.getAppNameTextSizeRes(context)));
        this.appSlogan.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.followSystemFontSize ? this.getResources().getDimension(dimen.torviria_privacy_compliance_text_size_rom13_5) : this.originalResources.getDimension(dimen.torviria_privacy_compliance_text_size_rom13_5));
        this.appSloganCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.followSystemFontSize ? this.getResources().getDimension(dimen.torviria_privacy_compliance_text_size_rom13_5) : this.originalResources.getDimension(dimen.torviria_privacy_compliance_text_size_rom13_5));
        // 恢复 fontScale
        if (!this.followSystemFontSize) {
            Configuration config = this.context.getResources().getConfiguration();
            this.originalResources = this.getResources();
            // 当前fontScale为1时恢复为保存的缩放值
            if (config.fontScale == 1) {
                config.fontScale = this.originalFontScale;
                this.originalResources.updateConfiguration(config, this.originalResources.getDisplayMetrics());
            }
        }

    }

    /**
     * windowStatus 256 uses the 0.625 scale and leaves the configuration alone. All other statuses
     * force config.orientation to the helper's orientation, which applyResponsiveState restores
     * later. Left-right and top-bottom split statuses get their own branches, while 1, 16, 256 and
     * split mode use applyLayoutMargins. Every pass ends with the bottom and side margin updates.
     */
    protected void applyResponsiveLayout(LoginHelper helper) {
        this.padSplit = this.shouldUsePadSplit(helper);
        float topOffsetScale = 1;
        if (helper.windowStatus == 256) {
            topOffsetScale = 0.625F;
        } else {
            Configuration config = this.context.getResources().getConfiguration();
            if (this.padSplit) {
                // 根据屏幕旋转判断是否横屏
                if (this.getResources().getConfiguration().toString().contains("ROTATION_90") || this.getResources().getConfiguration().toString().contains("ROTATION_270")) {
                    helper.setOrientation(Configuration.ORIENTATION_LANDSCAPE);
                } else {
                    helper.setOrientation(Configuration.ORIENTATION_PORTRAIT);
                }
            }
            // 更新 config
            if (VLogUtils.DEBUG) VLogUtils.debug("vprivacycompliance_6.0.1.3","update orientation-original orientation:" + config.orientation + "update orientation:" + helper.orientation);
            config.orientation = helper.orientation;
            this.getResources().updateConfiguration(config, this.getResources().getDisplayMetrics());
        }
        if (VLogUtils.DEBUG) VLogUtils.debug("vprivacycompliance_6.0.1.3","responsiveState.mWindowStatus=" + helper.windowStatus + " config:" + this.context.getResources().getConfiguration() + " mIsPadSplit:" + this.padSplit);
        int dimensionPixelSize = this.context.getResources().getDimensionPixelSize(dimen.torviria_privacy_compliance_page_margin);
        // windowStatus 128, 64 and 32 form the left-right group, and 8, 4 and 2 the top-bottom
        // group; any other value falls to the last branch.
        boolean isLeftRightSplit = helper.windowStatus == 128 || helper.windowStatus == 64 || helper.windowStatus == 32;
        boolean isTopBottomSplit = helper.windowStatus == 8 || helper.windowStatus == 4 || helper.windowStatus == 2;
        if (VLogUtils.DEBUG) VLogUtils.debug("vprivacycompliance_6.0.1.3","isLeftRightSplit=" + isLeftRightSplit + " isTopBottomSplit=" + isTopBottomSplit + ",notGridIndent=" + this.isNotGridIndent());

        if (!this.padSplit && isLeftRightSplit) {
            if (helper.deviceType != 2) {
                if (this.isNotGridIndent()) {
                    // Default side padding of 18dp, replaced by the custom page margin when one is
                    // set.
                    int contentPadding = AccountsUpdateListener.dp2Px(18);
                    if (this.customPageMargin != -1) {
                        contentPadding = this.customPageMargin;
                    }
                    this.contentLayout.setPadding(contentPadding, 0, contentPadding, 0);
                }

            }

            // The alignment rules are removed first and re-added below only when grid indent is
            // off and no custom margin is set.
            RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) this.buttonLayout.getLayoutParams();
            buttonLayoutParams.removeRule(RelativeLayout.ALIGN_START);
            buttonLayoutParams.removeRule(RelativeLayout.ALIGN_END);

            if (this.isNotGridIndent()) {
                buttonLayoutParams.setMarginStart(0);
                buttonLayoutParams.setMarginEnd(0);
                if (this.customPageMargin != -1) {
                    this.buttonLayout.setPadding(this.customPageMargin, this.buttonLayout.getPaddingTop(), this.customPageMargin, this.buttonLayout.getPaddingBottom());
                } else {
                    this.buttonLayout.setPadding(0, this.buttonLayout.getPaddingTop(), 0, this.buttonLayout.getPaddingBottom());
                    buttonLayoutParams.addRule(RelativeLayout.ALIGN_START, id.torviria_privacy_compliance_tip_rom13_5);
                    buttonLayoutParams.addRule(RelativeLayout.ALIGN_END, id.torviria_privacy_compliance_tip_rom13_5);
                }
            }

            // This bottom margin is overwritten by the updateBottomMargin call at the end of the
            // pass, because windowStatus is not 256 in this branch.
            if (helper.deviceType == 2) {
                buttonLayoutParams.bottomMargin = this.context.getResources().getDimensionPixelSize(dimen.torviria_privacy_compliance_button_block_width);
            }
            this.buttonLayout.setLayoutParams(buttonLayoutParams);

            if (this.autoLayout) {
                if (helper.deviceType == 1 || helper.deviceType == 4) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.scrollView.getLayoutParams();
                    layoutParams.topMargin = this.context.getResources().getDimensionPixelSize(dimen.torviria_privacy_compliance_scroll_margin_top_rom13_5);
                    this.scrollView.setLayoutParams(layoutParams);
                    RelativeLayout.LayoutParams appContentParams = (RelativeLayout.LayoutParams) this.appContent.getLayoutParams();
                    appContentParams.topMargin = 0;
                    this.appContent.setLayoutParams(appContentParams);
                } else {
                    if (helper.deviceType == 8) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.scrollView.getLayoutParams();
                        int windowDiffRequire = this.getDimensionByName("status_bar_height") + (int) (this.context.getResources().getDimensionPixelSize(dimen.torviria_privacy_compliance_status_bar_height_diff_pad) * topOffsetScale);
                        // Scaled by displayDensity / density. With an initial density of 3.0 and a
                        // current density of 2.625, 100px becomes about 114px.
                        layoutParams.topMargin = (int) (windowDiffRequire * displayDensity / density);
                        this.scrollView.setLayoutParams(layoutParams);
                        RelativeLayout.LayoutParams appContentParams = (RelativeLayout.LayoutParams) this.appContent.getLayoutParams();
                        // The app content offset is the content-top dimension minus the scroll top
                        // requirement, scaled the same way; it can be negative.
                        appContentParams.topMargin = (int) ((this.context.getResources().getDimensionPixelSize(dimen.torviria_privacy_compliance_app_content_top_margin_rom14) - windowDiffRequire) * displayDensity / density);
                        this.appContent.setLayoutParams(appContentParams);
                    }
                }
                if (helper.deviceType == 2) {
                    int windowDiffRequire = this.getDimensionByName("status_bar_height") + (int) (this.context.getResources().getDimensionPixelSize(dimen.torviria_privacy_compliance_status_bar_height_diff_max) * topOffsetScale);
                    int windowDiff = this.context.getResources().getDimensionPixelSize(dimen.torviria_privacy_compliance_app_content_top_margin_rom14_set_landscape) - windowDiffRequire;
                    RelativeLayout.LayoutParams appContentParams = (RelativeLayout.LayoutParams) this.appContent.getLayoutParams();
                    appContentParams.topMargin = (int) (windowDiff * displayDensity / density);
                    this.appContent.setLayoutParams(appContentParams);
                }
            }

            if (this.tipText != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.tipText.getLayoutParams();
                // Screen width minus two 18dp margins and a 16dp gap.
                int maxWidth = ScreenUtils.getScreenWidth(this.context) - AccessibilityTextUtils.dpToPx(18) * 2 - AccessibilityTextUtils.dpToPx(16);

                int margin = 0;

                if (this.isNotGridIndent()) {
                    margin = this.customPageMargin == -1 ? 0 : this.customPageMargin;
                }


                if (helper.deviceType == 2) {
                    layoutParams.width = -1;
                    layoutParams.setMarginStart(0);
                    layoutParams.setMarginEnd(0);

                } else if (helper.deviceType == 8) {
                    layoutParams.width = -1;
                    layoutParams.setMarginStart(margin);
                    layoutParams.setMarginEnd(margin);

                } else {
                    // The tip text is capped at 2 x 132dp + 16dp = 280dp. At density 3 that is
                    // 840px; on a 1080px screen the maximum is 1080 - 108 - 48 = 924, so 840 is
                    // used.
                    int textWidth = AccountsUpdateListener.dp2Px(132) * 2 + AccountsUpdateListener.dp2Px(16);
                    layoutParams.width = Math.min(textWidth, maxWidth);
                    layoutParams.setMarginStart(margin);
                    layoutParams.setMarginEnd(margin);
                }
                this.tipText.setLayoutParams(layoutParams);
            }
        } else {
            // Top-bottom split outside split mode: page-margin padding, a status-bar-based scroll
            // offset and fixed operate and button margins.
            if (!this.padSplit && isTopBottomSplit) {
                if (this.isNotGridIndent()) {
                    int margin = dimensionPixelSize;
                    if (this.customPageMargin != -1) {
                        margin = this.customPageMargin;
                    }
                    this.contentLayout.setPadding(margin, 0, margin, 0);
                }

                if (this.autoLayout) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.scrollView.getLayoutParams();
                    layoutParams.topMargin = this.getDimensionByName("status_bar_height") + this.context.getResources().getDimensionPixelSize(dimen.torviria_privacy_compliance_scroll_margin_top_rom13_5);
                    this.scrollView.setLayoutParams(layoutParams);
                    RelativeLayout.LayoutParams appContentParams = (RelativeLayout.LayoutParams) this.appContent.getLayoutParams();
                    appContentParams.topMargin = 0;
                    this.appContent.setLayoutParams(appContentParams);

                    if (helper.deviceType == 2) {
                        int windowDiffRequire = this.getDimensionByName("status_bar_height") + this.context.getResources().getDimensionPixelSize(dimen.torviria_privacy_compliance_scroll_margin_top_rom13_5);
                        int windowDiff = this.context.getResources().getDimensionPixelSize(dimen.torviria_privacy_compliance_app_content_top_margin_rom13) - windowDiffRequire;
                        appContentParams = (RelativeLayout.LayoutParams) this.appContent.getLayoutParams();
                        // Scaled by the density ratio and clamped at 0, unlike the left-right
                        // branch.
                        appContentParams.topMargin = (int) Math.max(0, windowDiff * displayDensity / density);
                        this.appContent.setLayoutParams(appContentParams);
                    }
                }

                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.scrollView.getLayoutParams();
                layoutParams.bottomMargin = this.context.getResources().getDimensionPixelSize(dimen.torviria_privacy_compliance_privacy_state_margin_bottom_rom13_5);
                this.scrollView.setLayoutParams(layoutParams);
                RelativeLayout.LayoutParams operateLayoutParams = (RelativeLayout.LayoutParams) this.appOperateContainer.getLayoutParams();
                operateLayoutParams.topMargin = this.context.getResources().getDimensionPixelSize(dimen.torviria_privacy_compliance_app_operate_top_margin_rom13_5);
                this.appOperateContainer.setLayoutParams(operateLayoutParams);

                RelativeLayout.LayoutParams buttonLayoutParams = (RelativeLayout.LayoutParams) this.buttonLayout.getLayoutParams();
                // deviceType 2 uses the content_free_2_5 dimension for the button bottom margin,
                // other types use content_free_2_0, and updateBottomMargin replaces it later in
                // the pass.
                buttonLayoutParams.bottomMargin = this.context.getResources().getDimensionPixelSize(helper.deviceType == 2 ? dimen.torviria_privacy_compliance_content_free_2_5 : dimen.torviria_privacy_compliance_content_free_2_0);
                int spaceInterval;
                if (helper.deviceType == 2) {
                    spaceInterval = 0;
                } else {
                    spaceInterval = this.context.getResources().getDimensionPixelSize(dimen.torviria_privacy_compliance_button_width_margin);
                }
                if (this.isNotGridIndent()) {
                    buttonLayoutParams.setMarginStart(spaceInterval);
                    buttonLayoutParams.setMarginEnd(spaceInterval);
                    if (this.customPageMargin == -1) {
                        spaceInterval = AccountsUpdateListener.dp2Px(18);
                    }
                    this.buttonLayout.setPadding(0, this.buttonLayout.getPaddingTop(), 0, this.buttonLayout.getPaddingBottom());
                    buttonLayoutParams.addRule(RelativeLayout.ALIGN_START, id.torviria_privacy_compliance_tip_rom13_5);
                    buttonLayoutParams.addRule(RelativeLayout.ALIGN_END, id.torviria_privacy_compliance_tip_rom13_5);

                } else {
                    buttonLayoutParams.removeRule(RelativeLayout.ALIGN_START);
                    buttonLayoutParams.removeRule(RelativeLayout.ALIGN_END);
                    buttonLayoutParams.setMarginStart(0);
                    buttonLayoutParams.setMarginEnd(0);
                }
                this.buttonLayout.setLayoutParams(buttonLayoutParams);


                // deviceType 2 is skipped here because updateSideMargins sets its tip text layout.
                if (this.tipText != null && helper.deviceType != 2) {
                    layoutParams = (RelativeLayout.LayoutParams) this.tipText.getLayoutParams();
                    if (this.isNotGridIndent()) {
                        int margin = dimensionPixelSize;
                        if (this.customPageMargin != -1) {
                            margin = this.customPageMargin;
                        }
                        layoutParams.setMarginStart(margin);
                        layoutParams.setMarginEnd(margin);
                    } else {
                        layoutParams.setMarginStart(0);
                        layoutParams.setMarginEnd(0);
                    }
                    layoutParams.width = -1;
                    this.tipText.setLayoutParams(layoutParams);
                }

            } else if (helper.windowStatus == 1 || helper.windowStatus == 16 || helper.windowStatus == 256 || this.padSplit) {
                this.applyLayoutMargins(helper, topOffsetScale);
            }
        }

        // Runs after the branches so the button bottom margin reflects docking, taskbar and inset
        // state, and so side margins for deviceType 2 are applied last.
        this.updateBottomMargin(helper);
        this.updateSideMargins(helper);
    }

    /**
     * Defaults to true; only an explicit 0 in navigation_gesture_on gives false, so a missing
     * setting, which makes getInt throw, counts as gesture navigation.
     */
    protected boolean hasGestureNavigation() {
        boolean hasNavGesture = true;
        try {
            int navGestureSetting = Settings.Secure.getInt(this.context.getContentResolver(), "navigation_gesture_on");
            if (navGestureSetting == 0) {
                hasNavGesture = false;
            }
        } catch (Exception e) {
            VLogUtils.logError("isNavGesture error=" + e);
        }
        VLogUtils.debug("vprivacycompliance_6.0.1.3","isNavGesture hasNavGesture=" + hasNavGesture);
        return hasNavGesture;
    }



    /**
     * On the first attach, unless a vos5 theme without the new style is active, it hides the main
     * content, buttons and operate area with alpha 0, makes the header invisible and shows the
     * animation layout. Nothing here restores those values.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (VLogUtils.DEBUG) VLogUtils.debug("vprivacycompliance_6.0.1.3","onAttachToWindow-isFirstStart:" + isFirstStart);

        if (!isFirstStart || (VThemeUtils.isVos5() && !OsVersionUtils.isNewStyle(this.context))) {
            return;
        }

        this.mainContainer.setAlpha(0);
        this.buttonLayout.setAlpha(0);
        this.appOperateContainer.setAlpha(0);
        this.appContent.setVisibility(INVISIBLE);

        this.animLayout.setVisibility(VISIBLE);
        // 单独处理anim布局的padding
        if (isNotGridIndent()) {
            int animPadding = this.context.getResources().getDimensionPixelSize(dimen.torviria_privacy_compliance_page_margin);
            this.animLayout.setPadding(animPadding, 0, animPadding, startAnimBottom);
        } else {
            this.animLayout.setPadding(0, 0, 0, startAnimBottom);
        }
        // Under vos5, the center app name also starts transparent.
        if (VThemeUtils.isVos5()) {
            this.appNameCenter.setAlpha(0);
        }

    }

    @Override
    public void onBindResponsive(LoginHelper loginHelper) {
        // The state is stored before it is applied, so later calls without a helper argument use
        // this one.
        this.responsiveState = loginHelper;
        this.applyResponsiveState(loginHelper);
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        baseStateManager.onConfigurationChanged(newConfig);
        // Colours are reloaded from resources after the configuration change, so they pick up the
        // night or day variants.
        if (this.autoNightMode) {
            this.rootLayout.setBackgroundColor(this.getResources().getColor(res.color.torviria_privacy_compliance_background_color));
            this.appName.setTextColor(this.getResources().getColor(res.color.torviria_privacy_compliance_app_name_color));
            this.appSlogan.setTextColor(this.getResources().getColor(res.color.torviria_privacy_compliance_app_slogan_color));
            this.privacyState.setTextColor(this.getResources().getColor(res.color.torviria_privacy_compliance_privacy_state_color));
            this.buttonLayout.setBackgroundColor(this.getResources().getColor(res.color.torviria_privacy_compliance_background_color));
            this.negativeButton.setStrokeColor(this.getResources().getColor(res.color.torviria_privacy_compliance_negative_button_stroke_color));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (VLogUtils.DEBUG) VLogUtils.debug("vprivacycompliance_6.0.1.3","onDetachedFromWindow-mForceStartAnimation:" + forceStartAnimation);
        // Resetting the shared static flag makes the next attached instance hide its content for
        // the startup animation again.
        if (forceStartAnimation) {
            isFirstStart = true;
        }
    }

    @Override
    public void onResponsiveLayout(Configuration configuration, LoginHelper loginHelper, boolean isRotationChange) {
        this.responsiveState = loginHelper;
        this.applyResponsiveState(loginHelper);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        /* 不可见时结束动画 */
        if (visibility != VISIBLE) {
            cancelAnimation();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Sends a hover-enter event to the custom content when it is visible, or to the fallback
        // view otherwise. The stored description is applied only when it is non-empty.
        if (hasWindowFocus && accessibilityFocusEnabled) {
            if (this.appCustomContent.getVisibility() == VISIBLE) {
                this.appCustomContent.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                if (!JsonUtils.isEmpty(this.appCustomContentDescription)) {
                    this.appCustomContent.setContentDescription(this.appCustomContentDescription);
                }
            } else {
                this.customContentFallback.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }
        // 延迟重新适配
        if (hasWindowFocus) {
            // Re-applies the layout 100ms after focus returns. The runnable reads responsiveState
            // when it runs, not when it is posted.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    applyResponsiveState(responsiveState);
                }
            }, 100);
        }
    }

    /**
     * 设置动画是否一直执行开机动画
     *
     * @param alwaysStartAnimation 是否一直执行开机动画
     */
    public void setAlwaysStartAnimation(boolean alwaysStartAnimation) {
        this.alwaysStartAnimation = alwaysStartAnimation;
    }

    /**
     * Sets app custom content center view.
     *
     * @param view the view
     */
    public void setAppCustomContentCenterView(View view) {
        // Switches the header to custom-content mode but adds the view only to the center
        // container.
        setAppCustomContentVisibility(true);
        this.appCustomContentCenter.addView(view);
    }

    /**
     * Sets app custom content description.
     *
     * @param appCustomContentDescription the app custom content description
     */
    public void setAppCustomContentDescription(String appCustomContentDescription) {
        this.appCustomContentDescription = appCustomContentDescription;
    }

    /**
     * Sets app custom content view.
     *
     * @param layoutId the layout id
     */
    public void setAppCustomContentView(int layoutId) {
        setAppCustomContentVisibility(true);
        this.appCustomContent.addView(LayoutInflater.from(this.context).inflate(layoutId, null));
        this.appCustomContentCenter.addView(LayoutInflater.from(this.context).inflate(layoutId, null));
    }

    /**
     * Sets app custom content visibility.
     *
     * @param flag the flag
     */
    public void setAppCustomContentVisibility(boolean flag) {
        this.appCustomContent.setVisibility(flag ? VISIBLE : GONE);
        this.appCustomContentCenter.setVisibility(flag ? VISIBLE : GONE);

        this.appIcon.setVisibility(flag ? GONE : VISIBLE);
        this.appIconCenter.setVisibility(flag ? GONE : VISIBLE);
        this.appName.setVisibility(flag ? GONE : VISIBLE);
        this.appNameCenter.setVisibility(flag ? GONE : VISIBLE);

        if (!VThemeUtils.isVos5() || !OsVersionUtils.isNewStyle(this.context)) {
            this.appSlogan.setVisibility(flag ? GONE : VISIBLE);
            this.appSloganCenter.setVisibility(flag ? GONE : VISIBLE);
        }
    }

    /**
     * Sets app icon.
     *
     * @param resourceId the resource id
     */
    public void setAppIcon(int resourceId) {
        this.appIcon.setImageResource(resourceId);
        this.appIconCenter.setImageResource(resourceId);
    }

    /**
     * Sets app img.
     * @param footImg
     */
    public void setAppImg(Object footImg) {
        if (footImg instanceof Integer) {
            this.appImg.setImageResource((Integer) footImg);
            this.appImgCenter.setImageResource((Integer) footImg);
        } else if (footImg instanceof Drawable) {
            this.appImg.setImageDrawable((Drawable) footImg);
            this.appImgCenter.setImageDrawable((Drawable) footImg);
        } else if (footImg instanceof Bitmap) {
            this.appImg.setImageBitmap((Bitmap) footImg);
            this.appImgCenter.setImageBitmap((Bitmap) footImg);
        }
        // Showing the image hides the icon, name and slogan in both header copies.
        this.appImg.setVisibility(VISIBLE);
        this.appImgCenter.setVisibility(VISIBLE);
        this.appIcon.setVisibility(GONE);
        this.appIconCenter.setVisibility(GONE);
        this.appName.setVisibility(GONE);
        this.appNameCenter.setVisibility(GONE);
        this.appSlogan.setVisibility(GONE);
        this.appSloganCenter.setVisibility(GONE);
    }

    /**
     * Sets app name.
     *
     * @param name the name
     */
    public void setAppName(CharSequence name) {
        this.appName.setText(name);
        // The content description is set only on the main name; the center copy gets just the
        // text.
        this.appName.setContentDescription(name);
        this.appNameCenter.setText(name);
    }

    /**
     * Sets app operate.
     * 自定义app operate
     *
     * @param view the view
     */
    public void setAppOperate(View view) {
        this.appOperateContainer.setVisibility(VISIBLE);
        // Added with WRAP_CONTENT in both directions; earlier views are not removed, so repeated
        // calls stack them.
        this.appOperateContainer.addView(view, -2, -2);
    }

    /**
     * App 操作区的是否可见标志
     *
     * @param visibility the visibility
     */
    public void setAppOperateVis(int visibility) {
        this.appOperateContainer.setVisibility(visibility);
    }

    /**
     * Sets app slogan.
     *
     * @param slogan the slogan
     */
    public void setAppSlogan(CharSequence slogan) {
        // Under vos5 with the new style, the slogan is neither set nor shown.
        if (!VThemeUtils.isVos5() || !OsVersionUtils.isNewStyle(this.context)) {
            this.appSlogan.setText(slogan);
            this.appSlogan.setVisibility(VISIBLE);
            this.appSlogan.setContentDescription(slogan);

            this.appSloganCenter.setText(slogan);
            this.appSloganCenter.setVisibility(VISIBLE);
        }
    }

    public void setAutoLayout(boolean useAutoLayout) {
        this.autoLayout = useAutoLayout;
    }

    /**
     * Any positive mode turns on colour reloading in onConfigurationChanged.
     */
    public void setAutoNightMode(int autoNightMode) {
        VThemeUtils.setNightMode(this, autoNightMode);
        this.autoNightMode = autoNightMode > 0;
    }

    /**
     * Set can touch blank area.
     *
     * @param canTouchBlankArea the can touch blank area
     */
    public void setCanTouchBlankArea(boolean canTouchBlankArea) {
        // privacyState is declared as ClickableSpanTextView, so this check fails only when it is
        // null.
        if (this.privacyState instanceof ClickableSpanTextView) {
            this.privacyState.setCanTouchBlankArea(canTouchBlankArea);
        }
    }

    /**
     * Sets check box visible.
     *
     * @param visibility the visibility
     */
    public void setCheckBoxVisible(int visibility) {
        this.checkBoxContainer.setVisibility(visibility);
    }

    /**
     * Sets checkbox.
     *
     * @param checkboxes the checkbox messages
     */
    public void setCheckbox(String... checkboxes) {
        // An index of -1 leaves every created checkbox unchecked.
        addCheckBoxes(-1, checkboxes);
    }

    public void setCustomPageMargin(int customPageMargin) {
        VLogUtils.debug("vprivacycompliance_6.0.1.3","setParentCustomPageMargin: margin = " + customPageMargin);
        // -1 means no custom margin. The layout is re-applied immediately with the stored
        // responsive state.
        this.customPageMargin = customPageMargin;
        this.applyResponsiveState(this.responsiveState);
    }

    @Deprecated
    public void setFitImmersion(boolean fitImmersion) {
        this.fitImmersion = fitImmersion;
    }

    public void setFollowEdgeToEdge(boolean followEdgeToEdge) {
        this.followEdgeToEdge = followEdgeToEdge;
    }

    public void setFollowSystemColor(boolean followColor) {
        VLogUtils.debug("vprivacycompliance_6.0.1.3","enableFollowSystemColor : " + followColor);
        this.followSystemColor = followColor;
        // The negative button follows the colour only under vos5, matching initViews.
        if (this.positiveButton != null) {
            this.positiveButton.setFollowColor(followColor);
        }
        if (VThemeUtils.isVos5()) {
            this.negativeButton.setFollowColor(followColor);
        }
        if (this.privacyState != null && this.privacyState instanceof ClickableSpanTextView) {
            this.privacyState.setFollowSystemColor(followColor);
        }
    }

    /**
     * Sets force start anim.
     * 强制启动动画
     *
     * @param forceStart the force start
     */
    public void setForceStartAnimation(boolean forceStart) {
        this.forceStartAnimation = forceStart;
    }

    /**
     * 设置是否开启栅格缩进
     */
    public void setGridIndent(boolean gridIndent) {
        if (this.contentLayout instanceof GridIndentLayout) {
            ((GridIndentLayout) this.contentLayout).setGridIndent(gridIndent);
            if (!gridIndent) {
                ((GridIndentLayout) this.contentLayout).resetPadding();
            }
        }
        if (this.buttonLayout instanceof GridIndentLayout) {
            ((GridIndentLayout) this.buttonLayout).setGridIndent(gridIndent);
            if (!gridIndent) {
                ((GridIndentLayout) this.buttonLayout).resetPadding();
            }
        }
        if (this.animLayout instanceof GridIndentLayout) {
            ((GridIndentLayout) this.animLayout).setGridIndent(gridIndent);
            if (!gridIndent) {
                ((GridIndentLayout) this.animLayout).resetPadding();
            }
        }
    }

    public void setLayoutNoLimits(boolean layoutNoLimits) {
        this.layoutNoLimits = layoutNoLimits;
    }

    public void setNeedCheckBottom(boolean needCheckBottom) {
        this.needCheckBottom = needCheckBottom;
    }

    /**
     * Sets negative button color.
     *
     * @param color the color
     */
    public void setNegativeButtonColor(int color) {
        this.negativeButton.setTextColor(color);
        this.negativeButton.setStrokeColor(color);
    }

    public void setNegativeButtonFillColor(int color) {
        if (this.negativeButton != null) {
            this.negativeButton.setFillColor(color);
            this.negativeButton.refreshFillColor();
        }
    }

    /**
     * Sets negative button text.
     *
     * @param text the text
     */
    public void setNegativeButtonText(String text) {
        this.negativeButton.setText(text);
    }

    public void setNightMode(int mode) {
        // Applied only above API 27, with any failure logged. The autoNightMode flag is updated on
        // every API level.
        if (Build.VERSION.SDK_INT > 27) {
            try {
                VThemeUtils.setViewNightMode(this, mode);
            } catch (Throwable throwable) {
                VLogUtils.error("vprivacycompliance_6.0.1.3", "setNightMode error:" + throwable);
            }
        }
        this.autoNightMode = mode > 0;
    }

    // 传true表示非沉浸式，进行内部适配
    public void setNotImmersion(boolean notImmersion) {
        this.notImmersion = notImmersion;
    }

    public void setObserverNavigationBar(boolean observerNavigationBar) {this.observerNavigationBar = observerNavigationBar;}

    public void setObserverTaskBar(boolean observerTaskBar) {
        this.observerTaskBar = observerTaskBar;
    }

    /**
     * Sets positive button color.
     *
     * @param color the color
     */
    public void setPositiveButtonColor(int color) {
        this.positiveButton.setTextColor(color);
        this.positiveButton.setStrokeColor(color);
    }

    /**
     * Sets positive button text.
     *
     * @param text the text
     */
    public void setPositiveButtonText(String text) {
        this.positiveButton.setText(text);
    }

    /**
     * Sets privacy state.
     *
     * @param privacyText the privacy text
     */
    public void setPrivacyState(CharSequence privacyText) {
        this.privacyState.setText(privacyText);
        // LinkMovementMethod makes clickable spans in the text respond to taps. privacyText must
        // be non-null because toString is called on it.
        this.privacyState.setMovementMethod(LinkMovementMethod.getInstance());
        // 设置无障碍读法
        this.privacyState.setContentDescription(privacyText.toString());
        this.privacyState.setVisibility(VISIBLE);
    }

    /**
     * Sets privacy state view.
     *
     * @param view the view
     */
    public void setPrivacyStateView(View view) {
        // Added only when the container exists in the inflated layout; otherwise the view is
        // dropped.
        if (this.privacyStateContainer != null) {
            this.privacyStateContainer.addView(view);
            this.privacyStateContainer.setVisibility(VISIBLE);
        }
    }

    // 设置开机动画区域底部预留的高度
    public void setStartAnimBottom(int startAnimBottom) {
        this.startAnimBottom = startAnimBottom;

        // Re-applies the animation padding at once, using the same rule as onAttachedToWindow.
        if (isNotGridIndent()) {
            int animPadding = this.context.getResources().getDimensionPixelSize(dimen.torviria_privacy_compliance_page_margin);
            this.animLayout.setPadding(animPadding, 0, animPadding, this.startAnimBottom);
        } else {
            this.animLayout.setPadding(0, 0, 0, this.startAnimBottom);
        }
    }

    /**
     * Called after isEnhancedStyle is set, because the fallback colour depends on it; an XML
     * textColor attribute replaces that fallback.
     */
    protected void initTextColor(Context context, AttributeSet attrs) {
        // 文字颜色源色
        Context wrapperContext = this.getThemedContext(context);
        TypedArray typeArray = wrapperContext.obtainStyledAttributes(attrs, styleable.VPrivacyComplianceText);
        int originalColorValue = this.getResources().getColor(this.isEnhancedStyle ? res.color.torviria_privacy_compliance_text_color_enhanced : res.color.torviria_privacy_compliance_text_color);
        textColorValue = typeArray.getColor(styleable.VPrivacyComplianceText_textColor, originalColorValue);
        typeArray.recycle();
    }

    /**
     * 结束动画
     */
    public void cancelAnimation() {
        if (animatorSet != null) {
            // end() jumps every running animator to its final values instead of leaving them
            // part-way.
            animatorSet.end();
        }
    }

    /**
     * Replaces all existing checkboxes and clears the list, then builds one full-width row per
     * string with an 8dp gap above every row but the first. A tap on the row toggles the box. Only
     * the box at checkedIndex starts checked, so an out-of-range index checks none.
     */
    public void addCheckBoxes(int checkedIndex, String... checkBoxStrings) {
        this.setCheckBoxVisible(VISIBLE);
        this.checkBoxContainer.removeAllViews();
        this.checkBoxes.clear();

        OsVersionUtils.isDomesticStyle16(this.context);
        for (int i = 0; i < checkBoxStrings.length; i++) {
            final String checkboxText = checkBoxStrings[i];
            LinearLayout container = new LinearLayout(this.context);
            LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            containerParams.gravity = Gravity.START;
            if (i != 0) {
                containerParams.topMargin = AccountsUpdateListener.dp2Px(8);
            }
            // The cast requires CheckBoxView.create to produce a VCheckBox view.
            VCheckBox checkBox = (VCheckBox) CheckBoxView.create(this.context).getView();
            checkBox.setPaddingRelative(AccountsUpdateListener.dp2Px(5), 0, 0, 0);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getResources().getDimension(dimen.torviria_privacy_compliance_text_size_rom13_5));
            CommandServiceManager.limitFontWeight(checkBox);
            // Colours come from textColorValue and checkFrameColor, which the constructor fills.
            checkBox.setTextColor(this.textColorValue);
            checkBox.setCheckFrameColor(this.checkFrameColor);
            checkBox.setText(checkboxText);
            this.checkBoxes.add(checkBox);
            container.addView(checkBox, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
            });
            checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            if (checkedIndex == i) {
                checkBox.setChecked(true);
            }
            // add 勾选框
            this.checkBoxContainer.addView(container, containerParams);
        }
    }

    /**
     * The order matters: isEnhancedStyle and displayDensity are set before the layout is built,
     * XML attributes are read before initTextColor and initViews, and density is read after
     * inflation. The real display size, registration, immersion flag, frame colour and grid indent
     * come last.
     */
    public VBasePrivacyComplianceView(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet);
        this.context = context;
        this.isEnhancedStyle = OsVersionUtils.isEnhancedStyle(context);
        AccountLoginManager.setVersion(this, "6.0.1.3");
        this.displayDensity = this.getDefaultDisplayDensity();
        this.romVersion = OsVersionUtils.getRomVersion(this.context);
        TypedArray attrs = context.obtainStyledAttributes(attributeSet, styleable.VPrivacyComplianceView);
        // Reserves 40dp under the animation layout unless the XML sets startAnimBottom.
        this.startAnimBottom = attrs.getDimensionPixelSize(styleable.VPrivacyComplianceView_startAnimBottom, AccountsUpdateListener.dp2Px(40));
        this.observerNavigationBar = attrs.getBoolean(styleable.VPrivacyComplianceView_observerNavigationBar, true);
        this.observerTaskBar = attrs.getBoolean(styleable.VPrivacyComplianceView_observerTaskBar, false);

        this.followSystemFontSize = attrs.getBoolean(styleable.VPrivacyComplianceView_followSystemFontSize, true);
        this.layoutNoLimits = attrs.getBoolean(styleable.VPrivacyComplianceView_layoutNoLimits, false);
        attrs.recycle();

        this.initTextColor(context, attributeSet);
        // initView
        this.initViews();
        this.density = this.getResources().getDisplayMetrics().density;
        try {
            Activity activity = this.getResponsiveSubject();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            // Needs a non-null Activity; otherwise the exception is logged and the screen fields
            // stay 0.
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getRealMetrics(displayMetrics);
            this.screenHeight = displayMetrics.heightPixels;
            int screenWidth = displayMetrics.widthPixels;
            this.screenShortSideDp = (int) (Math.min(this.screenHeight, screenWidth) / this.density);
        } catch (Exception e) {
            VLogUtils.errorWithThrowable("vprivacycompliance_6.0.1.3", "get DisplayMetrics error:", e);
        }
        // 绑定监听
        baseStateManager.register(this);
        // Both app icons are set to night mode 0.
        VThemeUtils.setNightMode(this.appIcon, 0);
        VThemeUtils.setNightMode(this.appIconCenter, 0);
        this.immersiveFlag = isImmersive();
        this.checkFrameColor = this.getResources().getColor(res.color.torviria_privacy_compliance_check_frame_color);
        // Grid indent is on only under domestic style 16 and explicitly off otherwise.
        if (OsVersionUtils.isDomesticStyle16(this.context)) {
            this.setGridIndent(true);
        } else {
            this.setGridIndent(false);
        }
    }

    /**
     * Gets root view.
     *
     * @return the root view
     */
    @Override
    public RelativeLayout getRootView() {
        return this.rootLayout;
    }

    /**
     * Sets app icon.
     *
     * @param bitmap the bitmap
     */
    public void setAppIcon(Bitmap bitmap) {
        this.appIcon.setImageBitmap(bitmap);
        this.appIconCenter.setImageBitmap(bitmap);
    }

    /**
     * Sets app custom content view.
     *
     * @param appCustomContentView the app custom content view
     */
    public void setAppCustomContentView(View appCustomContentView) {
        // Unlike the resource-id overload, this adds the view only to the main container, since
        // one View cannot sit in both.
        setAppCustomContentVisibility(true);
        this.appCustomContent.addView(appCustomContentView);
    }

    /**
     * Sets app icon.
     *
     * @param drawable the drawable
     */
    public void setAppIcon(Drawable drawable) {
        // The same Drawable instance is set on both icon views.
        this.appIcon.setImageDrawable(drawable);
        this.appIconCenter.setImageDrawable(drawable);
    }
}
