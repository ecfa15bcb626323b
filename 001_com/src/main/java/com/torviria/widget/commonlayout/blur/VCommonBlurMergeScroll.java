/*
 * Keeps a scroll container's padding and blur effect in step with the bars above and below it. The
 * container can be a RecyclerView, ListView, ScrollView, NestedScrollView or a view that supplies
 * its own ScrollHelper, and it may sit inside a nested-scroll parent. bindTarget is the entry
 * point: it picks or reuses the ScrollHelper stored on the scroll view's tag, detaches listeners
 * from the previously bound views, stores the new views, and attaches layout listeners to the top
 * and bottom views and their anchors. It then registers scroll callbacks suited to the container,
 * plus a layout listener on the container itself. Layout listeners turn bar heights into
 * scroll-view padding through CommonLayoutUtils and then call refreshBlur, while scroll,
 * nested-translation and app bar offset callbacks call the helper's updateBlur with the current
 * paddings and anchor views. The inner listener classes read the outer fields directly, so
 * layoutCoordinator must be set before any of them runs.
 */
package com.torviria.widget.commonlayout.blur;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.AppUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.search.VSearchView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.resources.AppBarOverscroll;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;
import com.vivo.springkit.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout;

import app.refresh.RefreshMultiListener;
import policy.DividerPolicy;
import layout.CommonLayoutTags;
import layout2.CommonLayoutUtils;
import scroll.AlphaAdjustable;
import scroll.ListViewScrollHelper;
import scroll.ScrollAlphaHelper;
import scroll.ScrollBlurHelper;
import scroll.ScrollHelper;
import scroll.ScrollViewHelper;
import scroll.TopBarScrollHelper;
import scrollable.NestedScrollTarget;
import scrollable.ScrollHelperProvider;

import nestedscroll.NestedScrollListener;

import debug.DebugConfig;

/**
 * One instance implements every callback type it may need, so the same object can be registered
 * with whichever container kind is bound. PNestScrollView is the type of the optional
 * nested-scroll parent and PScrollView the type of the scrolling child.
 */
public class VCommonBlurMergeScroll<PNestScrollView extends View, PScrollView extends View> extends RecyclerView.OnScrollListener implements NestedScrollListener, ViewTreeObserver.OnScrollChangedListener, AbsListView.OnScrollListener, VAppBarLayout.OnAppBarStateListener{
    private static final String TAG = "VCommonBlurMergeScroll";

    /**
     * Source of flags, blur paddings, the app bar and search state; it is set at the start of
     * bindTarget and read by every listener.
     */
    private VCommonLayoutCoordinator layoutCoordinator;
    /**
     * Bar view above the content; getTopBarAnchorView falls back to it when the anchor is absent
     * or disabled by DividerPolicy.
     */
    private View topView;
    private View bottomView;
    /**
     * Optional extra view under the top bar; its height is added to the top padding only when
     * DividerPolicy.isHeightMerged accepts the coordinator's flag.
     */
    private View topAnchorView;
    private View bottomAnchorView;
    /**
     * Cleared at the start of each bind and re-read from the coordinator just before
     * setScrollListener, which hands it to the refresh listener.
     */
    private AppBarOverscroll appBarOverscroll;
    /**
     * Nested-scroll parent; setScrollListener and resetScrollListener check its type before they
     * look at scrollTarget.
     */
    private PNestScrollView nestScrollTarget;
    private PScrollView scrollTarget;
    /**
     * Also stored as a tag on the scroll view, so later binds of the same view reuse the same
     * instance.
     */
    private ScrollHelper<PScrollView> scrollHelper;
    private AlphaAdjustable blurConfig;
    /**
     * Four layout listeners, one per bar view or anchor; each is created on first bind and reused
     * afterwards.
     */
    private TopAnchorLayoutListener topViewListener;
    private TopAnchorLayoutListener topAnchorListener;
    private BottomAnchorLayoutListener bottomViewListener;
    private BottomAnchorLayoutListener bottomAnchorListener;
    /**
     * Layout listener on scrollTarget that refreshes blur when the content height or item count
     * changes.
     */
    private ScrollLayoutListener scrollLayoutListener;

    /**
     * Returns 0 before any helper exists, so padding merges triggered by early layout passes still
     * receive a defined offset.
     */
    private int getScrollOffset() {
        if (scrollHelper == null) {
            return 0;
        }
        return scrollHelper.getScrollOffset();
    }

    /**
     * One refresh listener per scroll view is cached on the view's tag, so resetScrollListener and
     * setScrollListener reach the same instance. A cached listener is returned as is, even if the
     * anchor views have changed since it was created.
     */
    private RefreshMultiListener<PScrollView> getOrCreateScrollBlur() {
        Object scrollBlur = AppUtils.getTagOrDefault(scrollTarget, CommonLayoutTags.KEY_SCROLL_BLUR_LISTENER, null);
        if (scrollBlur instanceof RefreshMultiListener) {
            return (RefreshMultiListener<PScrollView>) scrollBlur;
        }

        // Built from the anchor views and targets current at this moment; later binds of the same
        // view get this instance back from the tag.
        RefreshMultiListener<PScrollView> listener = new RefreshMultiListener<>(this, scrollHelper, blurConfig, getTopBarAnchorView(), getBottomBarAnchorView(), scrollTarget, nestScrollTarget);
        AppUtils.setTag(scrollTarget, CommonLayoutTags.KEY_SCROLL_BLUR_LISTENER, listener);
        return listener;
    }

