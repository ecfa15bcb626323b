/*
 * Groups four list adapters for location and plan screens. The outer adapter renders recommended
 * plans: each RecommendHolder binds its views and style resources through ButterKnife, then bind
 * fills in the name, the HTML short description, the price (or promo price beside the
 * struck-through original), the tags, and a purchase button. The button's look and label switch
 * for free plans, and it opens the plan's location detail. MultiLocationAdapter and
 * HotLocationAdapter each show a location's image, name and tariff text, differing only in layout
 * and in which image URL they load. BannerAdapter is a ViewPager adapter that inflates one page
 * per advertisement, loads its image and routes taps to the ad's URI or, failing that, to its
 * location detail.
 */
package com.mobile.iroaming.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.ButterKnife;

import com.mobile.iroaming.R;
import com.mobile.iroaming.util.BannerUtil;
import com.mobile.iroaming.util.JumpUtil;
import com.mobile.iroaming.util.PlanUIUtil;
import com.mobile.iroaming.util.RTImageUtil;
import com.mobile.iroaming.util.RedteaSchemeUtil;
import com.mobile.iroaming.util.ThreadManager;
import com.mobile.iroaming.util.Utils;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.remote.model.AdvertisementModel;
import com.torleren.masterbase.remote.model.LocationModel;
import com.torleren.masterbase.remote.model.PlanModel;

import java.util.List;

public class LocationRecommendAdapter extends BaseRecyclerAdapter<PlanModel> {

    public LocationRecommendAdapter(Context context, List<PlanModel> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row's XML layout params
        // and leaves attaching the view to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_plan_recommend, parent, false);

        // Passes false as clickAble to the base holder.
        return new RecommendHolder(view, false);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Reads the backing list directly, so position must be inside it. A null entry leaves the
        // row showing its previous content.
        PlanModel planModel = data.get(position);
        if (holder != null && planModel != null && holder instanceof RecommendHolder) {
            ((RecommendHolder) holder).bind(planModel);
        }

    }


    class RecommendHolder extends ViewHolder {
        @Bind(R.id.tv_plan_name)
        TextView tvPlanName;
        @Bind(R.id.ll_tags)
        LinearLayout llTags;
        @Bind(R.id.tv_short_desc)
        TextView tvShortDesc;
        @Bind(R.id.tv_plan_final_price)
        TextView tvPlanFinalPrice;
        @Bind(R.id.tv_plan_price)
        TextView tvPlanPrice;
        @Bind(R.id.tv_purchase)
        TextView btnPurchase;

        @BindColor(R.color.blue)
        int blue;
        @BindColor(R.color.white)
        int white;
        @BindDrawable(R.drawable.btn_blue_border)
        Drawable blueBorderBtn;
        @BindDrawable(R.drawable.btn_blue_round)
        Drawable blueBtn;

        public RecommendHolder(View itemView, boolean clickAble) {
            super(itemView, clickAble);
            // Must run in the constructor, before bind, so the view, color and drawable fields are
            // set when bind uses them.
            ButterKnife.bind(this, itemView);
        }


