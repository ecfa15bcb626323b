/*
 * Starts and stops data plans and the pilot through the global controllers, saves enabling state
 * in SharePrefSettings, and shows a toast when a step fails. The two enablePlan overloads share
 * one gate: the order's stored IMSI must pass validation and be found by the FendeVex controller,
 * or the user is asked to purchase again. isPilotAvailable decides whether the pilot may be
 * offered from the controllers' state, the current MCC and the cached orders.
 * selectSlotAndEnablePilot picks a SIM slot, directly or through a dialog, and then calls the
 * private enablePilot, which broadcasts "redtea.operator_plan" locally on success.
 */
package com.mobile.iroaming.util;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.mobile.iroaming.Global;
import com.mobile.iroaming.R;
import com.mobile.iroaming.view.SelectSlotDialog;
import com.torleren.masterbase.core.Configurations;
import com.torleren.masterbase.lite.util.LogUtil;
import com.torleren.masterbase.lite.util.ValidationUtil;
import com.torleren.masterbase.remote.model.OrderModel;
import com.torleren.masterbase.remote.model.PlanModel;
import com.torleren.masterbase.remote.model.enums.OrderState;

import java.util.List;

public class FendeVexUtil {

    public static final String LOG_TAG = "FendeVexUtil";

    /**
     * Enables an order that follows the pilot by calling enableAfterPilotOrder with two zero
     * arguments. On success only the order id is saved; the start time is not saved, unlike the
     * overload below. The context argument is not read.
     */
    public static void enablePlan(Context context, int orderId, int slotId) {
        final String imsi = Global.getPrefSettings().getOrderIMSIForId(orderId);
        // An invalid IMSI, or a valid one the controller cannot find, stops here with the
        // expired-order toast.
        if (!ValidationUtil.isValidImsi(imsi) || !Global.getFendeVexController().findImsi(imsi)) {
            Utils.showToast(R.string.order_expired_please_purchase_again);
            return;
        }
        if (ValidationUtil.isValidImsi(imsi)) {
            boolean success = Global.getOrderController()
                    .enableAfterPilotOrder(slotId, orderId, 0, 0);
            LogUtil.d(LOG_TAG, "Start plan:" + imsi);
            if (success) {
                SharePrefSettings.setLastEnablingOrderId(orderId);
            } else {
                Utils.showToast(R.string.enable_fail);
            }
        }
    }

    /**
     * Enables a plain order through enableOrder. On success it saves both the start time and the
     * order id, then returns, so the failure toast only shows when enableOrder returns false.
     */
    public static void enablePlan(int orderId, int slotId) {
        final String imsi = Global.getPrefSettings().getOrderIMSIForId(orderId);
        if (!ValidationUtil.isValidImsi(imsi) || !Global.getFendeVexController().findImsi(imsi)) {
            Utils.showToast(R.string.order_expired_please_purchase_again);
            return;
        }
        if (ValidationUtil.isValidImsi(imsi)) {
            boolean success = Global.getOrderController().enableOrder(slotId, orderId);
            LogUtil.d(LOG_TAG, "Start plan:" + imsi);
            if (success) {
                // elapsedRealtime counts from boot and is not changed by wall-clock edits, so the
                // stored value only compares with other elapsedRealtime readings.
                SharePrefSettings.setLastStartEnablingTime(SystemClock.elapsedRealtime());
                SharePrefSettings.setLastEnablingOrderId(orderId);
                return;
            }
            Utils.showToast(R.string.enable_fail);
        }
    }

    /**
     * Does nothing when the order has no valid IMSI. A failed disable shows a long toast through
     * the application context whether or not the app is in the foreground, unlike Utils.showToast.
     */
    public static void disablePlan(int orderId) {
        final String imsi = Global.getPrefSettings().getOrderIMSIForId(orderId);
        if (ValidationUtil.isValidImsi(imsi)) {
            LogUtil.d(LOG_TAG, "Stop plan:" + imsi);
            boolean ok = Global.getOrderController().disableOrder(orderId);
            if (!ok)
                Toast.makeText(Global.gContext, R.string.disable_fail, Toast.LENGTH_LONG).show();
            return;
        }
    }

