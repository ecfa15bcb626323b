/*
 * Assigns the required plans list view to a PlansViewHolder and clears it on unbind. A missing id
 * fails at bind time, so the holder's constructor can configure the list right after binding.
 */
package com.mobile.iroaming.viewholder;

import android.view.View;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.view.BaseRecyclerView;

public class PlansViewHolder$$ViewBinder<T extends PlansViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.rv_plans, "field 'rvPlans'");
        target.rvPlans = (BaseRecyclerView) finder.castView(view, R.id.rv_plans, "field 'rvPlans'");
    }

    @Override
    public void unbind(T target) {
        target.rvPlans = null;
    }
}
