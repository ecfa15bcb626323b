/*
 * Fills a HotLocationHolder's mTvLocationName from its view and clears it again on unbind;
 * ButterKnife.bind in SearchHotLocationAdapter uses this binder.
 */
package com.mobile.iroaming.adapter;

import android.view.View;

import com.mobile.iroaming.R;

public class SearchHotLocationAdapter$HotLocationHolder$$ViewBinder<T extends com.mobile.iroaming.adapter.SearchHotLocationAdapter.HotLocationHolder> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, final Object source) {
    View view;
    // findRequiredView fails when the layout lacks tv_location_name, and names the field in its
    // error.
    view = finder.findRequiredView(source, R.id.tv_location_name, "field 'mTvLocationName'");
    target.mTvLocationName = finder.castView(view, R.id.tv_location_name, "field 'mTvLocationName'");
  }

  @Override
  public void unbind(final T target) {
    target.mTvLocationName = null;
  }
}
