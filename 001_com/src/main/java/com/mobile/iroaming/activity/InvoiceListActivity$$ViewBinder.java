/*
 * Connects each view field of an InvoiceListActivity to the view carrying the matching resource
 * id, and later releases them. bind looks every view up in the source through the Finder, casts it
 * to the field's declared type and stores it on the target. unbind sets the same eleven fields
 * back to null. A field added to one method must also be added to the other, so the two lists stay
 * in step.
 */
package com.mobile.iroaming.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class InvoiceListActivity$$ViewBinder<T extends InvoiceListActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// One local is reused for every lookup. findRequiredView fails with an error quoting the
		// given field description when the id is absent from the source, so a layout missing any
		// of these eleven ids stops binding before the activity uses its fields.
		View view;
		view = finder.findRequiredView(source, R.id.invoice_title_layout, "field 'mToolBar'");
		target.mToolBar = finder.castView(view, R.id.invoice_title_layout, "field 'mToolBar'");
		view = finder.findRequiredView(source, R.id.invoice_refresh_layout, "field 'mRefreshLayout'");
		target.mRefreshLayout = finder.castView(view, R.id.invoice_refresh_layout, "field 'mRefreshLayout'");
		view = finder.findRequiredView(source, R.id.invoice_list, "field 'mInvoiceRecyclerView'");
		target.mInvoiceRecyclerView = finder.castView(view, R.id.invoice_list, "field 'mInvoiceRecyclerView'");
		view = finder.findRequiredView(source, R.id.cb_invoice, "field 'mSelectAll'");
		target.mSelectAll = finder.castView(view, R.id.cb_invoice, "field 'mSelectAll'");
		view = finder.findRequiredView(source, R.id.tv_select_order_count, "field 'mSelectCount'");
		target.mSelectCount = finder.castView(view, R.id.tv_select_order_count, "field 'mSelectCount'");
		view = finder.findRequiredView(source, R.id.tv_select_order_price, "field 'mSelectPrice'");
		target.mSelectPrice = finder.castView(view, R.id.tv_select_order_price, "field 'mSelectPrice'");
		view = finder.findRequiredView(source, R.id.invoice_next_step, "field 'mNextStepButton'");
		target.mNextStepButton = finder.castView(view, R.id.invoice_next_step, "field 'mNextStepButton'");
		view = finder.findRequiredView(source, R.id.tv_selectAll, "field 'mSelectAllText'");
		target.mSelectAllText = finder.castView(view, R.id.tv_selectAll, "field 'mSelectAllText'");
		view = finder.findRequiredView(source, R.id.layout_bottom, "field 'mLayoutBottom'");
		target.mLayoutBottom = finder.castView(view, R.id.layout_bottom, "field 'mLayoutBottom'");
		view = finder.findRequiredView(source, R.id.common_loading, "field 'mCommonLoadingView'");
		target.mCommonLoadingView = finder.castView(view, R.id.common_loading, "field 'mCommonLoadingView'");
		view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
		target.mScrollView = finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
	}

	/**
	 * Nulls exactly the fields bind assigned, in the same order. This drops the activity's
	 * references to its views; any field left out here would keep its view reachable after
	 * unbinding.
	 */
	@Override
	public void unbind(T target) {
		target.mToolBar = null;
		target.mRefreshLayout = null;
		target.mInvoiceRecyclerView = null;
		target.mSelectAll = null;
		target.mSelectCount = null;
		target.mSelectPrice = null;
		target.mNextStepButton = null;
		target.mSelectAllText = null;
		target.mLayoutBottom = null;
		target.mCommonLoadingView = null;
		target.mScrollView = null;
	}
}
