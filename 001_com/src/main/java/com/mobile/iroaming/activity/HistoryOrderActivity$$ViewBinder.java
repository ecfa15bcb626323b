/*
 * Assigns HistoryOrderActivity's five annotated view fields (toolbar, order list, refresh layout,
 * blank view and loading view) from views looked up by id in the source. Each goes through
 * findRequiredView, then castView to the field's type.
 */
package com.mobile.iroaming.activity;

import android.view.View;

import com.mobile.iroaming.R;

public class HistoryOrderActivity$$ViewBinder<T extends HistoryOrderActivity> implements butterknife.ButterKnife.ViewBinder<T> {
	@Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'");
		target.mTitleLayout = finder.castView(view, R.id.title_layout, "field 'mTitleLayout'");
		// The order list field is bound from the swipe_target id rather than an id named after it.
		view = finder.findRequiredView(source, R.id.swipe_target, "field 'mRcvOrderList'");
		target.mRcvOrderList = finder.castView(view, R.id.swipe_target, "field 'mRcvOrderList'");
		view = finder.findRequiredView(source, R.id.refresh_layout, "field 'mRefreshLayout'");
		target.mRefreshLayout = finder.castView(view, R.id.refresh_layout, "field 'mRefreshLayout'");
		view = finder.findRequiredView(source, R.id.history_blank_view, "field 'mBlankView'");
		target.mBlankView = finder.castView(view, R.id.history_blank_view, "field 'mBlankView'");
		view = finder.findRequiredView(source, R.id.common_loading, "field 'mCommonLoadingView'");
		target.mCommonLoadingView = finder.castView(view, R.id.common_loading, "field 'mCommonLoadingView'");
	}

	/**
	 * Reached through ButterKnife.unbind in HistoryOrderActivity.onDestroy; it clears all five
	 * fields so the destroyed activity no longer references its views.
	 */
	@Override public void unbind(T target) {
		target.mTitleLayout = null;
		target.mRcvOrderList = null;
		target.mRefreshLayout = null;
		target.mBlankView = null;
		target.mCommonLoadingView = null;
	}
}
