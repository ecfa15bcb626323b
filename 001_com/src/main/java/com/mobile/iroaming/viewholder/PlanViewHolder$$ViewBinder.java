/*
 * Wires a PlanViewHolder to its row. It looks up seven required views, attaches debounced click
 * handlers that call the holder's purchase and jumpToPlanDetail methods, and loads two colors and
 * two drawables from the source's resources into the holder. Unbind clears only the view fields;
 * the color and drawable fields keep their values.
 */
package com.mobile.iroaming.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.mobile.iroaming.R;

public class PlanViewHolder$$ViewBinder<T extends PlanViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each findRequiredView fails when its id is absent and names the field in the message, so
        // every one of these ids must exist in the row layout.
        view = (View) finder.findRequiredView(source, R.id.tv_plan_name, "field 'tvPlanName'");
        target.tvPlanName = (TextView) finder.castView(view, R.id.tv_plan_name, "field 'tvPlanName'");
        view = (View) finder.findRequiredView(source, R.id.ll_tags, "field 'llTags'");
        target.llTags = (LinearLayout) finder.castView(view, R.id.ll_tags, "field 'llTags'");
        view = (View) finder.findRequiredView(source, R.id.tv_short_desc, "field 'tvShortDesc'");
        target.tvShortDesc = (TextView) finder.castView(view, R.id.tv_short_desc, "field 'tvShortDesc'");
        view = (View) finder.findRequiredView(source, R.id.tv_plan_final_price, "field 'tvPlanFinalPrice'");
        target.tvPlanFinalPrice = (TextView) finder.castView(view, R.id.tv_plan_final_price, "field 'tvPlanFinalPrice'");
        view = (View) finder.findRequiredView(source, R.id.tv_plan_price, "field 'tvPlanPrice'");
        target.tvPlanPrice = (TextView) finder.castView(view, R.id.tv_plan_price, "field 'tvPlanPrice'");
        view = (View) finder.findRequiredView(source, R.id.tv_purchase, "field 'btnPurchase' and method 'purchase'");
        target.btnPurchase = (TextView) finder.castView(view, R.id.tv_purchase, "field 'btnPurchase'");
        // The listener goes on the same view that was cast into btnPurchase.
        // DebouncingOnClickListener drops a click that arrives right after another one, so a quick
        // double tap calls purchase once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.purchase();
            }
        });
        // Tapping the row opens the plan detail. Taps on the purchase button inside the row go to
        // the button's own listener.
        view = (View) finder.findRequiredView(source, R.id.rl_item_plan, "field 'rlItemPlan' and method 'jumpToPlanDetail'");
        target.rlItemPlan = (RelativeLayout) finder.castView(view, R.id.rl_item_plan, "field 'rlItemPlan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.jumpToPlanDetail();
            }
        });
        // Colors and drawables are read through the context of the source that holds the views.
        Context context = finder.getContext(source);
        Resources res = context.getResources();
        target.blue = res.getColor(R.color.blue);
        target.white = res.getColor(R.color.white);
        target.blueBorderBtn = res.getDrawable(R.drawable.btn_blue_border);
        target.blueBtn = res.getDrawable(R.drawable.btn_blue_round);
    }

    @Override
    public void unbind(T target) {
        target.tvPlanName = null;
        target.llTags = null;
        target.tvShortDesc = null;
        target.tvPlanFinalPrice = null;
        target.tvPlanPrice = null;
        target.btnPurchase = null;
        target.rlItemPlan = null;
    }
}
