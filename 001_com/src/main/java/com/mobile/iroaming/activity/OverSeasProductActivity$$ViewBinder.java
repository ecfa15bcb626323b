/*
 * Fills and clears the recyclerView field of OverSeasProductActivity: ButterKnife.bind on the
 * activity calls bind, and ButterKnife.unbind in onDestroy calls unbind.
 */
package com.mobile.iroaming.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class OverSeasProductActivity$$ViewBinder<T extends OverSeasProductActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // findRequiredView throws if the layout lacks overseas_recycler_view, and the quoted field
        // name is used in that error.
        target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.overseas_recycler_view, "field 'recyclerView'"), R.id.overseas_recycler_view, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
    }
}
