/*
 * Copies five views from the inflated layout into the activity's fields by resource id, and clears
 * the same five fields on unbind. The activity calls ButterKnife.bind(this) right after
 * setContentView in onCreate, so every required lookup searches the layout that is already in
 * place.
 */
package com.mobile.iroaming.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class LocationDetailActivity$$ViewBinder<T extends LocationDetailActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each findRequiredView call fails with the quoted field name in its message when the id is
     * absent. castView then converts the found View to the declared type of the target field.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.recyclerView = finder.castView(
                (View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"),
                R.id.recycler_view, "field 'recyclerView'");
        target.swipeLayout = finder.castView(
                (View) finder.findRequiredView(source, R.id.swipe_layout, "field 'swipeLayout'"),
                R.id.swipe_layout, "field 'swipeLayout'");
        target.mTitleLayout = finder.castView(
                (View) finder.findRequiredView(source, R.id.title_layout, "field 'mTitleLayout'"),
                R.id.title_layout, "field 'mTitleLayout'");
        target.mCommonLoadingView = finder.castView(
                (View) finder.findRequiredView(source, R.id.common_loading, "field 'mCommonLoadingView'"),
                R.id.common_loading, "field 'mCommonLoadingView'");
        target.mScrollView = finder.castView(
                (View) finder.findRequiredView(source, R.id.scroll_view, "field 'mScrollView'"),
                R.id.scroll_view, "field 'mScrollView'");
    }

    /**
     * Sets each bound field back to null so the activity keeps no view references after unbinding.
     * The views themselves are not touched.
     */
    @Override
    public void unbind(T target) {
        target.recyclerView = null;
        target.swipeLayout = null;
        target.mTitleLayout = null;
        target.mCommonLoadingView = null;
        target.mScrollView = null;
    }
}
