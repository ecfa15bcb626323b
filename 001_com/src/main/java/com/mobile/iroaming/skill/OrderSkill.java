/*
 * Exposes order lookups and plan enable and disable to a skill framework, reporting results
 * through SkillCallback with a Bundle whose "rspForUpstream" string holds JSON. openPlan hands the
 * order, slot, callback and its request object to OpenPlanListener on the main thread. closePlan
 * disables the card on a background executor, but only when FendeVexManager reports the given
 * order as the one being enabled. Each call returns one of two request objects held as fields and
 * shared across calls.
 */
package com.mobile.iroaming.skill;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.mobile.iroaming.bean.CardEnableAbort;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.openplan.AutoEnableType;
import com.mobile.iroaming.openplan.CloseCardType;
import com.vivo.intentionkit.skill.StatusCode;

import app.openplan.OpenPlanListener;
import app.fendevex.FendeVexManager;
import app.util.AppExecutors;
import app.util.CosHelper;
import app.util.OpenCardUtil;
import app.util.OrderUtil;

import skillcallback.SkillCallback;
import welbezo.WelbeZoRequest;

import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

//注意该类名不可修改，代码混淆不要混淆该类
@Keep
public class OrderSkill {

    public static final String TAG = "OrderSkill";

    /**
     * Codes 100 and 101 go only into the JSON "code" field; the callback status sent with them is
     * FAILED.
     */
    public static final int NO_FIND_ORDER = 100;
    public static final int ORDER_NO_OPEN = 101;
    public static final int RESULT_CODE_SUCCESS = 0;
    public static final int RESULT_CODE_FAIL = 1;
    public boolean enable = true;

    public String getAllUsefulOrderList() {
        VLog.d(TAG, "called: getOrderList");
        //查询全部可用订单列表
        return OrderUtil.getAllUsefulOrdersJson();
    }

    /**
     * For example, code 100 with "no find this order" gives {"code":100,"msg":"no find this
     * order","data":{}}; if building the JSON throws, an empty Bundle is returned.
     */
    private Bundle getResultBundle(int code, String msg) {
        Bundle result = new Bundle();
        try {
            JSONObject jsonObject = new JSONObject();
            // 0:成功，1:失败
            jsonObject.put("code", code);
            // 返回描述
            jsonObject.put("msg", msg);
            JSONObject info = new JSONObject();
            jsonObject.put("data", info);
            result.putString("rspForUpstream", jsonObject.toString());
        } catch (JSONException e) {
            VLog.e(TAG, "result JSONException", e);
        }
        return result;
    }

    /**
     * On cancel, an enable still in progress is marked as aborted by the skill and the enabling
     * order id and flag are cleared; nothing happens when no enable is running.
     */
    public WelbeZoRequest openPlanRequest = new WelbeZoRequest() {
        @Override
        public void onCancel() {
            VLog.d(TAG, "Skill execution is cancelled.");
            if (OpenCardUtil.isCardEnabling()) {
                OpenCardUtil.setEnableCardAbortType(CardEnableAbort.SKILL);
                OpenCardUtil.setEnablingOrderId("");
                OpenCardUtil.setCardEnabling(false);
            }
        }

        @Override
        public void inform(Bundle bundle) {
            VLog.d(TAG, "inform: info=" + bundle);
        }
    };

    @Keep
    public WelbeZoRequest openPlan(String orderId, int slotId, SkillCallback callback) {
        VLog.d(TAG, "income calling: orderId=" + orderId + ", slotId=" + slotId);
        OrderDataBean order = OrderUtil.getOrderByOrderId(orderId);
        // An unknown order id is reported as failed at once, on the caller's thread.
        if (order == null) {
            callback.onResult(openPlanRequest, StatusCode.FAILED, getResultBundle(NO_FIND_ORDER, "no find this order"));
        } else {
            // The enable runs later on the main thread, so the request is returned before any
            // result; the callback is passed on to enableForSkill.
            AppExecutors.postToMain(new Runnable() {
                @Override
                public void run() {
                    new OpenPlanListener(null).enableForSkill(slotId, order, AutoEnableType.AUTO_SKILL, callback, openPlanRequest);
                }
            });
        }
        return openPlanRequest;
    }

    public WelbeZoRequest disablePlanRequest = new WelbeZoRequest() {
        @Override
        public void onCancel() {
            VLog.d(TAG, "Skill execution is cancelled.");
        }

        @Override
        public void inform(Bundle bundle) {
            VLog.d(TAG, "inform: info=" + bundle);
        }
    };

    @Keep
    public WelbeZoRequest closePlan(String orderId, SkillCallback callback) {
        VLog.d(TAG, "income calling: orderId=" + orderId);
        OrderDataBean order = OrderUtil.getOrderByOrderId(orderId);
        if (order == null) {
            callback.onResult(disablePlanRequest, StatusCode.FAILED, getResultBundle(NO_FIND_ORDER, "no find this order"));
        } else {
            FendeVexManager fendeVexManager = FendeVexManager.getInstance(true);
            fendeVexManager.waitServiceReady();
            String curEnablingOrderId = fendeVexManager.getEnablingOrderId();

            // TextUtils.equals accepts null, so when no order is enabling the ids differ and code
            // 101 is returned.
            if (TextUtils.equals(curEnablingOrderId, orderId)) {
                // The disable runs on a background executor, so the callback fires there, after
                // closePlan has returned.
                AppExecutors.execute(()->{
                    boolean result = OpenPlanListener.disableCard(orderId, CloseCardType.SKILL_CLOSE);
                    // Sent after every disable attempt, whether it succeeded or not.
                    CosHelper.INSTANCE.notifyHasValidOrder("1");
                    callback.onResult(disablePlanRequest, result ? StatusCode.SUCCESS : StatusCode.FAILED,
                        result ? getResultBundle(RESULT_CODE_SUCCESS, "success") : getResultBundle(RESULT_CODE_FAIL, "close card fail"));
                });
            } else {
                callback.onResult(disablePlanRequest, StatusCode.FAILED, getResultBundle(ORDER_NO_OPEN, "usingOrderId is not given orderId"));
            }
        }
        return disablePlanRequest;
    }
}
