/*
 * Builds the app's analytics events about orders, enabling and disabling cards, pop-ups and the
 * virtual SIM's network, and sends each one to DataReport as a map of string parameters. One
 * process-wide instance holds two pieces of shared state: the entry point set by setEnterFrom, and
 * an EnableCardReportState. The enable flows fill in that state step by step, and
 * reportEnableOrderResult, reportPilotEnableResult and reportPlanOpenStatus read it later. Several
 * reports collect their data through RxJava. One report repeats every 30 minutes from
 * startReportVSimNetworkStatus until stopReportVSimNetworkStatus.
 */
package com.mobile.iroaming.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.openplan.CloseCardType;
import com.mobile.iroaming.openplan.NetCheckFailLastStatus;
import com.mobile.iroaming.openplan.OpenPlanException;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import api.NetworkPinger;

import app.prefs.PrefSettings;

import app.fendevex.FendeVexManager;

import app.util.NetworkUtil;
import app.util.SlotUtil;
import app.util.OrderUtil;
import app.util.OrderLocalStore;
import app.util.LogReportUtil;
import app.util.TelephonyUtil;
import app.util.DataReport;
import app.util.SearchNetOptimizeUtils;
import app.util.TimeUtil;
import app.util.ValidationUtil;
import app.util.NetworkRejectCauseUtil;
import app.util.CollectionUtil;
import app.util.ToastUtils;

import io.reactivex.disposables.Disposable;

