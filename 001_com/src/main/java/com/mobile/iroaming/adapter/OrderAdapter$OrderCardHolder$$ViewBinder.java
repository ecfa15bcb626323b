/*
 * Connects an OrderCardHolder to its views. bind looks up the two required views by id in the
 * source, casts each one to its field's type and stores it on the target. unbind sets both fields
 * back to null, so the holder stops referencing views after it is unbound.
 */
package com.mobile.iroaming.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.DataOrderCardView;

public class OrderAdapter$OrderCardHolder$$ViewBinder<T extends OrderAdapter.OrderCardHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required, so the failure message names the field that could not be found
        // or cast.
        view = finder.findRequiredView(source, R.id.order_card_view, "field 'orderCardView'");
        target.orderCardView = (DataOrderCardView) finder.castView(view, R.id.order_card_view, "field 'orderCardView'");
        view = finder.findRequiredView(source, R.id.order_item_recoup, "field 'ivOrderRecoup'");
        target.ivOrderRecoup = (ImageView) finder.castView(view, R.id.order_item_recoup, "field 'ivOrderRecoup'");
    }

    @Override
    public void unbind(T target) {
        target.orderCardView = null;
        target.ivOrderRecoup = null;
    }
}
