/*
 * Adapts a list of ContinentBean items, each a location row that may start with a continent
 * heading, and opens LocationDetailActivity when a row is tapped. The BaseRecyclerAdapter parent
 * calls createHolder to build rows and bindHolder to fill them, and setData swaps the whole list
 * and redraws.
 */
package com.mobile.iroaming.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.LocationDetailActivity;
import com.mobile.iroaming.bean.ContinentBean;
import com.mobile.iroaming.util.ToastUtils;
import com.mobile.iroaming.util.AnalyticsUtils;
import com.mobile.iroaming.util.ImageLoader;
import com.vivo.ic.BaseLib;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContinentAdapter extends BaseRecyclerAdapter<ContinentBean> {

    public ContinentAdapter(Context context, List<ContinentBean> list) {
        super(context, list);
    }

    @Override
    protected BaseRecyclerAdapter<ContinentBean>.AreaContract createHolder(ViewGroup parent, int type, int layoutId) {
        // Inflated with no parent, so the row root's XML layout params are not applied against the
        // RecyclerView.
        View view = View.inflate(getContext(), R.layout.item_continent_location, null);
        return new ContinentLocationHolder(view);
    }

    public void setData(List<ContinentBean> items) {
        // Stores the caller's list reference as the adapter's items, then redraws every row.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void bindHolder(BaseRecyclerAdapter<ContinentBean>.AreaContract holder, final ContinentBean item, int position) {
        super.bindHolder(holder, item, position);
        ContinentLocationHolder locationHolder = (ContinentLocationHolder) holder;
        final ContinentBean data = items.get(position);
        // The heading shows only on items flagged isNewContinent; both branches set visibility
        // because a recycled row may carry the other state.
        if (data.isNewContinent()) {
            locationHolder.lnSubtitle.setVisibility(View.VISIBLE);
            locationHolder.tv_continent.setText(data.getContinent());
        } else {
            locationHolder.lnSubtitle.setVisibility(View.GONE);
        }
        locationHolder.tv_locationName.setText(data.getAreaName());

        ImageLoader.load(data.getLogoUrl(), locationHolder.iv_location_icon);
        locationHolder.ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data == null) {
                    ToastUtils.show(BaseLib.getContext().getString(R.string.location_off_shelve));
                } else {
                    Map<String, String> map = new HashMap();
                    map.put("c_code", data.getAreaId());
                    AnalyticsUtils.reportEvent("007|001|01|048", map, 2);

                    // The Intent is built with the application context but is started from the
                    // adapter's context when that context is an Activity.
                    Intent intent = new Intent(BaseLib.getContext(), LocationDetailActivity.class);
                    // The area id must parse as an int, or Integer.parseInt throws before anything
                    // starts.
                    intent.putExtra("info", Integer.parseInt(data.getAreaId()));
                    intent.putExtra("from", 3);
                    // Starting an activity from a non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK, so the fallback adds it before using the application
                    // context.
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

    class ContinentLocationHolder extends BaseRecyclerAdapter<ContinentBean>.AreaContract {
        LinearLayout lnSubtitle;
        TextView tv_continent;
        ImageView iv_location_icon;
        TextView tv_locationName;
        LinearLayout ll_content;

        public ContinentLocationHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
