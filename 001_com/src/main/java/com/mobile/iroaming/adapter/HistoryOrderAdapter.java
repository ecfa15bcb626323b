/*
 * Shows a user's past orders in a list, each row with the plan logo, order title, location and
 * plan type, status text and time, plus a rebuy button. updateData swaps in a new order list and
 * refreshes it. onCreateViewHolder inflates a row and wraps it in an OrderHistoryHolder, whose
 * constructor looks up the row's views once and widens the rebuy button's touch area.
 * onBindViewHolder then fills that holder from one OrderModel through bindData.
 */
package com.mobile.iroaming.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.iroaming.R;
import com.mobile.iroaming.util.OrderUIUtil;
import com.mobile.iroaming.util.PlanUIUtil;
import com.mobile.iroaming.util.ThreadManager;
import com.mobile.iroaming.util.UIUtil;
import com.torleren.masterbase.lite.util.ImageUtil;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.PlanModel;

import java.util.List;

/**
 * 描述：历史订单列表的adapter
 */

public class HistoryOrderAdapter extends CommonAdapter<OrderModel> {


    public HistoryOrderAdapter(Context context, List<OrderModel> data) {
        super(context, data);
    }


    /**
     * Replaces the whole list in place rather than appending to it. A null argument is ignored and
     * the current rows stay shown, while an empty list clears them.
     */
    public void updateData(List<OrderModel> orderList) {
        if (orderList != null) {
            mData.clear();
            mData.addAll(orderList);
            this.notifyDataSetChanged();
        }
    }

    @Override
    protected ViewHolder onCreateViewHolder(ViewGroup parent, int position, int viewType) {
        // Inflated without a parent, so this call does not apply the row root's XML layout params.
        View itemMain = View.inflate(getContext(), R.layout.item_order_history, null);
        return new OrderHistoryHolder(itemMain);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, OrderModel uiOrderModel, int position) {
        super.onBindViewHolder(holder, uiOrderModel, position);
        // The cast holds because onCreateViewHolder only ever creates OrderHistoryHolder.
        if (holder != null) {
            ((OrderHistoryHolder) holder).bindData(uiOrderModel);
        }
    }


    class OrderHistoryHolder extends ViewHolder {

        private ImageView iv_order_loaction_avatar;
        private TextView tv_order_title;
        private TextView tv_countryName_and_plan_type;
        private View separator;
        private ImageView iv_order_status_flag;
        private TextView tv_order_status;
        private TextView tv_order_status_date;
        private TextView btn_rebuy;
        private RelativeLayout rl_status_info;

        public OrderHistoryHolder(View rootView) {
            super(rootView);
            iv_order_loaction_avatar = rootView.findViewById(R.id.iv_order_loaction_avatar);
            tv_order_title = rootView.findViewById(R.id.tv_order_title);
            tv_countryName_and_plan_type = rootView.findViewById(R.id.tv_countryName_and_plan_type);
            separator = rootView.findViewById(R.id.separator);
            iv_order_status_flag = rootView.findViewById(R.id.iv_order_status_flag);
            tv_order_status = rootView.findViewById(R.id.tv_order_status);
            tv_order_status_date = rootView.findViewById(R.id.tv_order_status_date);
            btn_rebuy = rootView.findViewById(R.id.btn_rebuy);
            rl_status_info = rootView.findViewById(R.id.rl_status_info);
            // Done once per holder, because the same button view is reused for every order bound
            // into it.
            updateViewTouchArea(btn_rebuy);
        }


        /**
         * Requires the order to carry a data plan, since the plan is read without a null check for
         * the logo, type, location and price.
         */
        private void bindData(final OrderModel orderModel) {
            final PlanModel orderPlan = orderModel.getDataPlan();

            ImageUtil.loadImageWithCache(orderModel.getDataPlan().getLogoUrl(), R.drawable.flag_default, iv_order_loaction_avatar);
            tv_order_title.setText(OrderUIUtil.getOrderTitle(getContext(), orderModel));
            tv_countryName_and_plan_type.setText(
                    PlanUIUtil.getLocationAndPlanTypeStr(getContext(), orderPlan.getType(), orderPlan.getLocationName()));
            // Every row gets the same used status icon, whatever the order's status text says.
            iv_order_status_flag.setImageResource(R.drawable.ic_order_status_used);
            String orderStatus = OrderUIUtil.getOrderStatusStr(getContext(), orderModel);
            tv_order_status.setText(orderStatus);
            // Free plans (price 0) get no rebuy button.
            btn_rebuy.setVisibility(orderModel.getDataPlan().getPrice() == 0 ? View.GONE : View.VISIBLE);
            // A new listener is set on every bind, so a recycled row rebuys the plan of the order
            // it now shows, captured as orderPlan.
            btn_rebuy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Disabling the button swallows repeat taps. It is re-enabled, and the rebuy
                    // starts, only when the runnable passed to ThreadManager with the 200 delay
                    // runs, so a double tap starts one rebuy.
                    view.setEnabled(false);
                    ThreadManager.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.setEnabled(true);
                            PlanUIUtil.rebuy(getContext(), orderPlan);
                        }
                    }, 200);
                }
            });
            tv_order_status_date.setText(OrderUIUtil.getOrderTime(getContext(), orderModel));
        }

    }

    /**
     * Lives on the adapter so the inner holder can call it from its constructor.
     */
    private void updateViewTouchArea(View view) {
        UIUtil.expandViewTouchDelegate(view);
    }



}
