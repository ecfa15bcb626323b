/*
 * Binds the radio button and three text views of one day row into a DayViewHolder. Each view is
 * required, so a row layout missing one of these ids fails to bind. unbind clears the same four
 * fields.
 */
package com.mobile.iroaming.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.IroamingRadioButton;

public class DetailChooseDaysActivity$DaysAdapter2$DayViewHolder$$ViewBinder<T extends com.mobile.iroaming.activity.DetailChooseDaysActivity.DaysAdapter2.DayViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The source here is the row's item view, as passed from the holder's constructor.
    view = finder.findRequiredView(source, R.id.cb_day, "field 'cbDay'");
    target.cbDay = finder.castView(view, R.id.cb_day, "field 'cbDay'");
    view = finder.findRequiredView(source, R.id.tv_day, "field 'tvDay'");
    target.tvDay = finder.castView(view, R.id.tv_day, "field 'tvDay'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.tv_origin_amount, "field 'mTvOriginAmount'");
    target.mTvOriginAmount = finder.castView(view, R.id.tv_origin_amount, "field 'mTvOriginAmount'");
  }

  @Override
  public void unbind(T target) {
    // Leaves the holder with null views, so bindDay must not run after this.
    target.cbDay = null;
    target.tvDay = null;
    target.tvAmount = null;
    target.mTvOriginAmount = null;
  }
}
