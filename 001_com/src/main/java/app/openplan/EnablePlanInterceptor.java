/*
 * Enables the SIM profile of a purchased order in a slot; it mirrors the pilot step but uses the
 * order's own IMSI. check() reports progress and status, reads the order's IMSI from PrefSettings
 * and fails on an invalid one. It then loops while no abort is flagged. Each pass settles the slot
 * and stores it on orderData, records whether hasIccCard reports a card, may push an RPLMN taken
 * from the order's OPLMN list, and asks the core to enable the card. On success it saves the slot,
 * the enabled order, the speed limits, the buy time and keep-alive state. On failure it disables
 * the card, may kill the core, and retries until the third failure.
 */
package app.openplan;

import android.os.SystemClock;
import android.text.TextUtils;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.CardEnableAbort;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.manager.DefaultSlotManager;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.openplan.OpenPlanException;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.PrefSettings;
import app.progress.EnableProgress;
import app.fendevex.FendeVexManager;
import app.util.CosHelper;
import app.util.LogReportUtil;
import app.util.MccUtil;
import app.util.OpenCardUtil;
import app.util.OrderUtil;
import app.util.SearchNetOptimizeUtils;
import app.util.SharedPrefUtils;
import app.util.SlotUtil;
import app.util.TelephonyUtil;
import app.util.TimeUtil;
import app.util.ValidationUtil;

public class EnablePlanInterceptor extends OpenPlanStep {

    private static final String TAG = "EnablePlanInterceptor";

    private int retryCount = 0;

    public EnablePlanInterceptor(OpenPlanCallback callback) {
        super(callback);
    }

    /**
     * Sends the order id and order time to the core as a JSON command tagged "saveOrderBuyTime"
     * through getSlotInfo. The returned value is ignored, a JSON error is only logged, and a null
     * manager makes the call do nothing.
     */
    private void saveOrderBuyTime(FendeVexManager manager, OrderDataBean order) {
        if (manager == null) {
            return;
        }
        JSONObject obj = new JSONObject();
        try {
            obj.put("TAG", "saveOrderBuyTime");
            obj.put("orderId", order.getOrderId());
            obj.put("orderTime", order.getOrderTime());
            manager.getSlotInfo(obj.toString(), new String[0]);
        } catch (JSONException e) {
            VLog.e(TAG, "saveOrderToCos error");
            e.printStackTrace();
        }
    }

    /**
     * Packs the order's speed-limit settings, activation time and time zone into a "savelimit"
     * JSON command for the core. Errors are handled the same way as in saveOrderBuyTime.
     */
    private static void saveLimit(FendeVexManager manager, OrderDataBean order) {
        if (manager == null) {
            return;
        }
        JSONObject obj = new JSONObject();
        int limitSpeedMaximum = order.getLimitSpeedMaximum();
        int limitSpeed = order.getLimitSpeed();
        int limitReminderPercentage = order.getLimitReminderPercentage();
        int limitType = order.getLimitType();
        long activeTimeOrder = order.getActiveTime();

        // The activation time is capped at network time. With network time 1,500, an order
        // activeTime of 2,000 is sent as 1,500, while 1,000 is sent unchanged.
        long activeTime = activeTimeOrder;
        if (activeTimeOrder > TimeUtil.getNetworkTime()) {
            activeTime = TimeUtil.getNetworkTime();
        }

        try {
            obj.put("TAG", "savelimit");
            obj.put("orderId", order.getOrderId());
            obj.put("activeTime", activeTime);
            obj.put("limitType", limitType);
            obj.put("limitSpeed", limitSpeed);
            obj.put("limitSpeedMaximum", limitSpeedMaximum);
            obj.put("limitReminderPercentage", limitReminderPercentage);
            obj.put("timeZone", order.getTimeZone());
            manager.getSlotInfo(obj.toString(), new String[0]);
        } catch (JSONException e) {
            VLog.e(TAG, "saveOrderToCos error");
            e.printStackTrace();
        }
    }

