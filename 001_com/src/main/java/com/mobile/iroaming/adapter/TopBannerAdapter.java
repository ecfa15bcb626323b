/*
 * Fills a horizontal RecyclerView banner from BannerDataBean items. With loopEnabled set it is a
 * fixed strip of explicitly sized pages; without it, it is an effectively endless pager whose
 * positions wrap onto the data. onCreateViewHolder inflates each page, and onBindViewHolder maps
 * the position to a data index, sizes the page in loop mode and loads its image with Glide. It
 * then installs a click handler that reports the click and opens a payment link, a deep link or
 * the location detail screen. Width depends on sideInset and hasPeek, which updateSpacing can
 * change, and on edgeMargin and itemSpacing, which are only filled in during a bind.
 */
package com.mobile.iroaming.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.LocationDetailActivity;
import com.mobile.iroaming.bean.BannerDataBean;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import app.util.AccessibilityUtils;
import app.util.DataReport;
import app.util.DeepLinkUtil;
import app.util.DeviceTypeUtils;
import app.util.DisplayUtils;
import app.util.ReportUtil;
import app.util.SystemUtils2;
import app.util.ViewPressUtils;

public class TopBannerAdapter extends SimpleBannerAdapter {

    /**
     * Horizontal inset subtracted from both sides of the window width when items are sized;
     * replaced by updateSpacing.
     */
    private int sideInset;
    /**
     * Outer margin in pixels, converted from 20dp on every bind before any width is computed.
     */
    private int edgeMargin;
    /**
     * Gap in pixels between neighbouring items, converted from 7dp on every bind before it is
     * used.
     */
    private int itemSpacing;
    /**
     * When true with more than two items, each item narrows by two further edge margins, and in
     * loop mode the first and last items get no outer margin.
     */
    private boolean hasPeek;
    /**
     * True gives the real item count and per-item sizing; false gives an unbounded count with
     * positions wrapped onto the data.
     */
    private final boolean loopEnabled;

    /**
     * Stores the context in the inherited field and keeps the layout options; edgeMargin and
     * itemSpacing stay zero until onBindViewHolder sets them.
     */
    public TopBannerAdapter(Context context, List<BannerDataBean> datas, boolean loopEnabled, int sideInset, boolean hasPeek) {
        super(context, datas);
        this.context = context;
        this.loopEnabled = loopEnabled;
        this.sideInset = sideInset;
        this.hasPeek = hasPeek;
    }

    /**
     * Splits the usable window width into two item widths. For example, on a 1080px window with
     * sideInset 0, edgeMargin 60 and spacing 21 give 1080 - 0 - 120 - 21 = 939. With peek and more
     * than two items the result is (939 - 120) / 2 = 409; otherwise it is 939 / 2 = 469, both
     * truncated by integer division.
     */
    private int computeItemWidth() {
        int spacing = itemSpacing;
        int availableWidth = DeviceTypeUtils.getRealWindowWidth() - 2 * sideInset - 2 * edgeMargin - spacing;
        if (getDataCount() > 2 && hasPeek) {
            int calculationEdgeMargin = edgeMargin;
            return (availableWidth - 2 * calculationEdgeMargin) / 2;
        } else {
            return availableWidth / 2;
        }
    }

    /**
     * With loopEnabled the real count is returned. Otherwise two or more items report
     * Integer.MAX_VALUE so scrolling seems endless, unless TalkBack is on, in which case the real
     * count is kept; zero or one item always reports the real count. Example: three items with
     * TalkBack off give Integer.MAX_VALUE, and with TalkBack on give 3.
     */
    @Override
    public int getItemCount() {
        if (loopEnabled) {
            return getDataCount();
        }
        int count = getDataCount();
        if (!AccessibilityUtils.isTalkbackEnabled()) {
            count = Integer.MAX_VALUE;
        }
        return getDataCount() > 1 ? count : getDataCount();
    }

    /**
     * Wraps an adapter position onto the data, so position 7 with 3 items gives 1; an empty list
     * gives -1, which the range check in onBindViewHolder rejects.
     */
    @Override
    public int getRealPosition(int position) {
        int realCount = getDataCount();
        if (realCount <= 0) {
            return -1;
        }
        return position % realCount;
    }