        public void bind(final PlanModel plan) {
            if (plan != null) {
                tvPlanName.setText(plan.getName());
                // The short description is treated as HTML, so its tags become spans instead of
                // showing as literal text.
                Spanned descSpannedString = Html.fromHtml(plan.getShortDescription());
                tvShortDesc.setText(descSpannedString, TextView.BufferType.SPANNABLE);
                // With a promo, the large price shows the promo price and the small one shows the
                // regular price struck through. Without one, the small price is hidden so a
                // recycled row does not keep an old strikethrough.
                if (plan.hasPromo()) {
                    tvPlanFinalPrice.setText(PlanUIUtil.getPriceStr(getContext(), plan.getDataVolume(), plan.getPromoPrice()));
                    tvPlanPrice.setVisibility(View.VISIBLE);
                    tvPlanPrice.setText(Utils.getStrikethroughString(PlanUIUtil.getPriceStr(getContext(), plan.getDataVolume(), plan.getPrice())), TextView.BufferType.SPANNABLE);
                } else {
                    tvPlanFinalPrice.setText(PlanUIUtil.getPriceStr(getContext(), plan.getDataVolume(), plan.getPrice()));
                    tvPlanPrice.setVisibility(View.GONE);
                }
                // Runs after the price text is set, so for a free plan the final price is
                // overwritten with the free label. For example, price 0 shows free and a filled
                // blue receive button with white text, while any other price shows a blue-bordered
                // purchase button with blue text.
                if (plan.getPrice() == 0) {
                    btnPurchase.setBackground(blueBtn);
                    btnPurchase.setText(R.string.receive);
                    btnPurchase.setTextColor(white);
                    tvPlanFinalPrice.setText(R.string.free);
                } else {
                    btnPurchase.setBackground(blueBorderBtn);
                    btnPurchase.setText(R.string.purchase);
                    btnPurchase.setTextColor(blue);
                }
                PlanUIUtil.updatePlanTags(getContext(), llTags, plan.getTags());
                btnPurchase.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Re-enabled by the runnable posted with a 500 delay. Unlike the history
                        // rebuy, the jump below happens at once, so the disable only blocks
                        // further taps until then.
                        view.setEnabled(false);
                        ThreadManager.getInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                view.setEnabled(true);
                            }
                        }, 500);
                        if (plan != null) {
                            // Uses the outer adapter's context and navigates by location id, so it
                            // opens the plan's location page rather than a page for the plan.
                            JumpUtil.jump2LocationDetail(LocationRecommendAdapter.this.getContext(), plan.getLocationId());
                        }
                    }
                });
            }
        }
    }

    /**
     * user have more than one country
     **/
    public static class MultiLocationAdapter extends BaseRecyclerAdapter<LocationModel> {

        public MultiLocationAdapter(Context context, List<LocationModel> data) {
            super(context, data);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item root's XML layout params are not applied
            // here.
            View item = View.inflate(getContext(), R.layout.layout_multi_item, null);
            return new MultiLocationHolder(item);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Unlike the outer adapter, this reads through getData and does not call the base
            // onBindViewHolder.
            LocationModel location = getData(position);
            if (location != null && holder instanceof MultiLocationHolder) {
                MultiLocationHolder multiHolder = (MultiLocationHolder) holder;
                String url = location.getMiniCoverUrl();
                // A missing cover URL is passed on as an empty string instead of null.
                if (url == null) url = "";
                RTImageUtil.displayLocationMiniCover(url, multiHolder.iconImage);
                multiHolder.nameText.setText(location.getName());
                multiHolder.priceText.setText(location.getLocationTariff());
            }
        }

        private class MultiLocationHolder extends ViewHolder {

            private ImageView iconImage;
            private TextView nameText;
            private TextView priceText;

            public MultiLocationHolder(View itemView) {
                super(itemView);
                iconImage = itemView.findViewById(R.id.iv_icon);
                nameText = itemView.findViewById(R.id.tv_name);
                priceText = itemView.findViewById(R.id.tv_price);
            }
        }
    }

    /**
     * hot locations
     **/
    public static class HotLocationAdapter extends BaseRecyclerAdapter<LocationModel> {

        public HotLocationAdapter(Context context, List<LocationModel> data) {
            super(context, data);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View item = View.inflate(getContext(), R.layout.layout_location_hot_item, null);
            return new HotLocationHolder(item);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LocationModel location = getData(position);
            if (location != null && holder instanceof HotLocationHolder) {
                HotLocationHolder hotHolder = (HotLocationHolder) holder;
                String url = location.getLogoUrl();
                // Same null-to-empty handling as the multi-location list, but with the logo URL
                // and the icon loader.
                if (url == null) url = "";
                RTImageUtil.displayLocationIcon(url, hotHolder.iconImage);
                hotHolder.nameText.setText(location.getName());
                hotHolder.priceText.setText(location.getLocationTariff());
            }
        }

        private class HotLocationHolder extends ViewHolder {

            private ImageView iconImage;
            private TextView nameText;
            private TextView priceText;

            public HotLocationHolder(View itemView) {
                super(itemView);
                iconImage = itemView.findViewById(R.id.iv_icon);
                nameText = itemView.findViewById(R.id.tv_name);
                priceText = itemView.findViewById(R.id.tv_price);
            }
        }
    }

    /**
     * banner
     **/
    public static class BannerAdapter extends PagerAdapter {

        private static final String TAG = "BannerAdapter";
        /**
         * May be null, in which case getCount reports no pages.
         */
        private List<AdvertisementModel> infos;

        public BannerAdapter(List<AdvertisementModel> infos) {
            this.infos = infos;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            View view = onInstantiateItem(context, position);
            if (view != null) {
                // Only a non-null page is attached. The same object is returned as the page key,
                // which isViewFromObject compares by identity.
                container.addView(view);
            }
            return view;
        }

        private View onInstantiateItem(final Context context, int position) {
            View view = View.inflate(context, R.layout.layout_banner_item, null);
            final AdvertisementModel info = infos.get(position);
            // A null ad at this position produces no page, and null is returned as the key.
            if (info == null) {
                return null;
            }
            ImageView iv_banner = view.findViewById(R.id.iv_image_banner_item);
            // Guide ads load their image through the URI-based loader and other ads through the
            // plain image loader, both from getAdvertUrl.
            if (BannerUtil.isGuideAd(info)) {
                RTImageUtil.displayImageWIthUri(info.getAdvertUrl(), iv_banner);
            } else {
                RTImageUtil.displayImage(info.getAdvertUrl(), iv_banner);
            }
            iv_banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String parserUri = info.getUri();
                    // A non-empty URI is dispatched as a scheme link. A null or empty one is
                    // logged and falls back to the location detail for the ad's location id.
                    if (!TextUtils.isEmpty(parserUri)) {
                        RedteaSchemeUtil.dispatchUri(context, parserUri);
                    } else {
                        LogUtil.i(TAG, "turning failed because the uri is empty.");
                        JumpUtil.jump2LocationDetail(context, info.getLocationId());
                    }
                }
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view that instantiateItem added and returned for this position.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return infos == null ? 0 : infos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
