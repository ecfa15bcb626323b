/*
 * Base class for classic-style refresh headers and footers. It holds the shared child views
 * (title, subtitle, arrow, circular progress, progress bar) and lays them out and colors them
 * according to classicsStyle. It also reacts to the refresh layout's callbacks: onInitialized
 * stores the kernel and requests the background, onMoving turns drag percent into circular
 * progress, onReleased shows the progress bar, and onFinish hides it and returns the finish delay.
 * Subclasses must assign the view fields before setClassicsStyle, the lifecycle callbacks or
 * detaching run, because most of these dereference them without null checks. Colors are recomputed
 * in setClassicsStyle and whenever the configuration's uiMode changes. Haptic feedback is decided
 * once at construction and gated again on every vibrate call.
 */
package com.torviria.widget.smartrefresh.internal;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.torviria.core.utils.DeviceSupportUtils;
import com.torviria.core.utils.DimensionUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.SystemPropertyUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.smartrefresh.SmartRefreshColors;
import com.torviria.widget.smartrefresh.SmartRefreshDimens;
import com.torviria.widget.smartrefresh.SmartRefreshStyles;
import com.torviria.widget.smartrefresh.circularprogress.VCircularProgress;
import com.torviria.widget.smartrefresh.simple.SimpleComponent;

import java.lang.reflect.Method;

import constant.SpinnerStyle;
import util.DisplayUtils;
import refresh.api.LayoutProvider;
import refresh.RefreshComponent;
import refresh.api.RefreshLayout;

/**
 * 经典风格基础实现类
 *
 */

public abstract class ClassicsAbstract<T extends ClassicsAbstract<?>> extends SimpleComponent implements RefreshComponent {


    /**
     * Public aliases of the SmartRefreshStyles values, so callers can refer to the styles through
     * this class.
     */
    public static final int STYLE_PULL = SmartRefreshStyles.pull;
    public static final int STYLE_LOAD = SmartRefreshStyles.load;
    public static final int STYLE_NONE = SmartRefreshStyles.none;
    public static final int STYLE_REFRESH = SmartRefreshStyles.refresh;
    public static final int STYLE_FINISH = SmartRefreshStyles.finish;
    protected static final int STYLE_HOLD = SmartRefreshStyles.hold;

    /**
     * Its minimum height and its start and end padding are reset from DisplayUtils on every
     * setClassicsStyle call.
     */
    protected RelativeLayout contentLayout;

    protected TextView titleText;                                   /*抽象类和子类都会使用的标题*/   /*The title used by the abstract class and subclasses*/
    protected TextView subtitleText;                                /*抽象类和子类都会使用的副标题*/  /*The subtitle used by the abstract class and subclasses*/
    protected ImageView arrowView;                                  /*抽象类和子类都会使用的箭头*/   /*The arrow used by the abstract class and subclasses*/
    protected VCircularProgress circularProgress;              /*抽象类和子类都会使用的圆形加载视图*/ /*The circular progress used by the abstract class and subclasses*/
    protected VProgressBar progressBar;               /*抽象类和子类都会使用的加载进度*/   /*The progress used by the abstract class and subclasses*/
    /**
     * Stays null until onInitialized runs, which is why setPrimaryColor checks it before
     * requesting a redraw.
     */
    protected RefreshLayout refreshKernel;          /*抽象类和子类都会使用的刷新布局*/   /*The refresh layout used by the abstract class and subclasses*/
    protected int primaryColor;                     /*抽象类和子类都会使用的背景颜色*/   /*The background color used by the abstract class and subclasses*/
    protected boolean primaryColorSet;              /*抽象类和子类都会使用的背景颜色是否设置*/  /*Whether the background color used by the abstract class and subclasses is set*/
    protected boolean primaryTextColorSet;          /*抽象类和子类都会使用的字体颜色是否设置*/  /*Whether the font color used by the abstract class and subclasses is set*/

    /**
     * Returned unchanged from onFinish, so the layout receives 300 unless a subclass changes it.
     */
    protected int finishDuration = 300;
    private Context context;

