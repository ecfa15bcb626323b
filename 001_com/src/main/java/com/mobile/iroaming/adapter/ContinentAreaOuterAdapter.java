/*
 * Renders one MainLocationItem card per continent, where each item is a list of that continent's
 * locations. Each bind builds a four-column grid with a ContinentAreaInnerAdapter over the list,
 * wires the see-all arrow to AllLocationActivity and each cell to LocationDetailActivity, and then
 * refreshes the card. Both kinds of click also report an event keyed by the continent name.
 */
package com.mobile.iroaming.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.AllLocationActivity;
import com.mobile.iroaming.activity.LocationDetailActivity;
import com.mobile.iroaming.bean.ContinentAreaBean;
import com.mobile.iroaming.widget.GridItemDecoration;
import com.mobile.iroaming.widget.MainLocationItem;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.List;

import app.util.ReportUtil;
import app.util.ToastUtils;

public class ContinentAreaOuterAdapter extends BaseRecyclerAdapter<List<ContinentAreaBean>> {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // A null list skips the row entirely, leaving the holder's earlier content in place.
        final List<ContinentAreaBean> beans = getItem(position);
        //数据为空时不进行绑定
        if (beans == null) {
            VLog.e("ContinentAreaOuterAdapt", "onBindViewHolder data list is null");
            return;
        }
        if (viewHolder instanceof OuterViewHolder) {
            MainLocationItem item = ((OuterViewHolder) viewHolder).item;
            if (item == null) {
                return;
            }
            // The title and the report key come from the first bean, so each list must hold at
            // least one element.
            final String continentName = beans.get(0).getContinent();
            item.setTitle(continentName);
            item.setSub(R.string.see_all_with_count);

            // The decoration is sized for 4 columns and this list's size. Top and bottom offsets
            // equal hot_item_space_v and column spacing is half of it, so 16px offsets give 8px
            // spacing, with no side offset.
            GridItemDecoration decoration = new GridItemDecoration(4, beans.size()) {

                @Override
                protected void configure(GridConfig config) {
                    int hotItemSpaceV = context.getResources().getDimensionPixelOffset(R.dimen.hot_item_space_v);
                    config.bottomOffset = hotItemSpaceV;
                    config.sideOffset = 0;
                    config.topOffset = hotItemSpaceV;
                    config.columnSpacing = hotItemSpaceV / 2;
                }
            };

            // Every bind hands the card a new inner adapter over this row's beans, together with a
            // new four-column grid manager and the decoration above.
            item.bind(new MainLocationItem.Builder().setAdapter(new ContinentAreaInnerAdapter(context, beans)).setLayoutManager(new GridLayoutManager(context, 4)).setItemDecoration(decoration));
            item.setOnArrowBtnListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception while starting the list page is caught and logged. The module
                    // click is reported only after startActivity returns.
                    try {
                        Intent intent = new Intent();
                        intent.putExtra("page", 1);
                        intent.putExtra("continentName", continentName);
                        intent.setClass(context, AllLocationActivity.class);
                        context.startActivity(intent);
                        ReportUtil.getInstance().reportModuleClick(continentName);
                    } catch (Exception exception) {
                        VLog.e("ContinentAreaOuterAdapt", "continentItem click jump Exception: ", exception);
                    }
                }
            });

            item.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Positions come from the inner grid, so they are checked against this
                    // continent's list before use.
                    if (view == null || position < 0 || position >= beans.size()) {
                        return;
                    }
                    ContinentAreaBean bean = beans.get(position);
                    if (bean == null) {
                        ToastUtils.showToast(BaseLib.getContext().getString(R.string.location_off_shelve));
                        return;
                    }
                    // A non-numeric area id throws before startActivity, so no detail page opens
                    // and no card click is reported.
                    try {
                        Intent intent = new Intent(context, LocationDetailActivity.class);
                        intent.putExtra("info", Integer.parseInt(bean.getAreaId()));//location id
                        intent.putExtra("from", 1);
                        context.startActivity(intent);
                        ReportUtil.getInstance().reportCardClick(continentName, bean.getAreaId());
                    } catch (NumberFormatException exception) {
                        VLog.e("ContinentAreaOuterAdapt", "onBindViewHolder Exception: ", exception);
                    }
                }
            });

            item.refresh();
        }
    }

    private class OuterViewHolder extends ViewHolder {

        private MainLocationItem item;

        public OuterViewHolder(View itemView) {
            super(itemView);
            // Looks up the card by id; onBindViewHolder skips the row when this lookup finds
            // nothing.
            item = itemView.findViewById(R.id.item_continent);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(getContext(), R.layout.layout_continent_product, null);
        return new OuterViewHolder(itemView);
    }

}
