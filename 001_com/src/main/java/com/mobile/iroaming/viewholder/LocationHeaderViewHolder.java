/*
 * Header row of a location list. It binds its two image views through ButterKnife at construction,
 * and bind later loads a LocationModel's logo and cover images into them through ImageUtil. A null
 * model changes nothing.
 */
package com.mobile.iroaming.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.torleren.masterbase.lite.util.ImageUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.remote.model.LocationModel;

public class LocationHeaderViewHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.header)
    ImageView header;
    @Bind(R.id.logo)
    ImageView logoView;

    public LocationHeaderViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(LocationModel location) {
        if (location != null) {
            // Each image loads only when its URL passes validation. An invalid URL leaves whatever
            // image the view already shows.
            if (ValidationUtil.isValidUrl(location.getLogoUrl())) {
                ImageUtil.loadImageWithCache(location.getLogoUrl(), R.drawable.flag_default, logoView);
            }
            if (ValidationUtil.isValidUrl(location.getCoverUrl())) {
                ImageUtil.loadImageWithCache(location.getCoverUrl(), R.drawable.location_header_default, header);
            }

        }
    }
}
