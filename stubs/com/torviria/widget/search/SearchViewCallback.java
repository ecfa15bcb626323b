// Stand-in for the maker's search-bar contract com.torviria.widget.search.SearchViewCallback (no registry serves it):
// what a search bar engine (VSearchView3) offers the view that hosts it: the host forwards its view callbacks
// (draw, layout, attach, keys, configuration) and its setters here.
package com.torviria.widget.search;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.vivo.common.animation.SearchControl;
import com.vivo.common.animation.SearchView;

public interface SearchViewCallback {
    /** listener of the search text */
    interface SearchListener {
    }

    void onDraw(Canvas canvas);

    void onVisibilityChanged(int visibility);

    void onConfigurationChanged(Configuration newConfig);

    void onAttachedToWindow();

    void onLayout(boolean changed, int l, int t, int r, int b);

    boolean dispatchKeyEvent(KeyEvent event);

    void onDetachedFromWindow();

    Button getRightButton();

    EditText getSearchEdit();

    View getSearchList();

    View getSearchListMask();

    String getSearchText();

    SearchControl getSysSearchControl();

    int getSysSearchState();

    SearchView getSysSearchView();

    boolean isSearchListShown();

    boolean isSwitching();

    void setTitleAndContainer(View titleView, View movingContainer, View blurContentView, View topBlurViewContainer, int windowBackgroundResId);

    void setBackgroundColorResId(int resId);

    void setBlurEnable(boolean enable);

    void setCardStyle(boolean style);

    void setClearIcon(Drawable icon);

    void setCollapseDistance(int distance);

    void setDividerAlpha(float alpha);

    void setEnabledImpl(boolean enabled);

    void setFollowSystemColor(boolean follow);

    void setFontScaleLevel(int level);

    void setRightButtonBackground(Drawable background);

    void setRightButtonLineColor(int color);

    void setRightButtonOnClickListener(View.OnClickListener listener);

    void setRightButtonText(CharSequence buttonText);

    void setRightButtonTextColor(int color);

    void setSearchContentBackground(Drawable newDrawable);

    void setSearchContentBackgroundColor(int color);

    void setSearchContentLineColor(int color);

    void setSearchEditTextCursor(Drawable drawable);

    void setSearchFirstIcon(Drawable drawable);

    void setSearchFirstIconContentDescription(String contentDescription);

    void setSearchFirstIconOnClickListener(View.OnClickListener listener);

    void setSearchFirstIconVisible(boolean visible);

    void setSearchHint(String hint);

    void setSearchHintTextColor(int color);

    void setSearchIcon(Drawable drawable);

    void setSearchInputType(int inputType);

    void setSearchList(View list);

    void setSearchListMask(View list);

    void setSearchListener(SearchViewCallback.SearchListener listener);

    void setSearchResultBackground(Drawable drawable);

    void setSearchResultShadowAlpha(int alpha);

    void setSearchSecondIcon(Drawable drawable);

    void setSearchSecondIconContentDescription(String contentDescription);

    void setSearchSecondIconOnClickListener(View.OnClickListener listener);

    void setSearchSecondIconVisible(boolean visible);

    void setSearchStateMarginTop(int marginTop);

    void setSearchText(CharSequence text);

    void setSearchTextColor(int color);

    void setShowSearchView(boolean showSearchView);

    void setSwitchWithAnimator(boolean switchWithAnimator);

    void setSysAnimationListener(SearchControl.AnimationListener listener);

    void setSysDisableShadowProgess(float progress);

    void setSysEnableInnerButtonClickProcess(boolean enable);

    void setSysScrollLockImp(SearchView.IScrollLock imp);

    void setSysSearchAnimatorDuration(int duration);

    void setSysSearchDisableShadow(Drawable disableShadow);

    void setSysSearchDivider(boolean showDivider);

    void setSysSearchListener(SearchView.SearchLinstener linstener);

    void setSysSearchMarginLeft(int marginLeft);

    void setSysSearchMarginRight(int marginRight);

    void setSysSearchType(int searchType);

    void setTopBlurViewContainerBackgroundAlpha(float progress);

    void setTopEnter(boolean topEnter);

    void setTopSearchLayout(View topSearchLayout);

    void setWindowBackgroundColor(int color);

    void setWindowBackgroundResId(int windowBackgroundResId);

    void setSearchFirstIcon(int iconResId);

    void setSearchSecondIcon(int iconResId);

    void setRightButtonTextColor(ColorStateList list);
}
