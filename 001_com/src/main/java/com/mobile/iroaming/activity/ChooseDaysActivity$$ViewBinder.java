/*
 * Binds the six views that ChooseDaysActivity reads by layout id into its fields, and clears them
 * on unbind. bind looks up each id in source through the finder, which requires the view to exist,
 * and casts it to the field's type; the quoted field name is passed along for the finder's error
 * message. unbind nulls the same six fields so the activity no longer holds its views.
 */
package com.mobile.iroaming.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class ChooseDaysActivity$$ViewBinder<T extends ChooseDaysActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.title_layout, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.lv_days, "field 'lvDays'");
    target.lvDays = finder.castView(view, R.id.lv_days, "field 'lvDays'");
    view = finder.findRequiredView(source, R.id.tv_done, "field 'tvDone'");
    target.tvDone = finder.castView(view, R.id.tv_done, "field 'tvDone'");
    view = finder.findRequiredView(source, R.id.common_loading, "field 'mCommonLoadingView'");
    target.mCommonLoadingView = finder.castView(view, R.id.common_loading, "field 'mCommonLoadingView'");
    view = finder.findRequiredView(source, R.id.nested_choose_day, "field 'mNestedScrollLayout'");
    target.mNestedScrollLayout = finder.castView(view, R.id.nested_choose_day, "field 'mNestedScrollLayout'");
    view = finder.findRequiredView(source, R.id.bottom_layout, "field 'mBottomLayout'");
    target.mBottomLayout = finder.castView(view, R.id.bottom_layout, "field 'mBottomLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mToolBar = null;
    target.lvDays = null;
    target.tvDone = null;
    target.mCommonLoadingView = null;
    target.mNestedScrollLayout = null;
    target.mBottomLayout = null;
  }
}
