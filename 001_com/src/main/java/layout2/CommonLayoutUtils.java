/*
 * Static helpers that fit a coordinator layout's scrolling content and attached views to its top
 * and bottom bars. Some read state from several scrollable view types, and others map the
 * coordinator's title type, device checks and ROM version to a title-bar style. anchorToBar pins a
 * target view to one bar through CoordinatorLayout params and gives both the same material group.
 * When the bar is a VBlurLinearLayout, it registers a callback that mirrors the bar's background,
 * divider alpha and blur alpha onto the target through applyAlphaToView. The class keeps no state
 * of its own; everything is read from and written to the coordinator and its views.
 */
package layout2;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.blur.VBlurRelativeLayout;
import com.torviria.core.utils.h_2;
import com.torviria.core.utils.j0_2;
import com.torviria.core.utils.p_2;
import com.torviria.core.utils.v_2;
import com.torviria.core.utils.w_2;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.commonlayout.blur.VBlurItemDecorationRecyclerView;
import com.torviria.widget.navigation.VBottomNavigationView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.search.VSearchView;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.vlinearmenu.VLinearMenuView;

import scroll.AlphaAdjustable;
import debug.DebugConfig;
import divider.DividerPolicy;

public class CommonLayoutUtils {

    /**
     * A RecyclerView reports computeVerticalScrollOffset and a NestedScrollView reports its
     * scrollY. Any other type, a plain ScrollView or ListView included, and null all yield 0.
     */
    public static int getScrollOffset(View scrollableView) {
        int offset = 0;
        if (scrollableView instanceof RecyclerView) {
            RecyclerView mRecyclerView = (RecyclerView) scrollableView;
            offset = mRecyclerView.computeVerticalScrollOffset();
        } else if (scrollableView instanceof NestedScrollView) {
            offset = scrollableView.getScrollY();
        }
        return offset;
    }

    /**
     * The argument is ignored; every call returns TitleBarStyles.DEFAULT.
     */
    public static int getDefaultHeight(int offsetHeight) {
        return TitleBarStyles.DEFAULT;
    }

    /**
     * 获取itemCount
     * @param scrollableView scrollableView
     * @return int
     */
    public static int getItemCount(View scrollableView) {
        // RecyclerView and ListView report their adapter's count, or 0 without an adapter.
        // NestedScrollView and ScrollView report the child count of the view j0_2.t gives for
        // index 0, but only when that view is a ViewGroup. Other types give 0.
        int itemCount = 0;
        if (scrollableView instanceof RecyclerView) {
            RecyclerView.Adapter<?> adapter = ((RecyclerView) scrollableView).getAdapter();
            if (adapter != null) {
                itemCount = adapter.getItemCount();
            }
        } else if (scrollableView instanceof NestedScrollView) {
            NestedScrollView mNestedScrollView = (NestedScrollView) scrollableView;
            View childView = j0_2.t(mNestedScrollView, 0);
            if (childView instanceof ViewGroup) {
                itemCount = ((ViewGroup) childView).getChildCount();
            }
        } else if (scrollableView instanceof ScrollView) {
            ScrollView mScrollView = (ScrollView) scrollableView;
            View childView = j0_2.t(mScrollView, 0);
            if (childView instanceof ViewGroup) {
                itemCount = ((ViewGroup) childView).getChildCount();
            }
        } else if (scrollableView instanceof ListView) {
            ListView mListView = (ListView) scrollableView;
            Adapter adapter = mListView.getAdapter();
            if (adapter != null) {
                itemCount = adapter.getCount();
            }
        }
        return itemCount;
    }

    /**
     * Type 1 maps to TitleBarStyles.DEFAULT and type 2 to the coordinator's own add-more layout
     * resource; any other type gives -1.
     */
    public static int getTitleAddMoreResId(VCommonLayoutCoordinator h) {
        Context mContext = h.getContext();
        int addMoreType = h.getTitleAddMoreViewType();
        float mRomVersion = h.getRomVersion();
        int resId = -1;
        switch (addMoreType) {
            case 1:
                resId = TitleBarStyles.DEFAULT;
                break;
            case 2:
                resId = h.getTitleAddMoreViewLayoutResId();
                break;
            default:
                break;
        }
        return resId;
    }