    // 判断是否更新 rplmn
    private void updateRplmn(FendeVexManager manager, String imsi, String orderId) {
        // Picks an RPLMN only when the order's stored PLMN info has none. It skips MCCs that
        // MccUtil.isIndiaMcc accepts and returns early when RPLMN is already set or OPLMN is
        // empty. Otherwise it takes the first comma-separated OPLMN that is in the same country as
        // the current MCC.
        if (manager == null) {
            return;
        }
        String mcc = SlotUtil.loadMcc();
        if (MccUtil.isIndiaMcc(mcc)) {
            return;
        }
        String plmnInfo = PrefSettings.getInstance(BaseLib.getContext())
                .getPlmnForOrderId(orderId);
        VLog.i(TAG, "updateRplmn plmnInfo: " + plmnInfo);
        String oplmn = null;
        // Any exception while parsing the stored info is caught and leaves oplmn null, so no
        // command is sent.
        try {
            JSONObject plmnInfoJson = new JSONObject(plmnInfo);
            String rplmn = plmnInfoJson.optString("RPLMN");
            VLog.i(TAG, "updateRplmn rplmn: " + rplmn);
            if (!TextUtils.isEmpty(rplmn)) {
                return;
            }
            String oplmns = plmnInfoJson.optString("OPLMN");
            VLog.i(TAG, "updateRplmn oplmns: " + oplmns);
            if (TextUtils.isEmpty(oplmns)) {
                return;
            }
            // Empty entries are skipped and the loop stops at the first match. For "A,,B" with
            // both A and B in the same country, A is chosen.
            for (String op : oplmns.split(",")) {
                if (!TextUtils.isEmpty(op)) {
                    // 确保运营商和sim卡同国家
                    if (MccUtil.isPlmnInSameCountry(mcc, op)) {
                        oplmn = op;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "updateRplmn: " + e);
        }
        VLog.i(TAG, "updateRplmn oplmn as rplmn: " + oplmn);
        if (TextUtils.isEmpty(oplmn)) {
            return;
        }
        // The chosen OPLMN is sent as the RPLMN for this IMSI through the "updateRplmnByImsi"
        // command, and the result is only logged.
        JSONObject obj = new JSONObject();
        try {
            obj.put("TAG", "updateRplmnByImsi");
            obj.put("imsi", imsi);
            obj.put("rplmn", oplmn);
            int result = manager.getSlotInfo(obj.toString(), new String[0]);
            VLog.i(TAG, "updateRplmn result: " + result);
        } catch (Exception e) {
            VLog.e(TAG, "updateRplmn error: " + e);
        }
    }

    @Override
    public boolean check(OrderDataBean orderData, boolean waiting, int selectSlot) throws OpenPlanException {
        if (callback != null) {
            EnableProgress message =
                    new EnableProgress(BaseLib.getContext().getString(R.string.open_card_process_simple_check_sim), 20);
            // Combo-4 orders enabled as a free order after the pilot start at 70% with the
            // network-registration text instead of 20%.
            if (OrderUtil.isCombo4Order(orderData) && OpenCardUtil.isPilotToEnableFreeOrder()) {
                message = new EnableProgress(BaseLib.getContext().getString(R.string.open_card_process_simple_reg_net), 70);
            }
            callback.onProgress(orderData, message);
        }

        LogReportUtil.sendTrackLogBroadcast(BaseLib.getContext(), orderData, "1");

        String orderId = orderData.getOrderId();
        String imsi = PrefSettings.getInstance(BaseLib.getContext()).getImsiForOrder(orderId);

        // 上报订单开通状态
        OrderDataReportManager.getInstance().reportPilotCardStatus("3", String.valueOf(selectSlot),
                imsi, "false", orderId);

        FendeVexManager fendeVexManager = FendeVexManager.getInstance(true);
        fendeVexManager.waitServiceReady();
        // The IMSI is checked only after the status report and the service wait, so an invalid
        // IMSI is still reported before the step fails.
        if (!ValidationUtil.isValidSlotIs(imsi)) {
            throw new OpenPlanException(300006, "imsi invalid");

        }
        while (OpenCardUtil.getEnableCardAbortType() == CardEnableAbort.NO) {
            if (!ValidationUtil.isValidSlot(selectSlot)) {
                selectSlot = SlotUtil.getEmptySlot();
            }
            // The slot is written back to orderData whenever it is resolved, so the order carries
            // the slot actually used.
            orderData.setSelectSlot(selectSlot);
            if (!ValidationUtil.isValidSlot(selectSlot)) {
                selectSlot = DefaultSlotManager.INSTANCE.getDefaultSlotId();
                if (selectSlot < 0) {
                    throw new OpenPlanException(300004, "no idle slot");
                }
                orderData.setSelectSlot(selectSlot);
                VLog.i(TAG, "auto select slot " + selectSlot);
            }

            // Both values are read before enableCard. The card-presence flag is stored under
            // "key_last_enable_has_icc_card", and the subId is the one the order profile
            // displaces.
            boolean hasIccCard = TelephonyUtil.hasIccCard(selectSlot);
            int occupiedSubId = SlotUtil.getSubId(selectSlot);

            SharedPrefUtils.putBoolean(BaseLib.getContext(), "key_last_enable_has_icc_card", hasIccCard);
            SearchNetOptimizeUtils.sendActivateDataInfo(orderData);
            // Runs on every attempt before enableCard, so each retry re-reads the stored PLMN
            // info.
            updateRplmn(fendeVexManager, imsi, orderId);

            // Order enables pass false and the real order id, where the pilot step passes true and
            // "-1".
            int result = fendeVexManager.enableCard(selectSlot, imsi, false, orderId);
            if (result == 0) {
                VLog.i(TAG, "call core enableCard success, occupiedSubId=" + occupiedSubId);

                // 保存被占用的subId
                DefaultSlotManager.INSTANCE.saveOccupiedSubId(occupiedSubId);
                // 上报激活数据
                SearchNetOptimizeUtils.uploadVSimActivateInfo(orderData, selectSlot);
                // These writes happen only after result 0 and cannot change the return value.
                // saveLimit and saveOrderBuyTime log and swallow JSON errors.
                PrefSettings.getInstance(BaseLib.getContext()).saveLastSlot(orderId, selectSlot);
                PrefSettings.getInstance(BaseLib.getContext()).setEnabledOrderId(orderId);
                saveLimit(fendeVexManager, orderData);
                saveOrderBuyTime(fendeVexManager, orderData);
                CosHelper.INSTANCE.notifyAppKeepAlive(fendeVexManager, "1", orderId);
                OrderUtil.checkNotifyMccForOrders();

                return true;
            } else {
                // Retries work as in the pilot step, except that the third failure also reports a
                // product error code for this order and slot before throwing.
                retryCount += 1;
                if (retryCount >= 3) {
                    OrderDataReportManager.getInstance().reportProductErrorCode(orderId, selectSlot);
                    VLog.e(TAG, "RetryTimes " + retryCount + " but not call core success");
                    throw new OpenPlanException(300007, "call core enable card failure");
                }
                // 重试前先去激活
                int disableResult = fendeVexManager.disableCardAnyway();
                // A result of 2 or a failed disable kills the core before the 10-second wait; a
                // failed kill is logged and the loop continues.
                if (result == 2 || disableResult != 0) {
                    // 启用返回2或去激活失败时kill core
                    if (fendeVexManager.killCore()) {
                        VLog.i(TAG, "killCore success");
                    } else {
                        VLog.e(TAG, "killCore Failure");
                    }
                }
                SystemClock.sleep(10 * 1000);
            }
        }
        // Reached only when the abort type stops being NO, either before the first attempt or
        // between retries.
        throw new OpenPlanException(300018, "enable abort");
    }
}
