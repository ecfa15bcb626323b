/*
 * Assigns the plan type label to a PlanTypeViewHolder when the source contains it. The lookup is
 * optional, so a layout without the id leaves the field null instead of failing. Unbind clears the
 * field.
 */
package com.mobile.iroaming.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class PlanTypeViewHolder$$ViewBinder<T extends PlanTypeViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findOptionalView(source, R.id.tv_plan_type, null);
        target.tvPlanType = (TextView) finder.castView(view, R.id.tv_plan_type, "field 'tvPlanType'");
    }

    @Override
    public void unbind(T target) {
        target.tvPlanType = null;
    }
}