    /**
     * 更新滚动容器的helper类
     */
    private boolean initScrollHelper(PScrollView scrollView) {
        // A null view leaves the previous helper in place and reports no change.
        if (scrollView == null) {
            return false;
        }
        // A helper already tagged on the view wins over the type checks. The result is true only
        // when it differs from the current helper; rebinding the same RecyclerView, for example,
        // finds an equal helper and returns false.
        Object scrollHelper = AppUtils.getTag(scrollView, CommonLayoutTags.KEY_SCROLL_HELPER);
        if (scrollHelper instanceof ScrollHelper) {
            boolean changed = !scrollHelper.equals(this.scrollHelper);
            this.scrollHelper = (ScrollHelper<PScrollView>) scrollHelper;
            return changed;
        }
        // ScrollHelperProvider is tested first, so a custom view's own helper takes precedence
        // over the built-in RecyclerView, ListView, ScrollView and NestedScrollView helpers.
        if (scrollView instanceof ScrollHelperProvider) {
            this.scrollHelper = (ScrollHelper<PScrollView>) ((ScrollHelperProvider) scrollView).getScrollHelper();
        } else if (scrollView instanceof RecyclerView) {
            this.scrollHelper = (ScrollHelper<PScrollView>) new ScrollAlphaHelper();
        } else if (scrollView instanceof ListView) {
            this.scrollHelper = (ScrollHelper<PScrollView>) new ListViewScrollHelper();
        } else if (scrollView instanceof ScrollView) {
            this.scrollHelper = (ScrollHelper<PScrollView>) new ScrollViewHelper();
        } else if (scrollView instanceof NestedScrollView) {
            this.scrollHelper = (ScrollHelper<PScrollView>) new ScrollBlurHelper();
        } else {
            // The exception leaves bindTarget after only layoutCoordinator has been replaced; all
            // other fields keep their previous values.
            throw new IllegalArgumentException("not support ScrollView = " + scrollView);
        }
        // Caching on the tag lets the next bind of this view take the early return above instead
        // of building a second helper.
        AppUtils.setTag(scrollView, CommonLayoutTags.KEY_SCROLL_HELPER, this.scrollHelper);
        if (this.scrollHelper != null) {
            // attach(true) runs only for a helper reached through the type checks, not for one
            // found on the tag.
            this.scrollHelper.attach(true);
        }
        return true;
    }

    //移除各个滑动监听
    private void resetScrollListener() {
        // The nested parent is checked first. The plain scroll-view branches below are reached
        // when nestScrollTarget is null or is none of the nested types. Keep this
        // dispatch order in step with setScrollListener.
        if (nestScrollTarget == null) {
            // This is only a warning; the scroll-view branches below still run against
            // scrollTarget.
            VLogUtils.warn(TAG, "target_resetScrollListener: mTargetNestScroll is null");
        }
        if (nestScrollTarget instanceof NestedScrollTarget) {
            ((NestedScrollTarget) nestScrollTarget).setNestedListener(null);
        } else if (nestScrollTarget instanceof NestedScrollRefreshLoadMoreLayout) {
            ((NestedScrollRefreshLoadMoreLayout) nestScrollTarget).setOnNestedScrollListener(null);
        } else if (nestScrollTarget instanceof NestedScrollLayout) {
            ((NestedScrollLayout) nestScrollTarget).setNestedListener(null);
        } else if (nestScrollTarget instanceof VSmartRefreshLayout) {
           // The shared refresh listener is not removed. It is disabled, its coordinator is
           // dropped, and it stays installed on the refresh layout.
           RefreshMultiListener<PScrollView> scrollBlurListener = getOrCreateScrollBlur();
           scrollBlurListener.setEnabled(false);
           scrollBlurListener.setCoordinator(null);
            ((VSmartRefreshLayout) nestScrollTarget).setOnMultiListener(scrollBlurListener);
            // Clears the forwarding change listener that setScrollListener installed for this
            // case.
            if (scrollTarget != null) {
                scrollTarget.setOnScrollChangeListener(null);
            }
        } else if (scrollTarget instanceof ListView) {
            ((ListView) scrollTarget).setOnScrollListener(null);
        } else if (scrollTarget instanceof RecyclerView) {
            ((RecyclerView) scrollTarget).removeOnScrollListener(this);
        } else if (scrollTarget instanceof ScrollView) {
            // Removes the change listener that setScrollListener installed on a plain ScrollView.
            scrollTarget.setOnScrollChangeListener(null);
        } else {
            // Other container types had no scroll listener attached, so there is nothing to
            // remove.
            VLogUtils.warn(TAG, "target_resetScrollListener: ");
        }
    }

    /**
     * Runs while scrollTarget still holds the previous view. blurPending is cleared so
     * refreshBlurOnce can fire for the next target, and visibilityState is cleared so its first
     * layout compares against zero items.
     */
    private void removeScrollLayoutListener() {
        if (scrollTarget != null && scrollLayoutListener != null) {
            scrollTarget.removeOnLayoutChangeListener(scrollLayoutListener);
            scrollLayoutListener.blurPending = false;
            scrollLayoutListener.visibilityState = 0;
        }
    }

