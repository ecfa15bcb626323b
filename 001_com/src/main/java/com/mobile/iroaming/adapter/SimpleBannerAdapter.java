/*
 * Feeds banner images to a scrolling banner, wrapping positions so that two or more banners can
 * scroll without end while TalkBack is off. Each adapter position is reduced modulo the real
 * banner count. The banner at that index is loaded with Glide into a target kept on its holder,
 * and the row gets the banner's content description.
 */
package com.mobile.iroaming.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.BannerDataBean;

import java.util.List;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.util.AccessibilityUtils;

public class SimpleBannerAdapter extends BaseRecyclerAdapter<BannerDataBean> {
    public SimpleBannerAdapter(Context context, List<BannerDataBean> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // With TalkBack off and 3 banners the count is Integer.MAX_VALUE; with TalkBack on it is
        // 3. Zero or one banner is reported as is, so a single banner does not repeat.
        int sourceItemCount = getDataCount();
        if (!AccessibilityUtils.isTalkbackEnabled()) {
            sourceItemCount = Integer.MAX_VALUE;
        }
        return getDataCount() > 1 ? sourceItemCount : getDataCount();
    }

    /**
     * Position 7 over 3 banners maps to 1. With no banners it returns NO_POSITION, which
     * onBindViewHolder skips.
     */
    public int getRealPosition(int position) {
        if (getDataCount() <= 0) {
            return RecyclerView.NO_POSITION;
        }
        return position % getDataCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int realPosition = getRealPosition(i);
        if (realPosition < 0) {
            return;
        }
        BannerDataBean bannerDataBean = getItem(realPosition);
        if (bannerDataBean == null) {
            return;
        }
        if (viewHolder instanceof BannerHolder) {
            BannerHolder holder = (BannerHolder) viewHolder;
            Context ctx = getContext();
            if (ctx != null) {
                // Clearing the previous target cancels its pending load, so a recycled holder does
                // not receive an older banner's image.
                if (holder.imageTarget != null) {
                    Glide.with(ctx).clear(holder.imageTarget);
                }
                holder.imageTarget = Glide.with(ctx)
                    .load(bannerDataBean.getResourceId())
                    .placeholder(R.color.white)
                    .error(R.color.white)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            holder.bannerImage.setImageDrawable(resource);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            holder.bannerImage.setImageDrawable(placeholder);
                        }
                    });
            }
            // This runs even when there is no context to load with, so TalkBack can read each
            // bound banner.
            viewHolder.itemView.setContentDescription(bannerDataBean.getContentDescription());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_enable_fail_unknown_net_error_banner, parent, false);
        return new BannerHolder(view);
    }

    private static class BannerHolder extends RecyclerView.ViewHolder {
        private final View bannerLayout;
        private ImageView bannerImage;
        private CustomTarget<Drawable> imageTarget;

        public BannerHolder(@NonNull View itemView) {
            super(itemView);
            bannerLayout = itemView.findViewById(R.id.banner_item_layout);
            bannerImage = itemView.findViewById(R.id.banner_iv);
        }
    }
}
