/*
 * A purchasable plan row in a location's plan list. bind fills in the name, the HTML short
 * description, the price with an optional struck-through original, the button style and the tags
 * from a PlanModel, and keeps the plan for the two click handlers. Both handlers pass on the
 * LocationDetailActivity, so setLocationDetailActivity must be called before the user can tap.
 */
package com.mobile.iroaming.viewholder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.LocationDetailActivity;
import com.mobile.iroaming.activity.PlanDetailActivity;
import com.mobile.iroaming.util.PlanUIUtil;
import com.mobile.iroaming.util.SingleClickUtil;
import com.mobile.iroaming.util.Utils;
import com.torleren.masterbase.remote.model.PlanModel;

public class PlanViewHolder extends RecyclerView.ViewHolder {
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
    @Bind(R.id.rl_item_plan)
    RelativeLayout rlItemPlan;

    /**
     * Used to start the detail screen and the purchase flow; the owning adapter sets it after each
     * bind.
     */
    private LocationDetailActivity locationDetailActivity;
    /**
     * The last plan bound, read by the click handlers. It keeps its previous value when bind gets
     * null.
     */
    private PlanModel plan;
    private Context context;

    @BindColor(R.color.blue)
    int blue;
    @BindColor(R.color.white)
    int white;
    @BindDrawable(R.drawable.btn_blue_border)
    Drawable blueBorderBtn;
    @BindDrawable(R.drawable.btn_blue_round)
    Drawable blueBtn;

    public PlanViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        context = itemView.getContext();
    }

    public void setLocationDetailActivity(LocationDetailActivity locationDetailActivity) {
        this.locationDetailActivity = locationDetailActivity;
    }

    public void bind(PlanModel plan) {
        if (plan != null) {
            this.plan = plan;
            tvPlanName.setText(plan.getName());
            // The short description is parsed as HTML, so markup such as <b> renders as styling
            // rather than as text.
            Spanned descSpannedString = Html.fromHtml(plan.getShortDescription());
            tvShortDesc.setText(descSpannedString, TextView.BufferType.SPANNABLE);

            // With a promo, the promo price is the main price and the regular price appears struck
            // through beside it. Without one, the regular price stands alone and the second label
            // is hidden, so a recycled row shows no stale price.
            if (plan.hasPromo()) {
                tvPlanFinalPrice.setText(PlanUIUtil.getPriceStr(
                        context, plan.getDataVolume(), plan.getPromoPrice()));
                tvPlanPrice.setVisibility(View.VISIBLE);
                tvPlanPrice.setText(Utils.getStrikethroughString(PlanUIUtil.getPriceStr(
                        context, plan.getDataVolume(), plan.getPrice())),
                        TextView.BufferType.SPANNABLE);
            } else {
                tvPlanFinalPrice.setText(PlanUIUtil.getPriceStr(context,
                        plan.getDataVolume(), plan.getPrice()));
                tvPlanPrice.setVisibility(View.GONE);
            }

            // A price of exactly zero switches the button to the filled style with the receive
            // text and replaces the price label with the free text. This check runs after the
            // price labels are set, so it wins even when a promo exists.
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
            // PlanUIUtil rebuilds the tags into llTags on every bind.
            PlanUIUtil.updatePlanTags(context, llTags, plan.getTags());
        }
    }

    /**
     * The purchase proceeds only when SingleClickUtil accepts the click as a single one, on top of
     * the binder's debouncing. The activity and the bound plan go to pingHome.
     */
    @OnClick(R.id.tv_purchase)
    public void purchase() {
        if (SingleClickUtil.isSingleClick()) {
            locationDetailActivity.pingHome(locationDetailActivity, plan);
        }
    }

    /**
     * Opens the plan detail screen for the bound plan and does nothing if no plan has been bound
     * yet.
     */
    @OnClick(R.id.rl_item_plan)
    public void jumpToPlanDetail() {
        if (plan != null) {
            PlanDetailActivity.start(locationDetailActivity, plan);
        }
    }
}
