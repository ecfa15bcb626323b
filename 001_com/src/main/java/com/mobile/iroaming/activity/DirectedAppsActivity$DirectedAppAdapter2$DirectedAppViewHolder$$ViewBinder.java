/*
 * Fills the icon, name and description fields of one directed-app list row from its item view, and
 * nulls them on unbind. The view holder's constructor triggers bind through ButterKnife.bind(this,
 * itemView).
 */
package com.mobile.iroaming.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.ExpandableTextView;

public class DirectedAppsActivity$DirectedAppAdapter2$DirectedAppViewHolder$$ViewBinder<T extends DirectedAppsActivity.DirectedAppAdapter2.DirectedAppViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_directed_app_icon, "field 'ivDirectedAppIcon'");
    target.ivDirectedAppIcon = (ImageView) finder.castView(view, R.id.iv_directed_app_icon, "field 'ivDirectedAppIcon'");
    view = finder.findRequiredView(source, R.id.tv_directed_app_name, "field 'tvDirectedAppName'");
    target.tvDirectedAppName = (TextView) finder.castView(view, R.id.tv_directed_app_name, "field 'tvDirectedAppName'");
    view = finder.findRequiredView(source, R.id.tv_directed_app_desc, "field 'tvDirectedAppDesc'");
    // The description view must be an ExpandableTextView in the item layout, or the cast in
    // castView fails with this field named in the message.
    target.tvDirectedAppDesc = (ExpandableTextView) finder.castView(view, R.id.tv_directed_app_desc, "field 'tvDirectedAppDesc'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the three fields drops the holder's references to its row views.
    target.ivDirectedAppIcon = null;
    target.tvDirectedAppName = null;
    target.tvDirectedAppDesc = null;
  }
}
