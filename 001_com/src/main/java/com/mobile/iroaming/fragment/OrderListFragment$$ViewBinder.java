/*
 * Connects nine views from the order list fragment's layout to the fragment's fields, then clears
 * them again. bind looks up each ID in the source through the ButterKnife finder, casts the view
 * and stores it on the target. unbind sets the same nine fields back to null. The fragment drives
 * both through ButterKnife.bind in onCreateView and ButterKnife.unbind in onDestroyView.
 */
package com.mobile.iroaming.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class OrderListFragment$$ViewBinder<T extends OrderListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fl_content, "field 'mFlContent'");
    target.mFlContent = finder.castView(view, R.id.fl_content, "field 'mFlContent'");
    view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.swipe_target, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.common_loading, "field 'mCommonLoadingView'");
    target.mCommonLoadingView = finder.castView(view, R.id.common_loading, "field 'mCommonLoadingView'");
    view = finder.findRequiredView(source, R.id.rl_order_empty_layout, "field 'mEmptyLayout'");
    target.mEmptyLayout = finder.castView(view, R.id.rl_order_empty_layout, "field 'mEmptyLayout'");
    view = finder.findRequiredView(source, R.id.order_blank_view, "field 'mEmptyView'");
    target.mEmptyView = finder.castView(view, R.id.order_blank_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.btn_buy, "field 'mEmptyBuyButton'");
    target.mEmptyBuyButton = finder.castView(view, R.id.btn_buy, "field 'mEmptyBuyButton'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.layout_enable_default_slot, "field 'mTipEnableDefaultSlotView'");
    target.mTipEnableDefaultSlotView = finder.castView(view, R.id.layout_enable_default_slot, "field 'mTipEnableDefaultSlotView'");
  }

  @Override
  public void unbind(T target) {
    target.mFlContent = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mCommonLoadingView = null;
    target.mEmptyLayout = null;
    target.mEmptyView = null;
    target.mEmptyBuyButton = null;
    target.mScrollView = null;
    target.mTipEnableDefaultSlotView = null;
  }
}
