/*
 * Waits for the pilot card on its stored slot to come up, then uses it to register the device or
 * fetch a secret, and returns true once a call succeeds (register needs only data in the body). Up
 * to 120 one-second passes turn Wi-Fi off and need a ready SIM, matched DDS, a mobile connection
 * and the saved pilot IMSI on the slot before any server call. Without a saved device id it
 * registers; with one it fetches and saves the secret and the pilot expiry. Aborts throw 300018
 * and a Wi-Fi failure throws 300017. Running out of passes returns false, or throws 300019 when
 * the last code was 99999999 and ping works.
 */
package app.openplan;

import android.telephony.TelephonyManager;
import android.text.TextUtils;

import event.LoginStateEvent;

import com.mobile.iroaming.R;
import com.mobile.iroaming.band.BandManager;
import com.mobile.iroaming.band.QcomBandUtils;
import com.mobile.iroaming.bean.CardEnableAbort;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.bean.response.RegisterResponse;
import com.mobile.iroaming.bean.response.SecretResponse;
import com.mobile.iroaming.manager.OrderDataReportManager;
import com.mobile.iroaming.manager.PilotUseManager;
import com.mobile.iroaming.openplan.OpenPlanException;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import api.ApiClientHolder;
import api.NetworkPinger;
import app.progress.EnableProgress;
import retrofit2.Call;
import app.prefs.PrefSettings;
import app.fendevex.FendeVexManager;
import app.util.NetworkUtil;
import app.util.OpenCardUtil;
import app.util.OrderLocalStore;
import app.util.SlotUtil;
import app.util.TimeUtil;

/**
 * 用于检测开卡后是否可以正常使用
 */

public class PilotNetCheckInterceptor extends OpenPlanStep {
    public PilotNetCheckInterceptor(OpenPlanCallback callback) {
        super(callback);
    }
    /**
     * Counts passes; check gives up once it reaches 120.
     */
    private int checkCount = 0;
    /**
     * Network time at entry; the 60 second cancel threshold is measured from it.
     */
    private long startTime = 0;