    /**
     * Returns true only when pilot is supported, no order is enabled and pilot is not already on,
     * and then either the MCC is empty, or locations are supported, the MCC rule passes and no
     * usable cached order covers the current MCC. In every other case it returns false.
     */
    public static boolean isPilotAvailable(Context context) {
        boolean isPilotAva = false;
        if (Global.getFendeVexController().isVcosSupportedPilot()
                && !Global.getOrderController().hasEnabledOrder()
                && !Global.getFendeVexController().isPilotEnabled()) {
            String mcc = SlotUtil.getCurrentMcc();
            boolean isMccEmpty = TextUtils.isEmpty(mcc);
            // An empty current MCC makes pilot available at once, without looking at any orders.
            if (isMccEmpty) {
                isPilotAva = true;
            } else if (Global.getLocationController().hasSupportedLocations(context)
                    && (Configurations.isEnablePilotAllowedDomestic
                            || !TextUtils.equals(mcc, "460"))) {
                // refresh order states before checking the cached orders
                Global.getOrderController().refreshOrderState();
                // The orders are read only after the refresh call above, so the states seen below
                // are the refreshed ones.
                List<OrderModel> cachedOrders = Global.getCachedOrders();
                if (cachedOrders != null && cachedOrders.size() != 0) {
                    List<String> mccs;
                    for (OrderModel order : cachedOrders) {
                        if (order == null) {
                            continue;
                        }
                        // Only ACTIVATED and PURCHASED orders count; an order in any other state
                        // is skipped, just like a null order or one without a plan.
                        String orderState = order.getOrderState();
                        // not exhaust order
                        if (!OrderState.ACTIVATED.getState().equals(orderState)
                                && !OrderState.PURCHASED.getState().equals(orderState)) {
                            continue;
                        }
                        PlanModel planModel = order.getDataPlan();
                        if (planModel == null) {
                            continue;
                        }
                        mccs = planModel.getMcc();
                        for (String aMcc : mccs) {
                            if (aMcc == null || aMcc.isEmpty()) {
                                continue;
                            }
                            boolean isMatched = false;
                            // Example: current MCC "123" and an ACTIVATED order whose plan lists
                            // ["999", "123"]; the second entry matches, so the method returns
                            // false because that order already covers this MCC.
                            if (isMccEmpty || aMcc.equals(mcc)) {
                                isMatched = true;
                            }
                            if (isMatched) {
                                return isPilotAva;
                            }
                        }
                    }
                    // no usable order covers the current mcc
                    isPilotAva = true;
                } else {
                    // A null or empty order cache means no order can cover the MCC, so pilot is
                    // offered.
                    isPilotAva = true;
                }
            }
        }
        return isPilotAva;
    }

    /**
     * Any nonzero count gives true, including a negative one; only exactly zero gives false.
     */
    public static boolean hasPilotRemainTimes() {
        int remainTime = Global.getFendeVexController().getPilotRemainTimes();
        if (remainTime != 0) {
            return true;
        }
        return false;
    }

    // select card and enable pilot plan
    public static void selectSlotAndEnablePilot(final Context context) {
        LogUtil.d(LOG_TAG, "selectSlotAndEnablePilot");
        // Slot 1 is checked first: if it has no card, pilot goes there without asking. Slot 0 is
        // used next if it is empty. The dialog only appears when both slots hold a card.
        if (!Global.getLiteController().hasIccCard(context, 1)) {
            enablePilot(context, 1);
            return;
        }
        if (!Global.getLiteController().hasIccCard(context, 0)) {
            enablePilot(context, 0);
            return;
        }

        // The labels are numbered 1 and 2 for slot indexes 0 and 1, each with that slot's operator
        // name.
        String nameSlot0 =
                context.getString(
                        R.string.name_slot, 1, SlotUtil.getOperatorNameBySlot(0));
        String nameSlot1 =
                context.getString(
                        R.string.name_slot, 2, SlotUtil.getOperatorNameBySlot(1));

        new SelectSlotDialog(
                context,
                context.getString(R.string.msg_dialog_select_pilot_slot),
                new String[] {nameSlot0, nameSlot1},
                new SelectSlotDialog.SelectCallback() {

                    @Override
                    public void setSelectListener(int index) {
                        // Dialog indexes 0 and 1 map straight to slot ids; any index of 2 or more
                        // enables nothing.
                        if (index < 2) {
                            enablePilot(context, index);
                        }
                    }
                });
    }

    /**
     * Enables pilot on the slot for the current MCC. On success it broadcasts with card_action
     * 1000; on failure it logs and shows a long toast.
     */
    private static void enablePilot(Context context, int slotId) {
        String mcc = Global.getLiteController().getCurrentMcc(context);
        boolean success = Global.getFendeVexController().enablePilot(slotId, mcc);
        if (success) {
            Intent workIntent = new Intent("redtea.operator_plan");
            workIntent.putExtra("card_action", 1000);
            LocalBroadcastManager.getInstance(context).sendBroadcast(workIntent);
        } else {
            Log.e(LOG_TAG, "enablePilot return false");
            Toast.makeText(Global.gContext, R.string.toast_enable_pilot_fail, Toast.LENGTH_LONG)
                    .show();
        }
    }

    public static void enablePilot(Context context, int slotId, int orderId) {
        // The working slot id is reset to -1 before enabling, so no earlier working slot stays set
        // during this pilot attempt.
        Global.getFendeVexController().setWorkingSlotId(-1);
        String mcc = Global.getLiteController().getCurrentMcc(context);
        boolean success = Global.getFendeVexController().enablePilot(slotId, mcc);
        if (success) {
            // On success the order id is saved both globally for the missing-IMSI lookup and as
            // the controller's enabling order. The start time is recorded too, and the broadcast
            // carries no card_action extra.
            Global.orderIdToFindMissingImsi = orderId;
            Global.getOrderController().setEnablingOrderId(orderId);
            SharePrefSettings.setLastStartEnablingTime(SystemClock.elapsedRealtime());
            Intent workIntent = new Intent("redtea.operator_plan");
            LocalBroadcastManager.getInstance(context).sendBroadcast(workIntent);
        } else {
            Log.e(LOG_TAG, "enablePilot return false");
            Toast.makeText(Global.gContext, R.string.toast_enable_pilot_fail, Toast.LENGTH_LONG)
                    .show();
        }
    }
}
