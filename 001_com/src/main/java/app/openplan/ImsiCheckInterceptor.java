/*
 * Makes sure the slot IS resource for an order is ready before the card is enabled. check reports
 * progress, then reads the slot IS saved in PrefSettings for the order id. If none is saved, it
 * takes the value from the core and saves it. A non-empty, valid slot IS whose findIS returns 0
 * passes at once. When the slot IS is still empty and the device is online, the IMSI is fetched
 * from the server with an encrypted request and handed to OrderUtil.saveImsiToCos. An invalid slot
 * IS at the end throws OpenPlanException 300001. Otherwise the step returns false.
 */
package app.openplan;

import android.text.TextUtils;

import com.mobile.iroaming.R;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.response.GetIMSIResponse;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.openplan.OpenPlanException;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Map;

import api.ApiClientHolder;
import app.prefs.PrefSettings;
import app.progress.EnableProgress;
import app.fendevex.FendeVexManager;
import app.util.NetworkUtil;
import app.util.OpenCardUtil;
import app.util.OrderUtil;
import app.util.ValidationUtil;

import retrofit2.Call;

public class ImsiCheckInterceptor extends OpenPlanStep {
    public ImsiCheckInterceptor(OpenPlanCallback callback) {
        super(callback);
    }

    @Override
    public boolean check(OrderDataBean order, boolean isActiveMode, int seedType) throws OpenPlanException {
        if (callback != null) {
            // 通知当前开启进度
            EnableProgress progress =
                    new EnableProgress(BaseLib.getContext().getString(R.string.open_card_process_simple_check_env), 10);
            if (OrderUtil.isCombo4Order(order) && OpenCardUtil.isPilotToEnableFreeOrder()) {
                progress =
                        new EnableProgress(BaseLib.getContext().getString(R.string.open_card_process_simple_reg_net), 60);
            }
            callback.onProgress(order, progress);
        }
        // Progress is still reported for a null order, but no lookup runs and the step returns
        // false without throwing.
        if (order == null) {
            return false;
        }
        // 先从本地查询是否已经存在slotis对应的res, 若已有，直接通知开启。
        String slotIs = PrefSettings.getInstance(BaseLib.getContext()).getImsiForOrder(order.getOrderId());
        OrderDataReportManager.getInstance().reportPilotCardStatus("1",
                String.valueOf(seedType), slotIs, "false", order.getOrderId());
        FendeVexManager mFendeVexConsole = FendeVexManager.getInstance(true);
        mFendeVexConsole.waitServiceReady();
        // The core value is saved back even if it is empty. Note the argument order: slot IS
        // first, then order id.
        if (TextUtils.isEmpty(slotIs)) {
            VLog.e("ResCheckInterceptor", "app not find slotIS by " +order.getOrderId());
            slotIs = mFendeVexConsole.getSlotIS(order.getOrderId());
            // 从core获取后更新本地
            PrefSettings.getInstance(BaseLib.getContext()).saveOrderIdAndImsi(slotIs, order.getOrderId());
            VLog.i("ResCheckInterceptor", "from core get slotIS = " +slotIs);
        }
        // Only a value that passes isValidSlotIs is probed. A findIS result of 0 means the
        // resource is ready, and any other result falls through to the server fetch or the final
        // checks.
        if (ValidationUtil.isValidSlotIs(slotIs)) {
            int isReady = mFendeVexConsole.findIS(slotIs);
            if (isReady == 0) {
                VLog.i("ResCheckInterceptor", "slotIS res had ready");
                return true;
            }
        }
        // The server is asked only when the slot IS is empty, not when it is present but not
        // ready. Offline with an empty slot IS goes straight to the 300001 throw.
        if (TextUtils.isEmpty(slotIs) && NetworkUtil.isOnline(BaseLib.getContext())) {
            // 本地无slotIS时从服务端重新拉取imsi
            Map<String, String> paramMap = new HashMap<>();
            paramMap.put("data", mFendeVexConsole.encryptParams("action=getimsi&orderNum=" + order.getOrderId()));
            Call<GetIMSIResponse> call = ApiClientHolder.getInstance().getLongTimeoutApi()
                    .getImsiCall(paramMap);
            try {
                // execute() is synchronous, so this step blocks its calling thread until the
                // response arrives or fails. Failures are caught below and fall through to the
                // final check.
                GetIMSIResponse result = call.execute().body();
                if (result != null) {
                    VLog.i("ResCheckInterceptor",
                            "slotIS orderId " + order.getOrderId() + " response success = " + result.success()
                                    + " response is " + result.toString());
                } else {
                    VLog.i("ResCheckInterceptor", "intercept imsi response is null");
                }
                if (result != null && result.success()) {
                    if (OrderUtil.saveImsiToCos(mFendeVexConsole, order, result)) {
                        VLog.i("ResCheckInterceptor", "retry get imsi and save to core sucess");
                        return true;
                    } else {
                        VLog.i("ResCheckInterceptor", "success end save imsi to cos");
                    }
                }
                VLog.i("ResCheckInterceptor", "normal end save imsi to cos");
            } catch (Exception e) {
                VLog.e("ResCheckInterceptor", "retry get imsi error", e);
            }
        }

        // 失败，直接抛出异常
        if (!ValidationUtil.isValidSlotIs(slotIs)) {
            VLog.i("ResCheckInterceptor", "res check failed throw 300001 ");
            throw new OpenPlanException(300001,
                    "ResCheckInterceptor imsi is empty");
        }
        // Reached when a valid slot IS was found but findIS did not return 0.
        return false;
    }
}
