/*
 * Copies views from an inflated activity layout into the six view fields of a
 * DirectedAppsActivity, and clears them again on unbind. ButterKnife.bind(this) in the activity
 * reaches bind. For each field, bind looks up the id in source and then casts the view to that
 * field's type. unbind sets the same fields to null, so the activity stops holding those views.
 */
package com.mobile.iroaming.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.IroamingToolBar;
import com.mobile.iroaming.widget.SafeScrollView;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

public class DirectedAppsActivity$$ViewBinder<T extends DirectedAppsActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required. The quoted field name is what ButterKnife's error reports if the id
    // is absent from the layout, and castView likewise names the field if the view has another
    // type.
    view = finder.findRequiredView(source, R.id.tv_directed_apps_sum, "field 'tvDirectedAppsSum'");
    target.tvDirectedAppsSum = (TextView) finder.castView(view, R.id.tv_directed_apps_sum, "field 'tvDirectedAppsSum'");
    view = finder.findRequiredView(source, R.id.lv_directed_app, "field 'lvDirectedApp'");
    target.lvDirectedApp = (RecyclerView) finder.castView(view, R.id.lv_directed_app, "field 'lvDirectedApp'");
    view = finder.findRequiredView(source, R.id.title_layout, "field 'mToolBar'");
    target.mToolBar = (IroamingToolBar) finder.castView(view, R.id.title_layout, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'");
    target.mScrollView = (SafeScrollView) finder.castView(view, R.id.scroll_view, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'mContent'");
    target.mContent = (LinearLayout) finder.castView(view, R.id.ll_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.layout_nested_scroll, "field 'mNestedScrollLayout'");
    target.mNestedScrollLayout = (NestedScrollLayout) finder.castView(view, R.id.layout_nested_scroll, "field 'mNestedScrollLayout'");
  }

  @Override
  public void unbind(T target) {
    target.tvDirectedAppsSum = null;
    target.lvDirectedApp = null;
    target.mToolBar = null;
    target.mScrollView = null;
    target.mContent = null;
    target.mNestedScrollLayout = null;
  }
}