    public static int getTitleBarStyle(VCommonLayoutCoordinator h) {
        Context mContext = h.getContext();
        int mTitletype = h.getTitletype();
        float mRomVersion = h.getRomVersion();
        // Title types missing from the switch, such as 7, keep this 0, as do types 3 and -1.
        int style = 0;
        switch (mTitletype) {
            case 0:
                style = TitleBarStyles.STYLE_LARGE;
                break;
            case 1:
                style = TitleBarStyles.STYLE_MEDIUM;
                break;
            case 3:
                style = 0;
                break;
            // Type 2 picks medium when either w_2.g(context) or w_2.l() is true, and large
            // otherwise.
            case 2:
                if (w_2.g(mContext)) {
                    style = TitleBarStyles.STYLE_MEDIUM;
                } else if (w_2.l()) {
                    style = TitleBarStyles.STYLE_MEDIUM;
                }else {
                    style = TitleBarStyles.STYLE_LARGE;
                }
                break;
            case 4:
                if (w_2.g(mContext)) {
                    style = TitleBarStyles.STYLE_MEDIUM;
                } else if (w_2.l()) {
                    style = TitleBarStyles.STYLE_MEDIUM;
                }else if (mRomVersion >= 11.0F && mRomVersion <= 11.5F) {
                    style = 0;
                } else {
                    style = TitleBarStyles.STYLE_LARGE;
                }
                break;
            case -1:
                style = 0;
                break;
            case 5:
            case 6:
                style = TitleBarStyles.STYLE_COMPACT;
                break;
        }
        return style;
    }

    public static boolean isTitleDisplayable(VCommonLayoutCoordinator h) {
        // Type -1 counts as displayable even though its style is 0. Any other type is displayable
        // only for large or medium, so type 5 (compact) gives false.
        if (h.getTitletype() == -1) {
            return true;
        }
        int style = getTitleBarStyle(h);
        return style == TitleBarStyles.STYLE_LARGE || style == TitleBarStyles.STYLE_MEDIUM;
    }

