// Stand-in for the maker's coordinator-layout library class com.torviria.widget.vcoordinatorlayout.VAppBarLayout (a fork of the
// public app bar; no registry serves it): a vertical bar at the top of a VCoordinatorLayout that can be expanded or
// collapsed and tells listeners about its offset and expanded state.
package com.torviria.widget.vcoordinatorlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.torviria.widget.vcoordinatorlayout.resources.AppBarOverscroll;

import java.util.ArrayList;
import java.util.List;

public class VAppBarLayout extends LinearLayout {
    /** offset and state listener */
    public interface OnAppBarStateListener {
        void onOffsetChanging(VAppBarLayout appBarLayout, int offset);

        void onOffsetChanged(VAppBarLayout appBarLayout, int verticalOffset);

        void onAppBarChanged(VAppBarLayout appBarLayout);

        void onExpandedChanged(VAppBarLayout appBarLayout, boolean isExpand);
    }

    private final List<OnAppBarStateListener> listeners = new ArrayList<>();
    private boolean expanded = true;
    private boolean forceNoScroll;
    private AppBarOverscroll overscroll;

    public VAppBarLayout(Context context) {
        this(context, null);
    }

    public VAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addOnAppBarStateListener(OnAppBarStateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeOnAppBarStateListener(OnAppBarStateListener listener) {
        listeners.remove(listener);
    }

    public boolean isExpanded() {
        return expanded;
    }

    /** expands or collapses the bar (collapsed: moved up by its height) */
    public void updateExpanded(boolean expand, boolean animate) {
        int offset = expand ? 0 : -getHeight();
        if (animate) {
            animate().translationY(offset).start();
        } else {
            setTranslationY(offset);
        }
        for (OnAppBarStateListener l : new ArrayList<>(listeners)) {
            l.onOffsetChanged(this, offset);
        }
        if (expanded != expand) {
            expanded = expand;
            for (OnAppBarStateListener l : new ArrayList<>(listeners)) {
                l.onExpandedChanged(this, expand);
            }
        }
    }

    public boolean isForceNoScroll() {
        return forceNoScroll;
    }

    public void setForceNoScroll(boolean forceNoScroll) {
        this.forceNoScroll = forceNoScroll;
    }

    /** the collapsing toolbar child, if any (none in this stand-in) */
    public View getCollapsingToolbarLayout() {
        return null;
    }

    /** the over-scroll handler moving this bar with the coordinator's over-scroll */
    public AppBarOverscroll getAppBarOverscroll(VCoordinatorLayout coordinator) {
        if (overscroll == null) {
            overscroll = new AppBarOverscroll(this);
        }
        return overscroll;
    }
}
