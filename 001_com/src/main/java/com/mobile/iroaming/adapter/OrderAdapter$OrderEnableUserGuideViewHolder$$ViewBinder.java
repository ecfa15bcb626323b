/*
 * Connects an OrderEnableUserGuideViewHolder to its footer row. bind finds the required
 * RelativeLayout by id, casts it and stores it on the target, and unbind clears that field back to
 * null.
 */
package com.mobile.iroaming.adapter;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class OrderAdapter$OrderEnableUserGuideViewHolder$$ViewBinder<T extends OrderAdapter.OrderEnableUserGuideViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rl_order_enable_user_guide, "field 'rlOrderEnableUserGuide'");
        target.rlOrderEnableUserGuide = (RelativeLayout) finder.castView(view, R.id.rl_order_enable_user_guide, "field 'rlOrderEnableUserGuide'");
    }

    @Override
    public void unbind(T target) {
        target.rlOrderEnableUserGuide = null;
    }
}
