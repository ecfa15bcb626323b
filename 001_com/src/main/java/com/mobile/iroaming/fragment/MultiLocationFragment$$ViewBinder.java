/*
 * Fills and clears the fragment's recyclerView field. bind finds the required recycler_view view
 * in the source and casts it to RecyclerView before assigning it. unbind sets the field back to
 * null so the fragment no longer keeps the view once it is unbound.
 */
package com.mobile.iroaming.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class MultiLocationFragment$$ViewBinder<T extends MultiLocationFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.recyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recycler_view, "field 'recyclerView'"), R.id.recycler_view, "field 'recyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.recyclerView = null;
    }
}
