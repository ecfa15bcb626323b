/*
 * Holds one country row of a RecyclerView. The constructor binds its views through ButterKnife,
 * and bind fills the flag and name from a LocationModel and keeps that model in mLocationModel.
 */
package com.mobile.iroaming.adapter.holder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.util.RTImageUtil;
import com.torleren.masterbase.remote.model.LocationModel;

public class CountryViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.iv_country_flag)
    ImageView ivCountryFlag;

    @Bind(R.id.tv_country_name)
    TextView tvCountryName;

    @Bind(R.id.rl_country_item)
    public RelativeLayout rlCountryItem;

    private LocationModel mLocationModel;

    public CountryViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(LocationModel model) {
        // model must not be null, because its logo URL and name are read right away.
        mLocationModel = model;
        // With a null logo URL the flag view is not updated, so a recycled holder keeps its
        // earlier image.
        if (model.getLogoUrl() != null) {
            RTImageUtil.displayLocationIcon(model.getLogoUrl(), ivCountryFlag);
        }
        tvCountryName.setText(model.getName());
    }
}
