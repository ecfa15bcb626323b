/*
 * Wires the five views of one day row into a DayViewHolder: each id is looked up in source, must
 * exist and is cast to the field's type, with the quoted field name used in the finder's failure
 * message. unbind sets the same five fields back to null.
 */
package com.mobile.iroaming.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class ChooseDaysActivity$DaysAdapter2$DayViewHolder$$ViewBinder<T extends ChooseDaysActivity.DaysAdapter2.DayViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cb_day, "field 'cbDay'");
    target.cbDay = finder.castView(view, R.id.cb_day, "field 'cbDay'");
    view = finder.findRequiredView(source, R.id.tv_day, "field 'tvDay'");
    target.tvDay = finder.castView(view, R.id.tv_day, "field 'tvDay'");
    view = finder.findRequiredView(source, R.id.tv_amount, "field 'tvAmount'");
    target.tvAmount = finder.castView(view, R.id.tv_amount, "field 'tvAmount'");
    view = finder.findRequiredView(source, R.id.tv_origin_amount, "field 'tvOriginAmount'");
    target.tvOriginAmount = finder.castView(view, R.id.tv_origin_amount, "field 'tvOriginAmount'");
    // The row container item_day fills rlChooseDay, the view that later receives the row's spoken
    // description.
    view = finder.findRequiredView(source, R.id.item_day, "field 'rlChooseDay'");
    target.rlChooseDay = finder.castView(view, R.id.item_day, "field 'rlChooseDay'");
  }

  @Override
  public void unbind(T target) {
    target.cbDay = null;
    target.tvDay = null;
    target.tvAmount = null;
    target.tvOriginAmount = null;
    target.rlChooseDay = null;
  }
}
