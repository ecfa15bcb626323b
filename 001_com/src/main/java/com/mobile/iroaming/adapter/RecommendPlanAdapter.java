/*
 * Binds recommended plans into horizontal cards, each showing the plan type, name and a price. On
 * each bind the card's width and right margin are worked out again from the screen width, the
 * device form (foldable used as a pad, tablet, multi-window) and the item count, so that two or
 * three cards fit across. The price is the promotion price when PlanUtil reports a promotion, and
 * the normal price otherwise. Tapping a card opens the plan detail screen marked as a home
 * recommendation and reports the click under pageSource.
 */
package com.mobile.iroaming.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.iroaming.R;
import com.mobile.iroaming.activity.PlanDetailActivity;
import com.mobile.iroaming.bean.ComboDetailData;
import com.mobile.iroaming.bean.PlanDetailSource;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.util.DeviceTypeUtils;
import app.util.DisplayUtils;
import app.util.PlanUtil;
import app.util.ReportUtil;
import app.util.SystemUtils2;
import app.util.ViewPressUtils;

public class RecommendPlanAdapter extends BaseRecyclerAdapter<ComboDetailData> {
    private int itemSpacing;
    private int itemWidth;
    private int horizontalPadding;
    private String pageSource;
    private boolean isTablet;

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Positions with no data, and holders of any other type, are left unbound.
        ComboDetailData data = getItem(position);
        if (data == null) {
            return;
        }
        if (!(holder instanceof RecommendPlanHolder)) {
            return;
        }
        RecommendPlanHolder viewHolder = (RecommendPlanHolder) holder;

        try {
            boolean isFoldable = DeviceTypeUtils.isFoldableAsPad();
            // Foldables use half the spacing, so a spacing of 24 gives a right margin of 12.
            int rightMargin = isFoldable ? itemSpacing / 2 : itemSpacing;

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) viewHolder.itemView.getLayoutParams();
            params.rightMargin = rightMargin;

            int itemRealWidth = computeItemWidth(isFoldable, rightMargin);
            params.width = itemRealWidth;
            viewHolder.itemView.setLayoutParams(params);
            viewHolder.itemView.requestLayout();
            ViewPressUtils.setPressAnimType(viewHolder.itemView, 1);
        } catch (Exception e) {
            VLog.e("MainHorizontalScrollMoreAdapter", "onBindViewHolder: layout params error: " + e.getMessage());
        }

        // getComboType must hold an integer string. parseInt sits outside the try block, so a
        // non-numeric value throws out of the bind.
        viewHolder.planTypeView.setText(PlanUtil.getPlanTypeName(Integer.parseInt(data.getComboType())));
        viewHolder.titleView.setText(data.getComboName());
        if (PlanUtil.hasPromotion(data)) {
            viewHolder.subtitleView.setText(PlanUtil.formatPriceByComboType(data, data.getPromotionPrice()));
        } else {
            viewHolder.subtitleView.setText(PlanUtil.formatPriceByComboType(data, data.getNormalPrice()));
        }

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PlanDetailActivity.launch(getContext(), data, PlanDetailSource.HOME_RECOMMEND.getValue());

                // 点击上报
                ReportUtil.getInstance().reportComboClick(pageSource, data);
            }
        });
    }

    /**
     * Splits the width left after itemWidth, the margins and both side paddings among the cards.
     * With screen 1200, itemWidth 40, margin 20 and padding 30, three cards give (1200-40-40-60)/3
     * = 353 after integer truncation. Otherwise the result is (1200-40-20-60)/2 = 540, or 520 on a
     * tablet outside multi-window, which takes off itemWidth a second time.
     */
    private int computeItemWidth(boolean isFoldable, int rightMargin) {
        int screenWidth = DisplayUtils.getScreenWidth(BaseLib.getContext());
        Activity context = getContext() instanceof Activity ? (Activity) getContext() : null;
        // Only a foldable outside multi-window mode takes the wider layouts. A context that is not
        // an Activity is passed on as null.
        boolean isNonEnlarged = isFoldable && !DeviceTypeUtils.isInMultiWindowMode(context);
        // The three-across split is used only when there are three or fewer cards, and it reserves
        // a second margin.
        if (isNonEnlarged && getItemCount() <= 3) {
            int availableWidth = screenWidth - itemWidth - rightMargin - rightMargin - horizontalPadding * 2;
            return availableWidth / 3;
        } else {
            int availableWidth = screenWidth - itemWidth - rightMargin - horizontalPadding * 2;
            if (isTablet && isNonEnlarged) {
                availableWidth -= itemWidth;
            }
            return availableWidth / 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_horizontal_scroll_more, parent, false);
        return new RecommendPlanHolder(view);
    }

    private static class RecommendPlanHolder extends RecyclerView.ViewHolder {
        private View rootView;
        private TextView planTypeView;
        private TextView titleView;
        private TextView subtitleView;

        public RecommendPlanHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.layout_root);
            planTypeView = itemView.findViewById(R.id.tv_plan_type);
            titleView = itemView.findViewById(R.id.icon_title_tv);
            subtitleView = itemView.findViewById(R.id.icon_subtitle_tv);
            // 夜间模式适配
            SystemUtils2.unsetNightMode(rootView);
        }
    }
}