import io.reactivex.Observer;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class OrderDataReportManager {

    /**
     * Volatile, so a thread that sees a non-null instance in getInstance's unlocked check also
     * sees it fully constructed.
     */
    private static volatile OrderDataReportManager instance = null;

    /**
     * Stays null until getOrCreateState runs. While it is null, reportEnableOrderResult sends -1
     * for its values and reportPlanOpenStatus sends nothing. In reportPilotEnableResult the
     * resulting exception is caught and no event is sent.
     */
    private EnableCardReportState state;

    /**
     * Sent as enter_from or entrance_from by reportEnableOrderResult, reportPopupButtonClick and
     * reportPopupShow. It is empty until setEnterFrom runs and keeps its value for every later
     * report until it is set again.
     */
    private String enterFrom = "";

    /**
     * Double-checked locking: once the instance exists, the fast path skips the lock. The second
     * null check inside the lock stops two threads that both saw null from creating two instances.
     */
    public static OrderDataReportManager getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (OrderDataReportManager.class) {
            if (instance == null) {
                instance = new OrderDataReportManager();
            }
        }
        return instance;
    }

    public void setEnterFrom(String enterFrom) {
        this.enterFrom = enterFrom;
    }

    /**
     * Mutable record of one card-enable attempt. A new instance has null strings and zero numbers.
     * reset() sets the strings to empty, imsiMatch to -1 and the numbers to 0. Many setters below
     * are second names for the same field, so whichever is called last wins. The fields are plain
     * and unsynchronized.
     */
    public static class EnableCardReportState {
        private String enableCardTime;
        private String enableCardResult;
        /**
         * End time, in the same units as startTime. 0 means not recorded, and reportPlanOpenStatus
         * sends that case as an empty string.
         */
        private long enableCardResultTime;
        private String enableCardFailedCause;
        private String imsiMatch;
        private String suspendTime;
        private String suspendType;
        private String imsi;
        /**
         * Numeric start time, set directly or parsed from the string given to
         * setStartTime(String), with 0 when parsing fails.
         */
        private long startTime;
        /**
         * Counts calls to incrementPingFailCount and markNetworkUnavailable since the last reset;
         * sent as ping_fail_count.
         */
        private int pingFailCount;
        private String orderId;
        private String csInServiceTime;
        private String psInServiceTime;
        private String dataCallSetupTime;
        private String lteInServiceTime;
        private String netCheckFailLastStatus;
        private String simStatus;
        private String networkStatus;
        private String vsimStatus;
        private String pingTestResult;
        private String comboId;


        public void setEnableCardResult(String enableCardResult) {
            this.enableCardResult = enableCardResult;
        }

        public void setEnableCardResultTime(long enableCardResultTime) {
            this.enableCardResultTime = enableCardResultTime;
        }

        public void setEnableCardTime(String enableCardTime) {
            this.enableCardTime = enableCardTime;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setPsInServiceTime(String psInServiceTime) {
            this.psInServiceTime = psInServiceTime;
        }

        /**
         * Stores 2 when either IMSI is null or empty, 1 when they are equal and 0 when they
         * differ. reset() sets -1, so -1 means no comparison since the last reset. Example: imsi X
         * with orderCardImsi X gives 1, and an empty imsi gives 2 whatever the other value is.
         */
        public void updateImsiMatch(String imsi, String orderCardImsi) {
            if (TextUtils.isEmpty(imsi) || TextUtils.isEmpty(orderCardImsi)) {
                imsiMatch = "2";
                return;
            }
            imsiMatch = orderCardImsi.equals(imsi) ? "1" : "0";
        }

        public void setSuspendType(String suspendType) {
            this.suspendType = suspendType;
        }

        public void incrementPingFailCount() {
            pingFailCount += 1;
        }

        /**
         * Prepares the record for a new attempt. Strings become empty rather than null, so later
         * reports send empty values instead of the text null.
         */
        public void reset() {
            orderId = "";
            enableCardTime = "";
            enableCardResult = "";
            enableCardResultTime = 0;
            startTime = 0L;
            enableCardFailedCause = "";
            simStatus = "";
            networkStatus = "";
            vsimStatus = "";
            pingTestResult = "";

            csInServiceTime = "";
            psInServiceTime = "";
            lteInServiceTime = "";
            dataCallSetupTime = "";
            imsi = "";
            suspendTime = "";
            suspendType = "";
            imsiMatch = "-1";
            pingFailCount = 0;
            netCheckFailLastStatus = "";
            comboId = "";
        }

        /**
         * Difference of the two stored times: a start of 1000 and a result time of 4500 give 3500.
         * Zero is not special-cased, so with no start time the result equals the end time, and
         * with no end time it is negative.
         */
        public long getEnableCardResultDuration() {
            return enableCardResultTime - startTime;
        }

        public String getCsInServiceTime() {
            return csInServiceTime;
        }

        public String getDataCallSetupTime() {
            return dataCallSetupTime;
        }

        public String getSuspendTime() {
            return suspendTime;
        }

        public String getImsi() {
            return imsi;
        }

        public String getLteInServiceTime() {
            return lteInServiceTime;
        }

        public String getNetCheckFailLastStatus() {
            return netCheckFailLastStatus;
        }

        public String getEnableCardFailedCause() {
            return enableCardFailedCause;
        }

        public String getEnableCardResult() {
            return enableCardResult;
        }

        public long getEnableCardResultTime() {
            return enableCardResultTime;
        }

        public String getEnableCardTime() {
            return enableCardTime;
        }

        public int getPingFailCount() {
            return pingFailCount;
        }

        public String getPsInServiceTime() {
            return psInServiceTime;
        }

        public String getImsiMatch() {
            return imsiMatch;
        }

        public String getSuspendType() {
            return suspendType;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setCsInServiceTime(String csInServiceTime) {
            this.csInServiceTime = csInServiceTime;
        }

        public void setDataCallSetupTime(String dataCallSetupTime) {
            this.dataCallSetupTime = dataCallSetupTime;
        }

        public void setSuspendTime(String suspendTime) {
            this.suspendTime = suspendTime;
        }

        public void setImsi(String imsi) {
            this.imsi = imsi;
        }

        public void setLteInServiceTime(String lteInServiceTime) {
            this.lteInServiceTime = lteInServiceTime;
        }

        /**
         * Joins the status text, the optional message and the error code. For a status whose
         * getStatus() is S, code 5 and message timeout, the value is S(timeout)&5. With an empty
         * message it is S&5, and a null status leaves the prefix empty, giving &5.
         */
        public void setNetCheckFailLastStatus(NetCheckFailLastStatus status, int errorCode, String msg) {
            String statusValue = status != null ? status.getStatus() : "";
            String result = TextUtils.isEmpty(msg) ? statusValue + "&" + errorCode :
                    statusValue + "(" + msg + ")&" + errorCode;
            VLog.d("OrderDataReportManager", "setNetCheckFailLastStatus:" + result);
            netCheckFailLastStatus = result;
        }

        public void setPingTestResult(String pingTestResult) {
            this.pingTestResult = pingTestResult;
        }

        public void setEnableCardFailedCause(String enableCardFailedCause) {
            this.enableCardFailedCause = enableCardFailedCause;
        }

        // The names the enable flows use for the fields above.

        public void setComboId(String comboId) {
            this.comboId = comboId;
        }

        /**
         * Keeps the raw string as enableCardTime and also parses it as the numeric startTime used
         * by getEnableCardResultDuration. Example: 1000 sets both to 1000. A null or non-numeric
         * string keeps the text as enableCardTime but sets startTime to 0.
         */
        public void setStartTime(String startTime) {
            this.enableCardTime = startTime;
            try {
                this.startTime = Long.parseLong(startTime);
            } catch (NumberFormatException e) {
                this.startTime = 0L;
            }
        }

        /**
         * setEndTime and setEnableTime both write enableCardResultTime, and setResult and
         * setEnableResult both write enableCardResult.
         */
        public void setEndTime(long endTime) {
            this.enableCardResultTime = endTime;
        }

        public void setEnableTime(long enableTime) {
            this.enableCardResultTime = enableTime;
        }

        public void setResult(String result) {
            this.enableCardResult = result;
        }

        public void setEnableResult(String result) {
            this.enableCardResult = result;
        }

        /**
         * setErrorMsg and setFailMessage share enableCardFailedCause, which is reported as
         * enable_card_failed_cause.
         */
        public void setErrorMsg(String errorMsg) {
            this.enableCardFailedCause = errorMsg;
        }

        public void setFailMessage(String failMessage) {
            this.enableCardFailedCause = failMessage;
        }

        /**
         * setFailTime and setFreeOrderTime share suspendTime, and setFailType and
         * recordFreeOrderFail share suspendType. reportPilotEnableResult sends them as
         * Suspend_time and suspend_type.
         */
        public void setFailTime(String failTime) {
            this.suspendTime = failTime;
        }

        public void setFailType(String failType) {
            this.suspendType = failType;
        }

        public void setFreeOrderTime(String freeOrderTime) {
            this.suspendTime = freeOrderTime;
        }

        public void recordFreeOrderFail(String failType) {
            this.suspendType = failType;
        }

        /**
         * Writes the same orderId as setOrderId, and setLastImsi writes the same imsi as setImsi.
         * setLastCheckTime overwrites enableCardTime, which setStartTime(String) also writes.
         */
        public void setLastOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setLastImsi(String imsi) {
            this.imsi = imsi;
        }

        public void setLastCheckTime(String checkTime) {
            this.enableCardTime = checkTime;
        }

        public long getDuration() {
            return getEnableCardResultDuration();
        }

        /** Sets the network check's four time stamps to the time the check began. */
        public void resetTimes(long time) {
            String value = String.valueOf(time);
            csInServiceTime = value;
            psInServiceTime = value;
            lteInServiceTime = value;
            dataCallSetupTime = value;
        }

        /**
         * The four time setters map to the reported fields as follows: SIM ready to
         * cs_in_service_time, net ready to ps_in_service_time, check start to lte_in_service_time,
         * and ping start to data_call_setup_time. Each call replaces the value resetTimes put
         * there.
         */
        public void setSimReadyTime(String time) {
            this.csInServiceTime = time;
        }

        public void setNetReadyTime(String time) {
            this.psInServiceTime = time;
        }

        public void setCheckStartTime(String time) {
            this.lteInServiceTime = time;
        }

        public void setPingStartTime(String time) {
            this.dataCallSetupTime = time;
        }

        /**
         * Stores the IMSI first and then compares it, so imsiMatch reflects the IMSI passed in
         * this call. setImsi alone leaves imsiMatch unchanged.
         */
        public void recordImsi(String imsi, String orderCardImsi) {
            this.imsi = imsi;
            updateImsiMatch(imsi, orderCardImsi);
        }

        public void markNetworkUnavailable() {
            incrementPingFailCount();
        }

        public void recordCheckFail(NetCheckFailLastStatus status, int errorCode, String msg) {
            setNetCheckFailLastStatus(status, errorCode, msg);
        }
    }

    /**
     * Handle of the 30-minute repeating report; it is non-null and not disposed while that report
     * runs.
     */
    private Disposable statusSubscription;

    public void reportNotificationType(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("notifice_type", type);
        DataReport.reportSingleEvent("00042|048", "", "", params);
    }

    public void reportMainShortcutEntrance(Activity activity, String entranceFrom) {
        if (activity != null) {
            Map<String, String> params = new HashMap<>();
            params.put("entrance_from", entranceFrom);
            // has_main_shortcut is sent as 0 on every call. The activity only decides whether
            // anything is sent, and a null activity sends nothing.
            String hasShortcut = "0";
            params.put("has_main_shortcut", hasShortcut);
            DataReport.reportSingleEvent("00001|048", "", "", params);
        }
    }

    public void reportDialogButtonClick(String eventId, String title, String buttonName) {
        Map<String, String> params = new HashMap<>();
        params.put("title", title);
        params.put("button_name", buttonName);
        // The caller chooses the event id. The type argument 1 matches the other trace events
        // here, and only reportEvent lets the caller pick the type.
        DataReport.reportTraceEvent(eventId, params, 1);
    }

    /**
     * The enterFrom parameter shadows the field, so the caller's value is sent rather than the one
     * from setEnterFrom. reportCompensationPopupShow and reportPackageSelect work the same way.
     */
    public void reportCompensationPopupButtonClick(String enterFrom, String buttonName) {
        Map<String, String> params = new HashMap<>();
        params.put("popup_button_name", buttonName);
        params.put("entrance_from", enterFrom);
        DataReport.reportTraceEvent("017|002|01|048", params, 1);
    }

    public void reportCompensationPopupShow(String enterFrom) {
        Map<String, String> params = new HashMap<>();
        params.put("entrance_from", enterFrom);
        DataReport.reportTraceEvent("017|001|02|048", params, 1);
    }

    public void reportDisableOrderResult(CloseCardType closeCardType, int errorCode, String orderId, int slot) {
        // Any exception, including one from a null closeCardType, is caught and logged, and then
        // no event is sent.
        try {
            Map<String, String> params = new HashMap<>();
            params.put("orderId", orderId == null ? "" : orderId);
            // An errorCode of 0 means success: errorMsg is empty and result is 1. Any other code,
            // for example 7, gives errorMsg 7 and result 0.
            params.put("errorMsg", errorCode == 0 ? "" : String.valueOf(errorCode));
            params.put("result", errorCode == 0 ? "1" : "0");
            params.put("suspend_type", closeCardType.getValue());
            String dataSlotId = String.valueOf(TelephonyUtil.getDefaultDataSlotId());
            params.put("data_slotid", dataSlotId);
            // Only for a slot that ValidationUtil accepts are the card-presence and data-roaming
            // flags of the other slots added. Slot 0 adds only the sim2 pair, slot 1 only the sim1
            // pair, and any other accepted value adds both pairs.
            if (ValidationUtil.isValidSlot(slot)) {
                if (slot != 0) {
                    params.put("sim1_status", TelephonyUtil.hasIccCard(0) ? "1" : "0");
                    params.put("sim1_roaming_status", SearchNetOptimizeUtils.isDataRoamingEnabled(0) ? "1" : "0");
                }
                if (slot != 1) {
                    params.put("sim2_status", TelephonyUtil.hasIccCard(1) ? "1" : "0");
                    params.put("sim2_roaming_status", SearchNetOptimizeUtils.isDataRoamingEnabled(1) ? "1" : "0");
                }
            }
            DataReport.reportSingleEvent("00051|048", "", "", params);
        } catch (Exception e) {
            VLog.e("OrderDataReportManager", "reportDisableOrderResult error :" + e.getMessage());
        }
    }

    /**
     * Null arguments are sent as empty strings, so every key is present.
     */
    public void reportPilotCardStatus(String type, String slot, String imsi, String isPilot, String orderId) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type == null ? "" : type);
        params.put("slot", slot == null ? "" : slot);
        params.put("imsi", imsi == null ? "" : imsi);
        params.put("isPilot", isPilot == null ? "" : isPilot);
        params.put("orderId", orderId == null ? "" : orderId);
        DataReport.reportSingleEvent("00014|048", "", "", params);
    }

    /**
     * Sends event 00015 for one enable attempt, combining the caller's values, the exception's
     * details and the shared state. When type is 2 and result is 0, the same parameters plus
     * device details are also cached through LogReportUtil. Any exception while building or
     * sending is caught and logged.
     */
    public void reportEnableOrderResult(String type, String result, OrderDataBean orderDataBean, OpenPlanException e, String duration, String isFirst) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("enter_from", enterFrom);
            params.put("type", type == null ? "" : type);
            params.put("result", result == null ? "" : result);
            params.put("duration", duration == null ? "" : duration);
            // isFirst is put in as given, so a null stays null in the map, unlike the values
            // above.
            params.put("IS_FIRST", isFirst);
            // -1 stands for no state object; otherwise this is the count since the last reset.
            String fail_count = OrderDataReportManager.this.state != null ? String.valueOf(OrderDataReportManager.this.state.getPingFailCount()) : "-1";
            params.put("ping_fail_count", fail_count);
            // When a state exists but the field is still null (no reset and no setter since
            // creation), String.valueOf turns it into the text null.
            String netCheckFailLastStatus = OrderDataReportManager.this.state != null ? String.valueOf(OrderDataReportManager.this.state.getNetCheckFailLastStatus()) : "-1";
            params.put("net_check_fail_last_status", netCheckFailLastStatus);
            // Error details are added only when an exception is given, and the registration fields
            // also need its registration info.
            if (e != null) {
                params.put("isOnline", e.isOnline() ? "1" : "0");
                params.put("errorCode", String.valueOf(e.getErrorCode()));
                params.put("errorMsg", e.getMessage() == null ? "" : e.getMessage());

                params.put("rejectErrorCode", e.getNetworkRegistrationErrCode());
                NetworkRejectCauseUtil.RegistrationInfoData networkRegistrationInfoData = e.getNetworkRegistrationInfoData();
                if (networkRegistrationInfoData != null) {
                    params.put("registrationState", String.valueOf(networkRegistrationInfoData.getRegistrationState()));
                    params.put("rejectCause", String.valueOf(networkRegistrationInfoData.getRejectCause()));
                    params.put("serviceState", networkRegistrationInfoData.getServiceStateText());
                }
            }
            // The MCC is read once and used both for the match below and in the cached error log.
            String mcc = SlotUtil.loadMcc();
            if (orderDataBean != null) {
                String orderId = orderDataBean.getOrderId();
                params.put("orderId", orderId);
                params.put("comboName", orderDataBean.getComboName());
                params.put("isCompensationOrder", orderDataBean.isExpiatoryOrder() ? "1" : "0");
                // The IMSI stored for this order id is looked up in the preferences.
                String imsi = PrefSettings.getInstance(BaseLib.getContext()).getImsiForOrder(orderId);
                String isImsiMatch = "0";
                // is_match is 1 when the order belongs to the current MCC or the attempt succeeded
                // (result 1); otherwise it is 0.
                if (OrderUtil.isOrderInMcc(orderDataBean, mcc) || "1".equals(result)) {
                    isImsiMatch = "1";
                }
                params.put("imsi", imsi);
                params.put("is_match", isImsiMatch);
            } else {
                // Without an order the pilot IMSI is sent instead, and orderId, comboName and
                // is_match are left out.
                params.put("imsi", PrefSettings.getInstance(BaseLib.getContext()).getPilotImsi());
            }
            // Comes from the shared state's own IMSI comparison and is -1 when there is no state
            // or no value; it is separate from is_match.
            params.put("IS_IMSI_MATCH", OrderDataReportManager.this.state != null && OrderDataReportManager.this.state.getImsiMatch() != null ? OrderDataReportManager.this.state.getImsiMatch() : "-1");
            params.put("PLMN", TelephonyUtil.getNetworkOperator(BaseLib.getContext(), SlotUtil.getWorkingSlotId()));
            DataReport.reportSingleEvent("00015|048", "", "", params);
            // The copy keeps the extra keys out of params; the 00015 event has already been sent
            // without them.
            if ("2".equals(type) && "0".equals(result)) {
                Map<String, String> errParams = new HashMap<>(params);
                errParams.put("now", String.valueOf(TimeUtil.getNetworkTime()));
                errParams.put("appVersion", ToastUtils.getVersionName(BaseLib.getContext()));
                errParams.put("mcc", mcc);
                errParams.put("regDeviceId", PrefSettings.getInstance(BaseLib.getContext()).getRegDeviceId());
                // The registration info list is serialized with Gson only when the exception
                // carries a non-empty one.
                if (e != null && CollectionUtil.isNotEmpty(e.getAllNetworkRegistrationInfos())) {
                    errParams.put("allNetworkRegistrationInfos", new Gson().toJson(e.getAllNetworkRegistrationInfos()));
                }
                LogReportUtil.cacheLog(BaseLib.getContext(), "1", errParams);
            }
        } catch (Exception ex) {
            VLog.e("OrderDataReportManager", "reportEnableOrderResult error :" + ex.getMessage());
        }
    }

    public void reportPopupButtonClick(String buttonName) {
        Map<String, String> params = new HashMap<>();
        params.put("popup_button_name", buttonName);
        params.put("entrance_from", enterFrom);
        DataReport.reportTraceEvent("016|002|01|048", params, 1);
    }

    public void reportPopupShow() {
        Map<String, String> params = new HashMap<>();
        params.put("entrance_from", enterFrom);
        DataReport.reportTraceEvent("016|001|02|048", params, 1);
    }

    public void reportOrderScene(String orderNo, String scene) {
        Map<String, String> params = new HashMap<>();
        params.put("order_num", orderNo == null ? "" : orderNo);
        params.put("scene", scene == null ? "" : scene);
        DataReport.reportSingleEvent("00016|048", "", "", params);
    }

    /**
     * Pass-through for callers that choose their own event id and type.
     */
    public void reportEvent(String eventId, Map<String, String> params, int type) {
        DataReport.reportTraceEvent(eventId, params, type);
    }


    /**
     * Collects the enabled order, signal and network details at once, then sends event 00050 from
     * the NetworkPinger callback, so the event waits for the ping to finish. An exception while
     * collecting is caught and logged, and nothing is sent. A ping error still sends the event.
     */
    public void reportVSimNetworkResult() {
        try {
            Context context = BaseLib.getContext();
            PrefSettings prefSetting = PrefSettings.getInstance(context);
            String orderId = prefSetting.getEnabledOrderId();
            String imsi = prefSetting.getImsiForOrder(orderId);
            String networkType = TelephonyUtil.getNetworkGeneration();
            String carrier = TelephonyUtil.getOperatorAlphaLong();
            int curSubId = SlotUtil.getWorkingSlotId();
            // Read by position as sent below: index 0 dBm, 1 ASU level, 2 SINR. An array with
            // fewer than three entries throws here, and the outer catch swallows it.
            String[] simSignalQuality = TelephonyUtil.getSimSignalQuality(context, curSubId);
            final String dataSlot = String.valueOf(TelephonyUtil.getDefaultDataSlotId());
            final String vsimDbm = simSignalQuality[0];
            final String vasuLevel = simSignalQuality[1];
            final String sinr = simSignalQuality[2];
            // Null order id, network type and carrier are sent as empty strings. The map is final
            // because the ping callback adds to it later.
            final String orderIdValue = orderId == null ? "" : orderId;
            final String finalNetworkType = networkType == null ? "" : networkType;
            final String finalCarrier = carrier == null ? "" : carrier;
            final Map<String, String> params = new HashMap<>();
            params.put("orderId", orderIdValue);
            params.put("imsi", imsi);
            params.put("PLMN", TelephonyUtil.getNetworkOperator(BaseLib.getContext(), curSubId));
            params.put("if_wlan", NetworkUtil.isWifiConnected(BaseLib.getContext()) ? "1" : "0");
            params.put("net_type", finalNetworkType);
            params.put("carrier", finalCarrier);
            params.put("data_slotid", dataSlot);
            params.put("vsim_DBM", vsimDbm);
            params.put("vsim_asulevel", vasuLevel);
            params.put("vsim_sinr", sinr);
            NetworkPinger.getInstance().pingAllAsync(new NetworkPinger.ResultCallback() {
                @Override
                public void onResult(Pair<String, String> result) {
                    VLog.i("OrderDataReportManager", "getTestNetworkStatus success:" + result.toString());
                    // first为结果，second为详细的ping结果
                    params.put("test_result", result.first);
                    params.put("ping_test", result.second);
                    DataReport.reportSingleEvent("00050|048", "", "", params);
                }

                @Override
                public void onError(Throwable e) {
                    VLog.e("OrderDataReportManager", "getTestNetworkStatus fail", e);
                    // The two ping keys are still added, as empty strings, so the event has the
                    // same keys whether or not the ping succeeded.
                    params.put("test_result", "");
                    params.put("ping_test", "");
                    DataReport.reportSingleEvent("00050|048", "", "", params);
                }
            });
        } catch (Exception e) {
            VLog.e("OrderDataReportManager", "reportVSimUsingNetworkResult error :" + e.getMessage());
        }
    }

    public void startReportVSimNetworkStatus() {
        // Subscribes only when there is no subscription or the previous one was disposed, so
        // repeated calls do not add timers, and a call after stop starts a new one.
        if (statusSubscription == null || statusSubscription.isDisposed()) {
            // With an initial delay of 0 the first report runs right away. interval emits on
            // RxJava's computation scheduler by default, so each report runs there; subscribeOn
            // does not move the timer's emissions.
            statusSubscription = Observable.interval(0L, 30L, TimeUnit.MINUTES)
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<Long>() {

                        @Override
                        public void accept(Long interval) {
                            VLog.i("OrderDataReportManager", "reportVSimUsingNetworkResult:" + interval);
                            reportVSimNetworkResult();
                        }
                    });
        }
    }

    public void stopReportVSimNetworkStatus() {
        // Does nothing when no report is running or it has already been stopped.
        if (statusSubscription != null && !statusSubscription.isDisposed()) {
            VLog.i("OrderDataReportManager", "stopReportVSimNetworkStatus");
            statusSubscription.dispose();
        }
    }

    /**
     * Reports the accumulated SIM traffic and time figures from FendeVexManager as event 00006.
     */
    public void reportFlowCost() {
        // waitServiceReady runs before the four getters whose values fill the event, and all of it
        // runs on the caller's thread.
        FendeVexManager fendeVexManager = FendeVexManager.getInstance(true);
        fendeVexManager.waitServiceReady();

        Map<String, String> flowReportParams = new HashMap<>();
        flowReportParams.put("cost_flow", fendeVexManager.getTotalTraffic());
        flowReportParams.put("cost_num", fendeVexManager.getTotalTime());
        flowReportParams.put("p_code", SlotUtil.loadMcc());
        flowReportParams.put("t_startup", fendeVexManager.getNoBuyTime());
        flowReportParams.put("t_flow", fendeVexManager.getNoBuyTraffic());
        // prodid is always sent empty here.
        flowReportParams.put("prodid", "");
        VLog.i("OrderDataReportManager", "00006|048-" + flowReportParams.toString());
        DataReport.reportSingleEvent("00006|048", "", "", flowReportParams);
    }

    public void delayReportPilotCardDataUsed() {
        // One report, five minutes after the call. delay without a scheduler emits on RxJava's
        // computation scheduler, so reportFlowCost runs there. The subscription is not kept, so it
        // cannot be cancelled from this class, and errors are only logged.
        Observable.just(true).delay(5L, TimeUnit.MINUTES).subscribeOn(Schedulers.io()).subscribe(
                new Observer<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        reportFlowCost();
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        VLog.d("OrderDataReportManager", "delayReportPilotCardDataUsed fail :" + e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

    /**
     * Creates the state on the first call and returns the same object afterwards. The new object
     * is not reset, so its strings are null until reset() or a setter runs.
     */
    public EnableCardReportState getOrCreateState() {
        if (state == null) {
            state = new EnableCardReportState();
        }
        return state;
    }

    /**
     * Turns the locally stored orders into five parallel lists, one entry per non-null order at
     * the same position in each, each list joined with List.toString. Example: orders A and B with
     * used data 300 and 0 give order_id [A, B] and flow_status [300, 0]. With no orders every
     * value is an empty string, while a list holding only nulls gives [].
     */
    private Map<String, String> buildOrderDataMap() {
        Map<String, String> map = new HashMap<>();
        List<String> orderIds = new ArrayList<>();
        List<String> orderStatuses = new ArrayList<>();
        List<String> resourceStatuses = new ArrayList<>();
        List<String> flowStatuses = new ArrayList<>();
        List<String> suppliers = new ArrayList<>();
        List<OrderDataBean> orderDataBeans = OrderLocalStore.getOrders();
        if (orderDataBeans != null && orderDataBeans.size() > 0) {
            for (OrderDataBean bean : orderDataBeans) {
                if (bean != null) {
                    orderIds.add(bean.getOrderId());
                    orderStatuses.add(String.valueOf(bean.getOrderStatus()));
                    resourceStatuses.add(String.valueOf(bean.getResourceStatus()));
                    long usedData = OrderUtil.getUsedDataTotal(bean.getOrderId());
                    if (usedData > 0) {
                        flowStatuses.add(String.valueOf(usedData));
                    } else {
                        flowStatuses.add("0");
                    }
                    // suppliers holds each order's combo id.
                    suppliers.add(String.valueOf(bean.getComboId()));
                }
            }
            map.put("order_id", orderIds.toString());
            map.put("order_status", orderStatuses.toString());
            map.put("resource_status", resourceStatuses.toString());
            map.put("flow_status", flowStatuses.toString());
            map.put("suppliers", suppliers.toString());
        } else {
            map.put("order_id", "");
            map.put("order_status", "");
            map.put("resource_status", "");
            map.put("flow_status", "");
            map.put("suppliers", "");
        }

        return map;
    }

    public void reportOrderInfoWhenAppStart() {
        VLog.i("OrderDataReportManager", "reportOrderInfoWhenAppStart");
        // Observable.just emits on the io thread chosen by subscribeOn, so reading the local
        // orders and used data stays off the caller's thread.
        Observable.just(true).map(
                new Function<Boolean, Map<String, String>>() {
                    @Override
                    public Map<String, String> apply(Boolean aBoolean) {
                        return buildOrderDataMap();
                    }
                }).subscribeOn(Schedulers.io()).subscribe(
                new Observer<Map<String, String>>() {
                    @Override
                    public void onNext(Map<String, String> map) {
                        // buildOrderDataMap always returns its five keys, so with no orders the
                        // event is still sent, with empty values.
                        if (map != null && !map.isEmpty()) {
                            try {
                                Map<String, String> eventIdParam = new HashMap<>();
                                // open_app_time is the wall-clock time when the map is ready, not
                                // when this method was called.
                                String startTime = String.valueOf(System.currentTimeMillis());
                                eventIdParam.put("open_app_time", startTime);
                                eventIdParam.put("order_id", map.get("order_id"));
                                eventIdParam.put("order_status", map.get("order_status"));
                                eventIdParam.put("resource_status", map.get("resource_status"));
                                eventIdParam.put("flow_status", map.get("flow_status"));
                                eventIdParam.put("suppliers", map.get("suppliers"));
                                VLog.i("OrderDataReportManager", "00011|048-" + eventIdParam.toString());
                                DataReport.reportSingleEvent("00011|048", "", "", eventIdParam);
                            } catch (Exception e) {
                                VLog.d("OrderDataReportManager", "JSON error:" + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        VLog.e("OrderDataReportManager", e.getMessage());
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                }
        );
    }

    public void reportPilotEnableResult(int result) {
        try {
            // Reads the shared state without a null check. Before getOrCreateState has run, the
            // exception is caught below and no event is sent.
            Map<String, String> eventIdParams = new HashMap<>();
            eventIdParams.put("imsi", state.getImsi());
            eventIdParams.put("Activate_time", state.getEnableCardTime());
            eventIdParams.put("Suspend_time", state.getSuspendTime());
            eventIdParams.put("suspend_type", state.getSuspendType());
            eventIdParams.put("Get_free_order_result", String.valueOf(result));
            DataReport.reportSingleEvent("00045|048", "", "", eventIdParams);
        } catch (Exception e) {
            VLog.e("OrderDataReportManager", "reportPilotEnableResult error :" + e.getMessage());
        }
    }

    public void reportProductErrorCode(String prodId, int status) {
        // A null or empty product id sends nothing.
        if (TextUtils.isEmpty(prodId)) {
            return;
        }
        Map<String, String> eventIdParams = new HashMap<>();
        eventIdParams.put("prodid", prodId);
        // The status is sent as mapped by SlotUtil.getNetworkFailedType, not as given.
        eventIdParams.put("errorcode", String.valueOf(SlotUtil.getNetworkFailedType(status)));
        DataReport.reportSingleEvent("00007|048", "", "", eventIdParams);
    }

    public void reportPlanOpenStatus() {
        Observable.just(true).map(
                new Function<Boolean, Map<String, String>>() {
                    @Override
                    public Map<String, String> apply(Boolean aBoolean) {
                        return buildOrderDataMap();
                    }
                }).subscribeOn(Schedulers.io()).subscribe(
                new Observer<Map<String, String>>() {
                    @Override
                    public void onNext(Map<String, String> map) {
                        // Needs the shared state; without it the order map is built but nothing is
                        // sent.
                        if (state != null && map != null) {
                            try {
                                // Same positional reading as in reportVSimNetworkResult: dBm, ASU
                                // level, SINR.
                                String[] simSignalQuality = TelephonyUtil.getSimSignalQuality(BaseLib.getContext(), SlotUtil.getWorkingSlotId());

                                Map<String, String> eventIdParam = new HashMap<>();
                                eventIdParam.put("enable_card_time", state.getEnableCardTime());
                                eventIdParam.put("enable_card_result", state.getEnableCardResult());
                                long networkTime = state.getEnableCardResultTime();
                                // A result time of 0 means not recorded and is sent as an empty
                                // string.
                                eventIdParam.put("enable_card_result_time", networkTime == 0 ? "" : String.valueOf(networkTime));
                                eventIdParam.put("enable_card_failed_cause", state.getEnableCardFailedCause());
                                eventIdParam.put("cs_in_service_time", state.getCsInServiceTime());
                                eventIdParam.put("ps_in_service_time", state.getPsInServiceTime());
                                eventIdParam.put("lte_in_service_time", state.getLteInServiceTime());
                                eventIdParam.put("data_call_setup_time", state.getDataCallSetupTime());

                                eventIdParam.put("order_id", map.get("order_id"));
                                eventIdParam.put("order_status", map.get("order_status"));
                                eventIdParam.put("resource_status", map.get("resource_status"));
                                eventIdParam.put("flow_status", map.get("flow_status"));
                                eventIdParam.put("suppliers", map.get("suppliers"));

                                eventIdParam.put("vsim_DBM", simSignalQuality[0]);
                                eventIdParam.put("vsim_asulevel", simSignalQuality[1]);
                                eventIdParam.put("vsim_sinr", simSignalQuality[2]);

                                VLog.i("OrderDataReportManager", "00012|048-" + eventIdParam.toString());
                                DataReport.reportSingleEvent("00012|048", "", "", eventIdParam);
                            } catch (Exception e) {
                                VLog.d("OrderDataReportManager", "JSONObject error :" + e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        VLog.d("OrderDataReportManager", "reportPlanOpenStatus fail : " + e.getMessage());

                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                }
        );
    }

    public void reportPackageSelect(String enterFrom, String comboName, int comboId) {
        Map<String, String> eventIdParams = new HashMap<>();
        // enterFrom here is the parameter, not the field. A null combo name is sent as an empty
        // string.
        eventIdParams.put("enter_from", enterFrom);
        eventIdParams.put("package_name", comboName == null ? "" : comboName);
        eventIdParams.put("package_id", String.valueOf(comboId));
        DataReport.reportTraceEvent("011|000|02|048", eventIdParams, 1);
    }

    public void reportOrderProcess(String type, String orderId, String status, String retcode, String ftryNumber, String imsi, String addImsiResult) {
        // Every null argument becomes an empty string, and the status goes out under the key
        // orderSatausProcess.
        Map<String, String> eventIdParam = new HashMap<>();
        eventIdParam.put("type", type == null ? "" : type);
        eventIdParam.put("orderId", orderId == null ? "" : orderId);
        eventIdParam.put("orderSatausProcess", status == null ? "" : status);
        eventIdParam.put("retcode", retcode == null ? "" : retcode);
        eventIdParam.put("ftryNumber", ftryNumber == null ? "" : ftryNumber);
        eventIdParam.put("imsi", imsi == null ? "" : imsi);
        eventIdParam.put("addImsiResult", addImsiResult == null ? "" : addImsiResult);
        DataReport.reportSingleEvent("00013|048", "", "", eventIdParam);
    }
}
