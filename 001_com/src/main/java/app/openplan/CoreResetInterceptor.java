/*
 * Resets any plan that is already enabling or any slot that is already working, before a new order
 * is opened. check first reports progress to the callback and a pilot-card status record. It then
 * asks FendeVexManager for the enabling order id and asks SlotUtil for the working slot. If either
 * is valid, it notifies the core of a plan switch, force-disables the card and reports the close
 * result. A non-zero disable result becomes OpenPlanException 300005. Otherwise the using order is
 * cleared and the step passes.
 */
package app.openplan;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.openplan.CloseCardType;
import com.mobile.iroaming.openplan.OpenPlanException;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import org.json.JSONObject;

import app.prefs.PrefSettings;
import app.progress.EnableProgress;
import app.fendevex.FendeVexManager;
import app.util.OpenCardUtil;
import app.util.OrderUtil;
import app.util.SlotUtil;
import app.util.ValidationUtil;

public class CoreResetInterceptor extends OpenPlanStep {
    public CoreResetInterceptor(OpenPlanCallback callback) {
        super(callback);
    }

    /**
     * Sends a JSON object holding only TAG=notifyOrderStartSwitch through getSlotInfo, with an
     * empty argument array. Any exception is logged and swallowed, so a failed notification never
     * stops the reset that follows.
     */
    private void notifyOrderStartSwitch(FendeVexManager mFendeVexConsole) {
        if (mFendeVexConsole == null) {
            VLog.e("ResetCoreInterceptor", "fendeVexConsole == null");
            return;
        }
        JSONObject dataObj = new JSONObject();
        try {
            // 1.Construct Data
            dataObj.put("TAG", "notifyOrderStartSwitch");
            // 2.Notify
            mFendeVexConsole.getSlotInfo(dataObj.toString(), new String[0]);
            VLog.i("ResetCoreInterceptor", "notifyOrderStartSwitch to cos");
        } catch (Exception e) {
            VLog.e("ResetCoreInterceptor", "notifyOrderStartSwitch error", e);
        }
    }

    @Override
    public boolean check(OrderDataBean order, boolean isActiveMode, int seedType) throws OpenPlanException {
        if (callback != null) {
            // 通知当前开启进度
            EnableProgress progress =
                    new EnableProgress(BaseLib.getContext().getString(R.string.open_card_process_simple_check_env), 10, true);
            if (OrderUtil.isCombo4Order(order) && OpenCardUtil.isPilotToEnableFreeOrder()) {
                progress =
                        new EnableProgress(BaseLib.getContext().getString(R.string.open_card_process_simple_reg_net), 60, false);
            }
            callback.onProgress(order, progress);
        }
        // 如果此时已经存在开启中的订单号或工作中的卡槽，需要重置一下
        FendeVexManager mFendeVexConsole = FendeVexManager.getInstance(true);
        mFendeVexConsole.waitServiceReady();
        String currentOrderId;
        // With an order, the status reports the order's slot IS, "false" and the order id. Without
        // one, it reports the cached pilot IMSI, "true" and an empty order id.
        if (order != null) {
            String currentSlotIs = mFendeVexConsole.getSlotIS(order.getOrderId());
            OrderDataReportManager.getInstance().reportPilotCardStatus("2", String.valueOf(seedType), currentSlotIs, "false", order.getOrderId());
        } else {
            String cacheImsi = PrefSettings.getInstance(BaseLib.getContext()).getPilotImsi();
            OrderDataReportManager.getInstance().reportPilotCardStatus("2", String.valueOf(seedType), cacheImsi, "true", "");
        }
        currentOrderId = mFendeVexConsole.getEnablingOrderId();
        int currentSlot = SlotUtil.getWorkingSlotId();
        // Either value alone is enough to trigger the reset. For example, a valid enabling order
        // id with no valid working slot still disables the card.
        if (ValidationUtil.isValidOrderId(currentOrderId) || ValidationUtil.isValidSlot(currentSlot)) {
            // 1.先通知方案切换
            notifyOrderStartSwitch(mFendeVexConsole);
            // 2.执行方案关闭
            int errorCode = mFendeVexConsole.disableCardAnyway();
            // 3.关闭部分结果上报
            CloseCardType closeCardType = CloseCardType.AUTO_FREE_ORDER;
            // The close type is FORCE only when both the order id and the slot are valid. One
            // valid value alone keeps AUTO_FREE_ORDER.
            if (ValidationUtil.isValidOrderId(currentOrderId) && ValidationUtil.isValidSlot(currentSlot)) {
                closeCardType = CloseCardType.FORCE;
            }
            OrderDataReportManager.getInstance().reportDisableOrderResult(closeCardType, errorCode, currentOrderId, currentSlot);
            // 4.关闭失败直接抛异常
            if (errorCode != 0) {
                throw new OpenPlanException(300005, "reset core failure");
            }
            OrderUtil.clearUsingOrder();
        }

        // Reaching this point always yields true, whether or not a reset was needed.
        return true;
    }

}
