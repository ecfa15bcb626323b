/*
 * Looks up the header and logo image views in the given source and assigns them to a
 * LocationHeaderViewHolder; unbind clears both fields again. Each lookup is required, so a layout
 * missing either id fails at bind time instead of leaving a null field.
 */
package com.mobile.iroaming.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class LocationHeaderViewHolder$$ViewBinder<T extends LocationHeaderViewHolder>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.header, "field 'header'");
        target.header = (ImageView) finder.castView(view, R.id.header, "field 'header'");
        view = (View) finder.findRequiredView(source, R.id.logo, "field 'logoView'");
        target.logoView = (ImageView) finder.castView(view, R.id.logo, "field 'logoView'");
    }

    @Override
    public void unbind(T target) {
        target.header = null;
        target.logoView = null;
    }
}
