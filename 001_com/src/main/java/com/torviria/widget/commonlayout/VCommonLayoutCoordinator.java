/*
 * A coordinator layout that, at construction, inflates a top bar layout chosen by
 * CommonLayoutUtils and fills its stubs with a title layout picked by titleType, an add-more view
 * and an optional search view. After inflation it creates a view-pager blur manager and anchors
 * the top bar. On its first measure it binds the remaining anchors and hands the default scroll
 * targets to scrollHelper. setSearchByStart and setSearchByEnd switch search mode: they swap the
 * scroll targets, show or fade the search-result anchor, point the blur manager at the matching
 * pager and lock or restore app-bar scrolling. Adapter item lists are kept per mode and passed to
 * the blur manager.
 */
package com.torviria.widget.commonlayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.AccessibilityTextUtils;
import com.torviria.core.utils.AppUtil;
import com.torviria.core.utils.AppUtils;
import com.torviria.widget.commonlayout.blur.viewpager.VViewpagerSwitchBlurMananger;
import com.torviria.widget.navigation.VBottomNavigationView;
import com.torviria.widget.search.VSearchView;
import com.torviria.widget.tabs.VTabLayoutWithIcon;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayout;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorTags;
import com.torviria.widget.vcoordinatorlayout.ViewStateHelper;

import scroll.ScrollAlphaHelper;

import java.util.ArrayList;
import java.util.List;

import layout2.CommonLayoutIds;
import layout2.CommonLayoutLayouts;
import layout2.CommonLayoutStyleable;
import layout2.CommonLayoutUtils;

import helper.SystemLoginImpl;

@SuppressLint("CustomViewStyleable")
public class VCommonLayoutCoordinator extends VCoordinatorLayout {

    /**
     * 5 and 6 fill the tab stub with their own layouts; any other value uses the default title
     * stub.
     */
    private int titleType = 0;
    private int layoutResId;
    private int defaultLayoutId;
    private int layoutIdForStyle5, layoutIdForStyle6;
    private boolean topDividerVisible = true;
    private boolean bottomDividerVisible = true;

    private View toolbarDivider;
    private int vscrollBlurPaddingTop;
    private int vscrollBlurPaddingBottom;
    private View searchView;
    private boolean topBlurEnabled;
    private boolean bottomBlurEnabled;
    /**
     * Created only by initBlurManager; every use checks it is a VViewpagerSwitchBlurMananger
     * first.
     */
    private Object blurManager;
    private FrameLayout topAddMoreContainer;
    private VTabLayoutWithIcon vTabLayout;
    /**
     * Holds the app bar's force-no-scroll state from entering search, restored on leaving.
     */
    private boolean savedAppBarScrollable = false;
    private SystemLoginImpl scrollHelper = new SystemLoginImpl(this);
    private boolean refreshScrollByTop = true;
    private boolean refreshBottomViewBlurAlpha = true;
    private boolean neverRefreshBottomViewBlur = false;
    private boolean refreshTopViewBlurAlpha = true;
    private boolean dividerBlurEnabled = false;
    /**
     * Makes bindAnchors run once, on the first measure.
     */
    private boolean anchorsBound = false;
    /**
     * Items for the normal pager; the next list holds those for the search-result pager.
     */
    private List<Object> viewPagerAdapterItems = new ArrayList<Object>();
    private List<Object> titleAddMoreSearchViewResultViewPagerAdapterItems = new ArrayList<Object>();

