/*
 * Connects three views from the fragment's layout to its fields, and clears them again. bind looks
 * up each id in source and casts the view to the field's type. unbind sets the same fields to
 * null, so the fragment keeps no references to views after unbinding.
 */
package com.mobile.iroaming.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class OrderParentFragment$$ViewBinder<T extends com.mobile.iroaming.fragment.OrderParentFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when the id is missing from source, and the quoted field name
        // goes into that error message.
        view = finder.findRequiredView(source, R.id.vp_order_detail, "field 'mViewPagerDetail'");
        target.mViewPagerDetail = finder.castView(view, R.id.vp_order_detail, "field 'mViewPagerDetail'");
        view = finder.findRequiredView(source, R.id.order_list_nested, "field 'mNestedScrollLayout'");
        target.mNestedScrollLayout = finder.castView(view, R.id.order_list_nested, "field 'mNestedScrollLayout'");
        view = finder.findRequiredView(source, R.id.cd_root, "field 'mVCommonLayout'");
        target.mVCommonLayout = finder.castView(view, R.id.cd_root, "field 'mVCommonLayout'");
    }

    @Override
    public void unbind(T target) {
        target.mViewPagerDetail = null;
        target.mNestedScrollLayout = null;
        target.mVCommonLayout = null;
    }
}
