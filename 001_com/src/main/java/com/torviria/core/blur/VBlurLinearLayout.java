/*
 * Asks BlurUtils to blur what lies behind this linear layout, then adjusts itself and its children
 * to the result, and can draw a one-line divider at its top or bottom edge. Each refresh goes
 * through updateBlurEffect, which picks either the standard material path or the
 * customised-parameter path. Both paths report through a BlurCallback into onBlurResult. That
 * method records whether blur took effect, makes the layout's own background transparent on
 * success, and tags children down to the depth each child's LayoutParams allows. Refreshes run on
 * attach, on setBlurEnabled and on handled configuration changes. Alpha, background and
 * enabled-state changes go to a single callback and then to a registered list.
 */
package com.torviria.core.blur;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.torviria.core.utils.AccessibilityTextUtils;
import com.torviria.core.utils.AppUtil;
import com.torviria.core.utils.AppUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.DeviceSupportUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VThemeUtils;

import app.ui.theme.AttrIds;
import app.ui.theme.ColorIds;
import app.ui.theme.DimenIds;
import theme.TagIds;

import effect.BlurAndMaskLayerParams;
import effect.BlurCallback;
import effect.BlurParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VBlurLinearLayout extends LinearLayout {

    private Context context;
    /**
     * Read only by the standard blurBackground path; the customised path uses blurParams instead.
     */
    private int material = 2;

    /**
     * Passed unchanged to BlurUtils.blurBackground alongside the current night-mode flag.
     */
    private int materialNightMode = 0;

    private BlurParams blurParams;
    private BlurResultCallback blurResultCallback;
    /**
     * Refilled on each attach with every direct child's current background (which may be null) and
     * cleared on attach and detach.
     */
    private Map<View, Drawable> savedBackgrounds = new HashMap<>();
    /**
     * The constructor replaces -1 with the current uiMode, so the first configuration change is
     * compared against the mode the view was built in.
     */
    private int lastUiMode = -1;
    /**
     * The requested switch passed to BlurUtils; whether blur really took effect is tracked
     * separately in blurApplied, which only onBlurResult sets.
     */
    private boolean blurEnabled;
    private boolean blurApplied;
    private int blurLevel = 0;
    private int blurSource;
    private boolean nightMode;
    /**
     * -1 means no group: setMaterialGroupId stores it but makes no BlurUtils call.
     */
    private int materialGroupId = -1;
    /**
     * When true, shouldBlurChild allows recursion into every nested ViewGroup, whatever each
     * child's blurDepth says.
     */
    private boolean clearChildBackground = false;
    private List<BlurResultCallback> blurResultCallbacks = new ArrayList<>();
    
    private int dividerHeight;
    private int dividerColor;
    private int dividerHeightRes;
    private int themeColorRes;
    private Paint dividerPaint;
    private int dividerTop;
    private int dividerBottomEdge;
    private int dividerLeft;
    private int dividerRight;
    private boolean dividerBottom = true;
    /**
     * Kept within 0..1 by setDividerAlpha and multiplied by the divider colour's own alpha byte;
     * starting at 0 keeps the divider invisible until it is raised.
     */
    private float dividerAlpha = 0;
    private float blurAlpha = 0;
    /**
     * 0 means no custom colour, in which case the theme-derived dividerColor drives the paint
     * alpha.
     */
    private int customDividerColor = 0;
    /**
     * Makes updateBlurEffect use blurBackgroundCustomized instead of blurBackground.
     */
    private boolean needCustomMaterial = false;
    private boolean useGradientBlur = false;

    public VBlurLinearLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VBlurLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        // Only the starting value; setBlurEnabled can replace it later.
        this.blurEnabled = BlurUtils.isGlobalBlurEnabled(this.getContext()) && BlurUtils.isViewBlurEnabled();
        lastUiMode = context.getResources().getConfiguration().uiMode;
        blurLevel = BlurUtils.getBlurLevel(this.context);
        nightMode = DeviceSupportUtils.isNightMode(context);
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, AttrIds.styleableFirst);
        // -1 when the attribute is missing, which means no material group.
        materialGroupId = typedArray.getResourceId(AttrIds.attrFirst, -1);
        blurSource = typedArray.getInt(AttrIds.attrSecond, 0);
        typedArray.recycle();
        AppUtils.setOnClickListener(this, new OnClickListener() {
            @Override 
            public void onClick(View view) {

            }
        });
        // Created once and never reassigned, so getBlurParams returns the instance every
        // customised refresh reads, and changes made to it apply from the next refresh.
        this.blurParams = new BlurParams();
        // Must run in the constructor because setDividerAlpha, setCustomDividerColor and
        // onConfigurationChanged all use dividerPaint without a null check.
        this.initDividerPaint();
    }

    /**
     * Walks view's children depth first. When blur applied, each child that is not excluded is
     * tagged to clear its background and has its background refreshed; otherwise the tag is set to
     * false. Its tint is set to transparent or removed, and it gets the current blurAlpha as a
     * tag. Going into a nested ViewGroup is decided by shouldBlurChild alone, so an excluded
     * group's own descendants can still be processed.
     */
    private void applyBlurToChildren(View view, boolean statusBlur) {
        if (view instanceof ViewGroup) {
            ViewGroup childViewGroup = (ViewGroup) view;
            for (int i = 0; i < childViewGroup.getChildCount(); i++) {
                View childView = childViewGroup.getChildAt(i);
                if (!isChildExcluded(childView)) {
                    if (statusBlur) {
                        AppUtils.setViewTag(childView, TagIds.tagClearBackground, true);
                        BlurUtils.updateBackground(childView);
                    } else {
                        AppUtils.setViewTag(childView, TagIds.tagClearBackground, false);
                    }
                    AppUtils.setBackgroundTintList(childView, statusBlur ? ColorStateList.valueOf(Color.TRANSPARENT) : null);
                    AppUtils.setViewTag(childView, TagIds.tagBlurAlpha, blurAlpha);
                }
                if (childView instanceof ViewGroup && shouldBlurChild(childView)) {
                    applyBlurToChildren(childView, statusBlur);
                }
            }
        }
    }

    /**
     * Both refresh paths end here. On success the alpha is pushed to the view, listeners are told,
     * and the background becomes a transparent ColorDrawable; setBackground goes through
     * setBackgroundDrawable, so listeners also get onBackgroundChanged. On failure the background
     * stays as it is, but children are still walked with statusBlur false.
     */
    private void onBlurResult(boolean blurResult) {
        this.blurApplied = blurResult;
        if (this.blurApplied) {
            BlurUtils.setViewBlurAlpha(this, blurAlpha);
            notifyBlurAlphaChanged(blurAlpha);
            setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        applyBlurToChildren(this, blurResult);
        notifyBlurEnabledChanged(blurResult);
    }

    /**
     * Picks colour and height resources by OS style, then lets DeviceSupportUtils swap in a global
     * colour identifier for the night state read at construction. The paint starts fully
     * transparent.
     */
    private void initDividerPaint() {
        themeColorRes = ColorIds.colorPrimary;
        dividerHeightRes = DimenIds.dimenPrimary;
        if (OsVersionUtils.isNewStyle(context)) {
            themeColorRes = ColorIds.colorSecondary;
            dividerHeightRes = DimenIds.dimenSecondary;
        }
        // The identifier stored here is what onConfigurationChanged later re-resolves, so the same
        // resource yields the colour for the new mode.
        themeColorRes = DeviceSupportUtils.getGlobalIdentifier(context, themeColorRes, nightMode, "vigour_tmbsel_text_color_light", "color", "vivo");
        dividerColor = AccessibilityTextUtils.getColor(context, themeColorRes);
        dividerHeight = AccessibilityTextUtils.getDimensionPixelSize(context, dividerHeightRes);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(dividerHeight);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setAlpha(0);
    }

    /**
     * Like the other notify methods, tells the single callback first, then each non-null list
     * entry in the order it was registered.
     */
    private void notifyBackgroundChanged(Drawable background){
        if (blurResultCallback != null) {
            blurResultCallback.onBackgroundChanged(background);
        }
        for (int i=0; i < AppUtil.size(blurResultCallbacks); i++) {
            BlurResultCallback blurResultCallbackT = AppUtil.get(blurResultCallbacks, i);
            if (blurResultCallbackT != null) {
                blurResultCallbacks.get(i).onBackgroundChanged(background);
            }
        }
    }

    private void notifyBlurAlphaChanged(float blurAlpha) {
        if (blurResultCallback != null) {
            blurResultCallback.onBlurAlphaChanged(blurAlpha);
        }
        for (int i=0; i < AppUtil.size(blurResultCallbacks); i++) {
            BlurResultCallback blurResultCallbackT = AppUtil.get(blurResultCallbacks, i);
            if (blurResultCallbackT != null) {
                blurResultCallbacks.get(i).onBlurAlphaChanged(blurAlpha);
            }
        }
    }

    private void notifyBlurEnabledChanged(boolean enabled) {
        if (blurResultCallback != null) {
            blurResultCallback.onBlurEnabledChanged(enabled);
        }
        for (int i=0; i < AppUtil.size(blurResultCallbacks); i++) {
            BlurResultCallback blurResultCallbackT = AppUtil.get(blurResultCallbacks, i);
            if (blurResultCallbackT != null) {
                blurResultCallbacks.get(i).onBlurEnabledChanged(enabled);
            }
        }
    }

    private void notifyDividerAlphaChanged(float dividerAlpha) {
        if (blurResultCallback != null) {
            blurResultCallback.onDividerAlphaChanged(dividerAlpha);
        }
        for (int i=0; i < AppUtil.size(blurResultCallbacks); i++) {
            BlurResultCallback blurResultCallbackT = AppUtil.get(blurResultCallbacks, i);
            if (blurResultCallbackT != null) {
                blurResultCallbacks.get(i).onDividerAlphaChanged(dividerAlpha);
            }
        }
    }

    /**
     * Decides whether recursion may continue below view. Counting from depth 1, it climbs at most
     * five ancestors until it finds this class's LayoutParams, adding one per step. For example,
     * if view has plain params and its parent has params with blurDepth 2, depth is 2 and 2 ≤ 2
     * gives true; with blurDepth 1 it gives false. blurDepth 0 (the attribute default) stops
     * recursion, and a negative value allows any depth. A non-View parent, or five levels with no
     * match, gives false.
     */
    private boolean shouldBlurChild(View view) {
        if (clearChildBackground) {
            return true;
        }
        // 向上最多查找5层，找到带有本布局LayoutParams的View
        int blurDepth = 1;
        ViewGroup.LayoutParams layoutParams = null;
        View tempView = view;
        while (blurDepth <= 5) {
            layoutParams = tempView.getLayoutParams();
            if (layoutParams instanceof LayoutParams) {
                break;
            } else {
                ViewParent parent = tempView.getParent();
                if (parent instanceof View) {
                    tempView = (View) parent;
                    blurDepth++;
                } else {
                    blurDepth = -1;
                    break;
                }
            }
        }
        if (blurDepth < 0) {
            return false;
        }
        if (!(layoutParams instanceof LayoutParams)) {
            return false;
        }
        LayoutParams lp = (LayoutParams) layoutParams;
        int maxDepth = lp.blurDepth;
        if (maxDepth == 0) {
            return false;
        }
        else if (maxDepth < 0) {
            return true;
        } else {
            return blurDepth <= maxDepth;
        }
    }

    /**
     *
     * @param view
     * @return false: 需应用模糊效果，true：排除模糊效果
     */
    private boolean isChildExcluded(View view) {
        // Only this class's LayoutParams carry the flag, so children with any other params are
        // never excluded.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof LayoutParams)) {
            return false;
        }
        LayoutParams lp = (LayoutParams) layoutParams;
        return lp.excludeFromBlur;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // ViewGroup sends its addView overloads to this three-argument one, so inflated and
        // programmatic children both pass through here. Only child's own children are tagged, not
        // child itself. child has no parent yet, so shouldBlurChild can only find a matching
        // LayoutParams inside child's subtree.
        clearChildBackgrounds(child);
        super.addView(child, index, params);
    }

    /**
     * Only ever sets the clear tag to true. Tints and blur alpha are left untouched;
     * applyBlurToChildren handles those once a result arrives.
     */
    private void clearChildBackgrounds(View view) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            View childView = null;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                childView = viewGroup.getChildAt(i);
                if (isChildExcluded(childView)) {
                    continue;
                }
                AppUtils.setViewTag(childView, TagIds.tagClearBackground, true);
                if (childView instanceof ViewGroup && shouldBlurChild(childView)) {
                    clearChildBackgrounds(viewGroup.getChildAt(i));
                }
            }
        }
    }

    /**
     * Per-child blur options read from XML. The copy constructors leave excludeFromBlur false and
     * blurDepth 0, so params built in code stop recursion below that child unless clearing of all
     * child backgrounds is switched on.
     */
    public static class LayoutParams extends LinearLayout.LayoutParams {
        boolean excludeFromBlur;
        /**
         * 控制模糊子View层次，值1表示子控件，值2表示子控件的子控件，以此类推，-1表示全层
         */
        int blurDepth;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        @SuppressLint("CustomViewStyleable")
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            TypedArray a = c.obtainStyledAttributes(attrs, AttrIds.styleableSecond);
            excludeFromBlur = a.getBoolean(AttrIds.attrThird, false);
            blurDepth = a.getInt(AttrIds.attrFourth, 0);
            a.recycle();
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(LinearLayout.LayoutParams source) {
            super(source);
        }
    }

    /**
     * 刷新模糊
     */
    public void blurBackground() {
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug("VBlurLinearLayout", "BlurLinearLayout-blurBackground-blurEnabled:" + blurEnabled + ",global blur enabled:" + BlurUtils.isSystemBlurEnabled() + ",view blur enabled:" + BlurUtils.isViewBlurEnabled());
        }

        blurParams.setUseGradientBlur(useGradientBlur);
        BlurUtils.blurBackground(this, material, blurParams, false, blurEnabled,
                DeviceSupportUtils.isNightMode(context), false, materialNightMode, blurSource, new BlurCallback() {
            @Override
            public void onResult(boolean blurResult) {
                if (VLogUtils.debugEnabled) {
                    VLogUtils.debug("VBlurLinearLayout", "blurBackground-result:" + blurResult + ",blurAlpha:" + blurAlpha);
                }
                onBlurResult(blurResult);
            }
        });
    }

    /**
     * 添加模糊回调
     * @param applyDataChangedCallback 是否应用data change数据去处理
     * @param blurResultCallback 模糊回调
     */
    public void addBlurResultCallback(boolean applyDataChangedCallback, BlurResultCallback blurResultCallback) {
        // An already-registered callback is ignored, and contains also matches null, so at most
        // one null is stored; the notify loops skip it. With applyDataChangedCallback, the new
        // callback at once receives divider alpha, blur alpha, applied state and current
        // background, in that order.
        if (blurResultCallbacks.contains(blurResultCallback)) {
            return;
        }
        blurResultCallbacks.add(blurResultCallback);
        if (blurResultCallback != null && applyDataChangedCallback) {
            blurResultCallback.onDividerAlphaChanged(dividerAlpha);
            blurResultCallback.onBlurAlphaChanged(blurAlpha);
            blurResultCallback.onBlurEnabledChanged(isBlurApplied());
            blurResultCallback.onBackgroundChanged(getBackground());
        }
    }

    /**
     * 控制分割线是否显示
     * @param visible true：显示，false：不显示
     */
    public void setDividerVisible(boolean visible) {
        // dispatchDraw reads this flag, so invalidate is needed for the change to show.
        this.dividerVisible = visible;
        for (int i = 0; i < this.getChildCount(); i++) {
            AppUtils.setViewTag(getChildAt(i), TagIds.tagDividerVisible, false);
        }
        invalidate();
    }

    /**
     * 在子控件绘制完成后绘制分割线
     * @param canvas
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The divider covers the full measured width and is dividerHeight tall, at the bottom
        // unless dividerBottom is false. For example, with a measured height of 120 and
        // dividerHeight 2, the bottom divider fills y 118 to 120, and the top one fills y 0 to 2.
        super.dispatchDraw(canvas);

        VThemeUtils.setCanvasFlag(canvas, 0);

        if (dividerVisible) {
            dividerLeft = 0;
            dividerRight = this.getMeasuredWidth();
            if (dividerBottom) {
                dividerTop = getMeasuredHeight() - dividerHeight;
                dividerBottomEdge = this.getMeasuredHeight();
            } else {
                dividerTop = 0;
                dividerBottomEdge = dividerHeight;
            }
            canvas.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottomEdge, dividerPaint);
        }
    }

    /**
     * 自定义材质方案下刷新模糊
     */
    public void blurBackgroundCustomized() {
        // The customised path uses getBlurParams instead of material and materialNightMode;
        // useGradientBlur is not copied into the params here.
        BlurUtils.blurBackgroundCustomized(this, getBlurParams(), blurEnabled,
                DeviceSupportUtils.isNightMode(context), false, blurSource, new BlurCallback() {
            @Override
            public void onResult(boolean blurResult) {
                if (VLogUtils.debugEnabled) {
                    VLogUtils.debug("VBlurLinearLayout", "blurBackgroundCustomized-result:" + blurResult + ",blurAlpha:" + blurAlpha);
                }
                onBlurResult(blurResult);
            }
        });
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Inflation calls this, so XML children get excludeFromBlur and blurDepth parsed into this
        // class's LayoutParams.
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * 获取模糊透明度
     * @return float 模糊透明度
     */
    public float getBlurAlpha() {
        return blurAlpha;
    }

    /**
     * 获取模糊参数
     * @return BlurParams 模糊参数
     */
    public BlurParams getBlurParams() {
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug("VBlurLinearLayout", "getBlurParams");
        }
        return this.blurParams;
    }

    /**
     * 获取底部分割线透明度
     * @return float 分割线透明度
     */
    public float getDividerAlpha() {
        return dividerAlpha;
    }

    /**
     * 获取模糊效果组ID
     * @return int 模糊组ID
     */
    public int getMaterialGroupId() {
        return materialGroupId;
    }

    /**
     * 获取模糊生效状态
     * @return boolean true：生效，false：无效
     */
    public boolean isBlurApplied() {
        // Holds the latest callback result; false until the first result arrives.
        return this.blurApplied;
    }

    /**
     * Only onBlurEnabledChanged has to be implemented; the other three default to doing nothing.
     */
    public interface BlurResultCallback {
        // 背景变化通知
        default void onBackgroundChanged(Drawable background) {

        }

        // 底部分割线透明度变化通知
        default void onDividerAlphaChanged(float dividerAlpha) {

        }

        // 背景透明度变化通知
        default void onBlurAlphaChanged(float blurAlpha) {

        }

        // 模糊功能变化通知
        void onBlurEnabledChanged(boolean enabled);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // 备份所有子View原背景
        savedBackgrounds.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            savedBackgrounds.put(child, child.getBackground());
        }
        // Every attach starts a refresh, so a view that is detached and attached again asks
        // BlurUtils anew.
        updateBlurEffect();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug("VBlurLinearLayout","BlurLinearLayout-blurBackground-blurEnabled:" + blurEnabled + ",global blur enabled:"
                    + BlurUtils.isGlobalBlurEnabled(this.getContext()) + ",view blur enabled:" + BlurUtils.isViewBlurEnabled());
        }

        // Acts only when uiMode differs from the last one handled, as with a night-mode switch,
        // unless judgeNightModeBySettings makes every configuration change count.
        int uiMode = newConfig.uiMode;
        if (uiMode != lastUiMode || judgeNightModeBySettings) {
            lastUiMode = uiMode;

            // 重新获取分割线颜色，并更新分割线透明度
            dividerColor = AccessibilityTextUtils.getColor(context, themeColorRes);
            if (customDividerColor != 0) {
                dividerPaint.setAlpha((int) ((customDividerColor >> 24 & 0xff) * dividerAlpha));
            } else {
                dividerPaint.setColor(dividerColor);
                // The alpha byte of the colour is scaled by dividerAlpha: a colour with alpha 128
                // at dividerAlpha 0.5 gives a paint alpha of 64.
                dividerPaint.setAlpha((int) ((dividerColor >> 24 & 0xff) * dividerAlpha));
            }

            BlurUtils.updateBackground(this);

            // 重新刷新模糊
            updateBlurEffect();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the references to child views that were gathered on attach.
        savedBackgrounds.clear();
    }

    /**
     * 设置模糊背景透明度
     * @param blurAlpha 模糊背景透明度
     * @param isAdjustDividerAlpha 是否同步调整下横线透明度
     */
    public void setBlurAlphaWithOptions(float blurAlpha, boolean isAdjustDividerAlpha) {
        applyBlurAlpha(blurAlpha, false, isAdjustDividerAlpha);
    }

    /**
     * 设置模糊背景透明度，并重新设置模糊效果组ID
     * @param blurAlpha 模糊背景透明度
     * @param isForceSet true，透明度未变化时也强制设置，false，不强制
     * @param isAdjustDividerAlpha 是否同步调整下横线透明度
     */
    public void applyBlurAlpha(float blurAlpha, boolean isForceSet, boolean isAdjustDividerAlpha) {
        // The divider is adjusted before the equality check, so it updates even when blurAlpha is
        // unchanged. Unlike setBlurAlpha, this re-applies the material group, and isForceSet
        // repeats the push even for an equal value.
        if (isAdjustDividerAlpha) {
            this.setDividerAlpha(blurAlpha);
        }
        if (!isForceSet && this.blurAlpha == blurAlpha) {
            return;
        }
        this.blurAlpha = blurAlpha;

        BlurUtils.setViewBlurAlpha(this, this.blurAlpha);
        notifyBlurAlphaChanged(this.blurAlpha);
        // Re-sends the stored group ID; with -1 nothing reaches BlurUtils.
        setMaterialGroupId(materialGroupId);
        for (int i = 0; i < this.getChildCount(); i++) {
            // Only direct children get the tag here, whereas onBlurResult also tags deeper levels.
            AppUtils.setViewTag(this.getChildAt(i), TagIds.tagBlurAlpha, this.blurAlpha);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        // getBackground is read after super, so listeners get the drawable that is now in place.
        super.setBackgroundColor(color);
        notifyBackgroundChanged(getBackground());
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        super.setBackgroundDrawable(background);
        // setBackground also ends up here, so both kinds of setter notify listeners.
        notifyBackgroundChanged(background);
    }

    /**
     * 设置模糊背景透明度
     * @param blurAlpha 模糊背景透明度
     */
    public void setBlurAlpha(float blurAlpha) {
        // An exact float comparison; an unchanged value returns before the divider is touched.
        // Otherwise the divider alpha always follows blur alpha, clamped inside setDividerAlpha,
        // and the material group is not re-applied.
        if (this.blurAlpha == blurAlpha) {
            return;
        }
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug("VBlurLinearLayout", "setBlurAlpha:" + blurAlpha);
        }
        this.blurAlpha = blurAlpha;

        BlurUtils.setViewBlurAlpha(this, this.blurAlpha);
        notifyBlurAlphaChanged(this.blurAlpha);
        //同步更新底部分割线颜色透明度
        setDividerAlpha(this.blurAlpha);
        for (int i = 0; i < this.getChildCount(); i++) {
            AppUtils.setViewTag(this.getChildAt(i), TagIds.tagBlurAlpha, this.blurAlpha);
        }
    }

    /**
     * 设置模糊背景透明度，并同步调整下横线透明度
     * @param blurAlpha 模糊背景透明度
     */
    public void setBlurAlphaAndMaterialAlpha(float blurAlpha) {
        // A non-forced update that also moves the divider alpha.
        setBlurAlphaWithOptions(blurAlpha, true);
    }

    /**
     * 设置模糊开关，true 允许模糊，false不允许模糊
     * @param blurEnabled 模糊开关，true 允许模糊，false不允许模糊
     */
    public void setBlurEnabled(boolean blurEnabled) {
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug("VBlurLinearLayout", "setBlurEnabled:" + blurEnabled);
        }
        // Starts a full refresh right away, even when the value is unchanged; whatever the
        // outcome, it arrives through onBlurResult.
        this.blurEnabled = blurEnabled;
        updateBlurEffect();
    }

    /**
     * 模糊功能回调
     * @param blurResultCallback 模糊功能回调
     */
    public void setBlurResultCallback(BlurResultCallback blurResultCallback) {
        // Replaces the single callback, separately from the list; it is notified before any list
        // entry, and null simply stops these notifications.
        this.blurResultCallback = blurResultCallback;
    }

    /**
     * 设置模糊引擎
     * @param blurSource 模糊引擎
     */
    public void setBlurSource(int blurSource) {
        // Only stored; it is used from the next refresh.
        this.blurSource = blurSource;
    }

    /**
     * 设置自定义下横线颜色
     * @param customDividerColor 下横线颜色
     */
    public void setCustomDividerColor(int customDividerColor) {
        // The paint takes this colour, with its alpha byte scaled by the current dividerAlpha.
        this.customDividerColor = customDividerColor;
        this.dividerPaint.setColor(customDividerColor);
        this.dividerPaint.setAlpha((int) ((this.customDividerColor >> 24 & 0xff) * dividerAlpha));
        invalidate();
    }

    /**
     * 设置下横线透明度
     * @param dividerAlpha 透明度
     */
    public void setDividerAlpha(float dividerAlpha) {
        // Clamped before the comparison, so 1.5 and 1.0 count as equal. For example, a colour
        // alpha of 255 with input 0.4 gives a paint alpha of 102. Listeners are told after
        // invalidate is requested.
        dividerAlpha = Math.min(1f, Math.max(dividerAlpha, 0f));
        if (dividerAlpha == this.dividerAlpha) {
            return;
        }
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug("VBlurLinearLayout", "setDividerAlpha-alpha: " + dividerAlpha + ",mDividerAlpha:" + this.dividerAlpha);
        }
        this.dividerAlpha = dividerAlpha;
        if (customDividerColor != 0) {
            dividerPaint.setAlpha((int) ((customDividerColor >> 24 & 0xff) * dividerAlpha));
        } else {
            dividerPaint.setAlpha((int) ((dividerColor >> 24 & 0xff) * dividerAlpha));
        }
        invalidate();
        notifyDividerAlphaChanged(this.dividerAlpha);
    }

    public void setDividerBottom(boolean dividerBottom) {
        this.dividerBottom = dividerBottom;
        invalidate();
    }

    /**
     * 设置下横线高度
     * @param dividerHeight 高度
     */
    public void setDividerHeight(int dividerHeight) {
        // Used by dispatchDraw on the next draw to size the divider rectangle.
        this.dividerHeight = dividerHeight;
        requestLayout();
        invalidate();
    }

    public void setGradientBlurParams(BlurAndMaskLayerParams params) {

    }

    private boolean judgeNightModeBySettings = false;
    /**
     * 配置Configuration变化时，是否判断UiMode变化才处理相关逻辑。
     * false: 只有UiMode变化才触发相关逻辑
     * true： 不比较UiMode是否变化，Configuration变化时均触发相关逻辑
     * 默认为false
     * @param judgeNightModeBySettings 是否判断UiMode变化才处理相关逻辑
     */
    public void setJudgeNightModeBySettings(boolean judgeNightModeBySettings) {
        this.judgeNightModeBySettings = judgeNightModeBySettings;
    }

    /**
     * 设置模糊材质方案
     * @param material
     */
    public void setMaterial(int material) {
        // Only stored; blurBackground reads it at the next refresh.
        this.material = material;
    }

    /**
     * 设置模糊效果组ID
     * @param materialGroupId 模糊效果组ID
     */
    public void setMaterialGroupId(int materialGroupId) {
        // The ID is stored even when it is -1, but only other values reach BlurUtils, so passing
        // -1 resets nothing that was pushed before.
        this.materialGroupId = materialGroupId;
        if (materialGroupId == -1) {
            return;
        }
        BlurUtils.setMaterialGroupId(this, materialGroupId);
        BlurUtils.setMaterialGroupFlag(this, false);
    }

    /**
     * 设置模糊夜间模式。默认为0
     *
     * @param materialNightMode 模糊夜间模式
     */
    public void setMaterialNightMode(int materialNightMode) {
        // Only stored; the standard path passes it at the next refresh.
        this.materialNightMode = materialNightMode;
    }

    /**
     * 设置是否清理所有子View背景
     * true：清理所有层级子View背景，false：按照blurDepth参数设置递归清理层级子View背景
     * 默认值false
     * @param clearAll 是否清理所有子View背景
     */
    public void setNeedClearAllChildBackground(boolean clearAll) {
        // Read by shouldBlurChild during later traversals, meaning the next addView or blur
        // result.
        this.clearChildBackground = clearAll;
    }

    /**
     * 是否需要自定义材质
     * @param needCustomMaterial 是否需要自定义材质
     */
    public void setNeedCustomMaterial(boolean needCustomMaterial) {
        // Only changes which path updateBlurEffect takes next time.
        this.needCustomMaterial = needCustomMaterial;
    }

    public void setUseGradientBlur(boolean useGradientBlur){
        // Copied into blurParams at the start of each standard refresh.
        this.useGradientBlur = useGradientBlur;
    }

    /**
     * Public, so callers can force a refresh after changing material, source, params or the custom
     * flag, since those setters do not start one themselves.
     */
    public void updateBlurEffect() {
        if (VLogUtils.debugEnabled) {
            VLogUtils.debug("VBlurLinearLayout", "setBlurEffect-mNeedCustomMaterial:" + needCustomMaterial);
        }
        if (needCustomMaterial) {
            blurBackgroundCustomized();
        } else {
            blurBackground();
        }
    }

    // 是否绘制分割线
    private boolean dividerVisible;
}