    public VCommonLayoutCoordinator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VCommonLayoutCoordinator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Attributes must be read before inflateTopBar, which uses titleType and the title layout ids.
     */
    public VCommonLayoutCoordinator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        readAttributes(attrs, defStyleAttr, defStyleRes);
        inflateTopBar();
    }

    private void readAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        final TypedArray a = mContext.obtainStyledAttributes(attrs, CommonLayoutStyleable.ATTRS, defStyleAttr, defStyleRes);
        titleType = a.getInt(CommonLayoutStyleable.TITLE_TYPE, 0);
        defaultLayoutId = a.getResourceId(CommonLayoutStyleable.TITLE_LAYOUT, CommonLayoutLayouts.TITLE_DEFAULT);
        layoutIdForStyle5 = a.getResourceId(CommonLayoutStyleable.TITLE_LAYOUT_STYLE_5, CommonLayoutLayouts.TITLE_STYLE_5);
        layoutIdForStyle6 = a.getResourceId(CommonLayoutStyleable.TITLE_LAYOUT_STYLE_6, CommonLayoutLayouts.TITLE_STYLE_6);
        vscrollBlurPaddingTop = a.getDimensionPixelOffset(CommonLayoutStyleable.BLUR_PADDING_TOP, ScrollAlphaHelper.DEFAULT_BLUR_PADDING_TOP);
        vscrollBlurPaddingBottom = a.getDimensionPixelOffset(CommonLayoutStyleable.BLUR_PADDING_BOTTOM, ScrollAlphaHelper.DEFAULT_BLUR_PADDING_BOTTOM);
        topBlurEnabled = a.getBoolean(CommonLayoutStyleable.TOP_BLUR_ENABLED, true);
        bottomBlurEnabled = a.getBoolean(CommonLayoutStyleable.BOTTOM_BLUR_ENABLED, true);
        dividerBlurEnabled = a.getBoolean(CommonLayoutStyleable.DIVIDER_BLUR_ENABLED, false); // default false
        a.recycle();
    }

    /**
     * Returns early when the style has no valid layout; searchView and topAddMoreContainer then
     * stay null.
     */
    private void inflateTopBar() {
        layoutResId = CommonLayoutUtils.getTitleBarStyle(this);
        if (!AccessibilityTextUtils.isValidResId(layoutResId)) {
            return;
        }
        // Inflating with this as root attaches the views and returns this, so the result is
        // narrowed to the top bar by id.
        View rootCl = LayoutInflater.from(mContext).inflate(layoutResId, this);
        rootCl = AppUtils.findViewByIdSafe(rootCl, getTargetTopBarViewId());
        final View titleContainerStub;
        if (titleType == 5) {
            titleContainerStub = AppUtils.inflateChild(rootCl, CommonLayoutIds.TITLE_TAB_STUB, layoutIdForStyle5);
        } else if (titleType == 6) {
            titleContainerStub = AppUtils.inflateChild(rootCl, CommonLayoutIds.TITLE_TAB_STUB, layoutIdForStyle6);
        } else {
            titleContainerStub = AppUtils.inflateChild(rootCl, CommonLayoutIds.TITLE_STUB, defaultLayoutId);
        }
        ViewStateHelper.setTitleView(titleContainerStub, true);
        ViewStateHelper.setTitleViewType(titleContainerStub, 1);
        ViewStateHelper.initTitleView(titleContainerStub);

        int titleAddMoreResId = CommonLayoutUtils.getTitleAddMoreResId(this);
        titleAddMoreView = AppUtils.inflateChild(rootCl, CommonLayoutIds.TITLE_ADD_MORE_STUB, titleAddMoreResId);
        // Add-more type 1 means the add-more view itself serves as the search view.
        if (getTitleAddMoreViewType() == 1) {
            searchView = titleAddMoreView;
        }
        if (hasTitleSearchView()) {
            int defaultHeight = CommonLayoutUtils.getDefaultHeight(-1);
            // A dedicated search stub replaces any add-more search view. It starts INVISIBLE,
            // keeping its layout space.
            searchView = AppUtils.inflateChild(rootCl, CommonLayoutIds.SEARCH_VIEW_STUB, defaultHeight);
            searchView.setVisibility(View.INVISIBLE);
        }
        topAddMoreContainer = (FrameLayout) AppUtils.findViewByIdSafe(this, CommonLayoutIds.ADD_MORE_CONTAINER);
        ViewStateHelper.bindTitleView(this, titleContainerStub);

        // Top bars with blur params get a fixed blur alpha of 240.
        if (rootCl instanceof VBlurLinearLayout) {
            VBlurLinearLayout v = (VBlurLinearLayout) rootCl;
            if (v.getBlurParams() != null) {
                v.getBlurParams().setBlurAlpha(240);
            }
        }
    }

    /**
     * Hands the manager the item list for the current mode. When that mode's pager is missing or
     * its list is empty, the manager keeps its previous items.
     */
    private void refreshBlurManagerItems() {
        if (!(blurManager instanceof VViewpagerSwitchBlurMananger)) {
            return;
        }

        List<Object> items = new ArrayList<>();
        if (isVSearchViewInSearch()) {
            if (getTitleAddmoreSearchViewResultViewPager() != null) {
                items.addAll(titleAddMoreSearchViewResultViewPagerAdapterItems);
            }
        } else {
            if (getTargetViewPager() != null) {
                items.addAll(viewPagerAdapterItems);
            }
        }

        if (AppUtil.isEmpty(items)) {
            return;
        }
        ((VViewpagerSwitchBlurMananger) blurManager).setItems(items);
    }

    /**
     * Runs only when refreshImmediately is true. A target that cannot scroll up (content at its
     * top) expands the app bar; otherwise it collapses. Example: a list at its top with more below
     * gives up false, down true, so it expands.
     */
    private void updateAppBarScrollable(boolean refreshImmediately) {
        if (!refreshImmediately) {
            return;
        }

        final View scrollView = this.targetScrollView;
        if (scrollView == null) {
            return;
        }

        final VAppBarLayout appBarLayout = getAppBarLayout();
        if (appBarLayout == null) {
            return;
        }

        boolean scrollableUp = scrollView.canScrollVertically(-1);
        boolean scrollableDown = scrollView.canScrollVertically(1);
        if (!scrollableUp && !scrollableDown) {
            appBarLayout.updateExpanded(true, false);
        } else if (!scrollableUp && scrollableDown) {
            appBarLayout.updateExpanded(true, false);
        } else if (scrollableUp && !scrollableDown) {
            appBarLayout.updateExpanded(false, false);
        } else {
            appBarLayout.updateExpanded(false, false);
        }
    }

    private void bindAnchors() {
        if (anchorsBound) {
            return;
        }
        anchorsBound = true;

        // Binds the bottom-bar anchor (false) and the search-result anchor under the top bar
        // (true).
        CommonLayoutUtils.anchorToBar(false, getTargetBottomBarAnchorTopViewId(), getTargetBottomBarAnchorTopViewFlag(), this);
        CommonLayoutUtils.anchorToBar(true, getTargetTopBarSearchViewResultAnchorBottomViewId(), getTargetTopBarAnchorBottomViewFlag(), this);
        applyScrollAnchors();
    }

    /**
     * Gives the default targets to scrollHelper without the immediate flag, then forces the bottom
     * bar to bottom and horizontal-centre gravity. setLayoutParams is called only when the gravity
     * differs.
     */
    private void applyScrollAnchors() {
        scrollHelper.init(mContext);
        applyScrollTargets(getTargetNestScroll(), getTargetScrollView(), getTargetTopBarAnchorBottomView(), getTargetBottomBarAnchorTopView(), false, false);
        View bottomBarView = getTargetBottomBarView();
        if (bottomBarView == null) {
            return;
        }
        ViewGroup.LayoutParams bottomBarParams = bottomBarView.getLayoutParams();
        if (bottomBarParams instanceof CoordinatorLayout.LayoutParams) {
            CoordinatorLayout.LayoutParams p = (CoordinatorLayout.LayoutParams) bottomBarParams;
            if (p.gravity != (Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)) {
                p.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                bottomBarView.setLayoutParams(p);
            }
        }
    }

    public boolean isRefreshTopViewBlurAlpha() {
        return refreshTopViewBlurAlpha;
    }

    public boolean isSearchListMaskShown() {
        View searchView = getSearchView();
        if (searchView == null) {
            return false;
        }

        return ((VSearchView) searchView).getSearchListMask() != null;
    }

    public boolean isTopDividerVisible() {
        return topDividerVisible;
    }

    public boolean isVSearchViewInSearch() {
        View searchView = getSearchView();
        if (searchView == null) {
            return false;
        }
        return ((VSearchView) searchView).isInSearch();
    }

    public boolean isDividerBlurEnabled() {
        return dividerBlurEnabled;
    }

    public boolean isBottomBlurEnabled() {
        return bottomBlurEnabled;
    }

    public boolean isTopBlurEnabled() {
        return topBlurEnabled;
    }

    /**
     * Needs a target view pager and creates the manager once, then points it at the pager for the
     * current search state.
     */
    public void initBlurManager() {
        if (getTargetViewPager() == null) {
            return;
        }
        if (blurManager != null) {
            return;
        }
        blurManager = new VViewpagerSwitchBlurMananger<Object>(this);
        updateBlurManager(isVSearchViewInSearch());
    }

    public void clearScrollHelper() {
        if (scrollHelper == null) {
            return;
        }

        scrollHelper.release();
    }

    /**
     * Without animation, the result anchor is shown or hidden at once with alpha reset to 1. With
     * animation, alpha follows the given value, and leaving search hides the anchor only at alpha
     * 0. Example: 0.4 stays visible, 0 becomes GONE.
     */
    public void updateSearchViewAlpha(boolean isInSearch, float alpha, boolean anim) {

        if (!anim) {
            AppUtils.setVisibilitySafe(getTargetTopBarSearchViewResultAnchorBottomView(), isInSearch ? View.VISIBLE : View.GONE);
            AppUtils.setAlphaSafe(getTargetTopBarSearchViewResultAnchorBottomView(), 1.f);
            return;
        }

        AppUtils.setAlphaSafe(getTargetTopBarSearchViewResultAnchorBottomView(), alpha);
        AppUtils.setVisibilitySafe(getTargetTopBarSearchViewResultAnchorBottomView(), View.VISIBLE);
        if (isInSearch) {
            AppUtils.setVisibilitySafe(getTargetTopBarSearchViewResultAnchorBottomView(), View.VISIBLE);
        } else {
            AppUtils.setVisibilitySafe(getTargetTopBarSearchViewResultAnchorBottomView(), alpha != 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Finishes a search switch and does nothing without a search view or when the end state
     * already matches. The tag, flag and blur pager are set first; scroll targets are chosen for
     * the new mode and applied immediately.
     */
    public void setSearchByEnd(boolean isInSearch, boolean anim) {
        if (getTitleAddMoreViewType() != 1 && !hasTitleSearchView()) {
            return;
        }

        if (isVSearchViewInSearchByEnd() == isInSearch) {
            return;
        }

        AppUtils.setTagSafe(this, VCoordinatorTags.IN_SEARCH_TAG_KEY, isInSearch);
        setIsVSearchViewInSearchByEnd(isInSearch);
        updateBlurManager(isInSearch);

        final View nestScrollView = isInSearch ? findTitleAddmoreSearchViewResultNestScroll(true) : findTargetNestScroll(true);
        final View scrollView = isInSearch ? findTitleAddMoreSearchViewResultScrollView(true) : findTargetScrollView(true);
        final View eventAnchorTopView = isInSearch ? getTargetTopBarSearchViewResultAnchorBottomView() : getTargetTopBarAnchorBottomView();
        final View eventAnchorBottomView = getTargetBottomBarAnchorTopView();
        // Makes sure the start state matches too, for callers such as setVSearchViewInSearch that
        // go straight to the end. It is a no-op if the start was already set.
        setSearchByStart(isInSearch, anim);

        applyScrollTargets(nestScrollView, scrollView, eventAnchorTopView, eventAnchorBottomView, true, false);
        updateSearchViewAlpha(isInSearch, isInSearch ? 1.f : 0.f, anim);
        if (getAppBarLayout() != null) {
            if (isInSearch) {
                // Saved before forcing no-scroll, so leaving search restores the caller's own
                // setting.
                savedAppBarScrollable = getAppBarLayout().isForceNoScroll();
                getAppBarLayout().setForceNoScroll(true);
            } else {
                getAppBarLayout().setForceNoScroll(savedAppBarScrollable);
            }
        }
    }

    /**
     * Starts a search switch. With animation, alpha begins at the opposite end (0 when entering)
     * for the caller to animate; without it, the final value is set.
     */
    public void setSearchByStart(boolean isInSearch, boolean anim) {
        if (getTitleAddMoreViewType() != 1 && !hasTitleSearchView()) {
            return;
        }

        if (isVSearchViewInSearchByStart() == isInSearch) {
            return;
        }

        AppUtils.setTagSafe(this, VCoordinatorTags.IN_SEARCH_TAG_KEY, isInSearch);
        setIsVSearchViewInSearchByStart(isInSearch);
        if (anim) {
            updateSearchViewAlpha(isInSearch, isInSearch ? 0.f : 1.f, anim);
        } else {
            updateSearchViewAlpha(isInSearch, isInSearch ? 1.f : 0.f, anim);
        }

        if (isInSearch) {
            if (isSearchListMaskShown()) {
                // Entering search with a list mask turns bottom blur-alpha refresh off; nothing
                // here turns it back on.
                setRefreshBottomViewBlurAlpha(false);
            }
        }
    }

    public void applyScrollTargets(final View nestScrollView, final View scrollView, final View top, final View bottom, boolean immediate, boolean refreshImmediately) {
        // The stored targets change only when scrollHelper accepts the new set.
        if (scrollHelper.applyTargets(nestScrollView, scrollView, top, bottom, immediate)) {
            this.targetNestScroll = nestScrollView;
            this.targetScrollView = scrollView;
        }
        updateAppBarScrollable(refreshImmediately);
    }

    /**
     * Needs the manager and at least one pager. In search it passes the result pager, which can be
     * null when only the normal pager exists.
     */
    public void updateBlurManager(boolean isInSearch) {
        if (!(blurManager instanceof VViewpagerSwitchBlurMananger) || (getTitleAddmoreSearchViewResultViewPager() == null && getTargetViewPager() == null)) {
            return;
        }

        ViewGroup viewPager = null;
        if (isInSearch) {
            viewPager = getTitleAddmoreSearchViewResultViewPager();
        } else {
            viewPager = getTargetViewPager();
        }
        ((VViewpagerSwitchBlurMananger) blurManager).setViewPager(viewPager, isInSearch);
    }

    public void setAnchors(View top, View bottom) {
        scrollHelper.attachAnchors(this, top, bottom);
    }

    @Override
    public <T extends View> T findTargetView(int viewId, View view, boolean type) {
        return super.findTargetView(viewId, view, type);
    }

    /**
     * Unchecked cast; the caller's chosen type is not verified.
     */
    public <T extends View> T getSearchView() {
        return (T) searchView;
    }

    public List<Object> getTitleAddMoreSearchViewResultViewPagerAdapterItems() {
        return titleAddMoreSearchViewResultViewPagerAdapterItems;
    }

    public int getTitletype() {
        return titleType;
    }

    /**
     * Looked up lazily and cached once found.
     */
    public View getToolbarDivider() {
        if (toolbarDivider == null) {
            toolbarDivider = findViewById(CommonLayoutIds.TOOLBAR_DIVIDER);
        }
        return toolbarDivider;
    }

    public FrameLayout getTopTargetAddMoreViewContainer() {
        return topAddMoreContainer;

    }

    /**
     * Tries the tab-layout id first, then falls back to the top bar: the top bar itself, or the
     * last direct child of that type, since the loop keeps overwriting.
     */
    public VTabLayoutWithIcon getVTabLayoutWithIcon() {
        if (vTabLayout == null) {
            vTabLayout = findViewById(CommonLayoutIds.TAB_LAYOUT);
        }

        if (vTabLayout != null) {
            return vTabLayout;
        }

        View toolbarView = getTargetTopBarView();
        if (toolbarView == null) {
            return null;
        }

        if (toolbarView instanceof VTabLayoutWithIcon) {
            vTabLayout = (VTabLayoutWithIcon)toolbarView;
        } else if (!(toolbarView instanceof ViewGroup)) {
            return null;
        }

        ViewGroup vg = (ViewGroup)toolbarView;
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            if (!(child instanceof VTabLayoutWithIcon)) {
                continue;
            }
            vTabLayout = (VTabLayoutWithIcon)child;
        }

        return vTabLayout;
    }

    public List<Object> getViewPagerAdapterItems() {
        return viewPagerAdapterItems;
    }

    public int getVscrollBlurPaddingBottom() {
        return vscrollBlurPaddingBottom;
    }

    public int getVscrollBlurPaddingTop() {
        return vscrollBlurPaddingTop;
    }

    @Override
    public void onAttachedToWindow() {
        // Hides the result anchor before attaching unless a search has already started.
        if (!isVSearchViewInSearchByStart()) {
            AppUtils.setVisibilitySafe(getTargetTopBarSearchViewResultAnchorBottomView(), View.GONE);
        }

        super.onAttachedToWindow();
    }

    @Override
    protected void onFinishInflate() {
        // XML children exist now, so the target view pager and top-bar anchor can be resolved.
        super.onFinishInflate();
        initBlurManager();
        CommonLayoutUtils.anchorToBar(true, getTargetTopBarAnchorBottomViewId(), getTargetTopBarAnchorBottomViewFlag(), this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Binding waits for the first measure, when the anchor views can be looked up.
        bindAnchors();
    }

    @Deprecated
    public void setBlurLinearLayoutDividerVisibility(boolean visible) {
        setTopTargetViewDividerVisibility(visible);
    }

    /**
     * Acts only on a change and applies it to a blur layout or a bottom navigation bar.
     */
    public void setBottomTargetViewDividerVisibility(boolean visible) {
        if (bottomDividerVisible == visible) { // default visible
            return;
        }
        bottomDividerVisible = visible;
        View bottomBarView = getTargetBottomBarView();
        if (bottomBarView instanceof VBlurLinearLayout) {
            ((VBlurLinearLayout) bottomBarView).setDividerVisible(visible);
        } else if (bottomBarView instanceof VBottomNavigationView) {
            ((VBottomNavigationView) bottomBarView).setDividerLineVisibility(visible);
        }
    }

    public void setNeverRefreshBottomViewBlur(boolean neverRefreshBottomViewBlur) {
        this.neverRefreshBottomViewBlur = neverRefreshBottomViewBlur;
    }

    public void setRefreshBottomViewBlurAlpha(boolean refreshBottomViewBlurAlpha) {
        this.refreshBottomViewBlurAlpha = refreshBottomViewBlurAlpha;
    }

    public void setRefreshScrollByTop(boolean refreshScrollByTop) {
        if (this.refreshScrollByTop == refreshScrollByTop) {
            return;
        }
        this.refreshScrollByTop = refreshScrollByTop;
    }

    public void setRefreshTopViewBlurAlpha(boolean refreshTopViewBlurAlpha) {
        this.refreshTopViewBlurAlpha = refreshTopViewBlurAlpha;
    }

    /**
     * Ignored entirely, not even stored, until the blur manager exists.
     */
    public <T> void setTitleAddMoreSearchViewResultViewPagerAdapterItems(List<T> items) {
        if (!(blurManager instanceof VViewpagerSwitchBlurMananger)) {
            return;
        }

        AppUtil.replaceItems(titleAddMoreSearchViewResultViewPagerAdapterItems, items);
        refreshBlurManagerItems();
    }

    public void setTopTargetViewDividerVisibility(boolean visible) {
        if (topDividerVisible == visible) { // default visible
            return;
        }
        topDividerVisible = visible;
        if (getTargetTopBarView() instanceof VBlurLinearLayout) {
            ((VBlurLinearLayout) getTargetTopBarView()).setDividerVisible(visible);
        }
    }

    @Deprecated
    public void setVSearchViewInSearch(boolean isInSearch) {
        setSearchByEnd(isInSearch, false);
    }

    public <T> void setViewPagerAdapterItems(List<T> items) {
        if (!(blurManager instanceof VViewpagerSwitchBlurMananger)) {
            return;
        }

        AppUtil.replaceItems(viewPagerAdapterItems, items);
        refreshBlurManagerItems();
    }

    public boolean isBottomDividerVisible() {
        return bottomDividerVisible;
    }

    public boolean isNeverRefreshBottomViewBlur() {
        return neverRefreshBottomViewBlur;
    }

    public boolean isRefreshBottomViewBlurAlpha() {
        return refreshBottomViewBlurAlpha;
    }

    public boolean isRefreshScrollByTop() {
        return refreshScrollByTop;
    }

    /** whether the current scroll target shows its top (cannot scroll further up) */
    public boolean isScrolledToTop() {
        // Prefers the scroll view over the nested scroll; with no target, the content counts as at
        // its top.
        View target = targetScrollView != null ? targetScrollView : targetNestScroll;
        return target == null || !target.canScrollVertically(-1);
    }

    /** binds the scroll targets of the current page to the top and bottom bars */
    public void bindScrollTargets(View nestScrollView, View scrollView) {
        // Applies immediately and with refresh, so the app bar's expanded state follows the new
        // page's scroll position.
        applyScrollTargets(nestScrollView, scrollView, getTargetTopBarAnchorBottomView(), getTargetBottomBarAnchorTopView(), true, true);
    }

    /** whether the title search is showing (in search) */
    public boolean isSearchShowing() {
        return isVSearchViewInSearch();
    }

    /** whether the scroll target's top padding is kept as it is (while the search shows its results) */
    public boolean isTopPaddingLocked() {
        return isVSearchViewInSearch();
    }

    /** whether a RecyclerView scroll target gets its bar padding through an item decoration (else plain padding) */
    public boolean isScrollViewItemDecoration() {
        return false;
    }

    /** the scroll target reached its top after a scroll-to-top: the app bar is expanded again */
    public void onScrolledToTop() {
        if (getAppBarLayout() != null) {
            getAppBarLayout().updateExpanded(true, true);
        }
    }
}
