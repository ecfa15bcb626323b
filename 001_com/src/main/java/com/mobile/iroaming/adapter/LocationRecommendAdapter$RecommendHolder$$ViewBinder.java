/*
 * Connects RecommendHolder's annotated fields to its row layout. bind looks up each view by id,
 * casts it to the field's type and assigns it, then loads the two colors and two drawables from
 * the row's resources. unbind clears only the view fields and leaves the colors and drawables set.
 */
package com.mobile.iroaming.adapter;

import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class LocationRecommendAdapter$RecommendHolder$$ViewBinder<T extends LocationRecommendAdapter.RecommendHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent from the
    // layout. A renamed id therefore breaks at bind time instead of later as a null field.
    view = finder.findRequiredView(source, R.id.tv_plan_name, "field 'tvPlanName'");
    target.tvPlanName = finder.castView(view, R.id.tv_plan_name, "field 'tvPlanName'");
    view = finder.findRequiredView(source, R.id.ll_tags, "field 'llTags'");
    target.llTags = finder.castView(view, R.id.ll_tags, "field 'llTags'");
    view = finder.findRequiredView(source, R.id.tv_short_desc, "field 'tvShortDesc'");
    target.tvShortDesc = finder.castView(view, R.id.tv_short_desc, "field 'tvShortDesc'");
    view = finder.findRequiredView(source, R.id.tv_plan_final_price, "field 'tvPlanFinalPrice'");
    target.tvPlanFinalPrice = finder.castView(view, R.id.tv_plan_final_price, "field 'tvPlanFinalPrice'");
    view = finder.findRequiredView(source, R.id.tv_plan_price, "field 'tvPlanPrice'");
    target.tvPlanPrice = finder.castView(view, R.id.tv_plan_price, "field 'tvPlanPrice'");
    view = finder.findRequiredView(source, R.id.tv_purchase, "field 'btnPurchase'");
    target.btnPurchase = finder.castView(view, R.id.tv_purchase, "field 'btnPurchase'");
    // Colors and drawables are resolved through the context of the bound source view.
    Resources res = finder.getContext(source).getResources();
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
  }
}
