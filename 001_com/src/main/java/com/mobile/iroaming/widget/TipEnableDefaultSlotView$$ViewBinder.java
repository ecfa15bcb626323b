/*
 * Binds and unbinds the three annotated view fields of TipEnableDefaultSlotView for ButterKnife.
 * bind looks up each view by id under the given source, casts it to the field's type and assigns
 * it; the string names the field in the error raised when a required view is missing or of the
 * wrong type. unbind clears the same three fields.
 */
package com.mobile.iroaming.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.blur.RoundCornerBlurLinearLayout;

public class TipEnableDefaultSlotView$$ViewBinder<T extends TipEnableDefaultSlotView> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_physical_sim_taken_by_virtual_sim, "field 'mTvText'");
    target.mTvText = (TextView) finder.castView(view, R.id.tv_physical_sim_taken_by_virtual_sim, "field 'mTvText'");
    view = finder.findRequiredView(source, R.id.btn_set, "field 'mButtonSet'");
    target.mButtonSet = (IroamingButton) finder.castView(view, R.id.btn_set, "field 'mButtonSet'");
    view = finder.findRequiredView(source, R.id.layout_tip_enable_default_slot, "field 'mTipLayout'");
    target.mTipLayout = (RoundCornerBlurLinearLayout) finder.castView(view, R.id.layout_tip_enable_default_slot, "field 'mTipLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mTvText = null;
    target.mButtonSet = null;
    target.mTipLayout = null;
  }
}