    /**
     * Only stores the values; sizes change on the next bind, since nothing here notifies the
     * adapter.
     */
    public void updateSpacing(int inset, boolean peek) {
        this.sideInset = inset;
        this.hasPeek = peek;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // Only the unbounded mode needs wrapping; in loop mode positions already equal data
        // indices.
        if (!loopEnabled) {
            position = getRealPosition(position);
        }
        // Rejects -1 from an empty list and any position past the data, leaving the view
        // unchanged.
        if (position < 0 || position >= getDataCount()) {
            return;
        }
        BannerDataBean dataBean = getItem(position);
        // Margins are converted here because computeItemWidth reads them further down in this
        // bind.
        edgeMargin = DisplayUtils.dpToPx(context, 20.0F);
        itemSpacing = DisplayUtils.dpToPx(context, 7.0F);
        // Keeps the data index rather than the raw adapter position, for the click report.
        int finalPosition = position;
        if (dataBean == null) {
            return;
        } else if (!(viewHolder instanceof BannerViewHolder)) {
            return;
        }
        BannerViewHolder bannerViewHolder = (BannerViewHolder) viewHolder;
        // Only loop mode sizes pages. The first item gets the outer left margin and one
        // background, the last gets the spacing plus the outer right margin and another
        // background, and middle items get only the spacing on the left.
        if (loopEnabled) {
            try {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) bannerViewHolder.itemView.getLayoutParams();
                // With peek the outer margin is zero; either way it is applied only on the outer
                // side of the first and last items.
                int calculationEdgeMargin = hasPeek ? 0 : edgeMargin;
                if (position == 0) {
                    layoutParams.leftMargin = calculationEdgeMargin;
                    layoutParams.rightMargin = 0;
                    bannerViewHolder.getItemLayout().setBackground(ContextCompat.getDrawable(BaseLib.getContext(), R.drawable.top_banner_internal_flow_recharge_bg));
                } else if (position == items.size() - 1) {
                    layoutParams.leftMargin = itemSpacing;
                    layoutParams.rightMargin = calculationEdgeMargin;
                    bannerViewHolder.getItemLayout().setBackground(ContextCompat.getDrawable(BaseLib.getContext(), R.drawable.top_banner_external_flow_recharge_bg));

                } else {
                    layoutParams.leftMargin = itemSpacing;
                    layoutParams.rightMargin = 0;
                }
                // Item and image share the same width, and both heights are 26 percent of it, so a
                // width of 409 gives (int) 106.34 = 106.
                layoutParams.width = computeItemWidth();

                LinearLayout.LayoutParams imageViewLp = (LinearLayout.LayoutParams) bannerViewHolder.getImage().getLayoutParams();
                imageViewLp.width = computeItemWidth();
                layoutParams.height = (int) (computeItemWidth() * 0.26f);
                imageViewLp.height = (int)(computeItemWidth() * 0.26f);
                bannerViewHolder.itemView.setLayoutParams(layoutParams);
                bannerViewHolder.itemView.requestLayout();
                bannerViewHolder.getImage().setLayoutParams(imageViewLp);
            } catch (Exception e) {
                VLog.e("TopBannerAdapter", "onBindViewHolder: layout params error: " + e.getMessage());
            }

        }
        ViewPressUtils.setPressAnimType(bannerViewHolder.itemView, 1);
        // Read once here; bannerType is captured by the click listener below.
        int bannerType = dataBean.getType();
        String url = dataBean.getAdvertUrl();