    /**
     * Called before bindTarget replaces the fields, so bottomAnchorView is still the old anchor.
     * When the anchor changes, the listener leaves it, and its bounds are seeded from the new
     * view's current frame so later padding uses that height, for example 48 for a view framed
     * from top 100 to bottom 148.
     */
    private void updateBottomAnchorListener(View newView) {
        if (bottomAnchorView != null && newView != null && bottomAnchorListener != null){
            if (newView != bottomAnchorView) {
                bottomAnchorView.removeOnLayoutChangeListener(bottomAnchorListener);
                bottomAnchorListener.captureBounds(newView);
            }
        }
    }

    /**
     * Same as updateBottomAnchorListener, for the top anchor.
     */
    private void updateTopAnchorListener(View newView) {
        if (topAnchorView != null && newView != null && topAnchorListener != null){
            if (newView != topAnchorView) {
                topAnchorView.removeOnLayoutChangeListener(topAnchorListener);
                topAnchorListener.captureBounds(newView);
            }
        }
    }

    /**
     * Registration is chosen by type in the same order as resetScrollListener: nested parents
     * first, then the plain scroll view.
     */
    private void setScrollListener() {
        // The app bar offset callback (onOffsetChanged) is registered only when divider blur is
        // enabled and an app bar exists.
        if (layoutCoordinator.isDividerBlurEnabled()) {
            if (layoutCoordinator.getAppBarLayout() != null) {
                layoutCoordinator.getAppBarLayout().addOnAppBarStateListener(this);
            }
        }
        // The nested-parent branches deliver onTransContent to this instance, which moves the app
        // bar overscroll and the blur offset together.
        if (nestScrollTarget instanceof NestedScrollTarget) {
            ((NestedScrollTarget) nestScrollTarget).setNestedListener(this);
        } else if (nestScrollTarget instanceof NestedScrollRefreshLoadMoreLayout) {
            ((NestedScrollRefreshLoadMoreLayout) nestScrollTarget).setOnNestedScrollListener(this);
        } else if (nestScrollTarget instanceof NestedScrollLayout) {
            ((NestedScrollLayout) nestScrollTarget).setNestedListener(this);
        } else if (nestScrollTarget instanceof VSmartRefreshLayout) {
            // bindTarget assigns appBarOverscroll just before this call, so the reused listener
            // receives the new coordinator here.
            RefreshMultiListener<PScrollView> scrollBlurListener = getOrCreateScrollBlur();
            scrollBlurListener.setCoordinator(appBarOverscroll);
            scrollBlurListener.setEnabled(true);
            ((VSmartRefreshLayout) nestScrollTarget).setOnMultiListener(scrollBlurListener);
            if (scrollTarget != null) {
                // Forwarding through onScrollChange lets a TopBarScrollHelper update only the top
                // blur.
                scrollTarget.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                        VCommonBlurMergeScroll.this.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
                    }
                });
            }
        } else if (scrollTarget instanceof ListView) {
            ((ListView) scrollTarget).setOnScrollListener(this);
        } else if (scrollTarget instanceof RecyclerView) {
            ((RecyclerView) scrollTarget).addOnScrollListener(this);
        } else if (scrollTarget instanceof ScrollView) {
            // A plain ScrollView calls updateBlur directly, without the TopBarScrollHelper special
            // case that onScrollChange applies.
            scrollTarget.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    scrollHelper.updateBlur(scrollTarget, getBlurPaddingTop(), getBlurPaddingBottom(), getTopBarAnchorView(), getBottomBarAnchorView(), blurConfig);
                }
            });
        } else {
            VLogUtils.warn(TAG, "setScrollListener: not support " + scrollTarget);
        }
    }

    /**
     * Does nothing unless the title area is displayable and an anchor view exists. needAdd is the
     * helper-changed flag from bindTarget.
     */
    private void bindBottomAnchor(boolean needAdd) {
        if (!CommonLayoutUtils.isTitleDisplayable(layoutCoordinator)) {
            return;
        }
        if (bottomAnchorView == null) {
            return;
        }
        // With needAdd and an existing listener, the listener is kept on the current anchor and
        // the padding is recomputed.
        if (needAdd && bottomAnchorListener != null) {
            bottomAnchorView.addOnLayoutChangeListener(bottomAnchorListener);
            bottomAnchorListener.updateBottomPadding(bottomAnchorView);
            return;
        }

        // The listener is created once and reused across binds.
        if (bottomAnchorListener == null) {
            bottomAnchorListener = new BottomAnchorLayoutListener();
        }
        bottomAnchorView.addOnLayoutChangeListener(bottomAnchorListener);
        // Padding is computed now only if the anchor is already laid out; otherwise its first
        // layout pass does it.
        if (bottomAnchorView.getHeight() > 0) {
            bottomAnchorListener.updateBottomPadding(bottomAnchorView);
        }
    }

    /**
     * Unlike bindBottomAnchor, once a listener exists it is never attached again; needAdd only
     * recomputes padding for the current bottomView.
     */
    private void bindBottomView(boolean needAdd) {
        if (!CommonLayoutUtils.isTitleDisplayable(layoutCoordinator)) {
            return;
        }
        if (bottomView == null) {
            return;
        }
        if (needAdd && bottomViewListener != null) {
            bottomViewListener.updateBottomPadding(bottomView);
            return;
        }
        if (bottomViewListener != null) {
            return;
        }

        // Reached only on the very first bind that has a displayable title and a bottom view.
        bottomViewListener = new BottomAnchorLayoutListener();
        bottomView.addOnLayoutChangeListener(bottomViewListener);
        if (bottomView.getHeight() > 0) {
            bottomViewListener.updateBottomPadding(bottomView);
        }
    }

    /**
     * Follows the same rules as bindBottomAnchor, applied to the top anchor and its top padding.
     */
    private void bindTopAnchor(boolean needAdd) {
        if (!CommonLayoutUtils.isTitleDisplayable(layoutCoordinator)) {
            return;
        }
        if (topAnchorView == null) {
            return;
        }
        if (needAdd && topAnchorListener != null) {
            topAnchorView.addOnLayoutChangeListener(topAnchorListener);
            topAnchorListener.updateTopPadding(topAnchorView);
            return;
        }

        if (topAnchorListener == null) {
            topAnchorListener = new TopAnchorLayoutListener();
        }
        topAnchorView.addOnLayoutChangeListener(topAnchorListener);
        if (topAnchorView.getHeight() > 0) {
            topAnchorListener.updateTopPadding(topAnchorView);
        }
    }

    /**
     * Follows the same rules as bindBottomView: the listener is attached on the first bind only,
     * and needAdd only recomputes the top padding.
     */
    private void bindTopView(boolean needAdd) {
        if (!CommonLayoutUtils.isTitleDisplayable(layoutCoordinator)) {
            return;
        }
        if (topView == null) {
            return;
        }
        if (needAdd && topViewListener != null) {
            topViewListener.updateTopPadding(topView);
            return;
        }
        if (topViewListener != null) {
            return;
        }

        topViewListener = new TopAnchorLayoutListener();
        topView.addOnLayoutChangeListener(topViewListener);
        if (topView.getHeight() > 0) {
            topViewListener.updateTopPadding(topView);
        }
    }

    /**
     * Runs when the title-add-more type is 1 or a search view exists, and acts only when both a
     * search view and a toolbar are present.
     */
    private void updateSearchView() {
        if (layoutCoordinator.getTitleAddMoreViewType() == 1 || layoutCoordinator.getSearchView() != null) {
            VSearchView searchView = (VSearchView) layoutCoordinator.getSearchView();
            VToolbar toolbar = layoutCoordinator.getVToolbar();

            if (searchView != null && toolbar != null) {
                View targetTopBarView = layoutCoordinator.getTargetTopBarView();
                // The result list is bound to the app bar when the target top bar is a
                // VAppBarLayout, and to the toolbar otherwise.
                if (!(targetTopBarView instanceof VAppBarLayout)) {
                    targetTopBarView = toolbar;
                }
                searchView.bindResultScrollView(targetTopBarView, layoutCoordinator, layoutCoordinator.getTargetNestScroll(), layoutCoordinator.getTargetTopBarView(), layoutCoordinator.getTitleAddMoreSearchViewResultScrollViewWindowBgColorResId());
            }
        }
    }

