/*
 * Hosts a draggable bottom panel inside this FrameLayout. The panel is a rounded layout inside a
 * CoordinatorLayout, and a VBottomSheetBehavior drives it. Setters store header, button, content,
 * footer and blur options in params and fields. setupHover later calls setupContent, which builds
 * the header in inflateContent, adds content and footer, and applies colours. setupVisible makes
 * the view visible and starts a spring slide-in with an optional scrim fade. Closing goes through
 * the behavior: dismiss asks for state 5, and once the behavior is in state 5 a second dismiss
 * hides the panel and this view. Responsive and configuration callbacks rebind the behavior, and
 * when uiMode changes they reapply blur and colours.
 */
package com.torviria.widget.sheet;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.SizeF;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

import com.torviria.core.utils.AccessibilityTextUtils;
import com.torviria.core.utils.AccountSession;
import com.torviria.core.utils.AppUtils;
import com.torviria.core.utils.CommandServiceManager;
import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.DeviceSupportUtils;
import com.torviria.core.utils.HoverSupportUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VThemeUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.vbaseres.token.ColorType;
import com.torviria.vbaseres.token.SymbolType;
import com.torviria.widget.components.divider.VDivider;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import responsive.ResponsiveConfig;
import responsive.ResponsiveHelper;
import responsive.ResponsiveSubject;
import symbol.SymbolHelper;

public class VBottomSheet extends FrameLayout implements ResponsiveSubject {

    /**
     * 背景淡入淡出
     */
    private ValueAnimator showAnimator;

    /**
     * Created by startExitAnimation only when fadeEnabled is true; its isRunning check is what
     * stops a second exit fade from restarting while one is in progress.
     */
    private ValueAnimator hideAnimator;
    /**
     * 弹窗拉起时弹窗滑动动画
     */
    private SpringAnimation enterSpring;

    /**
     * 是否启用淡入淡出效果
     */
    private boolean fadeEnabled = false;

    /**
     * 背景暗度
     */
    private float dimAmount = 0.3f;

    /**
     * 背景遮罩
     */
    private Drawable scrim = new ColorDrawable(Color.BLACK);

    /**
     * 当前alpha值
     */
    private int scrimAlpha = 0;

    /**
     * Either the context passed to the constructor or the one ResMapManager.byRomVer derives from
     * it; every inflation, string lookup and colour or drawable lookup in the header goes through
     * it.
     */
    private Context themedContext;

    /**
     * Stays null until ensureContainer runs, so setContentView(int) called before then inflates
     * without a parent.
     */
    private CoordinatorLayout coordinatorLayout;
    /**
     * Non-null once ensureContainer has inflated the container layout; ensureContainer uses that
     * to inflate only once.
     */
    private FrameLayout container;

    /**
     * The panel that holds the header, content and footer views; setupContent clears and refills
     * it on each call.
     */
    private VCustomRoundRectLayout bottomSheet;
    /**
     * Created from bottomSheet in ensureContainer; its state callbacks go to behaviorCallback, and
     * getBehavior creates it on first use.
     */
    private VBottomSheetBehavior<LinearLayout> behavior;

    /**
     * Holds all header, button, content and footer settings until setupContent and inflateContent
     * read them; the setters only write here and do not touch views that are already built.
     */
    private BottomSheetParams params;
    /**
     * The three buttons are found only in the built-in header branch of inflateContent; with a
     * custom title view, subtitle header or description-only header they stay null, so their
     * getters can return null.
     */
    private VHotspotButton closeBtn;
    private VHotspotButton mainBtn;
    private VHotspotButton secondaryBtn;
    /**
     * Both text views are assigned only by header branches that contain them, and setColors and
     * onResponsiveLayout check them for null.
     */
    private TextView titleTextView;
    private TextView descriptionTextView;
    private ImageView titleImageView;
    private View contentView;
    /**
     * Assigned by the subtitle branch and the built-in branch of inflateContent; the behavior
     * callback checks it for null before toggling its visibility or state.
     */
    private VSheetHandleBar dragHandleBar;
    private VDivider titleDivider;
    private View touchOutsideView;
    private View footerView;
    /**
     * Set to 19 only by the built-in header branch of inflateContent; any other header leaves it
     * at 0.
     */
    private int handleBarHeightDp;

    /**
     * hoverContainer is the root that setupHover passes to hoverManager.setup; both are looked up
     * only in the built-in header.
     */
    private ViewGroup bodyContainer, hoverContainer;

    // 记录初始配置以忽略重复触发
    private int uiMode;

    /**
     * 是否进行跟随系统暗黑模式的自适应
     */
    private boolean followSystemDarkMode = true;

    /**
     * isLargeScreenMode returns false unless this is true.
     */
    private boolean responsiveMode = false;
    /**
     * 是否可取消，默认可取消
     */
    boolean cancelable = true;
    /**
     * 点击弹窗外是否可取消，默认可取消
     */
    private boolean canceledOnTouchOutside = true;
    /**
     * Set by setCanceledOnTouchOutside to record that the caller chose a value.
     */
    private boolean cancelOnTouchOutsideSet;

    /**
     * Recorded in the constructor from DeviceSupportUtils.isDefaultContext for the original
     * context.
     */
    private boolean defaultContext = false;

    /**
     * Set by disableTouch; setupContent then skips the outside click listener, and onTouchEvent
     * stops consuming touches.
     */
    private boolean touchDisabled = false;
    /**
     * When true, onExpandedChanged leaves the title divider's visibility untouched.
     */
    private boolean titleDividerHidden = false;
    /**
     * When true, the handle bar is hidden at inflation time and onVisibilityChanged keeps it
     * INVISIBLE.
     */
    private boolean handleBarHidden = false;

    /**
     * 标题类型
     */
    private int titleType = 0;

    /**
     * 拖动模式
     * 0--无默认高度
     * 1--有默认高度，点击拖动条可切换展开状态
     * 2--有默认高度，不适配内容高度
     */
    private int dragMode = 0;

    /**
     * Default -1 is passed as is to the behavior when ensureContainer creates it; setMaxHeight
     * writes here only while no behavior exists.
     */
    private int maxHeight = -1;

    /**
     * 状态变化标记
     */
    private boolean hasChange = false;

    /**
     * Bookkeeping for the outer onStateChanged: lastState is the previous reported state,
     * currentState the last recorded one, and lastChangeState the state that was current before
     * the most recent recorded change.
     */
    private int lastState =0, currentState = 0, lastChangeState = 0;

    /**
     * Stored copy of the value also pushed to the behavior and the panel by setFollowSystemRadius.
     */
    private boolean followSystemRadius = true;

    /**
     * Applied to the panel only during setupContent, so it must be set before setupHover.
     */
    private boolean backgroundCardStyle = false;

    /**
     * Once setCloseButtonColor succeeds these two hold the tint, and setColors reapplies it on
     * later calls instead of the themed close drawable.
     */
    private boolean closeButtonColored = false;
    private int closeButtonColor = Color.TRANSPARENT;

    public interface DividerVisibilityListener {

    }

    /**
     * Delegates with defStyleAttr 0, which in turn passes defStyleRes 0 to the four-argument
     * constructor.
     */
    public VBottomSheet(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * 根据symbol尺寸设置button图标的size
     *
     * @param button      目标button
     */
    private void setButtonIconSize(@NonNull VHotspotButton button, @DrawableRes int idRes, SymbolType defaultType) {
        // Sizes the button's icon view from the symbol's own size. If SymbolHelper returns null
        // the layout params are left alone. Example: a 24 by 20 symbol gives max 24 plus 6 = 30,
        // converted from dp to pixels for both width and height, which leaves a square icon box
        // with 3 dp on each side.
        SizeF size = SymbolHelper.getSymbolSize(idRes, defaultType.getSize(), defaultType.getWght());
        if (size != null) {
            ViewGroup.LayoutParams layoutParams = button.getButtonIcon().getLayoutParams();
            // 两边加上3dp间距
            float iconSize = Math.max(size.getWidth(), size.getHeight()) + 6;
            // Width and height both use the larger side, so the icon box is square.
            layoutParams.width = AccessibilityTextUtils.dp2Px(iconSize);
            layoutParams.height = AccessibilityTextUtils.dp2Px(iconSize);
            button.getButtonIcon().setLayoutParams(layoutParams);
        }
    }

    /**
     * Inflates the container, coordinator and panel once and creates the behavior with the current
     * cancelable, maxHeight and responsive config. Every call, including later ones, sets the
     * scrim drawable back to alpha 0 and reattaches it as the coordinator background. getBehavior,
     * setupContent, the background setters, setFollowSystemRadius and setShadowEffect all rely on
     * it to make the panel exist.
     */
    private FrameLayout ensureContainer() {
        if (container == null) {
            // Add a frame so any visual elements can be applied to it
            container =
                    (FrameLayout) inflate(getContext(), BottomSheetLayouts.container, this);
            // The container is inflated with this view as root, so the lookups search the newly
            // attached hierarchy.
            coordinatorLayout = container.findViewById(BottomSheetIds.coordinator);
            bottomSheet = container.findViewById(BottomSheetIds.bottomSheet);
            // 开启设置圆角效果
            bottomSheet.setClipToOutline(true);

            // setOutlineSpotShadowColor exists only from API 28, so older releases keep the
            // default shadow colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // 根据主题设置阴影颜色
                bottomSheet.setOutlineSpotShadowColor(themedContext.getResources().getColor(BottomSheetColors.shadow));
            }
            // The behavior is taken from the panel's layout params, so the panel must sit in the
            // CoordinatorLayout before this call.
            behavior = VBottomSheetBehavior.from(bottomSheet);
            behavior.setBottomSheetCallback(behaviorCallback);
            // Hideability mirrors cancelable at creation time; setCancelable keeps the two in step
            // afterwards.
            behavior.setHideable(cancelable);
            behavior.setMaxHeight(maxHeight);
            // -1 is the same peek height that setDragMode uses for its default mode.
            behavior.setPeekHeight(-1);

            // 如果已经绑定了，则进行绑定
            if (responsiveConfig != null) {
                behavior.bindResponsive(responsiveConfig);
            }

            // Save flags 0 passes no option flags to the behavior's state saving.
            behavior.setSaveFlags(0);
        }
        // The scrim starts fully transparent; the entrance fade raises it from scrimAlpha towards
        // the target dim.
        scrim.setAlpha(0);
        coordinatorLayout.setBackground(scrim);
        return container;
    }

