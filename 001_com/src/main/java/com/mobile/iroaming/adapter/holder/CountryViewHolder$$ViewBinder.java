/*
 * Copies the three views of a country list row from the source view into a CountryViewHolder's
 * fields when bind runs, and sets them back to null on unbind.
 */
package com.mobile.iroaming.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class CountryViewHolder$$ViewBinder<T extends CountryViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws when an id is missing from the source view, so the row layout
        // must contain all three ids; castView then converts each view to its field's type.
        view = finder.findRequiredView(source, R.id.rl_country_item, "field 'rlCountryItem'");
        target.rlCountryItem = finder.castView(view, R.id.rl_country_item, "field 'rlCountryItem'");
        view = finder.findRequiredView(source, R.id.iv_country_flag, "field 'ivCountryFlag'");
        target.ivCountryFlag = finder.castView(view, R.id.iv_country_flag, "field 'ivCountryFlag'");
        view = finder.findRequiredView(source, R.id.tv_country_name, "field 'tvCountryName'");
        target.tvCountryName = finder.castView(view, R.id.tv_country_name, "field 'tvCountryName'");
    }

    @Override
    public void unbind(T target) {
        target.rlCountryItem = null;
        target.ivCountryFlag = null;
        target.tvCountryName = null;
    }
}