/**
 * Runs only when the helper changed or the bind was not forced, and only with a helper present.
 */
private void bindScrollView(boolean isScrollHelperChange) {
        if (isScrollHelperChange && scrollHelper != null) {
            if (scrollLayoutListener == null) {
                scrollLayoutListener = new ScrollLayoutListener();
            }

            // The listener added here is removed by removeScrollLayoutListener at the start of the
            // next bind.
            scrollTarget.addOnLayoutChangeListener(scrollLayoutListener);
            // For a view that is already laid out, the search alpha is fixed and blur is refreshed
            // at most once for this bind.
            if (scrollTarget.getHeight() > 0) {
                scrollLayoutListener.updateBlurAlpha();
                scrollLayoutListener.refreshBlurOnce();
            } else {
                // For a view that is not laid out yet, blur is pushed from the current paddings
                // straight away; the layout listener refreshes again once a height exists.
                refreshBlur();
                scrollHelper.updateBlur(scrollTarget, getBlurPaddingTop(), getBlurPaddingBottom(), getTopBarAnchorView(), getBottomBarAnchorView(), blurConfig);
            }
        }
    }

    /**
     * Returns the bottom anchor when it exists and its flag is enabled, and bottomView otherwise,
     * which may be null.
     */
    public View getBottomBarAnchorView() {
        return (bottomAnchorView != null && DividerPolicy.isAnchorEnabled(layoutCoordinator.getTargetBottomBarAnchorTopViewFlag())) ? bottomAnchorView : bottomView;
    }

    public View getTopBarAnchorView() {
        return (topAnchorView != null && DividerPolicy.isAnchorEnabled(layoutCoordinator.getTargetTopBarAnchorBottomViewFlag())) ? topAnchorView : topView;
    }

    /**
     * Negative coordinator values are clamped, so -8 becomes 0; positive values pass through
     * unchanged.
     */
    public int getBlurPaddingBottom() {
        return Math.max(layoutCoordinator.getVscrollBlurPaddingBottom(), 0);
    }

    public int getBlurPaddingTop() {
        return Math.max(layoutCoordinator.getVscrollBlurPaddingTop(), 0);
    }

    // Short names the refresh listener (app.refresh.RefreshMultiListener) calls.
    public int F() {
        return getBlurPaddingTop();
    }

    public int E() {
        return getBlurPaddingBottom();
    }

    public View D() {
        return getTopBarAnchorView();
    }

    public View B() {
        return getBottomBarAnchorView();
    }

    /**
     * This is the common refresh path for layout listeners and bindScrollView; it does nothing
     * until a helper exists.
     */
    public void refreshBlur() {
        if (scrollHelper == null) {
            return;
        }
        scrollHelper.updateBlur(scrollTarget, getBlurPaddingTop(), getBlurPaddingBottom(), getTopBarAnchorView(), getBottomBarAnchorView(), blurConfig);
    }

    /**
     * Recomputes both paddings from bounds that the listeners already recorded; each side is
     * skipped until its view listener has seen a layout or captured bounds.
     */
    public void applyBlurPadding(VCommonLayoutCoordinator coordinator, View topView, View bottomView) {
        int paddingTop;
        // Top example: a view height of 56, plus a merged anchor of 40, plus a coordinator top
        // padding of 8 gives 104. The coordinator value here is not clamped, unlike
        // getBlurPaddingTop.
        if (topViewListener != null && topViewListener.newBounds != null) {
            paddingTop = topViewListener.newBounds.height();
            if (topAnchorView != null && topAnchorListener != null && topAnchorListener.newBounds != null) {
                if (DividerPolicy.isHeightMerged(coordinator.getTargetTopBarAnchorBottomViewFlag())) {
                    paddingTop = paddingTop + topAnchorListener.newBounds.height();
                }
            }

            // The result is 0 when the bound topView field is null or GONE.
            paddingTop = paddingIfVisible(this.topView, paddingTop + coordinator.getVscrollBlurPaddingTop());
            CommonLayoutUtils.updateFastScrollerPadding(scrollTarget, new Rect(0, 0, 0, paddingTop), null);
            // The first element of the vertical padding is compared for the top side, and the
            // merge into the bottomView argument runs only when the value differs.
            if (!com.torviria.widget.vcoordinatorlayout.CompareUtils.isEqual(AppUtils.getVerticalPadding(bottomView)[0], paddingTop)) {
                CommonLayoutUtils.mergeScrollViewPadding(coordinator, bottomView, paddingTop, true, CommonLayoutUtils.getScrollOffset(bottomView));
            }
        }
        // The bottom side reuses the paddingTop variable for the bar height. For example, 64 plus
        // a coordinator bottom padding of 12 gives 76, or 0 when bottomView is GONE.
        if (bottomViewListener != null && bottomViewListener.newBounds != null) {
            paddingTop = bottomViewListener.newBounds.height();
            if (bottomAnchorView != null && bottomAnchorListener != null && bottomAnchorListener.newBounds != null) {
                if (DividerPolicy.isHeightMerged(coordinator.getTargetBottomBarAnchorTopViewFlag())) {
                    paddingTop = paddingTop + bottomAnchorListener.newBounds.height();
                }
            }

            int paddingBottom = paddingTop + coordinator.getVscrollBlurPaddingBottom();
            paddingTop = paddingIfVisible(this.bottomView, paddingBottom);
            CommonLayoutUtils.updateFastScrollerPadding(scrollTarget, null, new Rect(0, 0, 0, paddingTop));
            // The second element is compared here, and a false flag makes mergeScrollViewPadding
            // treat the value as bottom padding.
            if (!com.torviria.widget.vcoordinatorlayout.CompareUtils.isEqual(AppUtils.getVerticalPadding(bottomView)[1], paddingTop)) {
                CommonLayoutUtils.mergeScrollViewPadding(coordinator, bottomView, paddingTop, false, CommonLayoutUtils.getScrollOffset(bottomView));
            }
        }
    }

    /**
     * Reached through the forwarding listener installed for VSmartRefreshLayout.
     */
    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (DebugConfig.DEBUG) {
            StringBuffer sb = new StringBuffer();
            sb.append("scrollX  = " + scrollX + ";");
            sb.append("scrollY  = " + scrollY + ";");
            sb.append("oldScrollX  = " + oldScrollX + ";");
            sb.append("oldScrollY  = " + oldScrollY + ";");
            VLogUtils.debug(TAG, "OnScrollChange: sb = " + sb);
        }
        // A TopBarScrollHelper updates only the top blur and receives the top anchor view for both
        // of its view arguments.
        if (scrollHelper instanceof TopBarScrollHelper) {
            scrollHelper.updateTopBlur(scrollTarget, getTopBarAnchorView(), getTopBarAnchorView(), blurConfig);
        } else {
            scrollHelper.updateBlur(scrollTarget, getBlurPaddingTop(), getBlurPaddingBottom(), getTopBarAnchorView(), getBottomBarAnchorView(), blurConfig);
        }
    }

    //下面为listview回调
    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        scrollHelper.updateBlur(scrollTarget, getBlurPaddingTop(), getBlurPaddingBottom(), getTopBarAnchorView(), getBottomBarAnchorView(), blurConfig);
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

    }

    /**
     * Each RecyclerView scroll recomputes the blur, whatever the values of dx and dy.
     */
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        scrollHelper.updateBlur(scrollTarget, getBlurPaddingTop(), getBlurPaddingBottom(), getTopBarAnchorView(), getBottomBarAnchorView(), blurConfig);
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

    }

    /**
     * This is the view-tree scroll callback; it uses the same full update as the other scroll
     * paths.
     */
    @Override
    public void onScrollChanged() {
        scrollHelper.updateBlur(scrollTarget, getBlurPaddingTop(), getBlurPaddingBottom(), getTopBarAnchorView(), getBottomBarAnchorView(), blurConfig);
    }

    /**
     * Called by the nested-scroll parent while the content is translated during overscroll.
     */
    @Override
    public void onTransContent(float transContentY) {
        if (DebugConfig.DEBUG) {
            if (transContentY == 0.0F) {
                // For a zero offset, the debug log also prints the calling stack frame.
                VLogUtils.debug(TAG, "OnTransContent-1:transContentY = " + transContentY + " ; " + new Exception().getStackTrace()[1]);
            } else {
                VLogUtils.debug(TAG, "OnTransContent-0:transContentY = " + transContentY);
            }
        }

        // Only non-negative offsets move the app bar overscroll, truncated to an int (12.7 becomes
        // 12). A negative offset still reaches the blur update below.
        if (transContentY >= 0 && appBarOverscroll != null) {
            appBarOverscroll.applyOffset((int) transContentY);
        }
        scrollHelper.updateBlurOffset(scrollTarget, getBlurPaddingTop(), getBlurPaddingBottom(), getTopBarAnchorView(), getBottomBarAnchorView(), transContentY, blurConfig);
    }

    @Override
    public void onOffsetChanging(VAppBarLayout appBarLayout, int offset) {

    }

    /**
     * Recomputes the blur as the app bar collapses or expands, once both a helper and a target
     * exist.
     */
    @Override
    public void onOffsetChanged(VAppBarLayout appBarLayout, int verticalOffset) {
        if (DebugConfig.DEBUG) {
            VLogUtils.debug(TAG, "appBarLayout: verticalOffset = " + verticalOffset);
        }
        if (scrollHelper != null && scrollTarget != null) {
            scrollHelper.updateBlur(scrollTarget, getBlurPaddingTop(), getBlurPaddingBottom(), getTopBarAnchorView(), getBottomBarAnchorView(), blurConfig);
        }
    }

    /**
     * Nested scroll start, reset and stop need no work, because blur follows the translation
     * reported to onTransContent.
     */
    @Override
    public void onScrollStart() {

    }

    @Override
    public void onScrollReset() {

    }

    @Override
    public void onScrollStop() {

    }

    @Override
    public void onAppBarChanged(VAppBarLayout appBarLayout) {

    }

    @Override
    public void onExpandedChanged(VAppBarLayout appBarLayout, boolean isExpand) {

    }

    /**
     * Binds all views in one pass. A null config ignores the call entirely.
     */
    public void bindTarget(VCommonLayoutCoordinator layoutCoordinator, AlphaAdjustable config, View topView, View bottomView, View topAnchorView, View bottomAnchorView, PNestScrollView nestedScrollTarget, PScrollView scrollTarget, boolean forceUpdate) {
        if (config == null) {
            return;
        }
        // A forced bind with the same views and targets is skipped. The anchor views are not part
        // of this comparison.
        if (forceUpdate && topView == this.topView && bottomView == this.bottomView && nestedScrollTarget == this.nestScrollTarget && scrollTarget == this.scrollTarget) {
            return;
        }


        this.layoutCoordinator = layoutCoordinator;
        // The helper is resolved before any listener is moved, so the bind methods below can
        // compare it with the previous state.
        boolean isScrollHelperChange = initScrollHelper(scrollTarget); //更新helper类
        // A non-forced bind always re-attaches the scroll layout listener, even when the helper is
        // unchanged.
        boolean isScrollHelperChanged = isScrollHelperChange || !forceUpdate;
        this.appBarOverscroll = null;

        // These four calls must run before the fields are replaced, because each one acts on the
        // previously bound views.
        updateTopAnchorListener(topAnchorView);
        updateBottomAnchorListener(bottomAnchorView);
        resetScrollListener();  //先移除各个监听
        removeScrollLayoutListener();

        this.topView = topView;
        this.bottomView = bottomView;
        this.topAnchorView = topAnchorView;
        this.bottomAnchorView = bottomAnchorView;
        this.blurConfig = config;
        this.nestScrollTarget = nestedScrollTarget;  //滑动父容器
        this.scrollTarget = scrollTarget;            //滑动容器

        // The bind methods rely on the new fields and layoutCoordinator, so they come after the
        // assignments.
        bindTopView(isScrollHelperChange); //绑定各个监听
        bindTopAnchor(isScrollHelperChange);
        bindBottomView(isScrollHelperChange);
        bindBottomAnchor(isScrollHelperChange);

        // Read after the bind methods and before setScrollListener, which passes it to the refresh
        // listener.
        this.appBarOverscroll = layoutCoordinator.getAppBarOverscroll();
        setScrollListener();  //设置滑动监听
        bindScrollView(isScrollHelperChanged);
    }

    /**
     * Tracks the scroll view's last bounds and item count between layout passes.
     */
    private class ScrollLayoutListener implements View.OnLayoutChangeListener {
        private Rect oldBounds = null;
        private Rect newBounds = null;
        /**
         * Set by refreshBlurOnce and cleared by removeScrollLayoutListener, so that path refreshes
         * at most once per bind.
         */
        private boolean blurPending = false;
        /**
         * Holds the last value from CommonLayoutUtils.getItemCount for the scroll view; it starts
         * at 0.
         */
        private int visibilityState = 0;

        private void updateBlurAlpha() {
            // Acts only when the bound view is the search result list. While search is showing
            // without its mask, nothing is changed.
            boolean isResultScrollView = scrollTarget == layoutCoordinator.getTitleAddMoreSearchViewResultScrollView();
            if (isResultScrollView) {
                if (layoutCoordinator.isSearchShowing() && !layoutCoordinator.isSearchListMaskShown()) {
                } else if (visibilityState > 0) {
                    layoutCoordinator.setRefreshBottomViewBlurAlpha(true);
                } else {
                    layoutCoordinator.setRefreshBottomViewBlurAlpha(true);
                    blurConfig.setAlpha(1.0f);
                    layoutCoordinator.setRefreshBottomViewBlurAlpha(false);
                }
            }
        }

        private void refreshBlurOnce() {
            if (!blurPending) {
                blurPending = true;
                refreshBlur();
            }
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int adapterType = CommonLayoutUtils.getItemCount(v);
            int oldVisibilityState = visibilityState;
            visibilityState = adapterType;

            updateBlurAlpha();
            boolean stateChanged = oldVisibilityState != visibilityState;
            // The first layout allocates the rectangles and falls through to a refresh when it has
            // a height; later passes update them in place.
            if (oldBounds == null || newBounds == null) {
                oldBounds = new Rect(oldLeft, oldTop, oldRight, oldBottom);
                newBounds = new Rect(left, top, right, bottom);
            } else {
                oldBounds.set(oldLeft, oldTop, oldRight, oldBottom);
                newBounds.set(left, top, right, bottom);
                // When the height is the same, for example 1200 to 1200, blur refreshes only if
                // the item count changed, such as 0 to 5; a height change such as 1200 to 1100
                // always refreshes.
                if (com.torviria.widget.vcoordinatorlayout.CompareUtils.isEqual(newBounds.height(), oldBounds.height())) {
                    if (stateChanged) {
                        refreshBlur();  //更新模糊效果
                    }
                    return;
                }
            }
            // A zero-height layout never triggers a refresh.
            if (newBounds.height() <= 0) {
                return;
            }
            refreshBlur();
        }

    }

    /**
     * Only null or GONE yields 0; an INVISIBLE view keeps its padding, so 72 stays 72.
     */
    public static int paddingIfVisible(View view, int padding) {
        return (view == null || view.getVisibility() == View.GONE) ? 0 : padding;
    }

    /**
     * One class serves both topView and topAnchorView and tells them apart by identity against the
     * outer fields.
     */
    private class TopAnchorLayoutListener implements View.OnLayoutChangeListener {
        private Rect oldBounds = null;
        private Rect newBounds = null;

        /**
         * An anchor contributes only when its height is merged, and nothing happens while top blur
         * is disabled.
         */
        private void updateTopPadding(View view) {
            int targetTopBarAnchorBottomViewFlag = layoutCoordinator.getTargetTopBarAnchorBottomViewFlag();
            if (view == topAnchorView && !DividerPolicy.isHeightMerged(targetTopBarAnchorBottomViewFlag)) {
                return;
            }
            if (!layoutCoordinator.isTopBlurEnabled()) {
                return;
            }
            // Recorded bounds take precedence over the measured height, and a view that
            // AppUtils.isVisible rejects counts as 0.
            int measuredHeight = newBounds == null ? view.getMeasuredHeight() : newBounds.height();
            int height = AppUtils.isVisible(view) ? measuredHeight : 0;
            // When merged, each view adds the other's visible height. For example, 56 plus 40 plus
            // a blur padding of 8 gives 104.
            if (DividerPolicy.isHeightMerged(targetTopBarAnchorBottomViewFlag)) {
                if (view == topView) {
                    height += AppUtils.getVisibleSize(topAnchorView)[1];
                } else if (view == topAnchorView) {
                    height += AppUtils.getVisibleSize(topView)[1];
                }
            }

            // Recorded bounds allow a zero height through, so the padding drops back to the blur
            // padding alone.
            if (height > 0 || newBounds != null) {
                int paddedHeight = height + getBlurPaddingTop();
                // The padded height is published on the coordinator's tag unless its padding is
                // locked; the scroll view padding is merged either way.
                if (!layoutCoordinator.isTopPaddingLocked()) {
                    AppUtils.setTag(layoutCoordinator, com.torviria.widget.vcoordinatorlayout.CoordinatorTags.KEY_BLUR_PADDING_TOP, paddedHeight);
                }
                updateSearchView();
                CommonLayoutUtils.mergeScrollViewPadding(layoutCoordinator, scrollTarget, paddedHeight, true, getScrollOffset());

                CommonLayoutUtils.updateFastScrollerPadding(scrollTarget, new Rect(0, 0, 0, paddedHeight), null);
            }
        }

        /**
         * Two separate rectangles are allocated so that the in-place set calls in onLayoutChange
         * never alias; a null view gives empty bounds of height 0.
         */
        public void captureBounds(View view) {
            if (view == null) {
                oldBounds = new Rect();
                newBounds = new Rect();
            } else {
                oldBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                newBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            }
        }

        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (v == topAnchorView && !DividerPolicy.isHeightMerged(layoutCoordinator.getTargetTopBarAnchorBottomViewFlag())) {
                return;
            }
            if (oldBounds == null || newBounds == null) {
                oldBounds = new Rect(oldLeft, oldTop, oldRight, oldBottom);
                newBounds = new Rect(left, top, right, bottom);
            } else {
                oldBounds.set(oldLeft, oldTop, oldRight, oldBottom);
                newBounds.set(left, top, right, bottom);
                // Only a height change counts; moving a 56-pixel bar from 0–56 to 10–66 causes no
                // update.
                if (com.torviria.widget.vcoordinatorlayout.CompareUtils.isEqual(newBounds.height(), oldBounds.height())) {
                    return;
                }
            }
            updateTopPadding(v);
            refreshBlur();
        }
    }

    /**
     * Bottom counterpart of TopAnchorLayoutListener, shared by bottomView and bottomAnchorView.
     */
    private class BottomAnchorLayoutListener implements View.OnLayoutChangeListener {
        private Rect oldBounds = null;
        private Rect newBounds = null;

        private void updateBottomPadding(View view) {
            int offset = layoutCoordinator.getTargetBottomBarAnchorTopViewFlag();
            // An anchor whose height is not merged returns at once.
            if (view == bottomAnchorView) {
                if (!DividerPolicy.isHeightMerged(offset)) {
                    return;
                }
            } else if (view == bottomView) {
                // For the bottom view, an anchor with CoordinatorLayout parameters gets its bottom
                // margin set to the bar height. This happens before the blur check, so it runs
                // even when bottom blur is disabled.
                if (bottomAnchorView != null && (bottomAnchorView.getLayoutParams() instanceof CoordinatorLayout.LayoutParams)) {
                    AppUtils.setBottomMargin(bottomAnchorView, newBounds == null ? view.getMeasuredHeight() : newBounds.height());
                }
            }

            if (!layoutCoordinator.isBottomBlurEnabled()) {
                return;
            }

            int height;
            // Before any layout, the view's own measured height is used.
            if (newBounds == null) {
                height = view.getMeasuredHeight();
            } else {
                height = newBounds.height();
            }

            // When merged, each view adds the other's visible height. For example, a bar of 64
            // plus an anchor of 48 plus a bottom padding of 12 gives 124.
            if (DividerPolicy.isHeightMerged(offset)) {
                if (view == bottomView) {
                    height += AppUtils.getVisibleSize(bottomAnchorView)[1];
                } else if (view == bottomAnchorView) {
                    height += AppUtils.getVisibleSize(bottomView)[1];
                }
            }

            // Unlike the top side, a zero height continues here; only a negative height with no
            // recorded bounds stops.
            if (height < 0 && newBounds == null) {
                return;
            }
            // The result is 0 whenever bottomView is null or GONE, whichever view triggered the
            // call.
            int blurPaddingBottom = paddingIfVisible(bottomView, height + layoutCoordinator.getVscrollBlurPaddingBottom());
            // The bottom value is also published only while the coordinator's top padding lock is
            // off.
            if (!layoutCoordinator.isTopPaddingLocked()) {
                AppUtils.setTag(layoutCoordinator, com.torviria.widget.vcoordinatorlayout.CoordinatorTags.KEY_BLUR_PADDING_BOTTOM, blurPaddingBottom);
            }
            CommonLayoutUtils.mergeScrollViewPadding(layoutCoordinator, scrollTarget, blurPaddingBottom, false, getScrollOffset());
            CommonLayoutUtils.updateFastScrollerPadding(scrollTarget, null, new Rect(0, 0, 0, blurPaddingBottom));
        }

        public void captureBounds(View view) {
            if (view == null) {
                oldBounds = new Rect();
                newBounds = new Rect();
            } else {
                oldBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                newBounds = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            }
        }

        /**
         * Applies the same rules as the top listener: a non-merged anchor is ignored, and only a
         * change in height updates the padding and refreshes blur.
         */
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            if (v == bottomAnchorView) {
                if (!DividerPolicy.isHeightMerged(layoutCoordinator.getTargetBottomBarAnchorTopViewFlag())) {
                    return;
                }
            }

            if (oldBounds == null || newBounds == null) {
                oldBounds = new Rect(oldLeft, oldTop, oldRight, oldBottom);
                newBounds = new Rect(left, top, right, bottom);
            } else {
                oldBounds.set(oldLeft, oldTop, oldRight, oldBottom);
                newBounds.set(left, top, right, bottom);
                if (com.torviria.widget.vcoordinatorlayout.CompareUtils.isEqual(newBounds.height(), oldBounds.height())) {
                    return;
                }
            }
            updateBottomPadding(v);
            refreshBlur();
        }
    }
}
