/*
 * Connects the three annotated fields of the about screen to views looked up by resource id, and
 * clears them again on unbind. Each view is required, and the two text fields are cast to their
 * declared type.
 */
package com.mobile.iroaming.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class AboutIRoamingActivity$$ViewBinder<T extends AboutIRoamingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.toolbar_title, "field 'toolBarTitle'");
    target.toolBarTitle = finder.castView(view, R.id.toolbar_title, "field 'toolBarTitle'");
    view = (View) finder.findRequiredView(source, R.id.tv_iroaming_statement, "field 'tvIRoamingStatement'");
    target.tvIRoamingStatement = finder.castView(view, R.id.tv_iroaming_statement, "field 'tvIRoamingStatement'");
    view = (View) finder.findRequiredView(source, R.id.back, "field 'back'");
    // back is declared as a plain View, so the found view is stored without a cast.
    target.back = view;
  }

  @Override
  public void unbind(T target) {
    // Nulling every field releases the views, so the target keeps no references to them after
    // unbind.
    target.toolBarTitle = null;
    target.tvIRoamingStatement = null;
    target.back = null;
  }
}
