/*
 * Extends CoordinatorLayout to read style attributes that name related views by id (top and bottom
 * bars, their anchor views, a view pager, scroll and nested-scroll targets, a blank view, and
 * search-result versions of these) and to resolve those views lazily. Each lookup caches the found
 * view in a field and returns that cache unless onlyFind forces a new search. Targets that may sit
 * inside a pager page are looked for first in the current page's item view, which the pager
 * adapter supplies through IVCommonLayoutViewpagerSwitchBlurCallback, and then in the whole tree.
 * The search-by-start flag, set only by subclasses, decides which pager is used. The class also
 * exposes appbar overscroll settings, the appbar and toolbar found under it, and flags used when
 * deciding appbar expansion.
 */
package com.torviria.widget.vcoordinatorlayout;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.utils.AppUtils;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.vcoordinatorlayout.resources.AppBarOverscroll;

import account.AccountLoginManager;
import blur.IVCommonLayoutViewpagerSwitchBlurCallback;

public class VCoordinatorLayout extends CoordinatorLayout {
    /**
     * Read once in the constructor from OsVersionUtils and only returned afterwards.
     */
    private float romVersion = 0.0f;

    /**
     * Read directly by isViewPagerScrolledCheckExpanded, but
     * isViewPagerScrolledCheckExpandedAllowed forces false while search-by-start is active.
     */
    private boolean viewPagerScrolledCheckExpanded = false;

    private boolean keepAppbarlayoutExpandedByItemCountLess = true;

    private boolean titleAddMoreEnabled;
    private int titleAddMoreViewType = 0;
    protected View titleAddMoreView;

    /**
     * Both search-mode flags change only through the protected setters, and the start flag
     * redirects pager lookups to the search-result pager.
     */
    private boolean vSearchViewInSearchByEnd = false;
    private boolean vSearchViewInSearchByStart = false;

    private boolean scrollViewClipChildren = false;
    private boolean scrollViewFlag = false;
    /**
     * Final, because it is read from attributes only once, in the constructor.
     */
    private final boolean clipChildrenAttr;
    private boolean nestedScrollEnabled;

    private boolean appbarLayoutOverscrollEnabled;
    /**
     * In pixels; the constructor forces it to 0 when overscroll is disabled and clamps negative
     * values to 0.
     */
    private int appbarLayoutOvserScrollOffsetDown;

    private boolean customPaddingEnabled;

    /**
     * -1 is the default when the attribute is absent, and the same -1 default is used for every id
     * attribute read in the constructor.
     */
    @IdRes
    private int targetTopBarViewId = -1;//顶部bar
    private View targetTopBarView;

    @IdRes
    private int targetBottomBarViewId = -1;//底部bar
    private View targetBottomBarView;

    @IdRes
    private int targetNestScrollId = -1;
    protected View targetNestScroll;
    @IdRes
    private int targetScrollViewId = -1;
    protected View targetScrollView;
    protected ViewGroup targetViewPager;
    private int targetViewPagerId;
    private View vBlankView;
    private int vBlankViewId = -1;

    //tb关联锚点控件
    private int targetTopBarAnchorBottomViewId= -1;
    private View targetTopBarAnchorBottomView;
    /**
     * Defaults to 0xffff when the attribute is absent; it is stored and returned as is.
     */
    private int targetTopBarAnchorBottomViewFlag;

    //底部tabbar关联锚点控件
    private int targetBottomBarAnchorTopViewId= -1;
    private View targetBottomBarAnchorTopView;
    private int targetBottomBarAnchorTopViewFlag;

    //顶部栏search result关联锚点控件
    private int targetTopBarSearchViewResultAnchorBottomViewId= -1;
    private View targetTopBarSearchViewResultAnchorBottomView;

