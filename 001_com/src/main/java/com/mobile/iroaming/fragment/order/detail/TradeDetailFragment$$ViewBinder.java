/*
 * Binds TradeDetailFragment's seven fields to views by resource id, looking each one up in the
 * given source and casting it to the field's type. unbind sets the same fields back to null.
 */
package com.mobile.iroaming.fragment.order.detail;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class TradeDetailFragment$$ViewBinder<T extends TradeDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required. ButterKnife's findRequiredView fails if the id is absent from the
   * source, and the string names the field in the error message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_order_no, "field 'tv_order_no'");
    target.tv_order_no = finder.castView(view, R.id.tv_order_no, "field 'tv_order_no'");
    view = finder.findRequiredView(source, R.id.rl_order_no, "field 'rl_order_no'");
    target.rl_order_no = finder.castView(view, R.id.rl_order_no, "field 'rl_order_no'");
    view = finder.findRequiredView(source, R.id.tv_buy_date, "field 'tv_buy_date'");
    target.tv_buy_date = finder.castView(view, R.id.tv_buy_date, "field 'tv_buy_date'");
    view = finder.findRequiredView(source, R.id.tv_unit_price, "field 'tv_unit_price'");
    target.tv_unit_price = finder.castView(view, R.id.tv_unit_price, "field 'tv_unit_price'");
    view = finder.findRequiredView(source, R.id.tv_buy_counts, "field 'tv_buy_counts'");
    target.tv_buy_counts = finder.castView(view, R.id.tv_buy_counts, "field 'tv_buy_counts'");
    view = finder.findRequiredView(source, R.id.tv_promotion_price, "field 'tv_promotion_price'");
    target.tv_promotion_price = finder.castView(view, R.id.tv_promotion_price, "field 'tv_promotion_price'");
    view = finder.findRequiredView(source, R.id.tv_price_total, "field 'tv_price_total'");
    target.tv_price_total = finder.castView(view, R.id.tv_price_total, "field 'tv_price_total'");
  }

  /**
   * Clears every field set in bind so the fragment no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_order_no = null;
    target.rl_order_no = null;
    target.tv_buy_date = null;
    target.tv_unit_price = null;
    target.tv_buy_counts = null;
    target.tv_promotion_price = null;
    target.tv_price_total = null;
  }
}
