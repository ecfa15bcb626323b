/*
 * Wires a country row holder to its three views: the clickable container, the flag image and the
 * name text. bind finds each required view by id in the source, casts it to its widget type and
 * assigns it to the matching holder field. unbind nulls all three fields. Each lookup passes the
 * field's name so that a missing view can be reported by that name.
 */
package com.mobile.iroaming.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class MultiLocationFragment$CountryMoreAdapter$CountryViewHolder$$ViewBinder<T extends MultiLocationFragment.CountryMoreAdapter.CountryViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // All three views must exist in the row layout, because the adapter's bind and click code
        // uses them without null checks.
        target.mRlCountryItem = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.rl_country_item, "field 'mRlCountryItem'"), R.id.rl_country_item, "field 'mRlCountryItem'");
        target.ivCountryFlag = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_country_flag, "field 'ivCountryFlag'"), R.id.iv_country_flag, "field 'ivCountryFlag'");
        target.tvCountryName = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_country_name, "field 'tvCountryName'"), R.id.tv_country_name, "field 'tvCountryName'");
    }

    @Override
    public void unbind(T target) {
        target.mRlCountryItem = null;
        target.ivCountryFlag = null;
        target.tvCountryName = null;
    }
}
