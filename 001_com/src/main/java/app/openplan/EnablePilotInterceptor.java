/*
 * Activates a pilot card in a SIM slot as one step of the plan-opening chain, first reporting 20%
 * progress through the callback. check() waits for the FendeVexManager service, then loops while
 * OpenCardUtil reports no abort. Each pass resolves a country code and a slot, and rejects the
 * attempt when config, the server switch or the server MCC list forbid it. It then picks an IS
 * value and asks the core to enable the card. Success records the occupied subId, the IS and the
 * slot; failure disables the card, may kill the core, sleeps and retries.
 */
package app.openplan;

import android.os.SystemClock;
import android.text.TextUtils;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.CardEnableAbort;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.manager.DefaultSlotManager;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.manager.PilotUseManager;
import com.mobile.iroaming.openplan.OpenPlanException;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import app.prefs.PrefSettings;
import app.progress.EnableProgress;
import app.fendevex.FendeVexManager;
import app.util.OpenCardUtil;
import app.util.SlotUtil;
import app.util.SystemUtils2;
import app.util.TelephonyUtil;
import app.util.ValidationUtil;

/**
 * 启用pilot卡
 */
public class EnablePilotInterceptor extends OpenPlanStep {

    private static final String TAG = "EnablePilotInterceptor";

    /**
     * Counts failed enableCard calls. It is an instance field, so failures add up across check()
     * calls on the same object, and the third failure ends the attempt.
     */
    private int retryCount = 0;

    public EnablePilotInterceptor(OpenPlanCallback callback) {
        super(callback);
    }

