/*
 * A FrameLayout that finds and caches a toolbar child and a tab-layout child, either through
 * resource ids read from its XML attributes or, failing that, by taking the first direct child of
 * the matching type. Each lookup runs lazily and then stays off until addView turns it back on for
 * a newly added child of that type while nothing is cached. After every layout pass the view found
 * by searchMenuId is shifted vertically so that its indicator image lines up with the toolbar's
 * search menu icon. setTag copies each tag to the direct children and asks them to refresh account
 * info when the refresh tag is true.
 */
package com.torviria.widget.commonlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import theme.AccountLoginManager;

import com.torviria.core.utils.AccessibilityTextUtils;
import com.torviria.core.utils.AccountInfoCommand;
import com.torviria.core.utils.AppUtils;
import com.torviria.core.utils.JsonUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.tabs.VTabLayoutWithIcon;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayoutStyleable;

public class CommFrameLayout extends FrameLayout {
    /**
     * Resource ids from the XML attributes; each is -1 when the attribute is absent, and -1 skips
     * the id lookup.
     */
    private int toolbarId;
    private int tabLayoutId;
    private int searchMenuId;
    /**
     * Once findToolbar has run, it does not search again until addView sets this flag back to
     * true.
     */
    private boolean lookupPending =  true;
    /**
     * Same run-once guard as lookupPending, but for findTabLayout.
     */
    private boolean tabLookupPending = true;
    private VToolbar toolbar;
    VTabLayoutWithIcon tabLayout;
    /**
     * Zero means the indicator view has not been found yet, so the next layout pass looks it up
     * again.
     */
    private int searchIndicatorHeight = 0;
    private View searchIndicatorView;

    public CommFrameLayout(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor.
        this(context, attrs, -1);
    }

    /**
     * Tries toolbarId first; findViewById searches the whole subtree, while the fallback loop
     * checks direct children only. toolbar stays null when neither finds a VToolbar.
     */
    private void findToolbar() {
        if (!lookupPending) {
            return;
        }
        // Cleared before searching, so repeated getVToolbar calls with no toolbar present do not
        // rescan the children.
        lookupPending = false;
        View child = null;
        toolbar = null;
        if (toolbarId != -1) {
            child = findViewById(toolbarId);
        }
        if (child == null) {
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View childAt = getChildAt(i);
                if (childAt instanceof VToolbar) {
                    child = (ViewGroup) childAt;
                    break;
                }
            }
        }
        if (child instanceof VToolbar) {
           toolbar = (VToolbar) child;
            // Drops any click listener the toolbar carried.
            toolbar.setOnClickListener(null);
        }
    }

    /**
     * Mirrors findToolbar: tabLayoutId first, then the first direct VTabLayoutWithIcon child,
     * guarded by tabLookupPending.
     */
    private void findTabLayout() {
        if (!tabLookupPending) {
            return;
        }
        tabLookupPending = false;
        View child = null;
        tabLayout = null;
        if (tabLayoutId != -1) {
            child = findViewById(tabLayoutId);
        }
        if (child == null) {
            final int childCount = getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View childAt = getChildAt(i);
                if (childAt instanceof VTabLayoutWithIcon) {
                    child = (ViewGroup) childAt;
                    break;
                }
            }
        }
        if (child instanceof VTabLayoutWithIcon) {
            tabLayout = (VTabLayoutWithIcon) child;
            tabLayout.setOnClickListener(null);
        }
    }



    public CommFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(@NonNull Context mContext, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Reads the three ids with -1 as default; the TypedArray must be recycled after reading.
        final TypedArray a = mContext.obtainStyledAttributes(attrs, VCoordinatorLayoutStyleable.COMM_FRAME_LAYOUT, defStyleAttr, 0);
        toolbarId = a.getResourceId(VCoordinatorLayoutStyleable.COMM_FRAME_LAYOUT_TOOLBAR_ID, -1);
        tabLayoutId = a.getResourceId(VCoordinatorLayoutStyleable.COMM_FRAME_LAYOUT_TAB_LAYOUT_ID, -1);
        searchMenuId = a.getResourceId(VCoordinatorLayoutStyleable.COMM_FRAME_LAYOUT_SEARCH_MENU_ID, -1);
        a.recycle();
    }

    /**
     * Places the search view so its indicator sits where the toolbar's search icon is drawn.
     * Example: the menu view top is 40 in this layout, its height is 48 and the icon is 24, so the
     * icon top is 40 + (48 - 24) / 2 = 52. With the indicator 10 px below the search view's top,
     * sTop = 42.
     */
    private void updateSearchMenuActionViewTop() {
        View searchView = findViewById(searchMenuId);
        if (searchView == null || getVToolbar() == null || getVToolbar().getSearchMenuView() == null) {
            VLogUtils.debug("CommFrameLayout",  AccessibilityTextUtils.getResourceName(mContext, searchMenuId) + " not found ");
            return;
        }
        Rect toolbarSearchActionMenuItemRect = new Rect();
        AppUtils.getDescendantRect(this, getVToolbar().getSearchMenuView(), toolbarSearchActionMenuItemRect);
        int toolbarSearchActionMenuItemHeight = getVToolbar().getSearchMenuView().getMeasuredHeight();
        int toolbarSearchIconHeight = getVToolbar().getVToolBarSearchIconWidthHeight();

        if (0 == searchIndicatorHeight) {
            searchIndicatorView = searchView.findViewById(mContext.getResources().getIdentifier("vigour_search_indicator_image", "id", mContext.getPackageName()));
            searchIndicatorHeight = searchIndicatorView.getMeasuredHeight();
        }
        Rect searchIndicatorViewRect = new Rect();
        AppUtils.getDescendantRect((ViewGroup) searchView, searchIndicatorView, searchIndicatorViewRect);

        int sTop = toolbarSearchActionMenuItemRect.top + (toolbarSearchActionMenuItemHeight - toolbarSearchIconHeight) / 2 - searchIndicatorViewRect.top;
        VLogUtils.debug("CommFrameLayout", "updateSearchMenuActionViewTop top="+sTop+"aa" + searchView.getMeasuredHeight());
        // Overrides the position that super.onLayout gave the search view, so it must run after
        // it.
        searchView.layout(0, sTop, searchView.getMeasuredWidth(), sTop + searchView.getMeasuredHeight());
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Turns the lookup back on only when no toolbar is cached yet, then resolves it
        // immediately.
        if (child instanceof VToolbar && this.toolbar == null) {
            lookupPending = true;
            getVToolbar();
        }
        if (child instanceof VTabLayoutWithIcon && this.tabLayout == null) {
            tabLookupPending = true;
            getVTabLayoutWithIcon();
        }
    }

    @Nullable
    public VTabLayoutWithIcon getVTabLayoutWithIcon() {
        if (tabLayout == null) {
            findTabLayout();
        }
        return tabLayout;
    }

    @Nullable
    public VToolbar getVToolbar() {
        if (toolbar == null) {
            findToolbar();
        }
        return toolbar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Children from XML exist only from this point, so this is the first lookup that can
        // succeed.
        findToolbar();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateSearchMenuActionViewTop();
    }

    @Override
    public void setTag(int key, Object tag) {
        super.setTag(key, tag);
        // Each direct child gets the same tag; for the refresh key, a child whose tag now reads
        // true is refreshed.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            AppUtils.setTagSafe(child, key, tag);
            if (key == AccountLoginManager.REFRESH_TAG_KEY && JsonUtils.isTrue(AppUtils.getTagSafe(child, AccountLoginManager.REFRESH_TAG_KEY), false)) {
                AccountInfoCommand.refresh(child);
            }
        }
    }
}
