/*
 * Connects the views in LocationSearchActivity's layout to the activity's eight view fields
 * through ButterKnife's Finder, and clears those fields again on unbind. bind looks up each view
 * id in source. Where the field is a specific widget type, bind casts the view to that type.
 * unbind sets every one of those fields back to null, so bind must run before the activity reads
 * them.
 */
package com.mobile.iroaming.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.FlowLayout;
import com.mobile.iroaming.widget.IroamingRecyclerView;
import com.mobile.iroaming.widget.IroamingSearchView;
import com.mobile.iroaming.widget.MainLocationItem;
import com.torviria.core.blur.VBlurLinearLayout;

public class LocationSearchActivity$$ViewBinder<T extends LocationSearchActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup passes a field description, so a missing id or a view of the wrong type fails with
   * an error that names the field, rather than leaving it null.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_search_result, "field 'mSearchResultView'");
    target.mSearchResultView = (IroamingRecyclerView) finder.castView(view, R.id.lv_search_result, "field 'mSearchResultView'");
    view = finder.findRequiredView(source, R.id.v_search_view, "field 'mSearchView'");
    target.mSearchView = (IroamingSearchView) finder.castView(view, R.id.v_search_view, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.layout_hot_location, "field 'mLayoutHotLocation'");
    target.mLayoutHotLocation = (MainLocationItem) finder.castView(view, R.id.layout_hot_location, "field 'mLayoutHotLocation'");
    view = finder.findRequiredView(source, R.id.flow_layout_search_history, "field 'mFlowLayoutSearchHistory'");
    target.mFlowLayoutSearchHistory = (FlowLayout) finder.castView(view, R.id.flow_layout_search_history, "field 'mFlowLayoutSearchHistory'");
    view = finder.findRequiredView(source, R.id.layout_search_history, "field 'mLayoutSearchHistory'");
    // mLayoutSearchHistory and mLayoutSearchContent are declared as plain View, so the found view
    // is assigned directly without castView.
    target.mLayoutSearchHistory = view;
    view = finder.findRequiredView(source, R.id.tv_delete, "field 'mIvDelete'");
    target.mIvDelete = (TextView) finder.castView(view, R.id.tv_delete, "field 'mIvDelete'");
    view = finder.findRequiredView(source, R.id.layout_search_content, "field 'mLayoutSearchContent'");
    target.mLayoutSearchContent = view;
    view = finder.findRequiredView(source, R.id.top_layout, "field 'mTopLayout'");
    target.mTopLayout = (VBlurLinearLayout) finder.castView(view, R.id.top_layout, "field 'mTopLayout'");
  }

  /**
   * After this runs, the target no longer refers to any bound view, and any later use of these
   * fields sees null.
   */
  @Override public void unbind(T target) {
    target.mSearchResultView = null;
    target.mSearchView = null;
    target.mLayoutHotLocation = null;
    target.mFlowLayoutSearchHistory = null;
    target.mLayoutSearchHistory = null;
    target.mIvDelete = null;
    target.mLayoutSearchContent = null;
    target.mTopLayout = null;
  }
}
