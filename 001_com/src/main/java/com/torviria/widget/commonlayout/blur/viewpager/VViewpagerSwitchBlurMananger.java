/*
 * Drives the blur strength and alpha of a coordinator's top and bottom bars while the user swipes
 * between pages of a ViewPager or ViewPager2. setViewPager detaches any earlier pager, registers
 * this object as the page listener and clears the position tracking. Items must be supplied
 * separately so that page views can be resolved by index. On each scroll frame, the blur value and
 * blur alpha tagged on the outgoing and incoming pages' scroll views are interpolated over a
 * one-dp distance and pushed to the bars, while drag and settle states pause the coordinator's own
 * refresh. Outside those states, state changes and selections rebind the current page's scroll
 * targets to the coordinator.
 */
package com.torviria.widget.commonlayout.blur.viewpager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.JsonUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.core.utils.AppUtil;
import com.torviria.core.utils.AppUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.AccessibilityTextUtils;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.navigation.VBottomNavigationView;
import com.torviria.widget.vlinearmenu.VLinearMenuView;

import java.util.ArrayList;
import java.util.List;

import layout2.CommonLayoutUtils;
import layout2.LayoutTags;

import blur.IVCommonLayoutViewpagerSwitchBlurCallback;

import debug.DebugConfig;

/**
 * Extends the ViewPager2 callback and implements the ViewPager listener so one instance can be
 * registered on either pager type; the three callbacks below have the same signatures in both.
 * AdapterItem is whatever the caller stores per page, and getPageView resolves it to a view.
 */