    @Override
    public boolean check(OrderDataBean orderData, boolean waiting, int selectSlot) throws OpenPlanException {
        if (callback != null) {
            EnableProgress message =
                    new EnableProgress(BaseLib.getContext().getString(R.string.open_card_process_simple_check_sim), 20);
            callback.onProgress(orderData, message);
        }

        // 上报pilot卡开通状态
        OrderDataReportManager.getInstance().reportPilotCardStatus("3", String.valueOf(selectSlot),
                PrefSettings.getInstance(BaseLib.getContext()).getPilotImsi(), "true", "");

        // The service is awaited once, before the loop, and every core call below uses this same
        // manager.
        FendeVexManager fendeVexManager = FendeVexManager.getInstance(true);
        fendeVexManager.waitServiceReady();
        // Both server-side limits are read once, before the loop, so values saved during the
        // retries are not seen by this call.
        String switchState = PrefSettings.getInstance(BaseLib.getContext()).getNoPurchaseState();
        String noBuyMcc = PrefSettings.getInstance(BaseLib.getContext()).getNoBuyMcc();
        // Each pass is one enable attempt. When the abort type is no longer NO, the loop exits and
        // the final abort exception is thrown.
        while (OpenCardUtil.getEnableCardAbortType() == CardEnableAbort.NO) {
            //  国家码,开pilot时要用curMcc
            String curMcc;
            String mcc = SlotUtil.loadMcc();
            // The system property wins when it passes isValidCountryCode; otherwise the MCC from
            // SlotUtil is used. An empty result fails the step.
            String mccFromCos = SystemUtils2.getSystemProperty("gsm.radio.vivo.cos.code");
            VLog.i(TAG, "curMcc:" + mcc + " cosCountryCode:" + mccFromCos);
            if (ValidationUtil.isValidCountryCode(mccFromCos)) {
                curMcc = mccFromCos;
            } else {
                curMcc = mcc;
            }
            if (TextUtils.isEmpty(curMcc)) {
                VLog.i(TAG, "get mcc fail");
                throw new OpenPlanException(300010, "dont get mcc");
            }

            // 卡槽
            if (!ValidationUtil.isValidSlot(selectSlot)) {
                // An invalid requested slot is replaced first by an empty slot, then by
                // DefaultSlotManager's default; only a negative default fails the step.
                selectSlot = SlotUtil.getEmptySlot();
            }
            if (!ValidationUtil.isValidSlot(selectSlot)) {
                VLog.i(TAG, "no usable slot");
                selectSlot = DefaultSlotManager.INSTANCE.getDefaultSlotId();
                if (selectSlot < 0) {
                    throw new OpenPlanException(300004, "no idle slot");
                }
                VLog.i(TAG, "auto select slot " + selectSlot);
            }

            // 属性不允许时，国内不能开pilot
            if (!PilotUseManager.getPilotCfgEnabled()) {
                VLog.i(TAG, "get prop no allow");
                // The domestic check applies only when the pilot config is disabled; with it
                // enabled, domestic MCCs pass.
                if (TelephonyUtil.isDomesticVersion(curMcc)) {
                    VLog.e(TAG, "enablePilot return false because of domestic");
                    throw new OpenPlanException(300009, "dont open pilot in china");
                }
            }

            // 服务器关闭pilot渠道
            if ("off".equals(switchState)) {
                VLog.i(TAG, "limit by server");
                throw new OpenPlanException(300011, "dont support pilot by service switchState");
            }

            // 服务器针对地区限制pilot渠道
            if (noBuyMcc.contains(curMcc)) {
                // This is a substring test on the stored string, so a stored value "460,454"
                // blocks a curMcc of "454".
                VLog.i(TAG, "limit mcc by server");
                throw new OpenPlanException(300011, "dont support pilot by service");
            }

            // Missing limit info is refreshed here but does not stop the attempt.
            if (!PilotUseManager.getInstance().hasLimitInfo()) {
                VLog.i(TAG, "pilot times limit");
                PilotUseManager.getInstance().refreshLimitInfo();
            }


            // 取得IS值
            String is = null;
            // 国家码不为空
            if (!TextUtils.isEmpty(curMcc)) {
                is = fendeVexManager.selectPilotByMcc(curMcc);
            }
            // 按国家码取不到有效IS时，重新选择一个
            if (!ValidationUtil.isValidSlotIs(is)) {
                is = fendeVexManager.selectPilotIS();
            }
            // Reached only when both the MCC-based selection and the general selection give an IS
            // that fails isValidSlotIs.
            if (!ValidationUtil.isValidSlotIs(is)) {
                VLog.i(TAG, "pilot imsi invalid");
                throw new OpenPlanException(300012, "pilot imsi invalid");
            }

            PilotUseManager.getInstance().setPilotLimitInfoToCos(is);

            // The subId is read before enableCard, so it belongs to whatever used the slot before
            // the pilot; it is saved only on success.
            int occupiedSubId = SlotUtil.getSubId(selectSlot);

            // This call passes true and "-1"; the order step passes false and a real order id in
            // the same positions.
            int result = fendeVexManager.enableCard(selectSlot, is, true, "-1");
            if (result == 0) {
                VLog.i(TAG, "call core enableCard success, occupiedSubId=" + occupiedSubId);

                // 保存被占用的subId
                DefaultSlotManager.INSTANCE.saveOccupiedSubId(occupiedSubId);
                PilotUseManager.getInstance().savePilotImsiAndSlot(is, selectSlot);

                OrderDataReportManager.getInstance().getOrCreateState().setImsi(is);
                OrderDataReportManager.getInstance().delayReportPilotCardDataUsed();   // 延迟上报流量数据

                return true;
            } else {
                // Failures one and two clean up and wait 10 seconds each, and the third throws.
                // The worst case therefore sleeps about 20 seconds before failing.
                retryCount += 1;
                if (retryCount >= 3) {
                    VLog.e(TAG, "RetryTimes " + retryCount + " but not call core success");
                    throw new OpenPlanException(300007, "call core enable card failure");
                }
                // 重试前先去激活
                int disableResult = fendeVexManager.disableCardAnyway();
                // A result of 2 or a failed disable makes the core get killed before the next
                // attempt. A killCore failure is only logged, and the retry still happens.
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
        // Reached only when the abort type stops being NO, either before the first pass or between
        // retries.
        throw new OpenPlanException(300018, "enable abort");
    }
}
