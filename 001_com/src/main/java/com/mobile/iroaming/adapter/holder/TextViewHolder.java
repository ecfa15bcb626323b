/*
 * Holds a RecyclerView row whose single text view is bound through ButterKnife in the constructor
 * and receives a string in bind.
 */
package com.mobile.iroaming.adapter.holder;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.iroaming.R;

public class TextViewHolder extends RecyclerView.ViewHolder {

    @Nullable
    @Bind(R.id.tv_group_title)
    TextView tvGroupTitle;

    public TextViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Needs a row layout that contains tv_group_title, because the view is bound as optional and
     * is null otherwise.
     */
    public void bind(String details) {
        tvGroupTitle.setText(details);
    }
}
