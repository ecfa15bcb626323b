/*
 * Binds six views of the choose-days activity layout into the activity's fields by resource id.
 * Each lookup is a required one, so a missing id fails the bind rather than leaving a null field.
 * unbind clears the same six fields.
 */
package com.mobile.iroaming.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.CommonLoadingView;
import com.mobile.iroaming.widget.IroamingButton;
import com.mobile.iroaming.widget.IroamingToolBar;
import com.torviria.core.blur.VBlurLinearLayout;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public class DetailChooseDaysActivity$$ViewBinder<T extends com.mobile.iroaming.activity.DetailChooseDaysActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of calls finds the view by id and then casts it to the field's declared type; the
    // quoted field name is only used in the failure message.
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
    // Nulling the fields drops the activity's references to its views; touching them after unbind
    // means working with nulls.
    target.mToolBar = null;
    target.lvDays = null;
    target.tvDone = null;
    target.mCommonLoadingView = null;
    target.mNestedScrollLayout = null;
    target.mBottomLayout = null;
  }
}
