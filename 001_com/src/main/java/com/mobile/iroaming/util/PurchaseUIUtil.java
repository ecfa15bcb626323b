/*
 * Sends a chosen plan either to free promotion claiming or to the paid flow. receiveOrPurchase
 * picks the route by price. A free plan is claimed through a server request, and on success the
 * resulting order is loaded. A paid plan opens day selection, opens payment directly, or sends a
 * local broadcast, depending on the plan and the caller code in from.
 */
package com.mobile.iroaming.util;

import android.app.Activity;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mobile.iroaming.Global;
import com.mobile.iroaming.activity.BaseActivity;
import com.mobile.iroaming.activity.ChooseDaysActivity;
import com.mobile.iroaming.activity.PaymentActivity;
import com.torleren.masterbase.core.util.PlanUtil;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.model.ReceivePromotionPlanResponse;

public class PurchaseUIUtil {

    public static void receiveOrPurchase(BaseActivity context, PlanModel plan, int from) {
        if (plan == null) {
            return;
        }
        // A price of exactly 0 marks a plan that is claimed through its promotion instead of paid
        // for.
        if (plan.getPrice() == 0) {
            receivePromotionPlan(context, plan);
        } else {
            goChooseDayOrPayment(context, plan, from);
        }
    }

    private static void receivePromotionPlan(final BaseActivity activity, final PlanModel plan) {
        new RequestServerTask<ReceivePromotionPlanResponse>(ReceivePromotionPlanResponse.class, activity, "receivePromotionPlan") {
            @Override
            protected ReceivePromotionPlanResponse requestServer() {
                return Global.getPromotionController().receivePromotionPlan(plan.getPromotionId(), plan.getId());
            }

            @Override
            protected void onSuccess(ReceivePromotionPlanResponse resp) {
                // An order is loaded only when the server reports the plan as received and also
                // includes a promotion message. Otherwise the server's receive message is shown as
                // a toast.
                if (resp.isReceive() && resp.getPromotionMessage() != null) {
                    int orderId = resp.getPromotionMessage().getOrderId();
                    OrderUIUtil.loadOrdersAndGetImsi(activity, orderId, "from_receive_succ");
                } else {
                    Utils.showToast(resp.getReceiveMessage());
                }
            }
        }.start();
    }

    private static void goChooseDayOrPayment(Activity context, PlanModel plan, int from) {
        // For caller code 2048 nothing happens. For caller code 1024 the decision is passed on
        // through a local broadcast instead of opening a screen here.
        if (from == 2048) {
            return;
        }
        if (from == 1024) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("redtea.choose_day_or_payment"));
        } else if (PlanUtil.needChooseDays(plan)) {
            ChooseDaysActivity.start(context, plan);
        } else {
            // When no day choice is needed, the price is calculated for 1 day and the first value
            // in prices[] is passed to payment. For example, calculatePrice(plan, 1, prices)
            // followed by start(..., 1, prices[0]).
            int[] prices = new int[3];
            PlanUtil.calculatePrice(plan, 1, prices);
            PaymentActivity.start(context, plan, 1, prices[0]);
        }
    }
}
