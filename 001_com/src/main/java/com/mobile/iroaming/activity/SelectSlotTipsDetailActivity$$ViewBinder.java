package com.mobile.iroaming.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class SelectSlotTipsDetailActivity$$ViewBinder<T extends com.mobile.iroaming.activity.SelectSlotTipsDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Binds the toolbar, scroll view and content layout. findRequiredView fails if an id is
        // missing, and castView checks the view type.
        target.mToolBar = finder.castView((View) finder.findRequiredView(source, R.id.title_layout, "field 'mToolBar'"), R.id.title_layout, "field 'mToolBar'");
        target.mScrollView = finder.castView((View) finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'"), R.id.scroll_view, "field 'mScrollView'");
        target.mContent = finder.castView((View) finder.findRequiredView(source, R.id.ll_content, "field 'mContent'"), R.id.ll_content, "field 'mContent'");
    }

    @Override
    public void unbind(T target) {
        // unbind nulls every bound field so the activity no longer holds these views.
        target.mToolBar = null;
        target.mScrollView = null;
        target.mContent = null;
    }
}