public class VViewpagerSwitchBlurMananger<AdapterItem>
        extends ViewPager2.OnPageChangeCallback
        implements ViewPager.OnPageChangeListener {

    private VCommonLayoutCoordinator coordinator;

    private Context context;

    /**
     * Pixel length of one dp: the swipe distance over which calculateBlurAlpha moves from the
     * start page's value to the target page's value.
     */
    private float blurRange = AccessibilityTextUtils.dp(1);

    private ViewGroup viewPager;

    /**
     * Selects the search-result id set in the find lookups; it is set together with the pager in
     * setViewPager.
     */
    private boolean searchMode = false;
    /**
     * Per-page items, indexed like the pager's pages.
     */
    private List<AdapterItem> items = new ArrayList<>();
    /**
     * Last state from onPageScrollStateChanged; MIN_VALUE means none has arrived yet, which
     * updateBlurForState treats like idle.
     */
    private int pageScrollState = Integer.MIN_VALUE;
    // 滚动状态变化时 viewpager 在屏幕上的 x 坐标
    private int scrollBaseIndex;


    // 上次滚动停留位置
    private int currentPosition = 0;
    //前一个页面的 index
    private int previousPosition = 0;
    /**
     * Last fraction received in onPageScrolled, read by the log output.
     */
    private float positionOffset;

    public VViewpagerSwitchBlurMananger(VCommonLayoutCoordinator coordinator) {
        this.coordinator = coordinator;
        context = coordinator.getContext();
    }


    /**
     * 解除监听并重置状态
     */
    private void reset() {
        // Detaches from the pager currently held, so it must run before the field is replaced; the
        // item list is kept.
        if (viewPager instanceof ViewPager) {
            ((ViewPager) viewPager).removeOnPageChangeListener(this);
        } else if (viewPager instanceof ViewPager2) {
            ((ViewPager2) viewPager).unregisterOnPageChangeCallback(this);
        }

        scrollBaseIndex = 0;
        pageScrollState = Integer.MIN_VALUE;
        positionOffset = 0.0f;
        this.currentPosition = 0;
        this.previousPosition = 0;
    }


    private View findNestScrollView(View pagerView) {
        // In search mode the search-result ids from the coordinator are used; either way the
        // lookup goes through AppUtils.findViewSafely on the given page view.
        if (searchMode) {
            return AppUtils.findViewSafely(pagerView, coordinator.getTitleAddmoreSearchViewResultNestScrollId());
        } else {
            return AppUtils.findViewSafely(pagerView, coordinator.getTargetNestScrollId());
        }
    }

    private View findScrollView(View pagerView) {
        if (searchMode) {
            return AppUtils.findViewSafely(pagerView, coordinator.getTitleAddmoreSearchViewResultScrollViewId());
        } else {
            return AppUtils.findViewSafely(pagerView, coordinator.getTargetScrollViewId());
        }
    }

    private View findBottomAnchorView(View pagerView) {
        // Both modes return the same coordinator view, and pagerView is not consulted.
        if (searchMode) {
            return coordinator.getTargetBottomBarAnchorTopView();
        } else {
            return coordinator.getTargetBottomBarAnchorTopView();
        }
    }

    private View findTopAnchorView(View pagerView) {
        // Anchors come from the coordinator rather than from the page, so pagerView does not
        // affect the result.
        if (searchMode) {
            return coordinator.getTargetTopBarSearchViewResultAnchorBottomView();
        } else {
            return coordinator.getTargetTopBarAnchorBottomView();
        }
    }


    private Object getItem(int index) {
        return AppUtil.get(items, index);
    }

    private View getPageView(int index) {
        // Resolution order is: adapter callback, item callback, the item as a View, then the view
        // of an androidx or platform Fragment. A fragment without a created view, or an item of
        // any other type, yields null.
        Object pagerItemData = getItem(index);
        View pageTarget = null;
        // An adapter that implements IVCommonLayoutViewpagerSwitchBlurCallback takes precedence over the type of the stored
        // item.
        if (getAdapter() instanceof IVCommonLayoutViewpagerSwitchBlurCallback) {
            pageTarget = ((IVCommonLayoutViewpagerSwitchBlurCallback) getAdapter()).getItemView(index);
        } else if (pagerItemData instanceof IVCommonLayoutViewpagerSwitchBlurCallback) {
            pageTarget = ((IVCommonLayoutViewpagerSwitchBlurCallback) pagerItemData).getItemView(index);
        } else if (pagerItemData instanceof View) {
            pageTarget = (View) pagerItemData;
        } else if (pagerItemData instanceof Fragment) {
            pageTarget = ((Fragment) pagerItemData).getView();
        } else if (pagerItemData instanceof android.app.Fragment) {
            pageTarget = ((android.app.Fragment) pagerItemData).getView();
        }
        if (pageTarget != null) {
            return pageTarget;
        }
        return null;
    }


    public void addItem(AdapterItem item) {
        AppUtil.add(items, item);
    }

    /**
     * Replaces the list but keeps old entries absent from the new one, appended after it in their
     * old order; for example, old [A, B, C] and new [B, D] give [B, D, A, C]. A null argument is
     * treated as empty, so every old entry survives.
     */
    public void setItems(List<AdapterItem> items) {
        if (items == null) {
            items = new ArrayList<>();
        }
        List<AdapterItem> recycleItems = new ArrayList<>();
        for (int i = 0; i < AppUtil.getSize(this.items); i++) {
            if (!items.contains(this.items.get(i))) {
                recycleItems.add(this.items.get(i));
            }
        }
        this.items.clear();
        this.items.addAll(items);
        for (AdapterItem item : recycleItems) {
            addItem(item);
        }
    }

    public void setViewPager(ViewGroup viewPager, boolean searchMode) {
        // A null pager or the pager already held is ignored, so a different searchMode passed with
        // the same pager is not applied.
        if (viewPager == null) {
            return;
        }
        if (this.viewPager == viewPager) {
            return;
        }
        // Order matters: reset unregisters from the old pager and clears positions before the
        // field is overwritten, and only then does listening start on the new one.
        reset();
        this.viewPager = viewPager;
        this.searchMode = searchMode;
        registerPageListener();
        syncCurrentItem();
    }

    /**
     * 获取滑动起止两页的模糊值（isBlur 为 true）或透明度
     *
     * @param position     当前滚动ui上显示的item下坐标
     * @param currentItem  当前页面
     * @param nextPagerPos 将要显示的页面
     * @param isBlur       是否取模糊值
     * @return 起始页和目标页的值
     */
    private float[] getBlurRange(int position, int currentItem, int nextPagerPos, boolean isBlur) {
        float[] blurValue = new float[2];
        // When swiping back toward an earlier page, the pager reports a position below
        // currentItem, so the other end is currentItem; otherwise it is the page chosen by
        // getNextPosition.
        int targetPosition = position < currentItem ? currentItem : nextPagerPos;
        if (isBlur) {
            blurValue[0] = getBlurValue(position);
            blurValue[1] = getBlurValue(targetPosition);
        } else {
            blurValue[0] = getBlurAlpha(position);
            blurValue[1] = getBlurAlpha(targetPosition);
        }
        return blurValue;
    }

    /**
     * 获取View的透明度值
     */
    private float getBlurAlpha(int position) {
        return AppUtils.getTagFloat(getScrollViewAt(position), LayoutTags.BLUR_ALPHA_KEY, 0f);
    }

    /**
     * 获取滑动中将要显示的另一页的位置
     * 未在滑动中（偏移为0或1）时直接返回 position
     */
    private int getNextPosition(int position, float positionOffset, int positionOffsetPixels) {
        int leng = getItemCount();
        int currentItem = getCurrentItem();

        // At offset 0 or 1 only one page is visible.
        if (positionOffset == 0 || positionOffset == 1) {
            return position;
        }

        // Example: with currentItem 3, a drag toward page 2 reports position 2, so the other page
        // is 3.
        if (position < currentItem) {
            return currentItem;
        }

        // The last page has no page to its right, so the position itself is returned.
        if (position == (leng - 1)) {
            return position;
        }

        return position + 1;
    }

    /**
     * 根据滑动距离和range值计算出的滑动过程中的正在需要渐变的view的透明度
     *
     * @param position             当前显示的左侧item位置
     * @param positionOffsetPixels 滑动的偏移像素
     * @param currentItem          当前页面位置
     * @param nextPagerPos         将要显示的item位置
     * @param isBlurTag            是否取模糊值，为 false 时取透明度
     * @return 返回当前需要渐变的scrollview的透明度
     */
    private float calculateBlurAlpha(int position, int positionOffsetPixels, int currentItem, int nextPagerPos, boolean isBlurTag) {
        float[] range = getBlurRange(position, currentItem, nextPagerPos, isBlurTag);
        // The pager's x at the last state change minus the pixels scrolled; with the pager at x =
        // 0 and 10 px scrolled, this is -10.
        int scrollOffset = scrollBaseIndex - positionOffsetPixels;
        // True when the visible left page lies before currentItem, the backward-swipe case.
        boolean isScrollto2Boder = position < currentItem;

        float alpha_g1 = Math.max(range[0], range[1]);
        float alpha_g2 = Math.min(range[0], range[1]);

        // tempAlpha / 100 is the change per pixel across blurRange; the multiply by 100 and the
        // later divide cancel out.
        float tempAlpha = (alpha_g1 - alpha_g2) * 100 / blurRange;

        float alpha;
        if (isScrollto2Boder) {
            if (range[0] < range[1]) {
                // 往左滑，从确定滑动开始到滑完可视范围（blurRange）为线性渐变区域，滑完blurRange区域后，保持alpha_g1
                if (positionOffsetPixels <= blurRange) {
                    // Example: with blurRange 3 px, range [0.2, 0.8] and 1 px scrolled, the result
                    // is 0.6 / 3 * 1 + 0.2 = 0.4; at 3 px it reaches 0.8.
                    alpha = (alpha_g1 - alpha_g2) / blurRange * positionOffsetPixels + range[0];
                } else {
                    alpha = alpha_g1;
                }
            } else {
                //往左滑，从确定滑动开始到滑完可视范围（blurRange）为线性渐变区域，滑完blurRange区域后，结束动画
                alpha = (tempAlpha / 100.0f) * (Math.min(blurRange, scrollOffset)) + alpha_g2;
            }
        } else {
            if (range[0] > range[1]) {
                // 往右滑，从确定滑动开始到滑完可视范围（blurRange）为线性渐变区域，滑完blurRange区域后，保持alpha_g1
                if (scrollOffset <= blurRange) {
                    alpha = (alpha_g1 - alpha_g2) / blurRange * scrollOffset + range[1];
                } else {
                    alpha = alpha_g1;
                }
            } else {
                //往右滑，从确定滑动开始到滑完可视范围（blurRange）为线性渐变区域，滑完blurRange区域后，结束动画
                alpha = (tempAlpha / 100.0f) * (Math.min(blurRange, positionOffsetPixels)) + alpha_g2;
            }
        }
        // Clamps to the span of the two page values, which also absorbs a negative scrollOffset;
        // with scrollOffset -10 the unclamped branch value falls below alpha_g2, so alpha_g2 is
        // returned.
        alpha = Math.max(Math.min(alpha, alpha_g1), alpha_g2);
        // Runs only when DebugConfig.enabled is set, and reads the blur tag of three pages again.
        if (DebugConfig.enabled) {
            VLogUtils.logW("VViewpagerSwitchBlurMananger", "getTargetScollViewBlurAlpha: sb = " + new StringBuffer()
                    .append("position  = " + position + ";")
                    .append("currentItem  = " + currentItem + ";")
                    .append("nextPagerPos  = " + nextPagerPos + ";")
                    .append("mPositionOffset  = " + positionOffset + ";")
                    .append("\npositionBlur  = " + getBlurValue(position) + ";")
                    .append("currentItemBlur  = " + getBlurValue(currentItem) + ";")
                    .append("nextPagerPosBlur  = " + getBlurValue(nextPagerPos) + ";")
                    .append("\nmMaxAlpha  = " + alpha_g1 + ";")
                    .append("mMinAlpha  = " + alpha_g2 + ";")
                    .append("mCurrentAlpha  = " + alpha + ";")
            );
        }
        return alpha;
    }

    private float getBlurValue(int position) {
        // Reads the float tag under BLUR_VALUE_KEY from the page's scroll view, passing 0 as the
        // default to getTagFloat.
        return AppUtils.getTagFloat(getScrollViewAt(position), LayoutTags.BLUR_VALUE_KEY, 0f);
    }

    @Nullable
    private View getScrollViewAt(int position) {
        // Chains page resolution with the mode-dependent scroll view lookup; getPageView may
        // return null here.
        return findScrollView(getPageView(position));
    }

    private Object getAdapter() {
        if (viewPager instanceof ViewPager) {
            return ((ViewPager) viewPager).getAdapter();
        } else if (viewPager instanceof ViewPager2) {
            return ((ViewPager2) viewPager).getAdapter();
        }
        return null;
    }

    private int getItemCount() {
        // No adapter, or a container of neither pager type, counts as zero pages.
        if (viewPager instanceof ViewPager) {
            PagerAdapter adapter = ((ViewPager) viewPager).getAdapter();
            if (adapter == null) {
                return 0;
            }
            return ((ViewPager) viewPager).getAdapter().getCount();
        } else if (viewPager instanceof ViewPager2) {
            RecyclerView.Adapter<?> adapter = ((ViewPager2) viewPager).getAdapter();
            if (adapter == null) {
                return 0;
            }
            return ((ViewPager2) viewPager).getAdapter().getItemCount();
        }
        return 0;
    }

    private int getCurrentItem() {
        if (viewPager instanceof ViewPager) {
            return ((ViewPager) viewPager).getCurrentItem();
        } else if (viewPager instanceof ViewPager2) {
            return ((ViewPager2) viewPager).getCurrentItem();
        }
        return 0;
    }

    private int getScrollOffset() {
        // Screen x of the pager, used as the base for scrollOffset in calculateBlurAlpha.
        int[] location = AppUtils.getLocation(viewPager);
        return location[0];
    }

    private void registerPageListener() {
        if (viewPager instanceof ViewPager) {
            ((ViewPager) viewPager).addOnPageChangeListener(this);
        } else if (viewPager instanceof ViewPager2) {
            ((ViewPager2) viewPager).registerOnPageChangeCallback(this);
        }
    }

    private void syncCurrentItem() {
        if (viewPager == null) {
            return;
        }
        // Sets the pager's current index back onto itself; ViewPager2 is moved without smooth
        // scrolling.
        int index = getCurrentItem();
        if (index < 0) {
            return;
        }
        if (viewPager instanceof ViewPager) {
            ((ViewPager) viewPager).setCurrentItem(index);
        } else if (viewPager instanceof ViewPager2) {
            ((ViewPager2) viewPager).setCurrentItem(index, false);
        }
    }

    private void updateBlurForState(int position, boolean isSelected) {
        // ViewPager2 uses the same numeric scroll states as ViewPager, so these constants serve
        // both. While a drag or settle is in progress, the coordinator's own top and bottom alpha
        // refresh is switched off, so onPageScrolled alone drives the bars; isSelected is not
        // read.
        if (pageScrollState == ViewPager.SCROLL_STATE_DRAGGING || pageScrollState == ViewPager.SCROLL_STATE_SETTLING) {
            coordinator.setRefreshTopViewBlurAlpha(false);
            coordinator.setRefreshBottomViewBlurAlpha(false);
        } else {
            coordinator.setRefreshTopViewBlurAlpha(true);
            coordinator.setRefreshBottomViewBlurAlpha(true);
            updateBlurForPages(position, position);
        }
    }

    private void updateBlurForPages(int firstPage, int secondPage) {
        // For two different pages only those two are rebound, with a fallback to all pages if
        // either cannot be resolved.
        if (firstPage != secondPage) {
            View pageFirst = getPageView(firstPage);
            View pageSecond = getPageView(secondPage);
            refreshPageBlur(pageFirst);
            refreshPageBlur(pageSecond);
            if (pageFirst == null || pageSecond == null) {
                refreshAllPages();
            }
            return;
        }

        // Rebinds every page first, so the selected page's targets are applied after the others.
        refreshAllPages();
        View pageView = getPageView(secondPage);
        if (pageView == null) {
            // Falls back to the pager's first child when the page cannot be resolved from the
            // items.
            pageView = coordinator.getTargetViewPager().getChildAt(0);
        }
        View scrollView = findNestScrollView(pageView);
        View mainScroll = findScrollView(pageView);
        View topBarAnchor = findTopAnchorView(pageView);
        View bottomBarAnchor = findBottomAnchorView(pageView);
        // The final flag is true only when the coordinator's top refresh is enabled and the
        // coordinator reports being scrolled to the top.
        coordinator.applyScrollTargets(
                scrollView,
                mainScroll,
                topBarAnchor,
                bottomBarAnchor,
                true,
                coordinator.isRefreshTopViewBlurAlpha() && coordinator.isScrolledToTop()
        );
        coordinator.clearScrollHelper();
    }

    private void setBottomBarAlpha(float value) {
        View barView = coordinator.getTargetBottomBarView();
        // Each bar type takes the value through its own API; a bottom navigation view also has its
        // divider line faded.
        if (barView instanceof VBlurLinearLayout) {
            ((VBlurLinearLayout) barView).setBlurAlphaAndMaterialAlpha(value);
        } else if (barView instanceof VBottomNavigationView) {
            ViewUtils.setViewAlpha(barView, value);
            ((VBottomNavigationView) barView).setDividerLineAlpha(value);
        } else if (barView instanceof VLinearMenuView) {
            ((VLinearMenuView) barView).setVLinearMenuViewBlureAlpha(value);
        } else {
            ViewUtils.setViewAlpha(barView, value);
        }
    }

    private void setTopBarAlpha(float value) {
        View barView = coordinator.getTargetTopBarView();
        if (barView instanceof VBlurLinearLayout) {
            // A blurring top bar is updated through CommonLayoutUtils together with the
            // coordinator; any other view gets plain alpha.
            CommonLayoutUtils.updateBlurAlpha(coordinator, (VBlurLinearLayout) barView, value);
        } else {
            ViewUtils.setViewAlpha(barView, value);
        }
    }

    public void refreshAllPages() {
        // Iterates the items, not the adapter count, so pages beyond the item list are not
        // rebound.
        for (int i = 0; i < AppUtil.getSize(items); i++) {
            refreshPageBlur(getPageView(i));
        }
    }


    public void refreshPageBlur(View pageView) {
        if (pageView == null) {
            return;
        }
        View scrollViewTarget = findNestScrollView(pageView);
        View mainScrollViewTarget = findScrollView(pageView);
        // Binds now and once more after the next global layout pass; the listener removes itself
        // before rebinding, so it fires once. Every call adds a new listener.
        coordinator.bindScrollTargets(scrollViewTarget, mainScrollViewTarget);
        ViewTreeObserver observer = coordinator.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                coordinator.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                coordinator.bindScrollTargets(scrollViewTarget, mainScrollViewTarget);
            }
        });
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State and base x are recorded before the empty check, so later scroll frames use them
        // even while no items are set.
        this.pageScrollState = state;
        StringBuffer sb = new StringBuffer();
        scrollBaseIndex = getScrollOffset();
        if (AppUtil.isEmpty(items)) {
            return;
        }
        int currentItem = getCurrentItem();
        updateBlurForState(currentItem, false);

        if (DebugConfig.enabled) {
            int resourceId = AccessibilityTextUtils.getResourceId(context, "view_cache_test_tag", "id");
            sb.append("mTargetViewPager  = " + JsonUtils.toJson(viewPager) + ";")
                    .append("mViewpagerState  = " + pageScrollState + ";")
                    .append("mPositionOffset  = " + positionOffset + ";")
                    .append("getCurrentItem  = " + currentItem + ";");
            View targetScrollView = coordinator.getTargetScrollView();
            VLogUtils.logE("VViewpagerSwitchBlurMananger", "onPageScrollStateChanged: sb = " + sb
                    .append("\nfromViewCacheTestTag  = 【" + AppUtils.getTagValue(targetScrollView, resourceId) + "】;")
                    .append("fromTargetScrollView  = 【" + JsonUtils.toJson(targetScrollView) + "】;")
                    .append("fromTargetCalculator  = 【" + JsonUtils.toJson(AppUtils.getTagValue(targetScrollView, LayoutTags.CALCULATOR_KEY)) + "】;")
                    .append("fromTargetScrollViewTagBlur  = 【" + AppUtils.getTagFloat(targetScrollView, LayoutTags.BLUR_VALUE_KEY, 0f) + "】;")
            );
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.positionOffset = positionOffset;
        if (AppUtil.isEmpty(items)) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        int currentItem = getCurrentItem();
        if (VLogUtils.enabled) {
            sb.append("currentItem  = " + currentItem + ";");
            sb.append("position  = " + position + ";");
        }

        float currentAlpha = .0f, currentTopValue = .0f;
        // A gap of more than one page between the reported position and currentItem means several
        // pages are being crossed, and the bars then take the strongest value of any page in that
        // range. Example: currentItem 4, position 1 and previousPosition 0 scan pages 1 to 4.
        if (Math.abs(position - currentItem) > 1) {
            int start = Math.min(position, currentItem);
            int end = Math.max(position, currentItem);
            end = Math.max(previousPosition, end);
            for (int p = start; p <= end; p++) {
                // currentAlpha collects blur values for the top bar, and currentTopValue collects
                // blur alphas for the bottom bar, as applied at the end.
                currentAlpha = Math.max(currentAlpha, getBlurValue(p));
                currentTopValue = Math.max(currentTopValue, getBlurAlpha(p));
            }
        } else {
            int nextPagerPos = getNextPosition(position, positionOffset, positionOffsetPixels);

            if (DebugConfig.enabled) {
                int resourceId = AccessibilityTextUtils.getResourceId(context, "view_cache_test_tag", "id");
                sb.append("position  = " + position + ";");
                sb.append("currentItem  = " + currentItem + ";");
                sb.append("nextPagerPos  = " + nextPagerPos + ";");
                sb.append("positionOffset  = " + positionOffset + ";");
                sb.append("positionOffsetPixels  = " + positionOffsetPixels + ";");
                View targetScrollView = coordinator.getTargetScrollView();
                sb.append("\nfromViewCacheTestTag  = 【" + AppUtils.getTagValue(targetScrollView, resourceId) + "】;");
                sb.append("fromTargetScrollView  = 【" + JsonUtils.toJson(targetScrollView) + "】;");
                sb.append("fromTargetCalculator  = 【" + JsonUtils.toJson(AppUtils.getTagValue(targetScrollView, LayoutTags.CALCULATOR_KEY)) + "】;");
                sb.append("fromTargetScrollViewTagBlur  = 【" + AppUtils.getTagFloat(targetScrollView, LayoutTags.BLUR_VALUE_KEY, 0f) + "】;");

                View toTargetScrollView = findScrollView(getPageView(nextPagerPos));
                sb.append("\ntoViewCacheTestTag  = 【" + AppUtils.getTagValue(toTargetScrollView, resourceId) + "】;");
                sb.append("toTargetScrollView  = 【" + JsonUtils.toJson(toTargetScrollView) + "】;");
                sb.append("toTargetCalculator  = 【" + JsonUtils.toJson(AppUtils.getTagValue(toTargetScrollView, LayoutTags.CALCULATOR_KEY)) + "】;");
                sb.append("toTargetScrollViewTagBlur  = 【" + AppUtils.getTagFloat(toTargetScrollView, LayoutTags.BLUR_VALUE_KEY, 0f) + "】;");
            }
            // The same interpolation runs twice: blur values feed the top bar and blur alphas the
            // bottom bar.
            currentAlpha = calculateBlurAlpha(position, positionOffsetPixels, currentItem, nextPagerPos, true);
            currentTopValue = calculateBlurAlpha(position, positionOffsetPixels, currentItem, nextPagerPos, false);
        }
        if (DebugConfig.enabled) {
            VLogUtils.logD("VViewpagerSwitchBlurMananger", "onPageScrolled: sb = " + sb);
        }
        // Every page is rebound on each frame before the bars take their new values.
        refreshAllPages();
        setTopBarAlpha(currentAlpha);
        setBottomBarAlpha(currentTopValue);

    }

    @Override
    public void onPageSelected(int position) {
        // Positions shift before the empty check, so previousPosition stays current for the
        // multi-page range in onPageScrolled.
        previousPosition = currentPosition;
        currentPosition = position;
        if (AppUtil.isEmpty(items)) {
            return;
        }

        if (DebugConfig.enabled) {
            VLogUtils.logI("VViewpagerSwitchBlurMananger", "onPageSelected: sb = " + new StringBuffer()
                    .append("position  = " + position + ";")
                    .append("mPositionOffset  = " + positionOffset + ";")
            );
        }
        // Rebinds the selected page only if the pager is not dragging or settling.
        updateBlurForState(position, true);
    }


}
