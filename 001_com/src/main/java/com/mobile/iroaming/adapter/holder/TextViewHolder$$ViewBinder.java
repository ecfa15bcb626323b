/*
 * Binds the optional group title view of a TextViewHolder and sets it back to null on unbind.
 */
package com.mobile.iroaming.adapter.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class TextViewHolder$$ViewBinder<T extends TextViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findOptionalView returns null instead of failing when the id is absent, so a layout
        // without this view leaves tvGroupTitle null.
        view = finder.findOptionalView(source, R.id.tv_group_title, null);
        target.tvGroupTitle = finder.castView(view, R.id.tv_group_title, "field 'tvGroupTitle'");
    }

    @Override
    public void unbind(T target) {
        target.tvGroupTitle = null;
    }
}