    /**
     * 是否正处于退出动画，防止退出动画时，二次触发hide动画
     */
    private boolean isExiting = false;

    /**
     * 是否启用毛玻璃效果
     */
    private boolean blurEnabled = true;
    private boolean nightBlurSet = false;
    private boolean nightModeBlur = false;
    private boolean blurContentTypeSet = false;
    private int blurContentType = 0;  // 模糊区域指定背景样式
    /**
     * 毛玻璃效果模糊半径
     */
    private int blurRadius = -1;

    /**
     * 是否是全屏模糊效果
     */
    private boolean blurWindow = false;

    /**
     * 毛玻璃效果模糊风格
     */
    private int blurType;

    /**
     * Picks the header in priority order: a caller-supplied title view, then a subtitle view
     * wrapped in the subtitle header, then a description-only header when titleType is 1, and
     * otherwise the built-in header. Only the built-in branch wires the close, main and secondary
     * buttons, the divider, the title text, the image and the accessibility descriptions. The
     * header ends up in contentView, which setupContent adds to the panel first.
     */
    private void inflateContent() {
        if (params.titleView != null) {
            // On a repeated call an earlier contentView is kept, so a title view set later is not
            // picked up.
            if (contentView == null) {
                contentView = params.titleView;
            }
            //内置标题布局
        } else if (params.subTitleView != null) {
            // A fresh subtitle header is inflated on every call; the subtitle view is detached
            // first because a view with a parent cannot be added to a second ViewGroup.
            contentView = getLayoutInflater().inflate(BottomSheetLayouts.subTitleHeader, null, false);
            ViewGroup viewGroup = contentView.findViewById(BottomSheetIds.subTitleContainer);
            if (params.subTitleView.getParent() instanceof ViewGroup) {
                ((ViewGroup) params.subTitleView.getParent()).removeView(params.subTitleView);
            }
            viewGroup.addView(params.subTitleView);
            dragHandleBar = contentView.findViewById(BottomSheetIds.handleBar);
            if (handleBarHidden) {
                dragHandleBar.setVisibility(GONE);
            }
            // Tapping the handle bar toggles between states 4 and 3, but only in drag mode 1; in
            // other modes the tap does nothing.
            dragHandleBar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dragMode == 1) {
                        if (getBehavior().getState() == 4) {
                            getBehavior().changeState(3);
                        } else if (getBehavior().getState() == 3) {
                            getBehavior().changeState(4);
                        }
                    }
                }
            });
            //仅有描述
        } else if (params.description != null && titleType == 1) {
            // Reached only when no custom title or subtitle view is set and titleType is 1; this
            // header fills only descriptionTextView.
            contentView = getLayoutInflater().inflate(BottomSheetLayouts.descriptionHeader, null, false);
            descriptionTextView = contentView.findViewById(BottomSheetIds.description);
            descriptionTextView.setText(params.description);
        } else {
            //自定义布局为空时
            if (contentView == null) {
                // The built-in header is inflated only while contentView is null, so a second call
                // reuses the earlier header but still reruns all the binding below. An image or a
                // description selects the image header, and SheetUtils.isNewStyle chooses between
                // its two layouts.
                if (params.imageDrawable != null ||
                        params.imageRes != 0 ||
                        params.description != null) {
                    int layoutId = SheetUtils.isNewStyle(themedContext) ? BottomSheetLayouts.imageHeaderNew : BottomSheetLayouts.imageHeader;
                    contentView = getLayoutInflater().inflate(layoutId, null, false);
                    titleImageView = contentView.findViewById(BottomSheetIds.titleImage);
                    VThemeUtils.setViewStyle(titleImageView, 0);
                    descriptionTextView = contentView.findViewById(BottomSheetIds.imageDescription);
                    VThemeUtils.setViewStyle(descriptionTextView, 0);
                    CommandServiceManager.setDescriptionStyle(descriptionTextView);
                } else {
                    // Gravity 0 means no explicit gravity. In the new style the start-aligned
                    // header is chosen only when both the main and the secondary button have a
                    // drawable, resource or symbol; with one or neither the centered header is
                    // used. The older style picks its layout by pad versus phone.
                    if (params.titleGravity == 0) {
                        if (SheetUtils.isNewStyle(themedContext)) {
                            if ((params.mainButtonDrawable != null || params.mainButtonRes != 0 || params.mainSymbolRes != 0) &&
                                    (params.secondaryButtonDrawable != null || params.secondaryButtonRes != 0 || params.secondarySymbolRes != 0)) {
                                contentView = getLayoutInflater().inflate(BottomSheetLayouts.titleHeaderStart, null, false);
                            } else {
                                contentView = getLayoutInflater().inflate(BottomSheetLayouts.titleHeaderCenter, null, false);
                            }
                        } else {
                            if (SheetUtils.isPad(themedContext)) {
                                contentView = getLayoutInflater().inflate(BottomSheetLayouts.titleHeaderPad, null, false);
                            } else {
                                contentView = getLayoutInflater().inflate(BottomSheetLayouts.titleHeader, null, false);
                            }
                        }
                    } else {
                        if (SheetUtils.isNewStyle(themedContext)) {
                            // With an explicit gravity, START or LEFT selects the start-aligned
                            // header in the new style, and any other gravity selects the centered
                            // one.
                            if (params.titleGravity == Gravity.START
                                    || params.titleGravity == Gravity.LEFT) {
                                contentView = getLayoutInflater().inflate(BottomSheetLayouts.titleHeaderStart, null, false);
                            } else {
                                contentView = getLayoutInflater().inflate(BottomSheetLayouts.titleHeaderCenter, null, false);
                            }
                        } else {
                            if (SheetUtils.isPad(themedContext)) {
                                contentView = getLayoutInflater().inflate(BottomSheetLayouts.titleHeaderPad, null, false);
                            } else {
                                contentView = getLayoutInflater().inflate(BottomSheetLayouts.titleHeader, null, false);
                            }
                        }
                    }
                }
                if (params.description != null && titleImageView != null) {
                    // Only the image header has titleImageView. When a description is shown and
                    // the title has more than 8 characters, the image is centered vertically in
                    // its RelativeLayout. Example: a 12-character title adds CENTER_VERTICAL, and
                    // a 5-character one leaves the rule unset.
                    if (params.title != null
                            && params.title.length() > 8) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleImageView.getLayoutParams();
                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        titleImageView.setLayoutParams(layoutParams);
                    }
                }
            }
            // Set only in this branch; other headers leave getHandleBarHeightDp at 0.
            handleBarHeightDp = 19;
            bodyContainer = contentView.findViewById(BottomSheetIds.body);
            hoverContainer = contentView.findViewById(BottomSheetIds.hoverContainer);

            // 设置handle
            dragHandleBar = contentView.findViewById(BottomSheetIds.handleBar);
            if (handleBarHidden) {
                dragHandleBar.setVisibility(GONE);
            }

            dragHandleBar.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dragMode == 1) {
                        if (getBehavior().getState() == 4) {
                            getBehavior().changeState(3);
                        } else if (getBehavior().getState() == 3) {
                            getBehavior().changeState(4);
                        }
                    }
                }
            });
            // 设置行为绑定
            dragHandleBar.setBehavior(getBehavior());

            // 添加分隔线
            titleDivider = contentView.findViewById(BottomSheetIds.titleDivider);
            // The divider is kept out of automatic colour following, so its colour is whatever the
            // header layout gives it.
            titleDivider.setFollowColor(false);

            OsVersionUtils.getRomVersion(themedContext);

            mainBtn = contentView.findViewById(BottomSheetIds.mainButton);
            secondaryBtn = contentView.findViewById(BottomSheetIds.secondaryButton);
            closeBtn = contentView.findViewById(BottomSheetIds.closeButton);
            // 标题控件设置换行格式
            titleTextView = contentView.findViewById(BottomSheetIds.title);
            // Focusable lets accessibility focus land on the title.
            titleTextView.setFocusable(true);
            CommandServiceManager.setTitleLineBreak(titleTextView);
            VThemeUtils.setViewStyle(titleTextView, 0);
            // Calls the hidden View.setNightMode through reflection with mode 0; if the method is
            // absent the call is silently ignored.
            setNightMode(closeBtn, 0);
            //字体粗细
            if(VThemeUtils.isTextWeightSupported()){
                // Weight 500 is applied when the theme reports text weight support; otherwise the
                // default weight is restored.
                CommandServiceManager.setFontWeight(titleTextView, 500);
            }else {
                CommandServiceManager.setDefaultFontWeight(titleTextView);
            }

            // New-style titles use 17sp on large screens and 16sp elsewhere; the older style keeps
            // the size from the layout.
            if (SheetUtils.isNewStyle(themedContext)) {
                if (SheetUtils.isLargeScreen(themedContext)) {
                    titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17.0f);
                } else {
                    titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f);
                }
            }

            // 事件回调
            closeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores clicks that arrive while this view is not VISIBLE, for example
                    // during hiding, so dismiss is not started twice.
                    if (getVisibility() != View.VISIBLE) {
                        return;
                    }
                    dismiss();
                }
            });
            // Looks up the platform string named dismiss_action by name; a result of 0 or less
            // means it was not found, and the close button then keeps its description from the
            // layout.
            int closeId = DeviceSupportUtils.getIdentifier(themedContext,
                    "dismiss_action", "string", "android");
            if (closeId > 0) {
                closeBtn.setContentDescription(getContext().getString(closeId));
            }
            // The handle bar's spoken label prefers handleBarDescription and falls back to the
            // title; if neither is set it keeps its layout value.
            if (dragHandleBar != null) {
                if (params.handleBarDescription != null) {
                    dragHandleBar.setContentDescription(params.handleBarDescription);
                } else if (params.title != null) {
                    dragHandleBar.setContentDescription(params.title);
                }
            }
            if (params.title != null && titleTextView != null) {
                titleTextView.setText(params.title);
            }
            if (params.description != null && descriptionTextView != null) {
                descriptionTextView.setText(params.description);
            }
            // If both an image drawable and an image resource are set, the resource wins because
            // it is applied second.
            if (params.imageDrawable != null && titleImageView != null) {
                titleImageView.setVisibility(View.VISIBLE);
                titleImageView.setBackground(params.imageDrawable);
            }
            if (params.imageRes != 0 && titleImageView != null) {
                titleImageView.setVisibility(View.VISIBLE);
                titleImageView.setBackgroundResource(params.imageRes);
            }
            // The main button is shown only when it is configured; a resource background applied
            // after a drawable replaces it.
            if (params.mainButtonDrawable != null && mainBtn != null) {
                mainBtn.setVisibility(View.VISIBLE);
                mainBtn.setBackground(params.mainButtonDrawable);
            }
            if (params.mainButtonRes != 0 && mainBtn != null) {
                mainBtn.setVisibility(View.VISIBLE);
                mainBtn.setBackgroundResource(params.mainButtonRes);
            }
            if (mainBtn != null) {
                // The listener reads params.mainButtonListener at click time, so a listener
                // assigned after setup still fires.
                mainBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (params.mainButtonListener != null) {
                            params.mainButtonListener.onClick(VBottomSheet.this);
                        }
                    }
                });
            }

            // symbol
            if (params.mainSymbolRes != 0 && params.mainSymbolBackgroundRes != 0 && mainBtn != null && OsVersionUtils.isSymbolEnabled(themedContext)) {
                // With a symbol, a symbol background and symbols enabled, the button is only made
                // visible here and setColors renders the symbol. With only a symbol background,
                // that background is applied directly.
                mainBtn.setVisibility(View.VISIBLE);
            } else if (params.mainSymbolBackgroundRes != 0 && mainBtn != null) {
                mainBtn.setVisibility(View.VISIBLE);
                mainBtn.setBackgroundResource(params.mainSymbolBackgroundRes);
            }

            // Order matters: the drawable first, then the symbol background, then the resource, so
            // a plain resource background overrides the other two.
            if (params.secondaryButtonDrawable != null && secondaryBtn != null) {
                secondaryBtn.setVisibility(View.VISIBLE);
                secondaryBtn.setBackground(params.secondaryButtonDrawable);
            }
            if (params.secondarySymbolRes != 0 && params.secondarySymbolBackgroundRes != 0 && secondaryBtn != null) {
                secondaryBtn.setVisibility(View.VISIBLE);
            } else if (params.secondarySymbolBackgroundRes != 0 && secondaryBtn != null) {
                secondaryBtn.setVisibility(View.VISIBLE);
                secondaryBtn.setBackgroundResource(params.secondarySymbolBackgroundRes);
            }
            if (params.secondaryButtonRes != 0 && secondaryBtn != null) {
                secondaryBtn.setVisibility(View.VISIBLE);
                secondaryBtn.setBackgroundResource(params.secondaryButtonRes);
            }
            if (secondaryBtn != null) {
                // As with the main button, the secondary listener is looked up on each click.
                secondaryBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (params.secondaryButtonListener != null) {
                            params.secondaryButtonListener.onClick(VBottomSheet.this);
                        }
                    }
                });
            }
        }
    }

    /**
     * 获取动画缩放配置
     *
     * @return true-关闭动画， false-动画开启
     */
    private boolean isAnimatorDurationZero() {
        // Reads the system animator duration scale. A parsed value of exactly 0 returns true, and
        // any other number returns false. If the setting is missing, getString returns null and
        // Float.parseFloat throws; the catch then leaves the result false, so animations are
        // treated as enabled.
        boolean isClose = false;
        String value = Settings.Global.getString(themedContext.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE);
        try {
            float v = Float.parseFloat(value);
            if (v == 0) {
                isClose = true;
            } else {
                isClose = false;
            }
        } catch (Exception e) {
        }
        return isClose;
    }

    /**
     * Connects behavior events to this view: divider and handle bar visibility, footer position,
     * exit on settle, and dismissal when the behavior reaches state 5.
     */
    @NonNull
    private VBottomSheetBehavior.BottomSheetCallback behaviorCallback =
            new VBottomSheetBehavior.BottomSheetCallback() {
                // INVISIBLE rather than GONE keeps the divider's space in the header, so the
                // layout does not shift when expansion toggles it.
                @Override
                public void onExpandedChanged(boolean isExpanded) {
                    // 仅当需要显示时且分隔线不被隐藏时生效
                    if (titleDivider != null && !titleDividerHidden) {
                        if (isExpanded) {
                            titleDivider.setVisibility(VISIBLE);
                        } else {
                            titleDivider.setVisibility(INVISIBLE);
                        }
                    }
                }

                // The handle bar is shown only when the behavior reports visible and it was not
                // hidden by handleBarHidden.
                @Override
                public void onVisibilityChanged(@NonNull View bottomSheet, boolean visibility) {
                    // 仅当需要显示时且拖动控件不被被隐藏时生效
                    if (dragHandleBar != null) {
                        if (visibility && !handleBarHidden) {
                            dragHandleBar.setVisibility(VISIBLE);
                        } else {
                            dragHandleBar.setVisibility(INVISIBLE);
                        }
                    }
                }

                // Offsets the footer against the panel's downward travel, capped at the collapsed
                // offset. Example: expanded offset 100 and collapsed offset 400. A top of 250
                // gives translationY 100 − 250 = −150. A top of 500 is clamped to 100 − 400 =
                // −300. A top of 100 or less gives 0.
                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset, int top, int bottom) {
                    if (footerView != null) {
                        if (top > getBehavior().getExpandedOffset() && top <= getBehavior().collapsedOffset) {
                            footerView.setTranslationY(getBehavior().getExpandedOffset() - top);
                        } else if (top > getBehavior().collapsedOffset) {
                            footerView.setTranslationY(getBehavior().getExpandedOffset() - getBehavior().collapsedOffset);
                        } else {
                            footerView.setTranslationY(0);
                        }
                    }
                }

                // Settling turns hover off before the exit fade starts, so hover highlights are
                // not drawn while the panel leaves.
                @Override
                public void onSettled() {
                    if (hoverEnabled) {
                        hoverManager.setHoverEnabled(false);
                    }
                    startExitAnimation();
                }

                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    // 当判断到需要被隐藏
                    if (newState == 5) {
                        // Reaching state 5 calls dismiss; because the state is then already 5,
                        // dismiss hides the panel and this view instead of asking the behavior
                        // again.
                        dismiss();
                    }
                    // State bookkeeping runs after the dismiss call, so hasChange and the recorded
                    // states are updated even for state 5.
                    VBottomSheet.this.onStateChanged(newState);

                    if (dragHandleBar != null) {
                        dragHandleBar.setState(newState);
                    }

                    // On every state change the hover manager is rebound to the handle bar and
                    // refreshed; state 1 also turns hover off.
                    if (hoverEnabled && hoverManager != null) {
                        hoverManager.bind(dragHandleBar);
                        hoverManager.update();
                        if(newState == 1){
                            hoverManager.setHoverEnabled(false);
                        }
                    }
                }
            };

    /**
     * Records state changes for getHasChange and getLastChangeState. State 3 is ignored entirely,
     * and lastState is not updated, when it comes directly from 4 unless the previous reported
     * state was 2. Otherwise, moving to 3 from a nonzero recorded state marks a change. Example:
     * currentState 6, new state 3 gives hasChange true, lastChangeState 6 and currentState 3. From
     * the initial 0, only currentState is set.
     */
    private void onStateChanged(int newState) {
        if (VLogUtils.isDebug) {
            VLogUtils.debug("VBottomSheetDialog", "isChangeState" + newState);
        }
        if(newState == 3) {
            if (currentState == 4 && lastState != 2) {
                return;
            }
            if (newState != currentState && currentState != 0) {
                setHasChange(true);
                updateState(newState, true);
            } else {
                updateState(newState, false);
            }
        }else if (newState == 6) {
            // Moving to 6 from 4 marks a change. Moving to 6 from any other different state
            // records it but clears hasChange. Staying at 6 only refreshes currentState.
            if (newState != currentState && currentState == 4 && currentState != 0) {
                setHasChange(true);
                updateState(newState, true);
            } else if (newState != currentState) {
                setHasChange(false);
                updateState(newState, true);
            } else {
                updateState(newState, false);
            }
        }else if (newState == 4) {
            // State 4 always clears hasChange and records the transition. States other than 3, 4
            // and 6 only update lastState.
            setHasChange(false);
            updateState(newState, true);
        }

        lastState = newState;
    }

    private boolean isLargeScreenMode(ResponsiveConfig config) {
        if (!responsiveMode) {
            return false;
        }
        // True only with responsiveMode on, a non-null config that has flag 1, and layout flags
        // exactly 128.
        return config != null && config.hasFlag(1) && config.getLayoutFlags() == 128;
    }

    /**
     * Cached so that a behavior created later in ensureContainer can be bound to a config that
     * arrived earlier.
     */
    private ResponsiveConfig responsiveConfig;

    public VBottomSheet(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }


    public VBottomSheet(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        VLogUtils.debug("vsheet_6.0.1.8", "new instance");

        // Uses the given context when DeviceSupportUtils treats it as the default, and otherwise
        // the one from ResMapManager.byRomVer; later resource lookups depend on this choice.
        themedContext =
                DeviceSupportUtils.isDefaultContext(context)
                        ? context
                        : ResMapManager.byRomVer(context);
        defaultContext = DeviceSupportUtils.isDefaultContext(context);
        params = new BottomSheetParams();

        // The view starts GONE and becomes visible only through setupVisible.
        setVisibility(GONE);

        // configHelper is the helper that onConfigurationChanged feeds each new configuration to.
        configHelper = new ResponsiveHelper();
        configHelper.bind(this);

        //设置绑定，支持响应式布局
        configHelper = new ResponsiveHelper();
        configHelper.bind(this);

        // Captures the starting uiMode from the original context so the first configuration change
        // with the same mode is ignored.
        uiMode = context.getResources().getConfiguration().uiMode;
    }

    /**
     * Created with the view; setupHover attaches and configures it only when hover is supported.
     */
    private HoverManager hoverManager = new HoverManager();

    /**
     * Set by setupHover from HoverSupportUtils; both dispatch overrides and the behavior callbacks
     * forward events to the manager only when this is true.
     */
    private boolean hoverEnabled;

    /**
     * Public step that builds the whole panel through setupContent, so it must run before
     * setupVisible. If hover is supported it then registers four views with parallel height and
     * width lists: handle bar 60 by 20, and close, main and secondary buttons 36 by 36, with
     * corner radius 8.
     */
    public void setupHover() {
        setupContent(0, params.contentView, params.contentLayoutParams);  // 添加弹窗内容
        hoverEnabled = HoverSupportUtils.isHoverSupported();

        if (hoverEnabled) {
            if (hoverManager != null) {
                hoverManager.attach(this, themedContext);
                List<View> views = new ArrayList<>();
                List<Integer> heights = new ArrayList<>();
                List<Integer> widths = new ArrayList<>();

                //添加View及其高宽等信息
                views.add(dragHandleBar);
                views.add(closeBtn);
                views.add(mainBtn);
                views.add(secondaryBtn);
                heights.add(6*10);
                heights.add(36);
                heights.add(36);
                heights.add(36);
                widths.add(20);
                widths.add(36);
                widths.add(36);
                widths.add(36);

                //圆角半径
                int cornerRadius = 8;
                hoverManager.setup(hoverContainer, views, heights, widths, cornerRadius);
            }
        }
    }

    /**
     * Sends hover enter, move and exit from pointer-class sources to the hover manager when hover
     * is on and the behavior has not locked touch; the event always continues to the normal
     * dispatch as well.
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        if (hoverEnabled && !getBehavior().isTouchLocked() && (ev.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_HOVER_ENTER || action == MotionEvent.ACTION_HOVER_MOVE || action == MotionEvent.ACTION_HOVER_EXIT) {
                // 把鼠标移动、进入、退出事件交给管理器
                hoverManager.onGenericMotion(ev);
            }
        }
        return super.dispatchGenericMotionEvent(ev);
    }

    /**
     * Sends down, move, up and cancel from pointer sources to the hover manager under the same
     * conditions; normal dispatch always follows, so hover tracking never consumes touches.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (hoverEnabled && !getBehavior().isTouchLocked() && (ev.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                // 把按下、移动、抬起、取消事件交给管理器
                hoverManager.onTouch(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The parameter named params holds layout params for the content and hides the
     * BottomSheetParams field, which is why that field is read as this.params here. A layout
     * resource is inflated only when no view is given. The panel's children end up in this order:
     * header, content, footer.
     */
    private void setupContent(
            @LayoutRes int resId,
            @Nullable View view,
            @Nullable ViewGroup.LayoutParams params) {
        ensureContainer();
        CoordinatorLayout coordinator = container.findViewById(BottomSheetIds.coordinator);
        if (resId != 0 && view == null) {
            view = getLayoutInflater().inflate(resId, coordinator, false);
        }
        // 构建标题栏
        inflateContent();

        setColors(themedContext.getResources());
        // 将布局切换回之前的背景
        bottomSheet.setBackgroundCardStyle(backgroundCardStyle);
        // 刷新背景面板
        bottomSheet.refreshBackground();

        // Clearing first makes a repeated call rebuild the panel instead of adding the header and
        // content a second time.
        bottomSheet.removeAllViews();

        // 添加标题栏
        if(contentView!=null){
            bottomSheet.addView(contentView);
        }

        if (params == null) {
            // With a footer and no layout params, the content gets weight 1.0 with wrap-content
            // height, so in the panel's LinearLayout it takes the space left over and the footer
            // follows it.
            if (this.params.footerView != null) {
                bottomSheet.addView(view, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            } else {
                bottomSheet.addView(view);
            }
        } else {
            bottomSheet.addView(view, params);
        }

        //添加固底内容
        if (this.params.footerView != null) {
            footerView = this.params.footerView;
            bottomSheet.addView(this.params.footerView);
        }

        // With touch disabled no outside click listener is installed, so outside taps never
        // dismiss.
        if (!touchDisabled) {
            touchOutsideView = coordinator.findViewById(BottomSheetIds.touchOutside);
            // Because this way the touch event bubbles may be intercept by other view,
            // So use OnClickListener to ensure the dialog is dismissed when the touch outside is clicked.
            touchOutsideView.setOnClickListener(
                            new OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // An outside tap dismisses only when the sheet is cancelable,
                                    // currently VISIBLE, and outside cancelling is allowed.
                                    if (cancelable
                                            && isShowing()
                                            && canceledOnTouchOutside) {
                                        dismiss();
                                    }
                                }
                            });
        }
        // Handle accessibility events
        ViewCompat.setAccessibilityDelegate(
                bottomSheet,
                new AccessibilityDelegateCompat() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(
                            View host, @NonNull AccessibilityNodeInfoCompat info) {
                        super.onInitializeAccessibilityNodeInfo(host, info);
                        // The dismiss action is offered to accessibility services only while
                        // cancelable, and performAccessibilityAction checks the flag again when
                        // the action arrives.
                        if (cancelable) {
                            info.addAction(
                                    AccessibilityNodeInfoCompat.ACTION_DISMISS);
                            info.setDismissable(true);
                        } else {
                            info.setDismissable(false);
                        }
                    }

                    @Override
                    public boolean performAccessibilityAction(View host, int action, Bundle args) {
                        if (action
                                == AccessibilityNodeInfoCompat.ACTION_DISMISS
                                && cancelable) {
                            dismiss();
                            return true;
                        }
                        return super.performAccessibilityAction(host, action, args);
                    }
                });

        // Touches that no child consumes end on the panel, so they never fall through to views
        // behind it.
        bottomSheet.setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        // Consume the event and prevent it from falling through
                        return true;
                    }
                });
    }

    /**
     * Inflates with themedContext so header layouts resolve their resources through that context.
     */
    private LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(themedContext);
    }

    /**
     * Applies text, handle bar and button colours and backgrounds from themed resources.
     * setupContent calls it and onConfigurationChanged calls it again after a uiMode change. The
     * close button uses the custom tint when one was set. Otherwise it picks a drawable by style,
     * device and ROM version, and where symbols are enabled renders a symbol over that drawable
     * through setButtonBackground.
     */
    private void setColors(Resources res) {
        if (titleTextView != null) {
            titleTextView.setTextColor(res.getColor(BottomSheetColors.title));
        }
        if (descriptionTextView != null) {
            if (SheetUtils.isPad(themedContext) || SheetUtils.isLargeScreen(themedContext)) {
                descriptionTextView.setTextColor(themedContext.getResources().getColor(BottomSheetColors.descriptionLarge));
            } else {
                descriptionTextView.setTextColor(themedContext.getResources().getColor(BottomSheetColors.description));
            }
        }

        if (dragHandleBar != null) {
            if (SheetUtils.isNewStyle(themedContext)) {
                dragHandleBar.setBackground(res.getDrawable(BottomSheetDrawables.handleBarNew));
            } else {
                dragHandleBar.setBackground(res.getDrawable(BottomSheetDrawables.handleBar));
            }
        }
        if (closeBtn != null) {
            if (closeButtonColored) {//自定义颜色
                setCloseButtonColor(closeButtonColor);
            } else {//主题适配
                int colorRes;
                if (SheetUtils.isNewStyle(themedContext)) {
                    // Example: new style on a legacy-icon device with ROM version 14 or lower uses
                    // closeButtonLegacy. Version 15 uses closeButtonNew, and on large screens the
                    // icon view is also set to 30dp square.
                    if (SheetUtils.isLegacyIconDevice() && OsVersionUtils.getRomVersion(themedContext) <= 14) {
                        colorRes = BottomSheetDrawables.closeButtonLegacy;
                    } else {
                        if (SheetUtils.isLargeScreen(themedContext)) {
                            colorRes = BottomSheetDrawables.closeButtonNew;
                            ViewGroup.LayoutParams layoutParams = closeBtn.getButtonIcon().getLayoutParams();
                            layoutParams.width = DensityUtils.dp2Px(30);
                            layoutParams.height = DensityUtils.dp2Px(30);
                            closeBtn.getButtonIcon().setLayoutParams(layoutParams);
                        } else {
                            colorRes = BottomSheetDrawables.closeButtonNew;
                        }
                    }
                    // For the default context the plain close drawable is set first, and the
                    // symbol step below may then render over it.
                    if(DeviceSupportUtils.isDefaultContext(themedContext)){
                        closeBtn.setBackground(res.getDrawable(colorRes));
                    }
                    if (OsVersionUtils.isSymbolEnabled(themedContext)) {
                        // A caller-supplied close symbol with its own type and colour takes
                        // precedence; otherwise a fixed built-in symbol id is rendered with the
                        // toolbar icon type and colour ICON_G2.
                        if (params.closeSymbolRes != 0) {
                            setButtonBackground(closeBtn, params.closeSymbolRes, params.closeSymbolType, params.closeColorType, colorRes, res);
                        } else {
                            setButtonBackground(closeBtn, 1060978, SymbolType.VTOOLBAR_ICON_SLIDE, ColorType.ICON_G2, colorRes, res);
                        }
                    } else {
                        closeBtn.setBackground(res.getDrawable(colorRes));
                    }
                } else {
                    if (SheetUtils.isPad(themedContext)) {
                        colorRes = BottomSheetDrawables.closeButtonPad;
                    } else {
                        colorRes = BottomSheetDrawables.closeButton;
                    }
                    closeBtn.setBackground(res.getDrawable(colorRes));
                }

            }
        }

        if (mainBtn != null) {
            // An explicit button resource always wins. A symbol with a background uses the plain
            // background for the default context, a rendered symbol when symbols are enabled, and
            // the plain background otherwise.
            if (params.mainButtonRes != 0) {
                mainBtn.setBackground(themedContext.getResources().getDrawable(params.mainButtonRes));
            } else if (params.mainSymbolRes != 0 && params.mainSymbolBackgroundRes != 0) {
                if(DeviceSupportUtils.isDefaultContext(themedContext)){
                    mainBtn.setBackground(res.getDrawable(params.mainSymbolBackgroundRes));
                } else if (OsVersionUtils.isSymbolEnabled(themedContext)) {
                    setButtonBackground(mainBtn, params.mainSymbolRes, params.mainSymbolType, params.mainColorType, params.mainSymbolBackgroundRes, res);
                } else {
                    mainBtn.setBackground(res.getDrawable(params.mainSymbolBackgroundRes));
                }
            }
        }
        if (secondaryBtn != null) {
            // Same precedence as the main button, applied to the secondary button's resource,
            // symbol and background.
            if (params.secondaryButtonRes != 0) {
                secondaryBtn.setBackground(themedContext.getResources().getDrawable(params.secondaryButtonRes));
            } else if (params.secondarySymbolRes != 0 && params.secondarySymbolBackgroundRes != 0) {
                if(DeviceSupportUtils.isDefaultContext(themedContext)){
                    secondaryBtn.setBackground(res.getDrawable(params.secondarySymbolBackgroundRes));
                } else if (OsVersionUtils.isSymbolEnabled(themedContext)) {
                    setButtonBackground(secondaryBtn, params.secondarySymbolRes, params.secondarySymbolType, params.secondaryColorType, params.secondarySymbolBackgroundRes, res);
                } else {
                    secondaryBtn.setBackground(res.getDrawable(params.secondarySymbolBackgroundRes));
                }
            }
        }
    }

    /**
     * Invokes View's non-public setNightMode(int) through reflection. Any exception, such as the
     * method not existing on this platform, is caught and ignored, so the call then has no effect.
     */
    private void setNightMode(View view, int mode) {
        try {
            Method setNightModeMethod;
            Class[] paramTypesClasses = {int.class};
            setNightModeMethod = View.class.getDeclaredMethod("setNightMode",
                    paramTypesClasses);
            setNightModeMethod.setAccessible(true);
            Object[] params = new Object[1];
            params[0] = mode;
            setNightModeMethod.invoke(view, params);
        } catch (Exception e) {
        }
    }

    /**
     * Renders the symbol only when SymbolHelper is supported, knows this symbol id, and reports
     * version above 1; the icon is sized first from the symbol. In every other case the background
     * resource is set as a plain drawable.
     */
    private void setButtonBackground(VHotspotButton button, @DrawableRes int symbolId, SymbolType symbolType, ColorType colorType, @DrawableRes int bg, Resources res) {
        if (SymbolHelper.isSupported() && SymbolHelper.hasSymbol(symbolId) && SymbolHelper.getVersion() > 1) {
            setButtonIconSize(button, symbolId, symbolType);
            SymbolHelper.Builder builder = new SymbolHelper.Builder()
                    .setResId(symbolId)
                    .setSymbolType(symbolType)
                    .setColorType(colorType)
                    .setEnabled(true)
                    .setStyle(OsVersionUtils.isLightStyle() ? 3 : 4)
                    .setBackground(bg);
            SymbolHelper.getRenderer().render(button, builder);
        } else {
            button.setBackground(res.getDrawable(bg));
        }
    }

    /**
     * lastChangeState takes the old currentState only for recorded changes; currentState always
     * moves to the new state.
     */
    private void updateState(int newState, boolean isChanged) {
        if (isChanged) {
            lastChangeState = currentState;
        }
        currentState = newState;
    }

    /**
     * Stores the config for a behavior that does not exist yet and passes it on at once if it
     * does.
     */
    @Override
    public void onBindResponsive(ResponsiveConfig config) {
        this.responsiveConfig = config;
        if (behavior != null) {
            behavior.bindResponsive(config);
        }
    }

    @Override
    public Activity getResponsiveSubject() {
        // The responsive system resolves its Activity from themedContext.
        return AppUtils.getActivity(themedContext);
    }

    private ResponsiveHelper configHelper;

    /**
     * Forwards every configuration to the responsive helper. Colours and blur are refreshed only
     * when following the system dark mode and uiMode actually changed. Example: switching to night
     * mode changes uiMode, so the panel background is refreshed, blur settings are pushed again,
     * and setColors reapplies themed colours.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // 仅用于响应式监听ConfigChanged回调
        configHelper.update(newConfig);

        int mode = newConfig.uiMode;

        if (followSystemDarkMode && uiMode != mode) {
            uiMode = mode;
            Resources res = themedContext.getResources();
            if (bottomSheet != null) {
                // 刷新背景
                bottomSheet.refreshBackground();
                // Refreshing the background is followed by pushing every stored blur option again;
                // night blur and content type are sent only if their setters were called.
                if (blurEnabled) {
                    if (nightBlurSet) {
                        bottomSheet.setBlurNightMode(nightModeBlur);
                    }
                    if (blurContentTypeSet) {
                        bottomSheet.setBlurContentType(blurContentType);
                    }
                    bottomSheet.setBlurWindow(blurWindow);
                    bottomSheet.setBlurType(blurType);
                    bottomSheet.setBlurRadius(blurRadius);
                    bottomSheet.setBlurEnable(blurEnabled);
                }
            }
            // 设置内部文字及按钮背景颜色
            setColors(res);
        }

    }

    /**
     * Rebinds the behavior to each new config. Title and description are hidden in large-screen
     * mode and shown otherwise, but only after a header exists.
     */
    @Override
    public void onResponsiveLayout(Configuration newConfig, ResponsiveConfig config, boolean isChanged) {
        this.responsiveConfig = config;

        // 回调行为绑定
        if (behavior != null) {
            behavior.bindResponsive(config);
        }

        if (contentView != null) {
            if (isLargeScreenMode(config)) {  // 大屏模式下隐藏标题和描述
                if (titleTextView != null) {
                    titleTextView.setVisibility(GONE);
                }
                if (descriptionTextView != null) {
                    descriptionTextView.setVisibility(GONE);
                }
            } else {
                if (titleTextView != null) {
                    titleTextView.setVisibility(VISIBLE);
                }
                if (descriptionTextView != null) {
                    descriptionTextView.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Returning true consumes touches that reach this layout, so they do not pass to views behind
     * it; after disableTouch the default FrameLayout handling applies.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 禁用触摸时交给父类处理，否则消费事件
        if (touchDisabled) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Redirects the background to the panel instead of this full layout, creating the panel first
     * if needed; the reflective night-mode call with 0 runs before the colour is set.
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        if (bottomSheet == null) {
            ensureContainer();
        }
        setNightMode(bottomSheet, 0);
        bottomSheet.setBackgroundColor(color);
    }

    /**
     * Same redirection for drawables; the panel, not this view, receives the background.
     */
    @Override
    public void setBackgroundDrawable(Drawable drawable) {
        if (bottomSheet == null) {
            ensureContainer();
        }
        setNightMode(bottomSheet, 0);
        bottomSheet.setBackground(drawable);
    }

    /**
     * Overload for BitmapDrawable that follows the same path as the Drawable overload.
     */
    public void setBackgroundDrawable(BitmapDrawable bitmap) {
        if (bottomSheet == null) {
            ensureContainer();
        }
        setNightMode(bottomSheet, 0);
        bottomSheet.setBackground(bitmap);
    }


    /**
     * Takes effect only when setupContent next runs.
     */
    public void setBackgroundCardStyle(boolean backgroundCardStyle) {
        this.backgroundCardStyle = backgroundCardStyle;
    }

    /**
     * 设置是否启用毛玻璃效果
     *
     * @param islight  true--启用毛玻璃效果，false--不启用毛玻璃效果
     */
    public void setBlurEnable(boolean islight) {
        // Stored only; startEnterAnimation turns it off when SheetUtils reports blur disabled, and
        // it is applied to the panel during the entrance and on uiMode changes.
        this.blurEnabled = islight;
    }

    /**
     * 设置毛玻璃效果内容
     *
     * @param mContentType 内容类型
     */
    public void setBlurContentType(int mContentType) {
        // The set flag makes the panel receive a content type only when this setter was called.
        this.blurContentTypeSet = true;
        this.blurContentType = mContentType;
    }

    /**
     * 设置毛玻璃是否是全屏范围
     *
     * @param isFullWindow  true 全屏毛玻璃
     */
    public void setBlurWindow(boolean isFullWindow) {
        // Pushed to the panel together with the other blur options each time blur is applied.
        this.blurWindow = isFullWindow;
    }

    /**
     * 模糊效果类型
     *
     * @param mType 键值对
     */
    public void setBlurType(int mType) {
        this.blurType = mType;
    }

    /**
     * 设置模糊半径，需要在弹窗show之前设置
     *
     * @param mBlurRadius  模糊半径
     */
    public void setBlurRadius(int mBlurRadius) {
        // The default -1 is passed to the panel unchanged when no radius was set.
        this.blurRadius = mBlurRadius;
    }

    /**
     * 指定夜间模式的模糊效果
     * @param isNightMode
     */
    public void setNightModeBlur(boolean isNightMode) {
        // As with content type, the night value is forwarded only once this setter has run.
        this.nightBlurSet = true;
        this.nightModeBlur = isNightMode;
    }

    /**
     * Changes only on a different value; the behavior's hideability is updated if it exists, and
     * otherwise ensureContainer picks up the field.
     */
    public void setCancelable(boolean cancelable) {
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (behavior != null) {
                behavior.setHideable(cancelable);
            }
        }
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        // Allowing outside cancelling forces cancelable on, since the outside click listener
        // checks both flags; passing false leaves cancelable unchanged.
        if (cancel && !cancelable) {
            setCancelable(true);
        }
        canceledOnTouchOutside = cancel;
        cancelOnTouchOutsideSet = true;
    }


    /**
     * 获取关闭按钮
     * @return 关闭按钮
     */
    public VHotspotButton getCloseBtn() {
        return closeBtn;
    }

    /**
     * 获取主按钮
     * @return 主按钮
     */
    public VHotspotButton getMainBtn() {
        return mainBtn;
    }

    /**
     * 获取次按钮
     * @return 次按钮
     */
    public VHotspotButton getSecondaryBtn() {
        return secondaryBtn;
    }

    /**
     * 获取根容器
     * @return 根容器
     */
    public FrameLayout getContainer() {
        return container;
    }

    /**
     * 设置关闭按钮监听器
     */
    public void setCloseButtonClickListener(View.OnClickListener listener) {
        // Works only after the header exists and replaces the default close listener. The caller's
        // listener runs first, and dismiss follows only if the view is still VISIBLE. A null
        // listener throws NullPointerException when the button is clicked.
        if (closeBtn != null) {
            closeBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    if (getVisibility() != View.VISIBLE) {
                        return;
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * 设置关闭按钮的颜色
     */
    public void setCloseButtonColor(@ColorInt int color) {
        // Tints the themed close vector drawable and sets it on the close button. It has an effect
        // only once the button exists, and it records the colour so setColors keeps it across
        // later colour refreshes.
        if (closeBtn != null) {
            VectorDrawable vectorDrawable = (VectorDrawable) (themedContext.getResources().getDrawable(BottomSheetDrawables.closeButtonVector));
            if (vectorDrawable != null) {
                vectorDrawable.setTint(color);
                closeBtn.setBackground(vectorDrawable);
                this.closeButtonColored = true;
                this.closeButtonColor = color;
            }
        }
    }

    /**
     * Resolves the string at once through themedContext; the header shows it only when
     * inflateContent next runs.
     */
    public void setTitle(int title) {
        params.title = themedContext.getString(title);
    }

    public TextView getTitleTextView() {
        return (TextView) titleTextView;
    }



    public void setTitle(String title) {
        params.title = title;
    }

    /**
     * 设置自定义标题布局
     */
    public void setTitleView(View view) {
        // Read only while contentView is null, so it must be set before setupHover.
        params.titleView = view;
    }

    /**
     * 设置子标题布局
     */
    public void setSubTitleView(View view) {
        // The subtitle header is rebuilt on each setupContent, so a view set here is used the next
        // time content is built.
        params.subTitleView = view;
    }

    public void setDescription(int description) {
        params.description = themedContext.getString(description);
    }

    /**
     * Creates the behavior if needed and forwards the state unchanged.
     */
    public void setState(int state) {
        getBehavior().setState(state);
    }


    public void setDescription(String description) {
        params.description = description;
    }

    public TextView getDescriptionTextView() {
        return (TextView) descriptionTextView;
    }

    public void setImage(int icon) {
        params.imageRes = icon;
    }


    public void setImage(Drawable icon) {
        params.imageDrawable = icon;
    }

    public ImageView getTitleImageView() {
        return titleImageView;
    }

    /**
     * Inflates at once; before ensureContainer runs, coordinatorLayout is null, so the layout
     * root's layout_ attributes are dropped; 0 is ignored.
     */
    public void setContentView(@LayoutRes int layoutResId) {
        if (layoutResId != 0) {
            params.contentView = getLayoutInflater().inflate(layoutResId, coordinatorLayout, false);
        }
    }

    public void setContentView(View view) {
        params.contentView = view;
    }

    /**
     * Goes to the live behavior when one exists; otherwise it is stored for ensureContainer, so
     * the field is not updated after creation.
     */
    public void setMaxHeight(@Px int maxHeight) {
        if (behavior != null) {
            behavior.setMaxHeight(maxHeight);
        } else {
            this.maxHeight = maxHeight;
        }
    }

    /**
     * 隐藏关闭按钮
     */
    public void hideCloseButton() {
        // Has an effect only once the built-in header has created the close button.
        if (closeBtn != null) {
            closeBtn.setVisibility(GONE);
        }
    }

    /**
     * 隐藏子标题
     */
    public void hideSubTitle() {
        // Searches only the current header for the subtitle id.
        if (contentView != null) {
            View subTitle = contentView.findViewById(BottomSheetIds.subTitle);
            subTitle.setVisibility(GONE);
        }
    }

    /**
     * 隐藏底部弹窗
     */
    public void hide() {
        // 触发底部弹窗的隐藏
        setVisibility(GONE);
    }

    /**
     * 判断底部弹窗是否显示
     */
    public boolean isShowing() {
        // Based on this view's visibility, which setupVisible sets to VISIBLE and dismiss sets to
        // GONE, not on the behavior state.
        return getVisibility() == VISIBLE;
    }

    /**
     * 开启拉起动画
     */
    protected void startEnterAnimation() {
        // Applies blur options, then either shows the panel at once when the system animator scale
        // is 0, or waits for a layout pass to slide it in. The animated path starts the spring and
        // the optional scrim fade together on a posted runnable.
        if (behavior != null && behavior.getState() == 5) {
            // 隐藏状态时先切换状态，防止界面未显示
            behavior.forceState(4);
        }

        // A global blur switch in SheetUtils overrides the caller's choice for this and later
        // entrances.
        if (SheetUtils.isBlurDisabled()) {
            blurEnabled = false;
        }
        if (bottomSheet != null) {
            if (blurEnabled) {
                if (nightBlurSet) {
                    bottomSheet.setBlurNightMode(nightModeBlur);
                }
                if (blurContentTypeSet) {
                    bottomSheet.setBlurContentType(blurContentType);
                }
                bottomSheet.setBlurWindow(blurWindow);
                bottomSheet.setBlurType(blurType);
                bottomSheet.setBlurRadius(blurRadius);
                bottomSheet.setBlurEnable(blurEnabled);
            }

            // With animations off the panel is placed at its resting slide and made visible with
            // no spring or fade.
            if (isAnimatorDurationZero()) {   // 动画关闭后直接显示
                getBehavior().resetSlide();
                bottomSheet.setVisibility(View.VISIBLE);
                getBehavior().setVisibilityState(View.VISIBLE);
            } else {
                // 等待布局测量完成
                bottomSheet.getViewTreeObserver().addOnGlobalLayoutListener(new
                                                                                    ViewTreeObserver.OnGlobalLayoutListener() {
                                                                                        // Runs once after layout so that the parent height
                                                                                        // and the panel's final top are measured. The spring
                                                                                        // starts at parentHeight minus finalTop and settles
                                                                                        // at 0. Example: parent 2000 and top 1200 give a
                                                                                        // start of 800, so the panel begins at the parent's
                                                                                        // bottom edge. Stiffness 800 with damping 1.1, above
                                                                                        // 1, settles without overshoot.
                                                                                        @Override
                                                                                        public void onGlobalLayout() {
                                                                                            // 移除监听避免重复调用
                                                                                            bottomSheet.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                                                                            // 获取底部弹窗父容器的高度
                                                                                            final int parentHeight = ((View) bottomSheet.getParent()).getHeight();
                                                                                            // 获取底部弹窗的最终顶部位置
                                                                                            final int finalTop = bottomSheet.getTop();
                                                                                            // 创建弹簧动画对象
                                                                                            enterSpring = new
                                                                                                    SpringAnimation(bottomSheet,
                                                                                                    DynamicAnimation.TRANSLATION_Y, 0f);
                                                                                            // 设置动画的起始值，弹窗从屏幕底部开始移动
                                                                                            enterSpring.setStartValue(parentHeight -
                                                                                                    finalTop);
                                                                                            // 设置弹簧的刚度，决定弹簧的刚硬程度
                                                                                            enterSpring.getSpring().setStiffness(800f);
                                                                                            // 设置弹簧的阻尼比，影响弹簧动画的阻尼效果
                                                                                            enterSpring.getSpring().setDampingRatio(1.1f);
                                                                                            // 添加动画更新监听器，实时更新动画值
                                                                                            enterSpring.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
                                                                                                @Override
                                                                                                public void onAnimationUpdate(
                                                                                                        DynamicAnimation animation,
                                                                                                        float value, float velocity) {
                                                                                                    // Reports the animated top (layout top plus
                                                                                                    // translation) to the behavior so slide listeners
                                                                                                    // such as the footer offset follow the spring; the
                                                                                                    // first frame also makes the panel visible.
                                                                                                    getBehavior()
                                                                                                            .dispatchOnSlide((int) (bottomSheet.getTop() + value));
                                                                                                    if (bottomSheet.getVisibility() != View.VISIBLE) {
                                                                                                        bottomSheet.setVisibility(View.VISIBLE);
                                                                                                        getBehavior().setVisibilityState(View.VISIBLE);
                                                                                                    }
                                                                                                }
                                                                                            });

                                                                                            // 显示动画默认未开启
                                                                                            boolean isAlphaRunning = false;

                                                                                            // The scrim fades in only when fadeEnabled is set;
                                                                                            // otherwise the background stays at alpha 0.
                                                                                            if (fadeEnabled) {    // 启用了背景淡入淡出
                                                                                                isAlphaRunning = true;
                                                                                                // 动态计算目标透明度
                                                                                                float targetAlpha = followSystemDarkMode ? (VThemeIconUtils.isNightMode(themedContext) ? 0.6f : 0.3f) : dimAmount;
                                                                                                // The target alpha comes from a 0 to 1 fraction
                                                                                                // times 256, truncated. When following the system it
                                                                                                // is 0.6 at night and 0.3 by day; otherwise it is
                                                                                                // dimAmount. Example: 0.3 × 256 = 76.8, giving 76;
                                                                                                // 0.6 gives 153. The fade starts from the current
                                                                                                // scrimAlpha.
                                                                                                showAnimator = ValueAnimator.ofInt(scrimAlpha, (int) (targetAlpha * 256.0f));
                                                                                                // 设置动画的持续时间为 300 毫秒
                                                                                                showAnimator.setDuration(300);
                                                                                                // 使用自定义的贝塞尔插值器
                                                                                                showAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
                                                                                                // 添加动画更新监听器
                                                                                                showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                                                                                    @Override
                                                                                                    public void onAnimationUpdate(ValueAnimator animation) {
                                                                                                        // 获取当前动画的透明度值
                                                                                                        scrimAlpha = (int) showAnimator.getAnimatedValue();
                                                                                                        // 设置遮罩的透明度
                                                                                                        scrim.setAlpha(scrimAlpha);
                                                                                                    }
                                                                                                });

                                                                                                // The 50 ms delay makes the dim start slightly after
                                                                                                // the spring.
                                                                                                showAnimator.setStartDelay(50);
                                                                                            }

                                                                                            // Copied to final locals so the listeners and the
                                                                                            // posted runnable can read them.
                                                                                            final boolean finalIsAlphaRunning = isAlphaRunning;
                                                                                            // 添加动画结束监听器

                                                                                            enterSpring.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
                                                                                                @Override
                                                                                                public void onAnimationEnd(
                                                                                                        DynamicAnimation animation,
                                                                                                        boolean canceled,
                                                                                                        float value,
                                                                                                        float velocity) {
                                                                                                    // Once the spring ends the slide is reset, the
                                                                                                    // platform popup-title string is announced if it
                                                                                                    // exists, and hover is bound to the handle bar
                                                                                                    // again.
                                                                                                    getBehavior().resetSlide();
                                                                                                    int alertId = getContext().getResources().getIdentifier("popup_window_default_title", "string", "android");
                                                                                                    if (alertId != 0) {
                                                                                                        announceForAccessibility(themedContext.getString(alertId));
                                                                                                    }
                                                                                                    if (dragHandleBar != null) {
                                                                                                        if (hoverEnabled && hoverManager != null) {
                                                                                                            hoverManager.bind(dragHandleBar);
                                                                                                            hoverManager.update();
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            });

                                                                                            //提升动画执行时的刷新率
                                                                                            if (OsVersionUtils.getSystemRomVersion() >= 15 && Build.VERSION.SDK_INT >= 35 || OsVersionUtils.isRefreshRateBoostEnabled(themedContext)) {
                                                                                                // && binds before ||, so a refresh-rate request is
                                                                                                // made when the ROM is 15 or newer on API 35 or
                                                                                                // above, or whenever the boost setting is on. A
                                                                                                // handle other than -1 is released 650 ms later
                                                                                                // through the handler.
                                                                                                long requestHandle = AccountSession.request("Animation", "VSheetEnter for SystemAnimation", -1, 0, 500, 0, 0,  0, 0, 600, android.os.Process.myPid(), 0, 0, 0);
                                                                                                if (VLogUtils.isDebug) {
                                                                                                    VLogUtils.debug("VBottomSheetDialog", "RefreshRateRequester result =" + requestHandle);
                                                                                                }
                                                                                                if (requestHandle != -1) {
                                                                                                    handler.postDelayed(new Runnable() {
                                                                                                        @Override
                                                                                                        public void run() {
                                                                                                            AccountSession.release(requestHandle);
                                                                                                        }
                                                                                                    }, 650);
                                                                                                }
                                                                                            }

                                                                                            final boolean finalIsAlphaRunning1 = finalIsAlphaRunning;
                                                                                            // 使用post延迟一帧启动，确保UI渲染完成
                                                                                            bottomSheet.post(new Runnable() {
                                                                                                // Posting to the panel delays both animations to a
                                                                                                // later pass of the message loop; the fade starts
                                                                                                // only if it was prepared above.
                                                                                                @Override
                                                                                                public void run() {
                                                                                                    // 启动弹簧动画
                                                                                                    enterSpring.start();

                                                                                                    if (finalIsAlphaRunning1) {
                                                                                                        // 开启背景淡入淡出动画
                                                                                                        showAnimator.start();
                                                                                                    }
                                                                                                }
                                                                                            });
                                                                                        }
                                                                                    });
                // Requesting layout makes sure a layout pass happens so the listener above runs.
                bottomSheet.requestLayout();
            }

        }
    }

    /**
     * 禁用底部弹窗的触摸事件，包括触摸背景是否关闭
     */
    public void disableTouch() {
        // Must be called before setupHover to keep the outside-tap listener from being installed;
        // onTouchEvent reads the flag on every touch.
        touchDisabled = true;
    }

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the view; it delays
     * the release of refresh-rate handles.
     */
    private final Handler handler = new Handler();

    /**
     * Must follow setupHover, since the entrance animates the panel that setupContent built.
     */
    public void setupVisible() {
        //设置可见
        setVisibility(View.VISIBLE);
        startEnterAnimation();
    }

    /**
     * 关闭动画
     */
    public void startExitAnimation() {
        // 如果正在进行消失动画
        if (hideAnimator != null && hideAnimator.isRunning()) {
            // Returns early while a fade-out is running, so repeated settle events do not restart
            // it.
            return;
        }
        if (showAnimator != null && showAnimator.isRunning()) {  // 立刻取消显示动画
            showAnimator.cancel();
        }
        // Without fade this method stops after cancelling the show animation, and the panel is
        // hidden through dismiss alone.
        if (fadeEnabled) {
            // 创建一个属性动画，从当前透明度到 0
            hideAnimator = ValueAnimator.ofInt(scrimAlpha, 0);
            // 设置动画的持续时间为 300 毫秒
            hideAnimator.setDuration(300);
            // 使用自定义的贝塞尔插值器
            hideAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f));
            // Each frame copies the animated value into scrimAlpha, so a later entrance starts its
            // fade from wherever this one stopped.
            hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // 获取当前动画的透明度值
                    scrimAlpha = (int) hideAnimator.getAnimatedValue();
                    // 设置遮罩的透明度
                    scrim.setAlpha(scrimAlpha);
                }
            });
            // 添加动画监听器，在动画开始和结束时修改 isExiting 的值
            hideAnimator.addListener(new Animator.AnimatorListener() {
                // isExiting stays true for the whole fade so that dismiss does not hide the view
                // mid-fade; when the fade ends, dismiss is called again if the view is still
                // VISIBLE.
                @Override
                public void onAnimationStart(Animator animation) {
                    isExiting = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    isExiting = false;
                    if(isShowing()){
                        dismiss();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            // 启动动画
            hideAnimator.start();
        }

    }

    /**
     * Requests a higher refresh rate on ROM 15 or newer with API 35 or above, without the
     * boost-setting check used on entry. If the behavior is not in state 5 it is asked to go
     * there. Once in state 5 and not fading out, the panel becomes INVISIBLE and this view GONE.
     * Example: a visible sheet in state 4 gets setState(5); the callback's dismiss for state 5
     * then hides both.
     */
    public void dismiss() {
        if (VLogUtils.isDebug) {
            VLogUtils.debug("VBottomSheetDialog", "vsheet cancel");
        }

        // 动画执行时请求刷新率
        if (OsVersionUtils.getSystemRomVersion() >= 15 && Build.VERSION.SDK_INT >= 35) {
            long requestHandle = AccountSession.request("Animation", "VSheetExit for SystemAnimation",
                    -1, 0, 500, 0, 0, 0, 0, 600, android.os.Process.myPid(), 0, 0, 0);
            if (VLogUtils.isDebug) {
                VLogUtils.debug("VBottomSheetDialog", "RefreshRateRequester result =" + requestHandle);
            }
            if (requestHandle != -1) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AccountSession.release(requestHandle);
                    }
                }, 650);
            }
        }

        VBottomSheetBehavior<LinearLayout> l = getBehavior();
        if (l.state != 5) {
            l.setState(5);
        } else if (!isExiting){
            // The panel and the behavior's visibility state are set before this view becomes GONE,
            // so a later entrance starts from a hidden panel.
            bottomSheet.setVisibility(View.INVISIBLE);
            getBehavior().setVisibilityState(View.INVISIBLE);
            setVisibility(View.GONE);
        }
    }

    /**
     * Returns the stored flag set by setDismissWithAnimation.
     */
    public boolean getDismissWithAnimation() {
        return dismissWithAnimation;
    }

    public void setDismissWithAnimation(boolean dismissWithAnimation) {
        this.dismissWithAnimation = dismissWithAnimation;
    }

    /**
     * Creates the container and behavior on first use, so it does not return null once
     * ensureContainer has run.
     */
    @NonNull
    public VBottomSheetBehavior<LinearLayout> getBehavior() {
        if (behavior == null) {
            // The content hasn't been set, so the behavior doesn't exist yet. Let's create it.
            ensureContainer();
        }
        return behavior;
    }

    boolean dismissWithAnimation;

    /**
     * Kept under the old name; writes the same footer field as setFooterView.
     */
    @Deprecated
    public void setFixedFooterView(View view) {
        params.footerView = view;
    }

    /**
     * 设置固底内容
     */
    public void setFooterView(View view) {
        // Used only when setupContent next runs, where it is added after the content and
        // translated during slides.
        params.footerView = view;
    }

    /**
     * 设置是否跟随系统暗黑模式
     *
     * @param isFollow 默认跟随true
     */
    public void setFollowSystemDarkMode(boolean isFollow) {
        // Controls both whether onConfigurationChanged reacts to uiMode and whether the entrance
        // dim uses the night or day value instead of dimAmount.
        this.followSystemDarkMode = isFollow;
    }

    /**
     * 设置标题类型
     *
     * @param lineType 标题类型
     */
    public void setTitleType(int lineType) {
        // Value 1 selects the description-only header, but only when no custom title or subtitle
        // view is set.
        this.titleType = lineType;
    }

    /**
     * 获取拖动条
     *
     * @return 拖动条
     */
    public VSheetHandleBar getDragHandleBar() {
        return dragHandleBar;
    }

    public VDivider getTitleDividerView() {
        return titleDivider;
    }

    /**
     * 19 after the built-in header is inflated, and 0 otherwise.
     */
    public int getHandleBarHeightDp() {
        return handleBarHeightDp;
    }

    public HoverManager getHoverManager() {
        return hoverManager;
    }

    /**
     * getBehavior already ensures the container, so bottomSheet is set before the panel receives
     * the flag.
     */
    public void setFollowSystemRadius(boolean isFollow) {
        this.followSystemRadius = isFollow;
        getBehavior().setFollowSystemRadius(isFollow);
        if (bottomSheet == null) {
            ensureContainer();
        }
        bottomSheet.setFollowSystemRadius(isFollow);
    }

    /**
     * 设置阴影效果
     */
    public void setShadowEffect(boolean shadowEffect) {
        // Creates the panel if needed so the shadow setting can be applied before content is
        // built.
        if (bottomSheet == null) {
            ensureContainer();
        }
        bottomSheet.setShadowEffect(shadowEffect);
    }

    public VCustomRoundRectLayout getBottomSheet() {
        return bottomSheet;
    }

    public View getTouchOutSide() {
        return touchOutsideView;
    }

    public void setDividerVisibilityListener(DividerVisibilityListener dividerVisibilityListener) {

    }

    /**
     * Reflects the last state recording: true after a change into 3 from a nonzero state or into 6
     * from 4, and false after moving into 4.
     */
    public boolean getHasChange(){
        return hasChange;
    };

    public void setHasChange(boolean hasChange) {
        this.hasChange = hasChange;
    }

    /**
     * The state that was current before the most recent recorded change.
     */
    public int getLastChangeState(){
        return this.lastChangeState;
    }

    /**
     * 设置拖动模式, 模式1时点击VSheetHandleBar切换展开状态
     *
     * @param dragMode 拖动模式
     */
    public void setDragMode(int dragMode) {
        // Stores the mode for the handle bar tap and passes it to the behavior. Modes 1 and 2 use
        // a 150dp peek height, and mode 2 also turns off fit-to-contents; any other value uses
        // peek height -1.
        this.dragMode = dragMode;
        getBehavior().setDragModeInternal(dragMode);
        // 根据模式设置部分参数
        switch (this.dragMode) {
            case 1: // 拖拽及 VSheetHandleBar 点击
                getBehavior().setPeekHeight(AccessibilityTextUtils.dp2PxInt(150));
                break;
            case 2: // 有默认高度，不适配内容高度
                getBehavior().setPeekHeight(AccessibilityTextUtils.dp2PxInt(150));
                getBehavior().setFitToContents(false);
                break;
            default: // 全屏拖拽
                getBehavior().setPeekHeight(-1);
                break;
        }
    }

    /**
     * 设置组件是否可以被拖动
     *
     * @param draggable 是否可拖动
     */
    public void setDraggable(boolean draggable) {
        // Forwarded directly to the behavior, creating it if needed.
        getBehavior().setDraggable(draggable);
    }

}
