/*
 * Adapts an alphabetised list of SingleAreaListBean rows, showing a letter heading above the first
 * row of each letter and opening LocationDetailActivity on tap. The SectionIndexer methods map a
 * position to the uppercased first char of its letters, and map that char back to the first index
 * that has it. bindHolder uses this pair to decide where headings go. BaseRecyclerAdapter calls
 * createHolder and bindHolder, and setData swaps the list and redraws.
 */
package com.mobile.iroaming.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.LocationDetailActivity;
import com.mobile.iroaming.bean.SingleAreaBean;
import com.mobile.iroaming.bean.SingleAreaListBean;
import com.mobile.iroaming.util.ToastUtils;
import com.mobile.iroaming.util.AnalyticsUtils;
import com.mobile.iroaming.util.ImageLoader;
import com.vivo.ic.BaseLib;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SingleLocationAdapter extends BaseRecyclerAdapter<SingleAreaListBean> implements SectionIndexer {

    public SingleLocationAdapter(Context context, List<SingleAreaListBean> list) {
        super(context, list);
    }

    @Override
    protected AreaContract createHolder(ViewGroup parent, int type, int layoutId) {
        // Inflated without a parent, so the row root's XML layout params are not applied against
        // the RecyclerView.
        View view = View.inflate(getContext(), R.layout.item_single_location, null);
        return new SingleLocationHolder(view);
    }

    public void setData(List<SingleAreaListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void bindHolder(AreaContract holder, final SingleAreaListBean item, int position) {
        super.bindHolder(holder, item, position);
        SingleLocationHolder locationHolder = (SingleLocationHolder) holder;
        // For letters ["a", "B", "b"], position 2 has section 66 and getPositionForSection(66)
        // returns 1, so row 2 hides its heading while rows 0 and 1 show one; the heading text is
        // the row's own letters string, not the uppercased char.
        int section = getSectionForPosition(position);
        //如果当前位置等于该分类首字母的position,则认为是第一次出现
        if (position == getPositionForSection(section)) {
            locationHolder.lnSubtitle.setVisibility(View.VISIBLE);
            String letter = item.getLetters();
            locationHolder.tv_letter.setText(letter);
        } else {
            locationHolder.lnSubtitle.setVisibility(View.GONE);
        }

        // A row with no area bean still renders, with an empty name and a cleared icon so a
        // recycled row loses its old image, and tapping it shows the location_off_shelve toast.
        final SingleAreaBean data = items.get(position).getAreaLister();
        locationHolder.tv_locationName.setText(data == null ? "" : data.getAreaName());

        if (data != null) {
            ImageLoader.load(data.getLogoUrl(), locationHolder.iv_location_icon);
        } else {
            locationHolder.iv_location_icon.setImageDrawable(null);
        }
        locationHolder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    ToastUtils.show(BaseLib.getContext().getString(R.string.location_off_shelve));
                } else {
                    Map<String, String> map = new HashMap();
                    map.put("c_code", data.getAreaId());
                    AnalyticsUtils.reportEvent("007|001|01|048", map, 2);

                    Intent intent = new Intent(BaseLib.getContext(), LocationDetailActivity.class);
                    // Needs an area id that parses as an int, or Integer.parseInt throws before
                    // the start.
                    intent.putExtra("info", Integer.parseInt(data.getAreaId()));
                    intent.putExtra("from", 3);
                    // Starting from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, hence
                    // the fallback that adds it and starts through the application context.
                    if (getContext() != null && getContext() instanceof Activity) {
                        getContext().startActivity(intent);
                    } else {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        BaseLib.getContext().startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan from the top, so each call costs up to getCount() steps and every bound row
        // pays that cost. Headings come out right only when items are grouped by first letter,
        // because only the earliest match counts. Returns -1 when no row starts with that char.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = items.get(i).getLetters();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;

    }


    /**
     * The section is the uppercased first char as an int, so 'A' or 'a' gives 65. An empty letters string throws
     * StringIndexOutOfBoundsException.
     */
    @Override
    public int getSectionForPosition(int position) {
        return items.get(position).getLetters().toUpperCase().charAt(0);
    }

    @Override
    public Object[] getSections() {
        // No section objects are exposed; only the mapping between positions and sections is used.
        return new Object[0];
    }

    class SingleLocationHolder extends BaseRecyclerAdapter<SingleAreaListBean>.AreaContract {
        LinearLayout lnSubtitle;
        TextView tv_letter;
        ImageView iv_location_icon;
        TextView tv_locationName;
        LinearLayout ll_content;

        public SingleLocationHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
