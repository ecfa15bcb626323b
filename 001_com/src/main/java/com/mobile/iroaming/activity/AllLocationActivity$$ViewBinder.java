/*
 * Connects the view fields of AllLocationActivity to the views of its inflated layout. bind looks
 * up each required id through the Finder, casts the view to the field's type and stores it on the
 * target. unbind sets the same seven fields back to null, so bind has to run again before those
 * fields are used.
 */
package com.mobile.iroaming.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.IroamingToolBar;
import com.vivo.springkit.nestedScroll.NestedScrollLayout3;

public class AllLocationActivity$$ViewBinder<T extends AllLocationActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each lookup passes a description naming the field, which ButterKnife puts in the error it
    // raises when the id is absent from the layout.
    target.mListAreaTypeView = finder.castView(finder.findRequiredView(source, R.id.list_location_type, "field 'mListAreaTypeView'"), R.id.list_location_type, "field 'mListAreaTypeView'");
    target.mListView = finder.castView(finder.findRequiredView(source, R.id.list_location, "field 'mListView'"), R.id.list_location, "field 'mListView'");
    target.mTitleLayout = finder.castView(finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'"), R.id.title_layout, "field 'mTitleLayout'");
    target.mContent = finder.castView(finder.findRequiredView(source, R.id.ll_content, "field 'mContent'"), R.id.ll_content, "field 'mContent'");
    target.mNestedScrollType = finder.castView(finder.findRequiredView(source, R.id.nested_scroll_location_type, "field 'mNestedScrollType'"), R.id.nested_scroll_location_type, "field 'mNestedScrollType'");
    target.mNestedScrollLocation = finder.castView(finder.findRequiredView(source, R.id.nested_scroll_location, "field 'mNestedScrollLocation'"), R.id.nested_scroll_location, "field 'mNestedScrollLocation'");
    // mViewSpace is declared as a plain View, so its lookup needs no cast.
    target.mViewSpace = finder.findRequiredView(source, R.id.view_space, "field 'mViewSpace'");
  }

  @Override
  public void unbind(T target) {
    // After this the activity holds no references to the bound views, and any code that reads
    // these fields without a null check will fail.
    target.mListAreaTypeView = null;
    target.mListView = null;
    target.mTitleLayout = null;
    target.mContent = null;
    target.mNestedScrollType = null;
    target.mNestedScrollLocation = null;
    target.mViewSpace = null;
  }
}