    public static void anchorToBar(boolean top, int anchorResId, int dividerPolicy, final VCommonLayoutCoordinator h) {
        // Gives up silently when v_2.y rejects the id, when the coordinator finds no target view,
        // or when the target is not a CoordinatorLayout child, since anchoring needs
        // CoordinatorLayout.LayoutParams.
        if (!v_2.y(anchorResId)) {
            return;
        }
        final View targetView = h.findTargetView(anchorResId, null, false);
        if (targetView == null) {
            return;
        }
        if (!(targetView.getLayoutParams() instanceof CoordinatorLayout.LayoutParams)) {
            return;
        }
        final CoordinatorLayout.LayoutParams targetViewLayoutParams = (CoordinatorLayout.LayoutParams) targetView.getLayoutParams();

        // 根据top或bottom获取不同的View
        final View anchorView = top ? h.getTargetTopBarView() : h.getTargetBottomBarView();
        // A target already anchored to the top bar returns here, before the divider, group and
        // callback steps, so repeated calls do not register another blur callback.
        if (top) { //顶部附着
            if (targetViewLayoutParams.getAnchorId() == anchorView.getId()) {
                return;
            }
            targetViewLayoutParams.setAnchorId(anchorView.getId());
            targetViewLayoutParams.anchorGravity = Gravity.BOTTOM;
            targetViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            targetView.setLayoutParams(targetViewLayoutParams);
        } else { //底部附着
            // A bottom bar that is itself a CoordinatorLayout child becomes the anchor, and the
            // target sits on its top edge.
            if (anchorView != null && anchorView.getLayoutParams() instanceof CoordinatorLayout.LayoutParams) {//BottomBarLayout锚点
                if (targetViewLayoutParams.getAnchorId() == anchorView.getId()) {
                    return;
                }
                targetViewLayoutParams.setAnchorId(anchorView.getId());
                targetViewLayoutParams.anchorGravity = Gravity.TOP;
                targetViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                targetView.setLayoutParams(targetViewLayoutParams);
            }  else { //BottomBarLayout不可作为锚点, 直接调整位置
                // Without an anchorable bar, the gravity value serves as the already-applied
                // marker. Once it is CENTER_HORIZONTAL|BOTTOM the call returns, so the bottom
                // margin taken from j0_2.J(anchorView)[1] is not recomputed and no further
                // callback is added.
                if (targetViewLayoutParams.gravity == (Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)) {
                    return;
                }
                targetViewLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                targetViewLayoutParams.bottomMargin = j0_2.J(anchorView)[1];
                targetView.setLayoutParams(targetViewLayoutParams);
            }
        }
        // 确保被顶部/底部绑定View不会被遮挡
        h.bringChildToFront(targetView);
        // The policy is decoded into three final flags that the callback below captures; they stay
        // fixed for the life of that callback.
        final boolean hidesDivider = DividerPolicy.hidesDivider(dividerPolicy);
        final boolean supportsBlurAlpha = DividerPolicy.supportsBlurAlpha(dividerPolicy);
        final boolean supportsDividerAlpha = DividerPolicy.supportsDividerAlpha(dividerPolicy);
        // Hiding the coordinator's divider on this side is also what lets onDividerAlphaChanged
        // below drive the target's divider.
        if (hidesDivider) {
            if (top) {
                h.setTopTargetViewDividerVisibility(false);
            } else {
                h.setBottomTargetViewDividerVisibility(false);
            }
        }
        // Bar and target get the same group id, top or bottom, through applyMaterialGroup.
        int groupId = top ? LayoutConstants.TOP_GROUP_ID : LayoutConstants.BOTTOM_GROUP_ID;
        applyMaterialGroup(anchorView, groupId);
        applyMaterialGroup(targetView, groupId);
        // True when the target is the coordinator's search-result anchor view. Each callback then
        // acts only while the search view is in search, and every other target acts only while it
        // is not.
        boolean linkTopBarSearchViewResult = targetView.getId() == h.getTargetTopBarSearchViewResultAnchorBottomViewId();
        // Only a VBlurLinearLayout bar reports blur changes; for any other bar, anchoring is all
        // that happens.
        if (!(anchorView instanceof VBlurLinearLayout)) {
            return;
        }
        final VBlurLinearLayout blurLayout = (VBlurLinearLayout) anchorView;
        blurLayout.addBlurResultCallback(true, new VBlurLinearLayout.BlurResultCallback() {

            private boolean isBlurApplied() {
                return blurLayout.isBlurApplied();
            }
            private boolean matchesSearchState() {
                View searchView = h.getSearchView();
                boolean inSearch = searchView != null && ((VSearchView) searchView).isInSearch();
                return linkTopBarSearchViewResult ? inSearch : !inSearch;
            }

            @Override
            public void onBackgroundChanged(Drawable drawable) {
                // Mirrors the bar's background onto the target. A non-color drawable is copied and
                // set after mutate(), so changes don't reach its other users. A color, or transparent for
                // null, is written into the existing background where possible, so its shape or
                // layers are kept.
                if (!supportsDividerAlpha) {
                    return;
                }
                if (!matchesSearchState()) {
                    return;
                }
                int currentColor;
                Drawable originDrawable = targetView.getBackground();
                // Example: a bar color of 0x80FFFFFF over a target ColorDrawable of another color
                // calls setBackgroundColor with that color. A null drawable becomes
                // Color.TRANSPARENT and takes the same path.
                if (drawable instanceof ColorDrawable) {
                    currentColor = ((ColorDrawable) drawable).getColor();
                } else if (drawable != null) {
                    // A drawable without a ConstantState cannot be copied, so the target keeps its
                    // background and the color path is skipped.
                    Drawable.ConstantState state = drawable.getConstantState();
                    if (state != null) {
                        j0_2.h0(targetView, state.newDrawable().mutate());
                    }
                    return;
                } else {
                    currentColor = Color.TRANSPARENT;
                }
                if (originDrawable instanceof ColorDrawable) {
                    ColorDrawable originColorDrawable = (ColorDrawable) originDrawable;
                    if (originColorDrawable.getColor() != currentColor) {
                        targetView.setBackgroundColor(currentColor);
                    }
                } else if (originDrawable instanceof LayerDrawable) {
                    // Only layer 0 is recolored. A GradientDrawable takes the color directly and
                    // keeps its shape; any other layer is passed to j0_2.l1 with a one-color
                    // ColorStateList.
                    Drawable layer = ((LayerDrawable) originDrawable).getDrawable(0);
                    if (layer instanceof GradientDrawable) {
                        ((GradientDrawable) layer).setColor(currentColor);
                    } else {
                        j0_2.l1(layer, ColorStateList.valueOf(currentColor));
                    }
                } else {
                    Drawable newDrawable = new ColorDrawable(currentColor);
                    j0_2.h0(targetView, newDrawable);
                }
            }

            @Override
            public void onBlurEnabledChanged(boolean blurEnabled) {
                if (!matchesSearchState()) {
                    return;
                }
            }

            // Forwarded only when the policy hides the coordinator's divider, with blur false and
            // divider true, so only divider alpha is set. top goes in as applyAlphaToView's bottom
            // argument, so for a VBlurLinearLayout target under the top bar the divider is set to
            // its bottom edge.
            @Override
            public void onDividerAlphaChanged(float alpha) {
                if (!matchesSearchState()) {
                    return;
                }
                if (!hidesDivider) {
                    return;
                }
                applyAlphaToView(targetView, top, alpha, false, true);
            }

            @Override
            public void onBlurAlphaChanged(float alpha) {
                if (!matchesSearchState()) {
                    return;
                }
                if (!supportsBlurAlpha) {
                    return;
                }
                // When the bar has no blur applied, blur and divider are both false here. Then
                // only an AlphaAdjustable target changes its alpha, though some types still reset
                // divider visibility.
                applyAlphaToView(targetView, top, alpha, isBlurApplied(), false);
            }
        });
    }

