/*
 * Wires the nine views of a plan row into PlanViewHolder's fields and releases them again in
 * unbind. The views are the plan name, two tags, the short description, two price texts, the
 * purchase button, the clickable row container and the service-support container.
 * LocationDetailListAdapter attaches click listeners to the button and the container, and
 * PlanViewHolder.bindData fills the texts and toggles visibility on every bind.
 */
package com.mobile.iroaming.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.IroamingButton;
import com.vivo.expose.view.ExposableRelativeLayout;

public class LocationDetailListAdapter$PlanViewHolder$$ViewBinder<T extends LocationDetailListAdapter.PlanViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup here is required, so an item layout missing any of the nine ids fails as soon
    // as the holder is created; bindData can then use the fields without null checks.
    view = finder.findRequiredView(source, R.id.tv_plan_name, "field 'tvPlanName'");
    target.tvPlanName = finder.<TextView>castView(view, R.id.tv_plan_name, "field 'tvPlanName'");
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tvTag'");
    target.tvTag = finder.<TextView>castView(view, R.id.tv_tag, "field 'tvTag'");
    view = finder.findRequiredView(source, R.id.tv_short_desc, "field 'tvShortDesc'");
    target.tvShortDesc = finder.<TextView>castView(view, R.id.tv_short_desc, "field 'tvShortDesc'");
    view = finder.findRequiredView(source, R.id.tv_plan_final_price, "field 'tvPlanFinalPrice'");
    target.tvPlanFinalPrice = finder.<TextView>castView(view, R.id.tv_plan_final_price, "field 'tvPlanFinalPrice'");
    view = finder.findRequiredView(source, R.id.tv_plan_price, "field 'tvPlanPrice'");
    target.tvPlanPrice = finder.<TextView>castView(view, R.id.tv_plan_price, "field 'tvPlanPrice'");
    view = finder.findRequiredView(source, R.id.tv_purchase, "field 'btnPurchase'");
    // The view with id tv_purchase must be an IroamingButton or a subclass, and the row container
    // must be an ExposableRelativeLayout, or the cast fails at bind time.
    target.btnPurchase = finder.<IroamingButton>castView(view, R.id.tv_purchase, "field 'btnPurchase'");
    view = finder.findRequiredView(source, R.id.rl_item_plan, "field 'rlItemPlan'");
    target.rlItemPlan = finder.<ExposableRelativeLayout>castView(view, R.id.rl_item_plan, "field 'rlItemPlan'");
    view = finder.findRequiredView(source, R.id.tv_voice_call_tag, "field 'tvVoiceCallTag'");
    target.tvVoiceCallTag = finder.<TextView>castView(view, R.id.tv_voice_call_tag, "field 'tvVoiceCallTag'");
    view = finder.findRequiredView(source, R.id.ll_service_support, "field 'llVoiceSmsSupport'");
    target.llVoiceSmsSupport = finder.<LinearLayout>castView(view, R.id.ll_service_support, "field 'llVoiceSmsSupport'");
  }

  @Override
  public void unbind(T target) {
    // After unbind the fields are null, so bindData must not run on this holder until bind has run
    // again.
    target.tvPlanName = null;
    target.tvTag = null;
    target.tvShortDesc = null;
    target.tvPlanFinalPrice = null;
    target.tvPlanPrice = null;
    target.btnPurchase = null;
    target.rlItemPlan = null;
    target.tvVoiceCallTag = null;
    target.llVoiceSmsSupport = null;
  }
}
