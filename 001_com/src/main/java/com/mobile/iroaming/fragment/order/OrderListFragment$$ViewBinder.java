/*
 * Binds OrderListFragment's six view fields to views in the inflated layout and clears them again
 * on unbind. Each lookup uses findRequiredView, which throws with the quoted field description if
 * the id is missing. The view is then cast to the field's type. view_empty_order is a plain View,
 * so it is assigned without a cast.
 */
package com.mobile.iroaming.fragment.order;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.view.BaseRecyclerView;

public class OrderListFragment$$ViewBinder<T extends OrderListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    target.tv_toolbar_title = finder.castView(view, R.id.tv_toolbar_title, "field 'tv_toolbar_title'");
    view = finder.findRequiredView(source, R.id.iv_right_menu, "field 'iv_right_menu'");
    target.iv_right_menu = finder.castView(view, R.id.iv_right_menu, "field 'iv_right_menu'");
    view = finder.findRequiredView(source, R.id.swipe_layout, "field 'swipeLayout'");
    target.swipeLayout = finder.castView(view, R.id.swipe_layout, "field 'swipeLayout'");
    view = finder.findRequiredView(source, R.id.list, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.list, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.view_empty_order, "field 'view_empty_order'");
    target.view_empty_order = view;
    view = finder.findRequiredView(source, R.id.btn_buy, "field 'btn_buy'");
    target.btn_buy = finder.castView(view, R.id.btn_buy, "field 'btn_buy'");
  }

  @Override
  public void unbind(T target) {
    // Nulls every field that bind set, so the fragment keeps no views after its view is gone. The
    // fragment's null checks, such as checkRootListNull, then see the unbound state.
    target.tv_toolbar_title = null;
    target.iv_right_menu = null;
    target.swipeLayout = null;
    target.mRecyclerView = null;
    target.view_empty_order = null;
    target.btn_buy = null;
  }
}
