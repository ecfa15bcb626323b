/*
 * Binds the optional heading view of a plan-type row to PlanTypeViewHolder.tvPlanType and clears
 * it on unbind.
 */
package com.mobile.iroaming.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.torviria.widget.listitem.VListHeading;

public class LocationDetailListAdapter$PlanTypeViewHolder$$ViewBinder<T extends LocationDetailListAdapter.PlanTypeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // This lookup is optional, so a layout without tv_plan_type leaves the field null instead of
    // failing; PlanTypeViewHolder.bindTitle checks for that null.
    view = finder.findOptionalView(source, R.id.tv_plan_type, null);
    target.tvPlanType = finder.<VListHeading>castView(view, R.id.tv_plan_type, "field 'tvPlanType'");
  }

  @Override
  public void unbind(T target) {
    target.tvPlanType = null;
  }
}
