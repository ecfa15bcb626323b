// Stand-in for the ROM's search-mode controller (com.vivo.common.animation.SearchControl): switches a page between
// normal and search state, showing the result list and hiding the title while searching.
package com.vivo.common.animation;

import android.view.View;
import android.widget.ListView;

public class SearchControl {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_SEARCH = 1;
    public static final int IN_CONTENTVIEW = 0;
    public static final int OUT_OF_CONTENTVIEW = 1;

    public interface AnimationListener {
        void onAnimationStart(boolean toSearch);

        void onAnimationEnd(boolean toSearch);
    }

    private int searchState = STATE_NORMAL;
    private int searchBarType = IN_CONTENTVIEW;
    private boolean switchWithAnimate = true;
    private float shadowAlpha;
    private AnimationListener animationListener;
    private View titleView;
    private View movingContainer;
    private FakeView fakeTitleView;
    private ListView searchList;

    public int getSearchState() {
        return searchState;
    }

    public void switchToSearch() {
        setState(STATE_SEARCH);
    }

    public void switchToNormal() {
        setState(STATE_NORMAL);
    }

    private void setState(int state) {
        if (state == searchState) {
            return;
        }
        boolean toSearch = state == STATE_SEARCH;
        if (animationListener != null) {
            animationListener.onAnimationStart(toSearch);
        }
        searchState = state;
        if (titleView != null) {
            titleView.setVisibility(toSearch ? View.GONE : View.VISIBLE);
        }
        if (searchList != null) {
            searchList.setVisibility(toSearch ? View.VISIBLE : View.GONE);
        }
        if (animationListener != null) {
            animationListener.onAnimationEnd(toSearch);
        }
    }

    public void setAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

    public void setSwitchWithAnimate(boolean animate) {
        this.switchWithAnimate = animate;
    }

    public void setFakeTitleView(FakeView view) {
        this.fakeTitleView = view;
    }

    public void setSearchBarType(int type) {
        this.searchBarType = type;
    }

    public void setTitleView(View view) {
        this.titleView = view;
    }

    public void setMovingContainer(View view) {
        this.movingContainer = view;
    }

    public void setSearchList(ListView list) {
        this.searchList = list;
    }

    public void setShadowAlpha(float alpha) {
        this.shadowAlpha = alpha;
    }
}
