/*
 * Shows popular search destinations as a list of names, one HotLocationDataBean per row, for
 * LocationSearchActivity. ButterKnife fills each holder's name TextView when the holder is
 * created, and bind copies the bean's name into it. Null beans leave the row unchanged.
 */
package com.mobile.iroaming.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.LocationSearchActivity;
import com.mobile.iroaming.bean.HotLocationDataBean;

import java.util.List;

public class SearchHotLocationAdapter extends BaseRecyclerAdapter<HotLocationDataBean> {
    private Activity activity;

    public SearchHotLocationAdapter(final LocationSearchActivity activity, final List<HotLocationDataBean> list) {
        super(activity, list);
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, final int i) {
        super.onBindViewHolder(viewHolder, i);
        // This cast holds because onCreateViewHolder only creates HotLocationHolder.
        HotLocationHolder holder = (HotLocationHolder) viewHolder;
        final HotLocationDataBean bean = getItem(i);
        if (bean == null) {
            return;
        }
        holder.bindLocation(bean);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final @NonNull ViewGroup viewGroup, final int i) {
        // Inflating with a null root drops the layout parameters declared on the row's root
        // element. Each holder is created with clickable set to true.
        final View view = View.inflate(activity, R.layout.layout_search_hot_location, null);
        return new HotLocationHolder(view, true);
    }

    class HotLocationHolder extends BaseRecyclerAdapter<HotLocationDataBean>.ViewHolder {

        @Bind(R.id.tv_location_name)
        TextView mTvLocationName;

        public HotLocationHolder(final View view, final boolean clickable) {
            super(view, clickable);
            // Fills mTvLocationName; bindLocation depends on this having run.
            ButterKnife.bind(this, view);
        }

        private void bindLocation(final HotLocationDataBean hotLocationDataBean) {
            if (hotLocationDataBean == null) {
                return;
            }
            mTvLocationName.setText(hotLocationDataBean.getName());
        }

    }
}