    /**
     * Cached so onConfigurationChanged recomputes colors only when the UI mode actually differs,
     * not on every configuration change.
     */
    private int uiMode;
    /**
     * The branches treat 0, 1 and any other value differently in setClassicsStyle,
     * setArrowViewVisibility, onFinish and updateTitleVisibility.
     */
    protected int classicsStyle = 0;
    /**
     * Computed once in the constructor by initHapticFeedback; a later change to the system haptic
     * setting is not picked up.
     */
    private boolean hapticEnabled = false;
    private boolean enableVibrate = true;
    private Vibrator vibrator;

    /**
     * The four colors below are filled only by updateColors.
     */
    private int accentColor;
    private int defaultColor;
    private int titleColor;
    private int subtitleColor;

    private static final String TAG = "vsmartrefresh_6.0.1.1";

    /**
     * The vibrator is fetched before initHapticFeedback because that method reads it.
     * Clip-to-padding is turned off so children may draw into the padding area.
     */
    public ClassicsAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        uiMode = context.getResources().getConfiguration().uiMode;
        spinnerStyle = SpinnerStyle.Scale;
        vibrator = this.context.getSystemService(Vibrator.class);
        initHapticFeedback();
        setClipToPadding(false);
    }

    /**
     * Picks the accent color and then lets the system color callbacks assign titleColor and
     * subtitleColor before applying them to the two text views. The accent is iconColor when
     * default colors are forced or the OS is not the new version, and iconColorNewOs otherwise.
     * The title always receives the accent; only the subtitle color varies by branch.
     */
    private void updateColors() {
        if (DeviceSupportUtils.shouldUseDefaultColor(context)) {
            accentColor = context.getResources().getColor(SmartRefreshColors.iconColor);
        } else {
            if (OsVersionUtils.isNewOsVersion(context)) {
                accentColor = context.getResources().getColor(SmartRefreshColors.iconColorNewOs);
            } else {
                accentColor = context.getResources().getColor(SmartRefreshColors.iconColor);
            }
        }
        defaultColor = context.getResources().getColor(SmartRefreshColors.iconDefaultColor);
        // When default colors are forced, the resource color is kept; otherwise the theme color is
        // used, with the resource value as its fallback.
        defaultColor = DeviceSupportUtils.shouldUseDefaultColor(context) ? defaultColor : VThemeIconUtils.getThemeColor(context, "torviria_vsmartrefresh_center_button_color", defaultColor);
        VThemeIconUtils.applySystemColor(context, true, new VThemeIconUtils.ISystemColorRom14() {

            @Override
            public void setMyDynamicColor() {
                titleColor = accentColor;
                subtitleColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.MY_DYNAMIC_COLOR_TYPE, VThemeIconUtils.DAY_COLOR_INDEX);
            }

            @Override
            public void setMyDynamicColorNightMode() {
                titleColor = accentColor;
                subtitleColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.MY_DYNAMIC_COLOR_TYPE, VThemeIconUtils.NIGHT_COLOR_INDEX);
            }

            // Night mode takes entry 1 of the supplied system palette, while day mode below takes
            // entry 2.
            @Override
            public void setSystemColorNightModeRom14(int[] systemColor) {
                titleColor = accentColor;
                subtitleColor = systemColor[1];
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] systemColor) {
                titleColor = accentColor;
                subtitleColor = systemColor[2];
            }

            // Older ROMs fall back to the same pairing as the default case: accent title and
            // default-color subtitle.
            @Override
            public void setSystemColorRom13AndLess(float vivoVersion) {
                setViewDefaultColor();
            }

            @Override
            public void setViewDefaultColor() {
                titleColor = accentColor;
                subtitleColor = defaultColor;
            }
        });
        // titleText and subtitleText must already exist; this runs from setClassicsStyle and from
        // onConfigurationChanged.
        titleText.setTextColor(titleColor);
        subtitleText.setTextColor(subtitleColor);
    }

    /**
     * Haptics are enabled only when all three hold: a vibrator exists, the system property reads
     * "1" (it defaults to "0" when absent), and the system haptic setting is non-zero (it defaults
     * to 1 when unset). For example, with the property at "1" and the setting unset, haptics are
     * on.
     */
    private void initHapticFeedback() {
        boolean vCard = "1".equals(SystemPropertyUtils.get("persist.vivo.support.lra", "0"));
        if (vibrator != null && vCard) {
            int status = Settings.System.getInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
            if (status == 0) {
                hapticEnabled = false;
            } else {
                hapticEnabled = true;
            }
        } else {
            hapticEnabled = false;
        }
    }

    /**
     * Style 0 restores the title and hides the progress bar only for drag-to-refresh; other
     * finishes in style 0 leave the views as they are. Every other style always hides the progress
     * bar.
     */
    @Override
    public int onFinish(@NonNull LayoutProvider refreshLayout, boolean success, boolean isDragToRefresh) {
        if (classicsStyle == 0){
            if (isDragToRefresh) {
                titleText.setVisibility(View.VISIBLE);
                progressBar.setVisibility(GONE);
            }
        } else {
            progressBar.setVisibility(GONE);
        }
        return finishDuration;
    }

    @Override
    public void onInitialized(@NonNull RefreshLayout kernel, int height, int maxDragHeight) {
        refreshKernel = kernel;
        kernel.requestDrawBackgroundFor(this, primaryColor);//传入主题色 / Pass in the theme color
    }


    public int getClassicsStyle() {
        return classicsStyle;
    }

    @Override
    public void onReleased(@NonNull LayoutProvider refreshLayout, int height, int extendHeight) {
        // Release and programmatic start share the same effect: the progress bar becomes visible.
        onStartAnimator(refreshLayout, height, extendHeight);
    }

    @Override
    public void onStartAnimator(@NonNull LayoutProvider refreshLayout, int height, int extendHeight) {
        // The visibility check avoids redundant setVisibility calls on repeated starts.
        if (progressBar.getVisibility() != VISIBLE) {
            progressBar.setVisibility(VISIBLE);
        }
    }

    /**
     * Updates the circular progress only while it exists and is visible. The value is percent
     * times 100, truncated and clamped to 0 to 100, so 0.456 gives 45, 1.3 gives 100, and -0.2
     * gives 0. The view is written only when the value changes.
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);

        if (circularProgress != null && circularProgress.getVisibility() == View.VISIBLE) {
            // 更新进度条的进度
            int progressValue = (int) (percent * 100);
            if (progressValue < 0) {
                progressValue = 0;
            }
            if (progressValue > 100) {
                progressValue = 100;
            }
            if (progressValue != circularProgress.getProgress()) {
                circularProgress.setProgress(progressValue);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (uiMode != newConfig.uiMode) {
            uiMode = newConfig.uiMode;
            updateColors();
        }
    }

    /**
     * Cancels any pending view animations and stops a running animatable progress drawable, so
     * nothing keeps animating after detach. This assumes circularProgress, arrowView and
     * progressBar are non-null.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        circularProgress.animate().cancel();
        arrowView.animate().cancel();
        progressBar.animate().cancel();
        Drawable drawable = this.progressBar.getDrawable();
        if (drawable instanceof Animatable) {
            Animatable animatable = (Animatable) drawable;
            if (animatable.isRunning()) {
                animatable.stop();
            }
        }
    }

    /**
     * Style 0 hides the title and every other style shows it; the subtitle is hidden in all cases.
     */
    public void updateTitleVisibility() {
        if (classicsStyle == 0) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(VISIBLE);
        }
        subtitleText.setVisibility(GONE);
    }

    /**
     * Animates the rotation only while the arrow is visible, so a hidden arrow keeps its previous
     * rotation.
     */
    public void setArrowViewRotation(int rotation) {
        if (arrowView != null && arrowView.getVisibility() == VISIBLE) {
            arrowView.animate().rotation(rotation);
        }
    }

    /**
     * The arrow is always set to GONE. Styles 0 and 1 forward the requested visibility to the
     * circular progress, and any other style hides it.
     */
    public void setArrowViewVisibility(int visibility) {
        if (classicsStyle == 0) {
            arrowView.setVisibility(GONE);
            circularProgress.setVisibility(visibility);

        } else if (getClassicsStyle() == 1) {
            arrowView.setVisibility(GONE);
            circularProgress.setVisibility(visibility);

        } else {
            arrowView.setVisibility(GONE);
            circularProgress.setVisibility(GONE);
        }
    }

    /**
     * Reapplies the full layout even when the style is unchanged; only the log depends on a
     * change. Every branch hides the title, arrow and circular progress. Style 0 sets a zero end
     * margin on both progress views, while the other styles use progressMarginEnd. The progress
     * bar, circular progress and arrow are then sized as squares of the icon size, the indicator
     * is set to 19dp with a 3dp track, and colors are refreshed.
     */
    @Override
    public void setClassicsStyle(int classicsStyle) {
        if (classicsStyle != this.classicsStyle) {
            VLogUtils.debug(TAG,  "setClassicsStyle from : " + this.classicsStyle + " , to : " + classicsStyle);
        }
        this.classicsStyle = classicsStyle;
        // These casts require the three views to carry FrameLayout.LayoutParams; any other parent
        // type throws ClassCastException.
        FrameLayout.LayoutParams progressBarLayoutParams = ((FrameLayout.LayoutParams) progressBar.getLayoutParams());
        FrameLayout.LayoutParams circularProgressLayoutParams = ((FrameLayout.LayoutParams) circularProgress.getLayoutParams());
        FrameLayout.LayoutParams arrowViewLayoutParams = ((FrameLayout.LayoutParams) arrowView.getLayoutParams());
        if (getClassicsStyle() == 0) {
            titleText.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
            circularProgress.setVisibility(GONE);
            circularProgressLayoutParams.setMarginEnd(0);
            progressBarLayoutParams.setMarginEnd(0);
        } else if (getClassicsStyle() == 1) {
            titleText.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
            circularProgress.setVisibility(GONE);
            circularProgressLayoutParams.setMarginEnd(getResources().getDimensionPixelOffset(SmartRefreshDimens.progressMarginEnd));
            progressBarLayoutParams.setMarginEnd(getResources().getDimensionPixelOffset(SmartRefreshDimens.progressMarginEnd));
        } else {
            titleText.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
            circularProgress.setVisibility(GONE);
            circularProgressLayoutParams.setMarginEnd(getResources().getDimensionPixelOffset(SmartRefreshDimens.progressMarginEnd));
            progressBarLayoutParams.setMarginEnd(getResources().getDimensionPixelOffset(SmartRefreshDimens.progressMarginEnd));
        }
        contentLayout.setMinimumHeight(DisplayUtils.getMinHeight(context));
        // Only the start and end padding change; the existing top and bottom padding are carried
        // over.
        contentLayout.setPaddingRelative(DisplayUtils.getHorizontalPadding(context), contentLayout.getPaddingTop(), DisplayUtils.getHorizontalPadding(context), contentLayout.getPaddingBottom());
        // The chained assignment makes the view a square whose side is the icon size.
        progressBarLayoutParams.width = progressBarLayoutParams.height = DisplayUtils.getIconSize(context);
        progressBar.setLayoutParams(progressBarLayoutParams);
        progressBar.setIndicatorSize(DimensionUtils.dp2Px(19f));
        progressBar.setTrackThickness(DimensionUtils.dp2Px(3f));
        circularProgressLayoutParams.width = circularProgressLayoutParams.height = DisplayUtils.getIconSize(context);
        circularProgress.setLayoutParams(circularProgressLayoutParams);
        arrowViewLayoutParams.width = arrowViewLayoutParams.height = DisplayUtils.getIconSize(context);
        arrowView.setLayoutParams(arrowViewLayoutParams);
        // Colors are refreshed last, so the text views pick up the current theme colors for the
        // new style.
        updateColors();
    }

    @Override
    public void setEnableVibrate(boolean enable) {
        // Logs only when the value actually changes.
        if (enableVibrate != enable) {
            VLogUtils.debug(TAG, "setEnableVibrate : " + enableVibrate + " , " + enable);
            enableVibrate = enable;
        }
    }

    /**
     * The first color becomes the background unless the background is a BitmapDrawable or a color
     * was set explicitly. The second color becomes the title color unless one was set explicitly.
     * For example, {A, B} with nothing set applies background A and title B, and both flags end
     * false, so the next call may replace them. An empty array changes nothing.
     */
    @Override
    public void setPrimaryColors(int... colors) {
        //先判断背景，再判断主题色，决定是否要设置颜色 / Whether to set the color first determined background, and then determine the main color
        if (colors.length > 0) {
            if (!(getBackground() instanceof BitmapDrawable)) {
                if (primaryColorSet) {
                    //不是BitmapDrawable 并且xml已经设置过颜色的不设置 / Not BitmapDrawable and the color that has been set by xml will not be set
                } else {
                    setPrimaryColor(colors[0]);//没有颜色，或者旧颜色,为经典主题色 / No color, or old color, the main color for classic
                    // setPrimaryColor has just set this flag to true, so it is cleared to mark the
                    // color as a replaceable default.
                    primaryColorSet = false;//是默认色，下次刷新也可以继续改变 / Default color, can change in next refresh
                }
            }
            if (!primaryTextColorSet) {
                if (colors.length > 1) {
                    setTitleTextColor(colors[1]);//如果有第二个颜色,则作为第二个颜色 / If there is a second color, use it as the second color
                }
                // Cleared after setTitleTextColor, which sets it to true, so only direct calls
                // from callers lock the title color.
                primaryTextColorSet = false;//是默认色，下次刷新也可以继续改变 / Default color, can change in next refresh
            }
        }
    }

    /**
     * Applies the mode to each child view that has been created and skips the ones that are null.
     */
    protected void setViewsImportantForAccessibility(int mode) {
        if (arrowView != null) {
            arrowView.setImportantForAccessibility(mode);
        }
        if (circularProgress != null) {
            circularProgress.setImportantForAccessibility(mode);
        }
        if (progressBar != null) {
            progressBar.setImportantForAccessibility(mode);
        }
        if (titleText != null) {
            titleText.setImportantForAccessibility(mode);
        }
        if (subtitleText != null) {
            subtitleText.setImportantForAccessibility(mode);
        }
    }


    /**
     * The unchecked cast holds when a subclass declares itself as T; it lets the setters below
     * chain with the subclass type.
     */
    @SuppressWarnings("unchecked")
    protected T self() {
        return (T) this;
    }

    /**
     * Marks the title color as explicit, so setPrimaryColors will no longer override it.
     */
    public T setTitleTextColor(@ColorInt int color) {
        primaryTextColorSet = true;
        titleText.setTextColor(color);
        return self();
    }

    /**
     * Marks the background as explicit and repaints at once if a kernel is attached. Otherwise the
     * color is applied later in onInitialized.
     */
    public T setPrimaryColor(@ColorInt int colorPrimary) {
        primaryColorSet = true;
        this.primaryColor = colorPrimary;
        if (refreshKernel != null) {
            refreshKernel.requestDrawBackgroundFor(this, colorPrimary);
        }
        return self();
    }

    /**
     * Does nothing unless both vibration is enabled and haptics were detected at construction. A
     * missing method or any failure during the call is logged and swallowed.
     */
    public void vibrate() {
        if (!enableVibrate) {
            return;
        }

        if (!hapticEnabled) {
            return;
        }

        // vibrator is non-null here because hapticEnabled can only be true when a vibrator existed
        // at construction.
        Class<?> cls = vibrator.getClass();
        try {
            // vendor-specific vibration method, only reachable by reflection
            Method vibrateMethod = cls.getDeclaredMethod("vibratorPro", int.class, long.class, int.class);
            if (vibrateMethod != null && vibrator != null) {
                vibrateMethod.invoke(vibrator, 108, -1, -1);
            }
        } catch (Exception e) {
            VLogUtils.log(e.getMessage());
        }
    }

}