    @Override
    public boolean check(OrderDataBean orderDataBean, boolean needNotify, int pos) throws OpenPlanException {
        startTime = TimeUtil.getNetworkTime();
        // The saved pilot IMSI; the slot's IMSI must equal it before any server call.
        String imsi = PrefSettings.getInstance(BaseLib.getContext()).getPilotImsi();

        //上报试用卡使用情况
        OrderDataReportManager.getInstance().reportPilotCardStatus("4",
                String.valueOf(pos), imsi, "true",
                "");

        // Unlike the order check, the service wait happens once before the loop rather than on
        // every pass.
        FendeVexManager.getInstance(true).waitServiceReady();

        int slotId = PrefSettings.getInstance(BaseLib.getContext()).getPolitSlot();
        boolean hasShowProgress = false;
        int lastNetCheckFailRetCode = -1;
        // Each pass sleeps one second, so 120 passes give the card roughly two minutes plus the
        // time spent in server calls.
        while (checkCount < 120) {
            // Any abort type other than NO, a user abort included, throws 300018 at the start of a
            // pass.
            if (OpenCardUtil.getEnableCardAbortType() != CardEnableAbort.NO) {
                throw new OpenPlanException(300018,"enable abort");
            }
            checkCount += 1;
            try {
                // An interrupted sleep is only logged, and the pass goes on.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                VLog.e("CheckPilotNetInterceptor", "sleep Interrupterd", e);
            }
            // A slot of -1 ends the check with false on the first pass, after its one-second
            // sleep.
            if (slotId == -1) {
                return false;
            }
            int simStatus = SlotUtil.getSimState(slotId);
            VLog.i("CheckPilotNetInterceptor", "slotId:" + slotId + " simStatus:" + simStatus + " isDdsMatched:" + SlotUtil.isDdsMatched());
            //关闭WIFI
            if (NetworkUtil.isWifiConnected(BaseLib.getContext())) {
                // This Wi-Fi step sits outside the try, so its 300017 leaves check directly.
                if (!OpenCardUtil.disableWifiForCard(BaseLib.getContext())) {
                    VLog.i("CheckPilotNetInterceptor", "close wifi failed");
                    throw new OpenPlanException(300017, "close wifi failed");
                }
            }
            VLog.i("CheckPilotNetInterceptor", "check wifi conn end: " + checkCount);
            // Progress 49 is sent once, on the first pass with a ready SIM, even before DDS or the
            // connection is ready.
            if (simStatus == TelephonyManager.SIM_STATE_READY && !hasShowProgress) {
                //界面进度
                if (null != callback) {
                    EnableProgress enableProgress = new EnableProgress(BaseLib.getContext().getString(R.string.open_card_process_simple_enable_pilot_net), 49);
                    callback.onProgress(orderDataBean, enableProgress);
                }
                hasShowProgress = true;
            }

            // After 60 seconds of network time the caller learns the enable can be cancelled;
            // setting the flag first limits this to one notice when a callback exists.
            if (!OpenCardUtil.isPilotEnableOrder() && TimeUtil.getNetworkTime() - startTime > 60 * 1000) {
                VLog.i("CheckPilotNetInterceptor", "enableCardCanAbort");
                if (null != callback) {
                    OpenCardUtil.setPilotEnableOrder(true);
                    callback.onEnableCanAbort(orderDataBean);
                }
            }

            try {
                // If any gate fails or the IMSIs differ, the pass ends with nothing recorded and
                // the loop tries again.
                if (simStatus == TelephonyManager.SIM_STATE_READY && SlotUtil.isDdsMatched() && NetworkUtil.isMobileConnected(BaseLib.getContext())) {
                    VLog.i("CheckPilotNetInterceptor", "sim ready,start ping check");
                    //记录开始检测的时间
                    OrderDataReportManager.getInstance().getOrCreateState().setSimReadyTime(String.valueOf(System.currentTimeMillis()));
                    OrderDataReportManager.getInstance().getOrCreateState().setPingStartTime(String.valueOf(System.currentTimeMillis()));
                    OrderDataReportManager.getInstance().getOrCreateState().setNetReadyTime(String.valueOf(System.currentTimeMillis()));
                    OrderDataReportManager.getInstance().getOrCreateState().setCheckStartTime(String.valueOf(System.currentTimeMillis()));
                    String deviceImsi = SlotUtil.getImsiBySlot(slotId);
                    OrderDataReportManager.getInstance().getOrCreateState().recordImsi(deviceImsi, imsi);
                    if (imsi.equals(deviceImsi)) {
                        VLog.i("CheckPilotNetInterceptor", "sim enable retryTimes:" + checkCount);
                        //获取deviceId
                        if (TextUtils.isEmpty(PrefSettings.getInstance(BaseLib.getContext()).getRegDeviceId())) {
                            // With no saved device id, register runs; otherwise the secret is
                            // fetched.
                            VLog.i("CheckPilotNetInterceptor", "start get deviceNum");
                            Map<String, String> regMap = new HashMap<>();
                            // Each band is sent only when BandManager has one; devicePort is
                            // always sent.
                            if (BandManager.getInstance().getLteBand() != null) {
                                regMap.put("lte", BandManager.getInstance().getLteBand());
                            }
                            if (BandManager.getInstance().getUmtsBand() != null) {
                                regMap.put("umts", BandManager.getInstance().getUmtsBand());
                            }
                            if (BandManager.getInstance().getNrBand() != null) {
                                regMap.put("nr", BandManager.getInstance().getNrBand());
                            }
                            regMap.put("devicePort", QcomBandUtils.getPortInfo(BaseLib.getContext()));

                            Call<RegisterResponse> callDevice = ApiClientHolder.getInstance().getShortTimeoutApi().registerCall(regMap);
                            RegisterResponse registerResponse = callDevice.execute().body();
                            // The return code is kept for the timeout check after the loop; a null
                            // body stores -1.
                            lastNetCheckFailRetCode = registerResponse != null
                                    ? registerResponse.mRetCode : -1;
                            // A user abort, a null body or a body without data skips to the next
                            // pass, and the skipped pass still counts toward the 120 limit.
                            if (OpenCardUtil.getEnableCardAbortType() == CardEnableAbort.USER || registerResponse == null || registerResponse.getData() == null) {
                                VLog.i("CheckPilotNetInterceptor", "RegisterResponse null or getData null");
                                if (registerResponse != null) {
                                    VLog.e("CheckPilotNetInterceptor", "pilot check get deviceNum fail , code :"
                                            + registerResponse.mRetCode
                                            + ",message :" + registerResponse.mMessage);
                                }
                                continue;
                            }
                            // The id and the mode-free-combo flag are saved, and LoginStateEvent
                            // is posted, only on success; any body with data returns true.
                            if (registerResponse.success()) {
                                String deviceNum = registerResponse.getData().getDeviceId();
                                boolean hasModeFreeCombo = registerResponse.getData().isHasModeFreeCombo();
                                PrefSettings.getInstance(BaseLib.getContext()).saveRegDeviceId(deviceNum);
                                PrefSettings.getInstance(BaseLib.getContext()).setHasModeFreeCombo(hasModeFreeCombo);
                                EventBus.getDefault().post(new LoginStateEvent());
                            }
                            VLog.i("CheckPilotNetInterceptor", "get deviceNum success");
                            return true;
                        } else {
                            VLog.i("CheckPilotNetInterceptor", "start get secret");
                            Map<String, String> map = new HashMap<>();
                            // The secret request sends an empty map.
                            Call<SecretResponse> tokenCall = ApiClientHolder.getInstance().getShortTimeoutApi().getSecretCall(map);
                            SecretResponse secretResponse = tokenCall.execute().body();
                            lastNetCheckFailRetCode = secretResponse != null
                                    ? secretResponse.mRetCode : -1;
                            // A user abort, a null body or a failed response tries again on the
                            // next pass.
                            if (OpenCardUtil.getEnableCardAbortType() == CardEnableAbort.USER || secretResponse == null || !secretResponse.success()) {
                                VLog.i("CheckPilotNetInterceptor", "SecretResponse null or not success");
                                if (secretResponse != null) {
                                    VLog.e("CheckPilotNetInterceptor", "pilot check fail , code :" + secretResponse.mRetCode + ",message :" + secretResponse.mMessage);
                                }
                                continue;
                            }
                            //保存免密值
                            OrderLocalStore.saveSecret(secretResponse.getData());
                            //保存小卡过期时间
                            PilotUseManager.getInstance().saveLimitWithExpiry(imsi);
                            VLog.i("CheckPilotNetInterceptor", "get secret success");
                            return true;
                        }
                    }
                }
            } catch (Exception e) {
                // Exceptions from the calls, such as I/O errors from execute(), are logged and the
                // loop continues; only an OpenPlanException with code 300017 is rethrown.
                VLog.e("CheckPilotNetInterceptor", "check error :" + e.getMessage());
                if (e instanceof OpenPlanException) {
                    OpenPlanException openPlanException = (OpenPlanException) e;
                    //关闭WiFi异常
                    if (openPlanException.getErrorCode() == 300017) {
                        throw openPlanException;
                    }
                }
            }
        }

        /**
         * 开卡超时，区分服务器是否有错误。检测手机网络
         */
        if (99999999 == lastNetCheckFailRetCode) {
            // 表示服务端报错
            if (NetworkPinger.getInstance().isNetworkAvailable()) {
                // Reached after the loop runs out: a last return code of 99999999 with a working
                // ping throws 300019.
                VLog.i("CheckPilotNetInterceptor", "Server is error");
                throw new OpenPlanException(300019, "Server is error");
            }
        }

        // Any other timeout, 99999999 without network included, returns false.
        return false;
    }
}
