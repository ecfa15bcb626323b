/*
 * Connects a VoiceCallOrderCardHolder to its views. It uses the same two ids as the data-order
 * card binder, but casts order_card_view to VoiceCallOrderCardView. bind stores both required
 * views on the target, and unbind sets them back to null.
 */
package com.mobile.iroaming.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.widget.VoiceCallOrderCardView;

public class OrderAdapter$VoiceCallOrderCardHolder$$ViewBinder<T extends OrderAdapter.VoiceCallOrderCardHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.order_card_view, "field 'voiceCallOrderCardView'");
        target.voiceCallOrderCardView = (VoiceCallOrderCardView) finder.castView(view, R.id.order_card_view, "field 'voiceCallOrderCardView'");
        view = finder.findRequiredView(source, R.id.order_item_recoup, "field 'ivOrderRecoup'");
        target.ivOrderRecoup = (ImageView) finder.castView(view, R.id.order_item_recoup, "field 'ivOrderRecoup'");
    }

    @Override
    public void unbind(T target) {
        target.voiceCallOrderCardView = null;
        target.ivOrderRecoup = null;
    }
}
