package com.mobile.iroaming.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class SecurityActivty$$ViewBinder<T extends com.mobile.iroaming.activity.SecurityActivty> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.toolbarTitle = finder.castView((View) finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'"), R.id.toolbar_title, "field 'toolbarTitle'");
        target.backImg = finder.castView((View) finder.findRequiredView(source, R.id.back, "field 'backImg'"), R.id.back, "field 'backImg'");
        target.mDividerView = finder.findRequiredView(source, R.id.view_header_line, "field 'mDividerView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields stops the activity from holding these views after unbinding.
        target.toolbarTitle = null;
        target.backImg = null;
        target.mDividerView = null;
    }
}