    private int titleAddmoreSearchViewResultViewPagerId = -1;
    private ViewGroup titleAddmoreSearchViewResultViewPager;
    private int titleAddmoreSearchViewResultScrollViewId = -1;
    /**
     * 0 by default; the getter replaces an unusable value with one derived from the toolbar and
     * caches it.
     */
    private int titleAddMoreSearchViewResultScrollViewWindowBgColorResId = 0;
    private View titleAddMoreSearchViewResultScrollView;
    private int titleAddmoreSearchViewResultNestScrollId = -1;
    private View titleAddmoreSearchViewResultNestScroll;
    private int titleAddMoreViewLayoutResId;

    /**
     * Cached by getAppBarLayout once a VAppBarLayout child is found.
     */
    private VAppBarLayout appBarLayout;
    private VToolbar vToolbar;


    public VCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Delegates with a library default style attribute, so the defStyleAttr == 0 branch below
        // runs only for callers that pass 0 themselves.
        this(context, attrs, SystemLoginImpl.defaultStyleAttr);
    }

    public VCoordinatorLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        romVersion = OsVersionUtils.getRomVersion(mContext);
        TypedArray defaultAttrs;
        // With no theme attribute the default style resource supplies defaults; otherwise
        // defStyleRes is 0 and the theme attribute alone provides them.
        if (defStyleAttr == 0) {
            defaultAttrs = context.obtainStyledAttributes(attrs, VCoordinatorLayoutStyleable.COORDINATOR_LAYOUT, defStyleAttr, VCoordinatorLayoutStyles.defaultStyle);
        } else {
            defaultAttrs = context.obtainStyledAttributes(attrs, VCoordinatorLayoutStyleable.COORDINATOR_LAYOUT, defStyleAttr, 0);
        }
        scrollViewClipChildren = defaultAttrs.getBoolean(VCoordinatorLayoutStyleable.COORDINATOR_LAYOUT_SCROLL_VIEW_CLIP_CHILDREN, false);
        clipChildrenAttr = defaultAttrs.getBoolean(VCoordinatorLayoutStyleable.COORDINATOR_LAYOUT_CLIP_CHILDREN, false);
        nestedScrollEnabled = defaultAttrs.getBoolean(VCoordinatorLayoutStyleable.COORDINATOR_LAYOUT_NESTED_SCROLL_ENABLED, false);
        scrollViewFlag = defaultAttrs.getBoolean(VCoordinatorLayoutStyleable.COORDINATOR_LAYOUT_SCROLL_VIEW_FLAG, false);
        targetTopBarViewId = defaultAttrs.getResourceId(VCoordinatorLayoutStyleable.COORDINATOR_LAYOUT_TOP_BAR_VIEW_ID, -1);
        targetViewPagerId = defaultAttrs.getResourceId(VCoordinatorLayoutStyleable.COORDINATOR_LAYOUT_VIEW_PAGER_ID, -1);
        targetNestScrollId = defaultAttrs.getResourceId(VCoordinatorLayoutStyleable.COORDINATOR_LAYOUT_NEST_SCROLL_ID, -1);
        targetScrollViewId = defaultAttrs.getResourceId(VCoordinatorLayoutStyleable.COORDINATOR_LAYOUT_SCROLL_VIEW_ID, -1);
        vBlankViewId = defaultAttrs.getResourceId(VCoordinatorLayoutStyleable.COORDINATOR_LAYOUT_V_BLANK_VIEW_ID, -1);
        targetBottomBarViewId = defaultAttrs.getResourceId(VCoordinatorLayoutStyleable.COORDINATOR_LAYOUT_BOTTOM_BAR_VIEW_ID, -1);
        titleAddMoreViewType = defaultAttrs.getInt(VCoordinatorLayoutStyleable.COORDINATOR_LAYOUT_TITLE_ADD_MORE_VIEW_TYPE, 0);

        titleAddmoreSearchViewResultViewPagerId = defaultAttrs.getResourceId(VCoordinatorLayoutStyleable.COORDINATOR_LAYOUT_SEARCH_VIEW_RESULT_VIEW_PAGER_ID, -1);
        titleAddmoreSearchViewResultScrollViewId = defaultAttrs.getResourceId(VCoordinatorLayoutStyleable.COORDINATOR_LAYOUT_SEARCH_VIEW_RESULT_SCROLL_VIEW_ID, -1);
        titleAddMoreSearchViewResultScrollViewWindowBgColorResId = defaultAttrs.getResourceId(VCoordinatorLayoutStyleable.COORDINATOR_LAYOUT_SEARCH_VIEW_RESULT_WINDOW_BG_COLOR, 0);
        titleAddmoreSearchViewResultNestScrollId = defaultAttrs.getResourceId(VCoordinatorLayoutStyleable.COORDINATOR_LAYOUT_SEARCH_VIEW_RESULT_NEST_SCROLL_ID, -1);


        titleAddMoreViewLayoutResId = defaultAttrs.getResourceId(VCoordinatorLayoutStyleable.COORDINATOR_LAYOUT_TITLE_ADD_MORE_VIEW_LAYOUT, -1);

        titleAddMoreEnabled = defaultAttrs.getBoolean(VCoordinatorLayoutStyleable.COORDINATOR_LAYOUT_TITLE_ADD_MORE_ENABLED, false);

        // The default comes from VCoordinatorLayoutDefaults; the AND on the next line lets the
        // attribute only turn overscroll off. Example: attribute true and default false gives
        // false.
        appbarLayoutOverscrollEnabled = defaultAttrs.getBoolean(VCoordinatorLayoutStyleable.COORDINATOR_LAYOUT_APPBAR_OVERSCROLL_ENABLED, VCoordinatorLayoutDefaults.isOverscrollEnabled(mContext));
        appbarLayoutOverscrollEnabled = appbarLayoutOverscrollEnabled && VCoordinatorLayoutDefaults.isOverscrollEnabled(mContext);
        appbarLayoutOvserScrollOffsetDown = defaultAttrs.getDimensionPixelSize(VCoordinatorLayoutStyleable.COORDINATOR_LAYOUT_APPBAR_OVERSCROLL_OFFSET_DOWN, VCoordinatorLayoutDefaults.getOverscrollOffsetDown(mContext));
        // Example: a declared offset of -8 becomes 0, and any offset becomes 0 when overscroll is
        // disabled.
        appbarLayoutOvserScrollOffsetDown = appbarLayoutOverscrollEnabled ? Math.max(appbarLayoutOvserScrollOffsetDown, 0) : 0;

        customPaddingEnabled = defaultAttrs.getBoolean(VCoordinatorLayoutStyleable.COORDINATOR_LAYOUT_CUSTOM_PADDING_ENABLED, false);

        targetTopBarAnchorBottomViewId = defaultAttrs.getResourceId(VCoordinatorLayoutStyleable.COORDINATOR_LAYOUT_TOP_BAR_ANCHOR_BOTTOM_VIEW_ID, -1);

        targetTopBarSearchViewResultAnchorBottomViewId = defaultAttrs.getResourceId(VCoordinatorLayoutStyleable.COORDINATOR_LAYOUT_TOP_BAR_SEARCH_VIEW_RESULT_ANCHOR_BOTTOM_VIEW_ID, -1);
        targetTopBarAnchorBottomViewFlag = defaultAttrs.getInt(VCoordinatorLayoutStyleable.COORDINATOR_LAYOUT_TOP_BAR_ANCHOR_BOTTOM_VIEW_FLAG, 0xffff);

        targetBottomBarAnchorTopViewId = defaultAttrs.getResourceId(VCoordinatorLayoutStyleable.COORDINATOR_LAYOUT_BOTTOM_BAR_ANCHOR_TOP_VIEW_ID, -1);
        targetBottomBarAnchorTopViewFlag = defaultAttrs.getInt(VCoordinatorLayoutStyleable.COORDINATOR_LAYOUT_BOTTOM_BAR_ANCHOR_TOP_VIEW_FLAG, 0xffff);
        // Every value has already been copied into fields, because the TypedArray must not be read
        // after recycle.
        defaultAttrs.recycle();
    }

    //查找目标view
    protected <T extends View> T findTargetView(int id, View targetView, boolean onlyFind) {
        // The cached view wins unless onlyFind is true. A null cache always triggers a search, so
        // a view that is still missing is searched for again on each call.
        if (targetView != null && !onlyFind)
            return (T) targetView;
        return AppUtils.findViewInTree(this, id);
    }

    protected <T extends View> T findTargetViewInPager(int id, View targetView, boolean onlyFind) {
        if (targetView != null && !onlyFind) {//先从缓存中取
            return (T) targetView;
        }
        int currentItem = -1;
        ViewGroup inViewPager = null;
        // While a search is running from the start, pages are looked up in the search-result pager
        // instead of the main pager.
        if (isVSearchViewInSearchByStart()) {
            inViewPager = getTitleAddmoreSearchViewResultViewPager();
        } else {
            inViewPager = getTargetViewPager();
        }
        // With no pager configured or found, the lookup is a plain search of this layout's tree.
        if (inViewPager == null) {
            return AppUtils.findViewInTree(this, id);
        } else {
            IVCommonLayoutViewpagerSwitchBlurCallback blurCallback = null;
            if (inViewPager instanceof ViewPager) {
                ViewPager viewPager = (ViewPager) inViewPager;
                currentItem = viewPager.getCurrentItem();
                PagerAdapter pagerAdapter = viewPager.getAdapter();
                if (pagerAdapter instanceof IVCommonLayoutViewpagerSwitchBlurCallback) {
                    blurCallback = (IVCommonLayoutViewpagerSwitchBlurCallback) pagerAdapter;
                }

            } else if (inViewPager instanceof ViewPager2) {
                ViewPager2 viewPager2 = (ViewPager2) inViewPager;
                currentItem = viewPager2.getCurrentItem();
                androidx.recyclerview.widget.RecyclerView.Adapter pagerAdapter = viewPager2.getAdapter();
                if (pagerAdapter instanceof IVCommonLayoutViewpagerSwitchBlurCallback) {
                    blurCallback = (IVCommonLayoutViewpagerSwitchBlurCallback) pagerAdapter;
                }
            }
            // Throws when the adapter lacks the callback interface, which includes a null adapter
            // and a pager that is neither ViewPager nor ViewPager2.
            if (blurCallback == null) {
                throw new RuntimeException("请在ViewPager的Adapter中实现" + " com.torviria.widget.commonlayout.blur.viewpager.IVCommonLayoutViewpagerSwitchBlurCallback" + " 接口");
            }
            // The current page index is passed to the adapter callback; a null item view falls
            // back to the whole tree.
            View itemView = blurCallback.getItemView(currentItem);
            if (itemView == null) {
                return AppUtils.findViewInTree(this, id);
            } else {
                // The current page is searched first, so when pages reuse ids the match comes from
                // that page; the whole tree is the fallback.
                View targetInViewPagerView = AppUtils.findViewInTree(itemView, id);
                if (targetInViewPagerView != null) {
                    return (T) targetInViewPagerView;
                }
                return AppUtils.findViewInTree(this, id);
            }
        }
    }

    public View findTargetNestScroll(boolean onlyFind) {
        View targetView = findTargetViewInPager(targetNestScrollId, targetNestScroll, onlyFind);
        // The result overwrites the cache even when it is null, so an onlyFind search can clear a
        // view cached earlier.
        this.targetNestScroll = targetView;
        return targetView;
    }

    public View findTargetScrollView(boolean onlyFind) {
        View targetView = findTargetViewInPager(targetScrollViewId, targetScrollView, onlyFind);
        this.targetScrollView = targetView;
        // The scroll style is reapplied on every call, including calls that only return the cached
        // view.
        AppUtils.applyScrollStyle(targetScrollView, AccountLoginManager.scrollStyleId, scrollViewFlag);
        return targetScrollView;
    }

    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        // super still dispatches the insets to children, but the original insets are returned
        // instead of super's result.
        super.dispatchApplyWindowInsets(insets);
        return insets;
    }

    public <T> T findVBlankView(boolean onlyFind) {
        View targetView = findTargetViewInPager(vBlankViewId, vBlankView, onlyFind);
        this.vBlankView = targetView;
        return (T) targetView;
    }

    public <T extends View> T findTitleAddMoreSearchViewResultScrollView(boolean onlyFind) {
        T targetView = findTargetViewInPager(titleAddmoreSearchViewResultScrollViewId, titleAddMoreSearchViewResultScrollView, onlyFind);
        this.titleAddMoreSearchViewResultScrollView = targetView;
        return targetView;
    }
    public View findTitleAddmoreSearchViewResultNestScroll(boolean onlyFind) {
        View targetView = findTargetViewInPager(titleAddmoreSearchViewResultNestScrollId, titleAddmoreSearchViewResultNestScroll, onlyFind);
        this.titleAddmoreSearchViewResultNestScroll = targetView;
        return targetView;
    }

    @Nullable
    public VAppBarLayout getAppBarLayout() {
        // Only direct children are scanned and the first VAppBarLayout wins. When none is found
        // the result stays null and the scan repeats on the next call.
        if (appBarLayout != null) {
            return appBarLayout;
        }
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);

            if (child instanceof VAppBarLayout) {
                appBarLayout = (VAppBarLayout) child;
                break;
            }
        }

        return appBarLayout;
    }

    public AppBarOverscroll getAppBarOverscroll() {
        VAppBarLayout appBarLayout = getAppBarLayout();
        // Null when no appbar child exists; otherwise the appbar builds the overscroll helper
        // against this layout.
        if (appBarLayout == null) {
            return null;
        } else {
            return appBarLayout.getAppBarOverscroll(this);
        }
    }

    public int getAppbarLayoutOvserScrollOffsetDown() {
        return appbarLayoutOvserScrollOffsetDown;
    }

    public float getRomVersion() {
        return romVersion;
    }

    public View getTargetBottomBarAnchorTopView() {
        View targetView = findTargetView(targetBottomBarAnchorTopViewId, targetBottomBarAnchorTopView, false);
        this.targetBottomBarAnchorTopView = targetView;
        return targetView;
    }

    public int getTargetBottomBarAnchorTopViewFlag() {
        return targetBottomBarAnchorTopViewFlag;
    }

    public int getTargetBottomBarAnchorTopViewId() {
        return targetBottomBarAnchorTopViewId;
    }

    public View getTargetBottomBarView() {
        // If this layout's tree lacks the bottom bar, it is looked up across the whole activity
        // found from the context, and the result is cached either way.
        targetBottomBarView = findTargetView(targetBottomBarViewId, targetBottomBarView, false);
        if (targetBottomBarView == null) {
            Activity activity = AppUtils.getActivity(mContext);
            targetBottomBarView = AppUtils.findViewInActivity(activity, targetBottomBarViewId);
        }
        return targetBottomBarView;
    }

    public int getTargetBottomBarViewId() {
        return targetBottomBarViewId;
    }

    public View getTargetNestScroll() {
        return findTargetNestScroll(false);
    }

    public int getTargetNestScrollId() {
        return targetNestScrollId;
    }

    public View getTargetScrollView() {
        return findTargetScrollView(false);
    }

    public int getTargetScrollViewId() {
        return targetScrollViewId;
    }

    public View getTargetTopBarAnchorBottomView() {
        View targetView = findTargetView(targetTopBarAnchorBottomViewId, targetTopBarAnchorBottomView, false);
        this.targetTopBarAnchorBottomView = targetView;
        return targetView;
    }

    public int getTargetTopBarAnchorBottomViewFlag() {
        return targetTopBarAnchorBottomViewFlag;
    }

    public int getTargetTopBarAnchorBottomViewId() {
        return targetTopBarAnchorBottomViewId;
    }

    public View getTargetTopBarSearchViewResultAnchorBottomView() {
        View targetView = findTargetView(targetTopBarSearchViewResultAnchorBottomViewId, targetTopBarSearchViewResultAnchorBottomView, false);
        this.targetTopBarSearchViewResultAnchorBottomView = targetView;
        return targetView;
    }

    public int getTargetTopBarSearchViewResultAnchorBottomViewFlag() {
        return targetTopBarAnchorBottomViewFlag;
    }

    public int getTargetTopBarSearchViewResultAnchorBottomViewId() {
        return targetTopBarSearchViewResultAnchorBottomViewId;
    }

    public View getTargetTopBarView() {
        View targetView = findTargetView(targetTopBarViewId, targetTopBarView, false);
        this.targetTopBarView = targetView;
        return targetView;
    }

    public int getTargetTopBarViewId() {
        return targetTopBarViewId;
    }

    public <T> T getTargetVBlankView() {
        return findVBlankView(false);
    }

    public ViewGroup getTargetViewPager() {
        // T is inferred as ViewGroup, so the view with this id must be a ViewGroup or the implicit
        // cast throws ClassCastException.
        targetViewPager = findTargetView(targetViewPagerId, targetViewPager, false);
        return targetViewPager;
    }

    public int getTargetViewPagerId() {
        return targetViewPagerId;
    }

    public <T extends View> T getTitleAddMoreSearchViewResultScrollView() {
        return (T) findTitleAddMoreSearchViewResultScrollView(false);
    }

    public int getTitleAddMoreSearchViewResultScrollViewWindowBgColorResId() {
        // A valid configured colour resource is returned directly. Otherwise one is derived from
        // the toolbar through VToolbarUtils and stored, so later calls return it if it is valid.
        if (ResUtils.isAvailableResId(titleAddMoreSearchViewResultScrollViewWindowBgColorResId)) {
            return titleAddMoreSearchViewResultScrollViewWindowBgColorResId;
        }
        int colorResId = VToolbarUtils.romMergeBgDrawableResId(getVToolbar());
        titleAddMoreSearchViewResultScrollViewWindowBgColorResId = colorResId;
        return colorResId;
    }

    public <T extends View> T getTitleAddMoreView() {
        return (T) titleAddMoreView;
    }

    public int getTitleAddMoreViewLayoutResId() {
        return titleAddMoreViewLayoutResId;
    }

    public int getTitleAddMoreViewType() {
        return titleAddMoreViewType;
    }

    /**
     * A separate title search view is used when search-result targets are configured and the
     * add-more view is not itself the search view.
     */
    public boolean hasTitleSearchView() {
        return titleAddMoreViewType != 1 && (getTitleAddmoreSearchViewResultScrollViewId() != -1
                || getTitleAddmoreSearchViewResultNestScrollId() != -1);
    }

    public View getTitleAddmoreSearchViewResultNestScroll() {
        return findTitleAddmoreSearchViewResultNestScroll(false);
    }

    public int getTitleAddmoreSearchViewResultNestScrollId() {
        return titleAddmoreSearchViewResultNestScrollId;
    }

    public int getTitleAddmoreSearchViewResultScrollViewId() {
        return titleAddmoreSearchViewResultScrollViewId;
    }

    public ViewGroup getTitleAddmoreSearchViewResultViewPager() {
        titleAddmoreSearchViewResultViewPager = findTargetView(titleAddmoreSearchViewResultViewPagerId, titleAddmoreSearchViewResultViewPager, false);
        return titleAddmoreSearchViewResultViewPager;
    }

    public int getTitleAddmoreSearchViewResultViewPagerId() {
        return titleAddmoreSearchViewResultViewPagerId;
    }

    public VToolbar getVToolbar() {
        // The toolbar is looked for first by a fixed id and cached; if that fails, the top bar
        // itself or one of its direct children is tried.
        if (vToolbar == null) {
            vToolbar = findViewById(TlsContext.toolbarId);
        }
        if (vToolbar != null) {
            return vToolbar;
        }
        View topBarView = this.getTargetTopBarView();
        if (topBarView == null) {
            return null;
        }
        if (topBarView instanceof VToolbar) {
            vToolbar = (VToolbar) topBarView;
        } else if (!(topBarView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup topParentView = (ViewGroup) topBarView;
        // The loop does not break, so with several VToolbar children the last one is kept.
        for (int i = 0; i < topParentView.getChildCount(); i++) {
            View topSubView = topParentView.getChildAt(i);
            if (topSubView instanceof VToolbar) {
                vToolbar = (VToolbar) topSubView;
            }
        }
        return vToolbar;
    }

    public boolean isAppbarLayoutOverscrollEnabled() {
        return appbarLayoutOverscrollEnabled;
    }

    public boolean isVisKeepAppbarlayoutExpandedByItemCountLess() {
        return keepAppbarlayoutExpandedByItemCountLess;
    }

    public boolean isViewPagerScrolledCheckExpanded() {
        return viewPagerScrolledCheckExpanded;
    }

    public boolean isScrollViewClipChildren() {
        return scrollViewClipChildren;
    }

    public boolean isNestedScrollEnabled() {
        return nestedScrollEnabled;
    }

    public boolean isTitleAddMoreEnabled() {
        return titleAddMoreEnabled;
    }

    public boolean hasCollapsingToolbarLayout() {
        VAppBarLayout vBarLayout = this.getAppBarLayout();
        // False when there is no appbar; otherwise true only if the appbar reports a collapsing
        // toolbar layout.
        if (vBarLayout == null) {
            return false;
        } else {
            return vBarLayout.getCollapsingToolbarLayout() != null;
        }
    }

    public boolean isCustomPaddingEnabled() {
        return customPaddingEnabled;
    }

    public boolean isVSearchViewInSearchByEnd() {
        return vSearchViewInSearchByEnd;
    }

    public boolean isVSearchViewInSearchByStart() {
        return vSearchViewInSearchByStart;
    }

    public boolean isViewPagerScrolledCheckExpandedAllowed() {
        // Search-by-start always disables the pager-scroll expansion check, whatever the stored
        // flag says.
        if (vSearchViewInSearchByStart) {
            return false;
        } else {
            return viewPagerScrolledCheckExpanded;
        }
    }

    public boolean isAppbarLayoutExpanded() {
        VAppBarLayout appBarLayout = this.getAppBarLayout();
        // With no appbar child this reports collapsed, as false.
        if (appBarLayout == null) {
            return false;
        }
        return appBarLayout.isExpanded();
    }

    public void setAppbarLayoutOvserScrollEnable(boolean enable) {
        // Unlike the constructor, this setter skips the defaults gate and leaves the offset
        // unchanged, so an offset forced to 0 at construction stays 0.
        appbarLayoutOverscrollEnabled = enable;
    }

    protected void setIsVSearchViewInSearchByEnd(boolean vSearchViewInSearchByEnd) {
        this.vSearchViewInSearchByEnd = vSearchViewInSearchByEnd;
    }

    protected void setIsVSearchViewInSearchByStart(boolean vSearchViewInSearchByStart) {
        this.vSearchViewInSearchByStart = vSearchViewInSearchByStart;
    }

    public void setScrollViewClipChildren(boolean clipByViewParent) {
        scrollViewClipChildren = clipByViewParent;
    }

    public void setViewPagerScolledCheckExpanded(boolean viewPagerScrolledCheckExpanded) {
        // Stores the flag as given; it is read through isViewPagerScrolledCheckExpanded and the
        // search-aware isViewPagerScrolledCheckExpandedAllowed.
        this.viewPagerScrolledCheckExpanded = viewPagerScrolledCheckExpanded;
    }

    public void setVisKeepAppbarlayoutExpandedByItemCountLess(boolean keepAppbarlayoutExpandedByItemCountLess) {
        // Defaults to true; the new value is only stored here and returned by the matching getter.
        this.keepAppbarlayoutExpandedByItemCountLess = keepAppbarlayoutExpandedByItemCountLess;
    }
}
