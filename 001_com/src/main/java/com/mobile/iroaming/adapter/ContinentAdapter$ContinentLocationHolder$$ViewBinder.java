/*
 * Binds the five views of a continent list row to ContinentLocationHolder when its constructor
 * calls ButterKnife.bind, and nulls them on unbind.
 */
package com.mobile.iroaming.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class ContinentAdapter$ContinentLocationHolder$$ViewBinder<T extends ContinentAdapter.ContinentLocationHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.lnSubtitle = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ln_subtitle, "field 'lnSubtitle'"), R.id.ln_subtitle, "field 'lnSubtitle'");
        // tv_continent is bound to the catalog id, not an id named after the field; the
        // item_continent_location layout must contain every id here with a matching view type, or
        // bind fails with an error naming the field.
        target.tv_continent = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.catalog, "field 'tv_continent'"), R.id.catalog, "field 'tv_continent'");
        target.iv_location_icon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_location_icon, "field 'iv_location_icon'"), R.id.iv_location_icon, "field 'iv_location_icon'");
        target.tv_locationName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_location_name, "field 'tv_locationName'"), R.id.tv_location_name, "field 'tv_locationName'");
        target.ll_content = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.ll_content, "field 'll_content'"), R.id.ll_content, "field 'll_content'");
    }

    @Override
    public void unbind(T target) {
        // Unbinding drops all five references, so the holder no longer points at its row views.
        target.lnSubtitle = null;
        target.tv_continent = null;
        target.iv_location_icon = null;
        target.tv_locationName = null;
        target.ll_content = null;
    }
}
