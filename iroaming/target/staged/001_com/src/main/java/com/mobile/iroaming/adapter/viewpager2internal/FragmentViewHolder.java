package com.mobile.iroaming.adapter.viewpager2internal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A page of FragmentStateAdapter: a full-size FrameLayout that hosts the page fragment's view.
 */
public final class FragmentViewHolder extends RecyclerView.ViewHolder {

    private FragmentViewHolder(@NonNull FrameLayout container) {
        super(container);
    }

    @NonNull
    static FragmentViewHolder create(@NonNull ViewGroup parent) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.setId(View.generateViewId());
        container.setSaveEnabled(false);
        return new FragmentViewHolder(container);
    }

    @NonNull
    public FrameLayout getContainer() {
        return (FrameLayout) itemView;
    }
}