        // These url values are keys for bundled drawables, not addresses. An empty url loads
        // nothing and clears the image and content description.
        if (TextUtils.equals("ic_use_tips", url)) {
            // The CustomTarget writes the loaded drawable into the holder's image and puts the
            // placeholder back when Glide clears the request.
            Glide.with(getContext())
                    .load(R.drawable.ic_external_data_pad)
                    .dontAnimate()
                    .placeholder(R.color.white)
                    .error(R.color.white)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                            ((BannerViewHolder) viewHolder).getImage().setImageDrawable(drawable);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            ((BannerViewHolder) viewHolder).getImage().setImageDrawable(placeholder);
                        }
                    });
            viewHolder.itemView.setContentDescription(getString(R.string.common_talkback_home_banner_right));
        } else if (TextUtils.equals("ic_flow_charge", url)) {
            Glide.with(getContext())
                    .load(R.drawable.ic_internal_data_pad)
                    .placeholder(R.color.white)
                    .error(R.color.white)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                            ((BannerViewHolder) viewHolder).getImage().setImageDrawable(drawable);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            ((BannerViewHolder) viewHolder).getImage().setImageDrawable(placeholder);
                        }
                    });
            viewHolder.itemView.setContentDescription(getString(R.string.common_talkback_home_banner_left));
        } else if (TextUtils.equals("ic_outbound_guide", url)) {
            Glide.with(getContext())
                    .load(R.drawable.ic_outbound_guide)
                    .placeholder(R.color.white)
                    .error(R.color.white)
                    .into(new CustomTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                            ((BannerViewHolder) viewHolder).getImage().setImageDrawable(drawable);
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                            ((BannerViewHolder) viewHolder).getImage().setImageDrawable(placeholder);
                        }
                    });
            viewHolder.itemView.setContentDescription(getString(R.string.common_talkback_home_banner_outbound_guide));
        } else if (!TextUtils.isEmpty(url)) {
            // Any other non-empty url is passed to Glide unchanged and loaded straight into the
            // ImageView.
            Glide.with(getContext())
                    .load(url)
                    .placeholder(R.color.white)
                    .error(R.color.white)
                    .into(bannerViewHolder.getImage());
            viewHolder.itemView.setContentDescription(getString(R.string.common_talkback_text));
        } else {
            // Clearing the request before nulling the drawable stops an earlier load from landing
            // in this recycled view.
            Glide.with(getContext()).clear(bannerViewHolder.getImage());
            bannerViewHolder.getImage().setImageDrawable(null);
            viewHolder.itemView.setContentDescription(null);
        }
        // A new listener replaces the old one on every bind, so a recycled view acts on the data
        // it was last bound to.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The report runs before any navigation and uses the data index captured above.
                ReportUtil.getInstance().reportTopBannerClick(dataBean, finalPosition);
                // Type 1 opens a payment page chosen from installed app version codes; other types
                // follow the item's link or fall back to the location screen.
                if (bannerType == 1) {
                    try {
                        Intent toPayIntent = new Intent();
                        int walletVersion = SystemUtils2.getAppVersionCode(BaseLib.getContext(), "com.vivo.wallet");
                        int payVersion = SystemUtils2.getAppVersionCode(BaseLib.getContext(), "com.vivo.pay");
                        Uri data;
                        // When the first version code is below 18000 and the second is not
                        // positive, the first URI is used and the intent is tied to a package;
                        // otherwise the second URI is used with no package set.
                        if (walletVersion < 18000 && payVersion <= 0) {
                            data = Uri.parse("vivounion://link.example/openjump?j_type=37&unionpay_type=1&unionpay_from=com.mobile.iroaming&slot_id=0");
                            toPayIntent.setPackage("com.vivo.sdkplugin");
                        } else {
                            data = Uri.parse("vivowallet://com.vivo.wallet/common/base_web_activity?source=com.vivo.browser&page=com.vivo.browser.activity&ig=1&f_spm=20_43_2_4_19_20201221&tsd=1&web_url=https://recharge.example/recharge/mobile/center.html?type=flowTab%26sink=1%26h5_spm=20_43_2_4_19_20201221%26channelId=CHANNEL_ID_PLACEHOLDER");
                        }
                        toPayIntent.setData(data);
                        getContext().startActivity(toPayIntent);
                    } catch (ActivityNotFoundException e1) {
                        // If no activity handles the intent, the click is only logged.
                        VLog.e("TopBannerAdapter", "wallet not found exception : ", e1);
                    }
                } else {
                    // This url shadows the image url above and holds the item's link target.
                    String url = dataBean.getUrl();
                    if (!TextUtils.isEmpty(url)) {
                        DeepLinkUtil.openUri(getContext(), url);
                        Map<String, String> map = new HashMap<>();
                        map.put("setmealid", String.valueOf(dataBean.getId()));
                        // The trace event carries the item id under setmealid and is sent only
                        // after a non-empty url was opened.
                        DataReport.reportTraceEvent("012|000|02|048", map, 1);
                    } else {
                        VLog.i("TopBannerAdapter", "turning failed because the uri is empty.");
                        Intent intentFromClick = new Intent(getContext(), LocationDetailActivity.class);
                        // Integer.parseInt throws NumberFormatException for a null or non-numeric
                        // location id, and nothing here catches it.
                        intentFromClick.putExtra("info", Integer.parseInt(dataBean.getLocationId()));
                        // Starting an activity from a non-Activity context requires
                        // FLAG_ACTIVITY_NEW_TASK.
                        if (!(getContext() instanceof Activity)) {
                            intentFromClick.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        getContext().startActivity(intentFromClick);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself; the parent only
        // supplies layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_top_banner, parent, false);
        return new BannerViewHolder(view);
    }

    /**
     * Finds the item layout and image once per holder, so binds don't search the view tree again.
     */
    private static class BannerViewHolder extends RecyclerView.ViewHolder {
        private final View itemLayout;
        private ImageView image;
        public BannerViewHolder(@NonNull View view) {
            super(view);
            itemLayout = view.findViewById(R.id.top_banner_item_layout);
            image = view.findViewById(R.id.top_banner_iv);
        }

        private View getItemLayout() {
            return itemLayout;
        }

        private ImageView getImage() {
            return image;
        }
    }
}
