/*
 * Copies views from a ProblemSubmitActivity layout into that activity's fields. bind casts each
 * required view to its field type, and unbind clears all ten fields. Eight lookups are required
 * and fail when their id is absent. The two layout containers use the optional lookup, so layouts
 * without them still bind and leave those fields null, which matches their @Nullable marking.
 */
package com.mobile.iroaming.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class ProblemSubmitActivity$$ViewBinder<T extends com.mobile.iroaming.activity.ProblemSubmitActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbar_title'");
    target.toolbar_title = (TextView) finder.castView(view, R.id.toolbar_title, "field 'toolbar_title'");
    view = finder.findRequiredView(source, R.id.back, "field 'back'");
    target.back = (ImageView) finder.castView(view, R.id.back, "field 'back'");
    view = finder.findRequiredView(source, R.id.right_btn, "field 'rightBtn'");
    target.rightBtn = (Button) finder.castView(view, R.id.right_btn, "field 'rightBtn'");
    view = finder.findRequiredView(source, R.id.problem_text, "field 'problemText'");
    target.problemText = (EditText) finder.castView(view, R.id.problem_text, "field 'problemText'");
    view = finder.findRequiredView(source, R.id.problem_phone, "field 'problemPhone'");
    target.problemPhone = (EditText) finder.castView(view, R.id.problem_phone, "field 'problemPhone'");
    view = finder.findRequiredView(source, R.id.problem_qq, "field 'problemQq'");
    target.problemQq = (EditText) finder.castView(view, R.id.problem_qq, "field 'problemQq'");
    // The id problemEmail is bound to the field problem_email; the two names differ in style, so a
    // rename must change both places.
    view = finder.findRequiredView(source, R.id.problemEmail, "field 'problem_email'");
    target.problem_email = (EditText) finder.castView(view, R.id.problemEmail, "field 'problem_email'");
    view = finder.findRequiredView(source, R.id.qq_edit, "field 'qqEdit'");
    target.qqEdit = (TextView) finder.castView(view, R.id.qq_edit, "field 'qqEdit'");
    // The optional lookup passes no description because a missing view is not an error here; the
    // field simply becomes null.
    view = finder.findOptionalView(source, R.id.problem_layout, null);
    target.problemLayout = view;
    view = finder.findOptionalView(source, R.id.qq_layout, null);
    target.qqLayout = view;
  }

  /**
   * Setting every field to null, including the optional ones, drops all view references held by
   * the activity.
   */
  @Override public void unbind(T target) {
    target.toolbar_title = null;
    target.back = null;
    target.rightBtn = null;
    target.problemText = null;
    target.problemPhone = null;
    target.problemQq = null;
    target.problem_email = null;
    target.qqEdit = null;
    target.problemLayout = null;
    target.qqLayout = null;
  }
}
