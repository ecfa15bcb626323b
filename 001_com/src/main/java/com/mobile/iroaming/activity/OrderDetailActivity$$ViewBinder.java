/*
 * Binds six views from an OrderDetailActivity layout onto its package-visible fields, and later
 * clears them. bind finds each required view by resource id in the source and casts it to the
 * field's type. The quoted field description goes into ButterKnife's error if that view is missing
 * or has the wrong type. unbind sets the same six fields to null so the activity stops holding the
 * view tree.
 */
package com.mobile.iroaming.activity;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.CommonLoadingView;
import com.mobile.iroaming.widget.IroamingTabLayout;
import com.mobile.iroaming.widget.IroamingToolBar;
import com.torviria.core.blur.VBlurLinearLayout;
import com.vivo.springkit.nestedScroll.NestedScrollLayout3;

public class OrderDetailActivity$$ViewBinder<T extends OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, and each view is found and cast before it is assigned,
    // so a missing or mistyped id fails at that exact field.
    View view;
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mToolBar'");
    target.mToolBar = (IroamingToolBar) finder.castView(view, R.id.title_layout, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.tb_layout, "field 'mTabLayout'");
    target.mTabLayout = (IroamingTabLayout) finder.castView(view, R.id.tb_layout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.vp_order_detail, "field 'mViewPagerDetail'");
    target.mViewPagerDetail = (ViewPager2) finder.castView(view, R.id.vp_order_detail, "field 'mViewPagerDetail'");
    view = finder.findRequiredView(source, R.id.order_detail_nested, "field 'mNestedLayout'");
    target.mNestedLayout = (NestedScrollLayout3) finder.castView(view, R.id.order_detail_nested, "field 'mNestedLayout'");
    view = finder.findRequiredView(source, R.id.common_loading, "field 'mCommonLoadingView'");
    target.mCommonLoadingView = (CommonLoadingView) finder.castView(view, R.id.common_loading, "field 'mCommonLoadingView'");
    view = finder.findRequiredView(source, R.id.top_layout, "field 'mTopLayout'");
    target.mTopLayout = (VBlurLinearLayout) finder.castView(view, R.id.top_layout, "field 'mTopLayout'");
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields that bind assigned; this runs through ButterKnife.unbind, which
    // the activity calls at the end of onDestroy.
    target.mToolBar = null;
    target.mTabLayout = null;
    target.mViewPagerDetail = null;
    target.mNestedLayout = null;
    target.mCommonLoadingView = null;
    target.mTopLayout = null;
  }
}