    /**
     * Applies title-bar or bottom padding to the scrolling content. For a RecyclerView when h.isScrollViewItemDecoration()
     * is true, the padding lives in an item decoration; other views get real padding. The blank
     * view is skipped.
     */
    public static void mergeScrollViewPadding(final VCommonLayoutCoordinator h, View scrollViewInner,
            int paddingTopBottom, boolean isTitleBarPadding, int currentScrollDy) {
        // A null view and the coordinator's blank view are left untouched.
        if (scrollViewInner == null) {
            return;
        }
        if (scrollViewInner == h.getTargetVBlankView()) {
            // 空白视图不需要 把title的padding算入其中
            return;
        }
        j0_2.n0(scrollViewInner, h.isScrollViewClipChildren());
        // For a RecyclerView with decoration mode on, one VBlurItemDecorationRecyclerView is kept
        // in a view tag under DECORATION_TAG_KEY. Later calls update that same instance instead of
        // creating another.
        if (scrollViewInner instanceof RecyclerView && h.isScrollViewItemDecoration()) {
            RecyclerView recyclerView = (RecyclerView) scrollViewInner;
            Object decoration = j0_2.C(scrollViewInner, LayoutConstants.DECORATION_TAG_KEY);
            VBlurItemDecorationRecyclerView itemDecoration;
            if (!(decoration instanceof VBlurItemDecorationRecyclerView)) {
                itemDecoration = new VBlurItemDecorationRecyclerView();
                j0_2.W0(scrollViewInner, LayoutConstants.DECORATION_TAG_KEY, itemDecoration);
            } else {
                itemDecoration = (VBlurItemDecorationRecyclerView) decoration;
            }
            if (isTitleBarPadding) {
                itemDecoration.b(paddingTopBottom);
            } else {
                itemDecoration.a(paddingTopBottom);
            }
            // addItemDecoration does not skip an instance that is already attached, so it is
            // removed first. The pair leaves it attached once and makes the RecyclerView lay out
            // again with the new value.
            recyclerView.removeItemDecoration(itemDecoration);
            recyclerView.addItemDecoration(itemDecoration);

        } else {
            if (!isTitleBarPadding) {
                j0_2.O0(scrollViewInner, paddingTopBottom);
            } else {
                StringBuffer msg = new StringBuffer();
                // The diagnostic message is built and logged only when DebugConfig.enabled is set.
                boolean enabled = DebugConfig.enabled;
                if (enabled) {
                    msg.append("scrollView = " + scrollViewInner + ";");
                    msg.append("getScrollY = " + scrollViewInner.getScrollY() + ";");
                    msg.append("getPaddingTop  = " + scrollViewInner.getPaddingTop() + ";");
                    msg.append("currentScrollDy = " + currentScrollDy + ";");
                }
                //若paddingTop与-currentScrollDy相等，则表示是纯padding非滚动状态
                boolean isRecyclerViewNotScroll = scrollViewInner.getPaddingTop() == -currentScrollDy;
                // The flag above is read before j0_2.R0 runs, so it compares the old top padding
                // with the scroll dy.
                j0_2.R0(scrollViewInner, paddingTopBottom);
                if (enabled) {
                    msg.append("isRecyclerViewNotScroll = " + isRecyclerViewNotScroll + ";");
                    msg.append("getPaddingTop-aft  = " + scrollViewInner.getPaddingTop() + ";");
                    p_2.b("VCommonLayoutUtils", "mergeScrollViewPaddingTopBottom: sb = " + msg);
                }
                // When the content was resting at its padding, or dy is 0, and the coordinator
                // asks for it, the view is scrolled so the new padding shows. Example: padding 200
                // with dy 0 gives scrollBy(0, -200); old padding 150 with dy -150 gives
                // scrollBy(0, -50).
                if ((isRecyclerViewNotScroll || currentScrollDy == 0) && h.isRefreshScrollByTop()) {
                    scrollViewInner.getScrollY();
                    scrollByQuietly(scrollViewInner, 0, -paddingTopBottom - currentScrollDy);
                }
            }
        }
    }

