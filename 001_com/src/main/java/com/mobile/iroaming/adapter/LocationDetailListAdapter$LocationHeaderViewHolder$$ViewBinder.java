/*
 * Looks up the header image, the logo image and the rounded frame in a location header row, stores
 * them in the LocationHeaderViewHolder fields, and clears those fields again in unbind.
 */
package com.mobile.iroaming.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.corner.RoundCornerFrameLayout;

public class LocationDetailListAdapter$LocationHeaderViewHolder$$ViewBinder<T extends LocationDetailListAdapter.LocationHeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All three lookups are required, so a header layout missing any of these ids fails during
    // bind instead of leaving a field null for bindHeader to use.
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = finder.<ImageView>castView(view, R.id.header, "field 'header'");
    view = finder.findRequiredView(source, R.id.logo, "field 'logoView'");
    target.logoView = finder.<ImageView>castView(view, R.id.logo, "field 'logoView'");
    view = finder.findRequiredView(source, R.id.fl_header, "field 'mFlHeader'");
    target.mFlHeader = finder.<RoundCornerFrameLayout>castView(view, R.id.fl_header, "field 'mFlHeader'");
  }

  @Override
  public void unbind(T target) {
    target.header = null;
    target.logoView = null;
    target.mFlHeader = null;
  }
}
