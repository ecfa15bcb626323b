/*
 * Connects the three view fields of MainRecommendOrderItem to views found by id and later clears
 * them. bind looks up each id in the source, casts the view to the field's type and assigns it;
 * the quoted text names the field in the error raised when a required view is absent. unbind sets
 * all three fields to null, after which the item's null-guarded title and sub setters return
 * without doing anything.
 */
package com.mobile.iroaming.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class MainRecommendOrderItem$$ViewBinder<T extends com.mobile.iroaming.widget.MainRecommendOrderItem> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleText'");
    target.mTitleText = finder.castView(view, R.id.tv_title, "field 'mTitleText'");
    view = finder.findRequiredView(source, R.id.tv_sub, "field 'mSubText'");
    target.mSubText = finder.castView(view, R.id.tv_sub, "field 'mSubText'");
    view = finder.findRequiredView(source, R.id.fl_order_card_view_container, "field 'mFlOrderCardViewContainer'");
    target.mFlOrderCardViewContainer = finder.castView(view, R.id.fl_order_card_view_container, "field 'mFlOrderCardViewContainer'");
  }

  @Override
  public void unbind(T target) {
    target.mTitleText = null;
    target.mSubText = null;
    target.mFlOrderCardViewContainer = null;
  }
}