    // 定义一个安静的 scrollBy 方法，捕获异常但不打印日志
    public static void scrollByQuietly(View view, int x, int y) {
        // Any Throwable from scrollBy, errors as well as exceptions, is dropped, so callers cannot
        // tell whether the scroll took place.
        try {
            view.scrollBy(x, y);
        } catch (Throwable throwable) {
            // 忽略异常，不打印日志
        }
    }

    /**
     * A VBlurLinearLayout takes the group id itself; any other view gets it through h_2.M,
     * followed by h_2.K with false.
     */
    public static void applyMaterialGroup(View view, int groupId) {
        if (view instanceof VBlurLinearLayout) {
            VBlurLinearLayout blurView = (VBlurLinearLayout) view;
            blurView.setMaterialGroupId(groupId);
        } else {
            h_2.M(view, groupId);
            h_2.K(view, false);
        }
    }

    /**
     * Only a VBlurLinearLayout changes. With blur applied, divider visibility follows the
     * coordinator's top-divider flag. Alpha then goes to blur and material alpha together outside
     * search, or to blur and divider alpha during search. Without blur, w_2.d and the two context
     * checks choose among the flag-plus-alpha divider, an alpha-driven divider, and visibility
     * alone.
     */
    public static void updateBlurAlpha(VCommonLayoutCoordinator h, View targetView, float alpha) {
        if (!(targetView instanceof VBlurLinearLayout)) {
            return;
        }
        Context mContext = h.getContext();
        boolean isInSearch = h.isVSearchViewInSearch();
        VBlurLinearLayout blurLayout = (VBlurLinearLayout) targetView;
        boolean mIsDividerVisible = h.isTopDividerVisible();
        if (blurLayout.isBlurApplied()) {
            blurLayout.setDividerVisible(mIsDividerVisible);
            if (isInSearch) { //搜索状态
                // During search, the blur alpha follows alpha only while it is below 1.0. Once it
                // reaches 1.0 it is held there, while the divider alpha still follows alpha.
                if (blurLayout.getBlurAlpha() < 1.0F) {
                    blurLayout.setBlurAlphaWithOptions(alpha, false);
                } else {
                    blurLayout.applyBlurAlpha(1.0F, true, false);
                }
                blurLayout.setDividerAlpha(alpha);
            } else {
                blurLayout.setBlurAlphaAndMaterialAlpha(alpha);
            }
        } else {//模糊没有开启的状态
            if (!w_2.d()) {
                blurLayout.setDividerVisible(mIsDividerVisible);
                blurLayout.setDividerAlpha(alpha);
            } else { //未开启模糊的平板和折叠设备，特殊处理
                if (w_2.i(mContext)) { //非模糊的平板处理同老rom
                    blurLayout.setDividerVisible(mIsDividerVisible);
                    blurLayout.setDividerAlpha(alpha);
                } else if (w_2.h(mContext)) { //滚动到顶部时隐藏分割线
                    // Here the divider ignores the coordinator flag: alpha 0 hides it and any
                    // other value, such as 0.3, shows it. Its alpha is not changed.
                    blurLayout.setDividerVisible(alpha != 0f);
                } else {
                    // The remaining case updates visibility only and leaves the divider alpha as
                    // it was.
                    blurLayout.setDividerVisible(mIsDividerVisible);
                }
            }
        }
    }

