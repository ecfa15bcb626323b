/*
 * Drives a list of continent tabs with one selected entry. setContinents and setSelectedPosition
 * each store their value and redraw every row. onBindViewHolder styles the selected row, gives the
 * rows beside it corner backgrounds, and sets text, click handling and an accessibility
 * description. A click only forwards the adapter position to the listener, so the selection
 * changes only when the caller calls setSelectedPosition.
 */
package com.mobile.iroaming.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.torviria.core.utils.j0_2;
import com.vivo.ic.BaseLib;

import java.util.List;

import app.util.AccessibilityUtils;
import app.util.DeviceTypeUtils;
import app.util.DisplayUtils;
import app.util.MultiWindowUtils;
import app.util.SystemUtils2;

public class AreaTypeAdapter extends RecyclerView.Adapter<AreaTypeAdapter.SingleLocationHolder> {

    private final Context context;
    private OnItemClickListener listener;

    private List<String> continents;

    /**
     * Defaults to 0, so the first continent counts as selected until setSelectedPosition is
     * called.
     */
    private int selectedPosition;

    public AreaTypeAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public SingleLocationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_location_continent, parent, false);

        return new SingleLocationHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SingleLocationHolder holder, int position) {
        if (context == null) {
            return;
        }
        // 根据设备形态设置宽度
        if (DeviceTypeUtils.isFoldableAsPad() && !MultiWindowUtils.isSplitScreenMode(context)) {
            // On a foldable used as a pad outside split-screen, the value passed is 186dp in
            // pixels; in every other case it is 84dp.
            j0_2.h1(holder.tvContinent, DisplayUtils.dpToPx(context, 186f));
        } else {
            j0_2.h1(holder.tvContinent, DisplayUtils.dpToPx(context, 84f));
        }
        // Cleared first, so the trailing extra row, which gets no continent name below, shows
        // blank text on a recycled holder.
        holder.tvContinent.setText("");
        if (position == selectedPosition) {
            //设置文字和背景
            holder.tvContinent.setTextSize(14);
            holder.tvContinent.setTextColor(context.getColor(R.color.common_main_content_color));
            holder.tvContinent.setTypeface(Typeface.DEFAULT_BOLD);
            holder.tvContinent.setBackgroundResource(R.drawable.bg_continent_selected);
        } else {
            //设置文字和背景

            holder.tvContinent.setTextSize(13);
            holder.tvContinent.setTextColor(context.getColor(R.color.common_second_content_color));
            holder.tvContinent.setTypeface(Typeface.DEFAULT);
            // Rows around the selection get rounded corners. With selection 2, row 1 gets the
            // right-down background and row 3 the right-up one. The selectedPosition > 0 check
            // stops a holder whose adapter position is NO_POSITION (-1) from matching when the
            // selection is 0. With three continents and selection 2, the trailing extra row 3 gets
            // the right-up background.
            if (selectedPosition > 0 && holder.getAdapterPosition() == selectedPosition - 1) {
                holder.tvContinent.setBackgroundResource(R.drawable.bg_gray_corner_8_right_down);
            } else if (position == selectedPosition + 1) {
                holder.tvContinent.setBackgroundResource(R.drawable.bg_gray_corner_8_right_up);
            } else {
                holder.tvContinent.setBackgroundResource(R.drawable.bg_continent_unselected);
            }

        }
        //设置大洲文字
        if (position < continents.size()) {
            holder.tvContinent.setText(continents.get(holder.getAdapterPosition()));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //选择的同一个区域 不处理
                    if (selectedPosition == holder.getAdapterPosition()) {
                        return;
                    }
                    if (listener != null) {
                        listener.onItemClick(v, holder.getAdapterPosition());
                    }
                }
            });
            String disable = BaseLib.getContext().getString(R.string.comment_talkback_comment_unselected);
            String enable = BaseLib.getContext().getString(R.string.common_talkback_text_click_to_activation);
            if (position == selectedPosition) {
                disable = BaseLib.getContext().getString(R.string.comment_talkback_comment_selected);
                enable = "";
            }
            // Unselected rows read as the unselected prefix, the name and the activation hint. The
            // selected row reads as the selected prefix and the name only.
            holder.itemView.setContentDescription(disable + holder.tvContinent.getText() + enable);
        } else {
            // The trailing extra row clears any click handler and description left over from
            // recycling.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setContentDescription(null);
        }
    }

    static class SingleLocationHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.layout_root)
        View viewRoot;
        @Bind(R.id.tv_continent)
        TextView tvContinent;

        public SingleLocationHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            SystemUtils2.unsetNightMode(view);
            AccessibilityUtils.setImportantForAccessibility(view, true);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the continent count. The last row has no continent and is drawn as an
        // empty tab that cannot be clicked.
        return continents == null ? 0 : continents.size() + 1;
    }

    /**
     * 绑定条目点击事件
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 设置可选区域数据
     */
    public void setContinents(List<String> continents) {
        // Keeps the caller's list itself, not a copy. Passing null makes the adapter empty.
        this.continents = continents;
        notifyDataSetChanged();
    }

    /**
     * 设置选中位置
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        /**
         * 条目点击事件
         */
        void onItemClick(View view, int position);

    }

}
