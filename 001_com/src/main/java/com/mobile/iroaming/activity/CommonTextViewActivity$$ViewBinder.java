/*
 * Binds the activity's five view fields to the views found by resource id in the given source, and
 * clears them on unbind. For each field, findRequiredView fails if that id is absent, and castView
 * converts the view to the field's declared type.
 */
package com.mobile.iroaming.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class CommonTextViewActivity$$ViewBinder<T extends CommonTextViewActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_common_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_common_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn'");
    target.rightBtn = finder.castView(view, R.id.right_btn, "field 'rightBtn'");
    view = finder.findRequiredView(source, R.id.view_header_line, "field 'viewHeaderLine'");
    // The header line field is a plain View, so it takes the found view without a cast.
    target.viewHeaderLine = view;
  }

  @Override public void unbind(T target) {
    // Nulling every bound field drops the references to the views after unbind.
    target.tvContent = null;
    target.back = null;
    target.toolbarTitle = null;
    target.rightBtn = null;
    target.viewHeaderLine = null;
  }
}