    /**
     * Sets alpha on v according to its type, checked in this order with the first match winning.
     * blur picks the blur-alpha path, divider picks the divider-alpha path, and both false leaves
     * the alphas alone. bottom is used only by VBlurLinearLayout, for the divider's edge, and by
     * AlphaAdjustable, to choose the bottom or top alpha.
     */
    public static void applyAlphaToView(View v, boolean bottom, float alpha, boolean blur, boolean divider) {
        if (v instanceof VLinearMenuView) { // 按钮
            VLinearMenuView view = (VLinearMenuView) v;
            if (blur) {
                view.setVLinearMenuViewBlureAlpha(alpha);
            } else if (view.getLinearMenuType() == 1) {
                if (divider) {
                    view.setBlurAlphas(alpha, 1.0f);
                }
            }
        } else if (v instanceof VBottomNavigationView) { //底部导航栏
            VBottomNavigationView view = (VBottomNavigationView) v;
            // The divider line is made visible on every call, even when neither flag is set; blur
            // and divider alpha can both apply in one call.
            view.setDividerLineVisibility(true);
            if (blur) {
                h_2.G(view, alpha);
            }
            if (divider) {
                view.setDividerLineAlpha(alpha);
            }
        } else if (v instanceof VBlurLinearLayout) {
            VBlurLinearLayout view = (VBlurLinearLayout) v;
            // The divider is made visible and its edge set from bottom before any alpha is
            // applied.
            view.setDividerVisible(true);
            view.setDividerBottom(bottom);
            if (blur) {
                // With blur, setBlurAlphaWithOptions(alpha, divider) covers both; the divider alpha is not set
                // separately.
                view.setBlurAlphaWithOptions(alpha, divider);
            } else {
                if (divider) {
                    view.setDividerAlpha(alpha);
                }
            }
        } else if (v instanceof VBlurRelativeLayout) {
            VBlurRelativeLayout view = (VBlurRelativeLayout) v;
            if (blur) {
                view.setBlurAlpha(alpha);
            } else {
                if (divider) {
                    view.setDividerAlpha(alpha);
                }
            }
        } else if (v instanceof VTabLayout) {
            // Works like the bottom navigation branch, but the divider's visibility is not
            // touched.
            VTabLayout view = (VTabLayout) v;
            if (blur) {
                h_2.G(view, alpha);
            }
            if (divider) {
                view.setDividerAlpha(alpha);
            }
        } else if (v instanceof AlphaAdjustable) {
            // AlphaAdjustable ignores blur and divider: alpha always applies, to the bottom or the
            // top depending on bottom.
            if (bottom) {
                ((AlphaAdjustable) v).setBottomAlpha(alpha);
            } else {
                ((AlphaAdjustable) v).setTopAlpha(alpha);
            }
        }
    }

    /**
     * Only a VRecyclerView's fast-scroller padding changes. Top and bottom are replaced with the
     * heights of the given rects, a null rect keeps that side, and left and right are kept.
     * Example: old (0, 100, 0, 0) with a 120-high topRect and a null bottomRect sets (0, 120, 0,
     * 0), while a 100-high topRect sets nothing.
     */
    public static void updateFastScrollerPadding(View scrollableView, Rect topRect, Rect bottomRect) {
        if (!(scrollableView instanceof VRecyclerView)) {
            return;
        }
        VRecyclerView recyclerView = (VRecyclerView) scrollableView;
        Rect oldPadding = recyclerView.getVFastSCrollerPadding();
        // Working on a copy keeps oldPadding intact for the equality check, so an unchanged
        // padding is never set again.
        Rect newPadding = new Rect(oldPadding);
        if (topRect != null) {
            newPadding.top = topRect.height();
        }
        if (bottomRect != null) {
            newPadding.bottom = bottomRect.height();
        }
        if (newPadding.equals(oldPadding)) {
            return;
        }
        recyclerView.setVFastSCrollerPadding(newPadding);
    }
}
