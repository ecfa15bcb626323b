/*
 * Wires an activity's view fields to its layout for ButterKnife: bind looks up five views by
 * resource id in the source and casts each into its field, and unbind sets the same five fields
 * back to null. The activity's fields are package-visible, so this binder has to sit in the
 * activity's package to assign them.
 */
package com.mobile.iroaming.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.CommonLoadingView;
import com.mobile.iroaming.widget.IroamingToolBar;
import com.mobile.iroaming.widget.SafeScrollView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;

public class InvoiceHistoryListActivity$$ViewBinder<T extends InvoiceHistoryListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView call fails with an error carrying the given field description if the
    // id is absent, so a layout without any one of these ids stops binding instead of leaving a
    // null field.
    view = finder.findRequiredView(source, R.id.invoice_title_layout, "field 'mToolBar'");
    target.mToolBar = (IroamingToolBar) finder.castView(view, R.id.invoice_title_layout, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.invoice_refresh_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (VSmartRefreshLayout) finder.castView(view, R.id.invoice_refresh_layout, "field 'mRefreshLayout'");
    view = finder.findRequiredView(source, R.id.invoice_list, "field 'invoiceRecyclerView'");
    target.invoiceRecyclerView = (RecyclerView) finder.castView(view, R.id.invoice_list, "field 'invoiceRecyclerView'");
    view = finder.findRequiredView(source, R.id.common_loading, "field 'mCommonLoadingView'");
    target.mCommonLoadingView = (CommonLoadingView) finder.castView(view, R.id.common_loading, "field 'mCommonLoadingView'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = (SafeScrollView) finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
  }

  @Override
  public void unbind(T target) {
    target.mToolBar = null;
    target.mRefreshLayout = null;
    target.invoiceRecyclerView = null;
    target.mCommonLoadingView = null;
    target.mScrollView = null;
  }
}
