/*
 * ButterKnife binder that looks up the lv_continent ListView in the inflated layout, assigns it to
 * the fragment's field, and clears that field again on unbind.
 */
package com.mobile.iroaming.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class ContinentFragment$$ViewBinder<T extends ContinentFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the given field description if the id is not present in the
        // layout.
        view = finder.findRequiredView(source, R.id.lv_continent, "field 'lv_continent'");
        target.lv_continent = finder.<ListView>castView(view, R.id.lv_continent, "field 'lv_continent'");
    }

    @Override
    public void unbind(T target) {
        target.lv_continent = null;
    }
}
