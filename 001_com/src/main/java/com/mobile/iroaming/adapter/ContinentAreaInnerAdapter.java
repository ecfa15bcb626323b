/*
 * Binds one continent's locations into grid cells that show a flag, a name and a starting price,
 * and reports a card exposure for each bound cell. The continent name is captured when position 0
 * is bound and is reused in later cells' exposure reports.
 */
package com.mobile.iroaming.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.ContinentAreaBean;

import java.util.List;

import app.util.ImageUtil;
import app.util.ReportUtil;
import app.util.ScreenLayoutUtil;
import app.util.SystemUtils2;
import app.util.ToastUtils;
import app.util.ViewPressUtils;

public class ContinentAreaInnerAdapter extends BaseRecyclerAdapter<ContinentAreaBean> {

    /**
     * Empty until position 0 is bound, so cells bound before that send no exposure report. Later
     * cells report under the first item's continent.
     */
    String continentName = "";

    public ContinentAreaInnerAdapter(Context context, List<ContinentAreaBean> datas) {
        super(context, datas);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ContinentAreaBean bean = getItem(position);
        if (bean == null) {
            return;
        }
        if (position == 0) {
            continentName = bean.getContinent();
        }
        if (viewHolder instanceof InnerViewHolder) {
            InnerViewHolder holder = (InnerViewHolder) viewHolder;
            String logoUrl = bean.getLogoUrl();
            // A null logo URL is passed as an empty string.
            ImageUtil.displayImage(logoUrl == null ? "" : logoUrl, holder.icon);
            holder.name.setText(bean.getAreaName());
            // The begin string resource acts as a format pattern, with the formatted minimum price
            // as its argument.
            holder.price.setText(String.format(getString(R.string.begin), ToastUtils.formatPrice(bean.getMiniPrice())));
            if (!TextUtils.isEmpty(continentName)) {
                ReportUtil.getInstance().reportCardExposure(continentName, bean.getAreaId());
            }
            // Name width limits are applied only when the context is an Activity, because the
            // helper takes an Activity.
            if (context instanceof Activity) {
                ScreenLayoutUtil.setMaxEmsByScreen((Activity) context, holder.name, 5, 4, 2);
            }
        }
    }

    private class InnerViewHolder extends ViewHolder {
        private ImageView icon;
        private TextView name;
        private TextView price;

        public InnerViewHolder(View itemView) {
            super(itemView);
            SystemUtils2.unsetNightMode(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            name = itemView.findViewById(R.id.tv_name);
            price = itemView.findViewById(R.id.tv_price);
            ViewPressUtils.setPressAnimType(itemView, 1);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = View.inflate(getContext(), R.layout.layout_location_continent_item, null);
        return new InnerViewHolder(itemView);
    }

}
