/*
 * A binder that fills an AreaTypeAdapter row holder's root view and continent TextView from its
 * layout, both required, and nulls both again on unbind.
 */
package com.mobile.iroaming.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class AreaTypeAdapter$SingleLocationHolder$$ViewBinder<T extends AreaTypeAdapter.SingleLocationHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.viewRoot = finder.findRequiredView(source, R.id.layout_root, "field 'viewRoot'");
        // Only tvContinent needs a cast; viewRoot stays a plain View.
        target.tvContinent = finder.castView(finder.findRequiredView(source, R.id.tv_continent, "field 'tvContinent'"), R.id.tv_continent, "field 'tvContinent'");
    }

    @Override public void unbind(T target) {
        target.viewRoot = null;
        target.tvContinent = null;
    }
}
