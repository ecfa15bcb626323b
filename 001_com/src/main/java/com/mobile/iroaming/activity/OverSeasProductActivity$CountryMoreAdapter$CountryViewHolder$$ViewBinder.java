/*
 * Wires the three row views of a country item to CountryViewHolder when its constructor calls
 * ButterKnife.bind, and nulls them again on unbind.
 */
package com.mobile.iroaming.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class OverSeasProductActivity$CountryMoreAdapter$CountryViewHolder$$ViewBinder<T extends OverSeasProductActivity.CountryMoreAdapter.CountryViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each lookup is required: a missing id or a view of the wrong type fails at bind time
        // with an error naming the field, so the item_country layout must keep these ids and view
        // types.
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
