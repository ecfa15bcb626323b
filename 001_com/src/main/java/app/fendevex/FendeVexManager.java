/*
 * Wraps one bound remote CosService in a process-wide singleton and forwards each public call to
 * it over Binder, turning the outcome into an int code or a string. bindService starts the
 * binding. onServiceConnected stores the proxy, registers the callback, links the death recipient,
 * notifies listeners and releases the serviceReady latch, so callers can block in waitServiceReady
 * until the first connect. A disconnect or binder death undoes those steps, arms a fresh latch,
 * drops listeners and binds again. Most int-returning calls read the shared service field once
 * into a local and return -4 when it is null, -3 when the remote call throws, and -100 for input
 * that SimSlotChecker rejects.
 */
package app.fendevex;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.mobile.cos.fendevex.client.imsi.ImsiTrafficStats;
import com.mobile.iroaming.bean.AdditionData;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.openplan.OpenPlanException;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.prefs.PrefSettings;
import app.util.SimSlotChecker;
import app.util.ToastUtils;
import fendevex.ipc.CosService;
import fendevex.ipc.CosServiceCallback;

public class FendeVexManager {

    private static final String TAG = "FendeVexConsole";

    /**
     * Volatile so the unsynchronized first read in getInstance sees either null or a fully
     * constructed manager.
     */
    private static volatile FendeVexManager instance;
    /**
     * Set on connect and cleared on disconnect or death. Each method copies it into a local first,
     * so its null check and its remote call use the same proxy even if the field is cleared in
     * between.
     */
    private CosService service;
    /**
     * Has a count of one and is released once per connect. A CountDownLatch cannot be re-armed, so
     * loss of the service replaces it with a new one, and later waitServiceReady calls block again
     * until the next connect.
     */
    private CountDownLatch serviceReady = createLatch();
    /**
     * Listeners are notified after a connect and the list is emptied when the service is lost, so
     * each registered listener hears of at most one connect.
     */
    private List<Listener> listeners = new ArrayList<>();
    /**
     * A single instance, so the object registered on connect is the same one unregistered on
     * disconnect or death.
     */
    private final Callback callback = new Callback();
    private ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            VLog.i(TAG, "onServiceConnected");
            service = CosService.CosServiceStub.asInterface(iBinder);
            // Registration and death linking sit in separate try blocks, so a failure in one still
            // lets the other run and still reaches the latch release below.
            try {
                if (service != null) {
                    service.registerCallback(callback);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            try {
                if (service != null) {
                    service.asBinder().linkToDeath(deathRecipient, 0);
                }
            } catch (RemoteException e) {
                VLog.e(TAG, "onServiceConnected:" + e.getMessage());
            }
            // Listeners run before the latch opens, so they are notified before any thread blocked
            // in waitServiceReady resumes.
            dispatchListeners();
            serviceReady.countDown();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            VLog.i(TAG, "onServiceDisconnected");
            try {
                // Unlinks before unregistering, and catches every exception because the remote
                // side may already be unusable at this point.
                if (service != null) {
                    service.asBinder().unlinkToDeath(deathRecipient, 0);
                    service.unregisterCallback(callback);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Clearing the proxy makes later calls report -4 until the rebind below connects
            // again, and the new latch makes waitServiceReady block until then.
            service = null;
            serviceReady = createLatch();
            clearListeners();
            bindService();
        }
    };

    /**
     * Runs when the remote process dies and performs the same teardown and rebind as
     * onServiceDisconnected, so the manager recovers whichever way the link is lost.
     */
    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {

        @Override
        public void binderDied() {
            try {
                if (service != null) {
                    //unlink原先的binder(断开的binder)
                    service.asBinder().unlinkToDeath(deathRecipient, 0);
                    service.unregisterCallback(callback);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            service = null;
            serviceReady = createLatch();
            clearListeners();
            bindService();
        }
    };

    /**
     * @param autoConnect: 为false的时候，获取到的SoftSimManager实例需要自己手动去连接才能够使用;
     */
    private FendeVexManager(boolean autoConnect) {
        // With autoConnect false nothing is bound, and every call reports no service until the
        // caller invokes bindService.
        if (autoConnect) {
            bindService();
        }
    }

    private CountDownLatch createLatch() {
        return new CountDownLatch(1);
    }

    private void dispatchListeners() {
        for (Listener listener : listeners) {
            if (listener != null) {
                listener.onServiceStateChanged();
            }
        }
    }

    private void clearListeners() {
        listeners.clear();
    }

    /**
     * Double-checked locking. autoConnect only takes effect on the call that creates the instance.
     * For example, getInstance(false) followed by getInstance(true) returns the same unbound
     * manager.
     */
    public static FendeVexManager getInstance(boolean autoConnect) {
        if (instance != null) {
            return instance;
        }
        synchronized (FendeVexManager.class) {
            if (instance == null) {
                instance = new FendeVexManager(autoConnect);
            }
            return instance;
        }
    }

    /**
     * Rejects an invalid orderId with -100 before checking for the service, then returns the
     * remote result unchanged, or -3 if the call throws.
     */
    public int activateImsi(@NonNull String orderId, long duration) {
        if (!SimSlotChecker.isValidSlotIs(orderId)) {
            return -100;
        }
        CosService cosService = service;
        if (cosService == null) {
            return -4;
        }
        int result = 0;
        try {
            result = cosService.setIccidTimestamp(orderId, duration);
        } catch (Exception e) {
            VLog.e(TAG, FendeVexErrors.getErrorMessage(-3), e);
            result = -3;
        }
        return result;
    }

    /**
     * Unlike the other int calls, this one reports a null bean, a missing service and a
     * RemoteException all as -1. Otherwise it returns the remote result for the bean's order id
     * and MCC.
     */
    public int activateOrder(OrderDataBean orderDataBean) {
        if (orderDataBean == null) {
            return -1;
        }
        int result = -1;
        CosService cosService = service;
        if (cosService != null) {
            try {
                result = cosService.setValue(orderDataBean.getOrderId(), orderDataBean.getMcc());
            }  catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Splits on orderSource. For "2" it needs the service, a valid orderId and additionData with a
     * non-empty token and cipher text, and it submits those. Any other source needs a valid
     * orderId plus a non-empty imsi and iccid, and it submits the full card configuration,
     * retrying older remote methods in turn when a newer one throws.
     */
    public int addImsi(String licenseId, @NonNull String orderId, @NonNull String imsi,
                       @NonNull String iccid, String vendor, String countryCode,
                       String operator, String displayName, int mode, String appVersionName,
                       List<String> packageNames, String appId, List<String> erceIccids,
                       List<String> eprofileOids, int slotCount, int mode5g, boolean autoActive,
                       long duration, String orderSource, AdditionData additionData,
                       boolean refreshAP, String simNo, String lendId, int lendEnable) {
        if (additionData != null) {
            VLog.i(TAG, "addIS " + orderSource + " " + additionData.getCosCipherText());
        } else {
            VLog.i(TAG, "addIS " + orderSource);
        }
        // The initial -3 is also what the non-"2" path returns when every fallback throws, because
        // the outer catch leaves result untouched.
        int result = -3;
        // The comparison is made on the literal, so a null orderSource takes the
        // card-configuration path.
        if ("2".equals(orderSource)) {
            // On this path the service is checked before the inputs, so with no service the result
            // is -4 even when additionData is null. The other path returns -100 first.
            CosService cosService = service;
            if (cosService != null) {
                try {
                    if (!SimSlotChecker.isValidSlotIs(orderId) || additionData == null
                            || TextUtils.isEmpty(additionData.getCosToken())
                            || TextUtils.isEmpty(additionData.getCosCipherText())) {
                        result = -100;
                    } else {
                        VLog.v(TAG, "addIS  orderId=" + orderId);
                        VLog.v(TAG, "addIS " + additionData.getCosCipherText() + " "
                                + vendor + " " + orderId + " " + erceIccids);
                        // The plan "2" is stored for licenseId before submitting, so it stays
                        // recorded even if the submit call then throws. enableCard reads this
                        // value back to choose its remote method.
                        PrefSettings.getInstance(BaseLib.getContext())
                                .saveOrderIdPlan(licenseId, "2");
                        result = cosService.submitImsiInfo(additionData.getCosToken(),
                                additionData.getCosCipherText(), orderId, vendor, erceIccids,
                                licenseId, duration, mode);
                    }
                } catch (Exception e) {
                    VLog.e(TAG, FendeVexErrors.getErrorMessage(-3), e);
                    result = -3;
                }
            } else {
                result = -4;
            }
        } else {
            if (!SimSlotChecker.isValidSlotIs(orderId) || TextUtils.isEmpty(imsi) || TextUtils.isEmpty(iccid)) {
                return -100;
            }
            CosService cosService = service;
            if (cosService != null) {
                try {
                    // Each fallback drops trailing arguments. V3 omits lendEnable, V2 also omits
                    // refreshAP, simNo and lendId, and the last call also omits licenseId.
                    result = cosService.submitCardConfigV4(licenseId, orderId, imsi, iccid,
                            vendor, countryCode, operator, displayName, mode, appVersionName,
                            packageNames, appId, erceIccids, eprofileOids, slotCount, mode5g,
                            autoActive, duration, refreshAP, simNo, lendId, lendEnable);
                } catch (Exception e) {
                    // 依次回退到旧版本的接口
                    try {
                        VLog.i(TAG, "exception occur addImsiV2");
                        try {
                            result = service.submitCardConfigV3(licenseId, orderId, imsi, iccid,
                                    vendor, countryCode, operator, displayName, mode, appVersionName,
                                    packageNames, appId, erceIccids, eprofileOids, slotCount, mode5g,
                                    autoActive, duration, refreshAP, simNo, lendId);
                        } catch (Exception e2) {
                            VLog.i(TAG, "exception occur addImsiV1");
                            try {
                                result = service.submitCardConfigV2(licenseId, orderId, imsi, iccid,
                                        vendor, countryCode, operator, displayName, mode,
                                        appVersionName, packageNames, appId, erceIccids, eprofileOids,
                                        slotCount, mode5g, autoActive, duration);
                            } catch (Exception e1) {
                                VLog.i(TAG, "exception occur addImsiForOrderId");
                                result = service.submitCardConfig(orderId, imsi, iccid, vendor, countryCode,
                                        operator, displayName, mode, appVersionName, packageNames,
                                        appId, erceIccids, eprofileOids, slotCount, mode5g,
                                        autoActive, duration);
                                // Logs the message for whatever code the final fallback returned,
                                // together with the V2 exception, whether or not that code means
                                // success.
                                VLog.e(TAG, FendeVexErrors.getErrorMessage(result), e1);
                            }
                        }
                    } catch (Exception ex) {
                        VLog.i(TAG, "exception occur addImsi");
                        VLog.e(TAG, FendeVexErrors.getErrorMessage(-3), ex);
                    }
                }
            } else {
                result = -4;
            }
        }
        return result;
    }

    /**
     * Binds to a fixed explicit component with BIND_AUTO_CREATE and also starts it. The return
     * value is the bind outcome only, so it can be true even if startService then throws. This
     * method is also called after each disconnect or death to reconnect.
     */
    public boolean bindService() {
        boolean result = false;
        try {
            Intent intent = new Intent();
            intent.setComponent(new ComponentName("com.mobile.cos.iroaming", "com.mobile.cos.fendevex.CosService"));
            result = BaseLib.getContext().bindService(intent, connection, Context.BIND_AUTO_CREATE);
            BaseLib.getContext().startService(intent);
            VLog.i(TAG, String.format("Bind fendeVexService result: %b", result));
        } catch (Exception e) {
            VLog.e(TAG, "Bind fendeVexService catch exception:", e);
        }
        return result;
    }

    /**
     * The remote fills a one-slot array used as an out parameter. Its content is returned only
     * when the code is 0. In every other case, including no service (-4) or an exception (-3), the
     * code is only logged and "" is returned.
     */
    public String encryptParams(@NonNull String orderId) {
        String info = "";
        int resultCode = 0;
        CosService cosService = service;
        if (cosService != null) {
            try {
                String[] resultData = new String[1];
                resultCode = cosService.queryValues(orderId, resultData);
                if (resultCode == 0) {
                    return resultData[0];
                } else {
                    VLog.i(TAG, "encryptParams failure");
                }
            } catch (Exception e) {
                VLog.e(TAG, FendeVexErrors.getErrorMessage(-3), e);
                resultCode = -3;
            }
        } else {
            resultCode = -4;
        }
        VLog.i(TAG, "encryptParams resultCode:" + resultCode);
        return info;
    }

    /**
     * Validates the id first (-100), then returns the remote result, -4 without a service, or -3
     * when the call throws.
     */
    public int findIS(@NonNull String orderId) {
        if (!SimSlotChecker.isValidSlotIs(orderId)) {
            return -100;
        }
        int result = 0;
        CosService cosService = service;
        if (cosService != null) {
            try {
                result = cosService.sendIccid(orderId);
                VLog.i(TAG, "findIS slotIS is " + orderId + " result is " + result);
            } catch (Exception e) {
                result = -3;
                VLog.e(TAG, FendeVexErrors.getErrorMessage(result), e);
            }
        } else {
            result = -4;
        }
        return result;
    }

    /**
     * Whenever the service exists, the calling thread sleeps 5000 ms after the remote call, even
     * if that call threw, so this must not run on the main thread. An interrupt ends the sleep
     * early and is only logged.
     */
    public int disableCardAnyway() {
        int result = 0;
        CosService cosService = service;
        if (cosService != null) {
            try {
                result = cosService.getSlotState();
                VLog.i(TAG, "disableCardAnyway:" + result);
            } catch (Exception e) {
                VLog.e(TAG, "disableCardAnyway error", e);
                result = -3;
            }

            try {
                VLog.i(TAG, "start sleep 5s");
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                VLog.e(TAG, "sleep Interrupterd", e);
            }
        } else {
            result = -4;
        }
        return result;
    }

    /**
     * Chooses the remote method from the plan saved for licenseId. "2", which addImsi's
     * cipher-text path stores, leads to updateState, with licenseId before orderId. Anything else
     * leads to reportState with the isPilot flag.
     */
    public int enableCard(int slotId, @NonNull String orderId, boolean isPilot, String licenseId) {
        VLog.i(TAG, "slot :" + slotId + " slotIS: " + orderId + " isPilot : " + isPilot + " orderId :" + licenseId);

        int result = 0;
        CosService cosService = service;
        if (cosService != null) {
            try {
                if ("2".equals(PrefSettings.getInstance(BaseLib.getContext()).
                        getOrderPlan(licenseId))) {
                    result = cosService.updateState(slotId, licenseId, orderId);
                } else {
                    result = cosService.reportState(slotId, orderId, isPilot, licenseId);
                }
            } catch (Exception e) {
                VLog.e(TAG, FendeVexErrors.getErrorMessage(-3), e);
                result = -3;
            }
        } else {
            result = -4;
        }
        VLog.i(TAG, "enableCard return: " + result);
        return result;
    }

    /**
     * containers is an out array filled by the remote side. Only RemoteException is turned into
     * -3, and other runtime exceptions reach the caller.
     */
    public int getSlotInfo(String licenseId, String[] containers) {
        int result = 0;
        CosService cosService = service;
        if (cosService != null) {
            try {
                result = cosService.queryMccMncList(licenseId, containers);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = -3;
            }
        } else {
            result = -4;
        }
        return result;
    }

    /**
     * Checks the id with isValidOrderId rather than isValidSlotIs. An invalid id, no service or a
     * RemoteException all yield "".
     */
    public String getSlotIS(String orderId) {
        if (SimSlotChecker.isValidOrderId(orderId)) {
            CosService cosService = service;
            if (cosService != null) {
                try {
                    return cosService.getValue(orderId);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }

    /**
     * Returns the raw code from getServiceState, or -4 or -3 as elsewhere.
     */
    public int getPilotRemainTimes() {
        int resultCode = 0;
        CosService cosService = service;
        if (cosService != null) {
            try {
                resultCode = cosService.getServiceState();
                VLog.i(TAG, String.format("getPilotRemainTimes: %d", resultCode));
            } catch (Exception e) {
                VLog.e(TAG, FendeVexErrors.getErrorMessage(-3), e);
                resultCode = -3;
            }
        } else {
            resultCode = -4;
        }
        return resultCode;
    }

    /**
     * queryImsiTable fills four one-slot out arrays. This method keeps only totalTime[0], and only
     * on code 0. Failures and exceptions are logged and give "".
     */
    public String getTotalTime() {
        String info = "";
        CosService cosService = service;
        if (cosService != null) {
            try {
                String[] totalTime = new String[1];
                String[] totalTraffic = new String[1];
                String[] noBuyTime = new String[1];
                String[] noBuyTraffic = new String[1];
                int resultCode = cosService.queryImsiTable(totalTime, totalTraffic, noBuyTime, noBuyTraffic);
                VLog.d(TAG, "totaltime :" + totalTime[0] + "nobuytime :" + noBuyTime[0]
                        + "totaltraffic :" + totalTraffic[0] + "nobuytraffic :" + noBuyTraffic[0]);
                if (resultCode == 0) {
                    info = totalTime[0];
                } else {
                    VLog.w(TAG, "getTotleTime failure");
                }
            } catch (Exception e) {
                VLog.e(TAG, FendeVexErrors.getErrorMessage(-3), e);
            }
        }
        return info;
    }

    /**
     * Makes the same four-array query as getTotalTime and keeps only the traffic total. Reading
     * all four figures therefore costs four remote calls, which may see different states.
     */
    public String getTotalTraffic() {
        String info = "";
        CosService cosService = service;
        if (cosService != null) {
            try {
                String[] totalTime = new String[1];
                String[] totalTraffic = new String[1];
                String[] noBuyTime = new String[1];
                String[] noBuyTraffic = new String[1];
                int resultCode = cosService.queryImsiTable(totalTime, totalTraffic, noBuyTime, noBuyTraffic);
                if (resultCode == 0) {
                    info = totalTraffic[0];
                } else {
                    VLog.w(TAG, "getTotleTraffic failure");
                }
            } catch (Exception e) {
                VLog.e(TAG, FendeVexErrors.getErrorMessage(-3), e);
            }
        }
        return info;
    }

    /**
     * Same query as above, keeping the no-buy time slot, or "" on any failure.
     */
    public String getNoBuyTime() {
        String info = "";
        CosService cosService = service;
        if (cosService != null) {
            try {
                String[] totalTime = new String[1];
                String[] totalTraffic = new String[1];
                String[] noBuyTime = new String[1];
                String[] noBuyTraffic = new String[1];
                int resultCode = cosService.queryImsiTable(totalTime, totalTraffic, noBuyTime, noBuyTraffic);
                if (resultCode == 0) {
                    info = noBuyTime[0];
                } else {
                    VLog.w(TAG, "getNoBuyTime failure");
                }
            } catch (Exception e) {
                VLog.e(TAG, FendeVexErrors.getErrorMessage(-3), e);
            }
        }
        return info;
    }

    /**
     * Same query as above, keeping the no-buy traffic slot, or "" on any failure.
     */
    public String getNoBuyTraffic() {
        String info = "";
        CosService cosService = service;
        if (cosService != null) {
            try {
                String[] totalTime = new String[1];
                String[] totalTraffic = new String[1];
                String[] noBuyTime = new String[1];
                String[] noBuyTraffic = new String[1];
                int resultCode = cosService.queryImsiTable(totalTime, totalTraffic, noBuyTime, noBuyTraffic);
                if (resultCode == 0) {
                    info = noBuyTraffic[0];
                } else {
                    VLog.w(TAG, "getNoBuyTraffic failure");
                }
            } catch (Exception e) {
                VLog.e(TAG, FendeVexErrors.getErrorMessage(-3), e);
            }
        }
        return info;
    }

    /**
     * Returns -1 when there is no service or the call throws, otherwise the remote value.
     */
    public int getPlanSupportType() {
        int type = -1;
        try {
            CosService cosService = service;
            if (cosService != null) {
                type = cosService.getSessionState();
            }
        } catch (Exception e) {
            VLog.e(TAG, "getPlanSupportType error " + e.toString());
        }
        return type;
    }

    /**
     * Code 0 yields the id the remote filled in. For code 2, the OpenPlanException thrown here is
     * caught by the catch just below and only logged, so callers see "" rather than the exception.
     * Any other code also gives "".
     */
    public String selectPilotIS() {
        String pilotIccid = "";
        CosService cosService = service;
        if (cosService != null) {
            try {
                String[] iccids = new String[1];
                int resultCode = cosService.queryIds(iccids);
                switch (resultCode) {
                    case 0:
                        VLog.i(TAG, "selectPilotIS return slotIS" + iccids[0]);
                        pilotIccid = iccids[0];
                        break;
                    case 2:
                        throw new OpenPlanException(300011, "dont support pilot");
                }
            } catch (Exception e) {
                VLog.e(TAG, FendeVexErrors.getErrorMessage(-3), e);
            }
        }
        return pilotIccid;
    }

    /**
     * The remote string "-1" is mapped to "", so callers test for an empty result rather than
     * "-1".
     */
    public String getEnablingOrderId() {
        String orderId = "";
        try {
            CosService cosService = service;
            if (cosService != null) {
                String queryOrderId = cosService.getServiceInfo();
                if (!"-1".equals(queryOrderId)) {
                    orderId = queryOrderId;
                }
            }
        } catch (Exception e) {
            VLog.e(TAG, "getEnablingOrEnabledOrderId error " + e.toString());
        }
        return orderId;
    }

    /**
     * Returns the id filled for the given MCC only on code 0. Other codes and exceptions are
     * logged and give "".
     */
    public String selectPilotByMcc(@NonNull String simMcc) {
        String pilotIccid = "";
        CosService cosService = service;
        if (cosService != null) {
            try {
                String[] slotId = new String[1];
                int resultCode = cosService.queryIdsByKey(slotId, simMcc);
                if (resultCode == 0) {
                    VLog.i(TAG, "selectPilotByMcc success slotIS: " + slotId[0] + " mcc: " + simMcc);
                    pilotIccid = slotId[0];
                } else {
                    VLog.w(TAG, "selectPilotByMcc failure result is " + resultCode);
                }
            } catch (Exception e) {
                VLog.e(TAG, FendeVexErrors.getErrorMessage(-3), e);
            }
        }
        return pilotIccid;
    }

    /**
     * Sends the stats object to the remote side and returns its code, -4 without a service, or -3
     * on an exception.
     */
    public int updateTrafficStats(@NonNull ImsiTrafficStats stats) {
        int resultCode = 0;
        CosService cosService = service;
        if (cosService != null) {
            try {
                resultCode = cosService.reportTrafficStats(stats);
            } catch (Exception e) {
                VLog.e(TAG, FendeVexErrors.getErrorMessage(-3), e);
                resultCode = -3;
            }
        } else {
            resultCode = -4;
        }
        return resultCode;
    }

    /**
     * Returns the raw code from getCardState, or -4 or -3 as elsewhere.
     */
    public int resetPilotRemainTimes() {
        VLog.i(TAG, "resetPilotRemainTimes()");
        int resultCode = 0;
        CosService cosService = service;
        if (cosService != null) {
            try {
                resultCode = cosService.getCardState();
                VLog.i(TAG, String.format("resetPilotRemainTimes: %d", resultCode));
            } catch (Exception e) {
                VLog.e(TAG, FendeVexErrors.getErrorMessage(-3), e);
                resultCode = -3;
            }
        } else {
            resultCode = -4;
        }
        return resultCode;
    }

    /**
     * Validates slotIS first (-100). The remote side fills the caller's stats array.
     */
    public int queryTrafficStats(@NonNull String slotIS, @NonNull ImsiTrafficStats[] stats) {
        if (!SimSlotChecker.isValidSlotIs(slotIS)) {
            return -100;
        }
        int resultCode = 0;
        CosService cosService = service;
        if (cosService != null) {
            try {
                resultCode = cosService.getTrafficStats(slotIS, stats);
            } catch (Exception e) {
                VLog.e(TAG, FendeVexErrors.getErrorMessage(-3), e);
                resultCode = -3;
            }
        } else {
            resultCode = -4;
        }
        return resultCode;
    }

    /**
     * True only between a connect and the next disconnect or death.
     */
    public boolean isConnected() {
        return service != null;
    }

    /**
     * Defaults to true, so a missing service or a failed call is reported as still starting.
     */
    public boolean isStarting() {
        boolean starting = true;
        try {
            CosService cosService = service;
            if (cosService != null) {
                starting = cosService.isAvailable();
            }
        } catch (Exception e) {
            VLog.e(TAG, "isStartingLfile fail :" + e.getMessage());
        }
        return starting;
    }

    /**
     * True only when reset returned without a RemoteException. Without a service it returns false.
     */
    public boolean killCore() {
        try {
            CosService cosService = service;
            if (cosService != null) {
                cosService.reset();
                return true;
            }
        } catch (RemoteException e) {
            VLog.e(TAG, "killCore error", e);
        }
        return false;
    }

    /**
     * Returns the raw code from getNetworkState, or -4 or -3 as elsewhere.
     */
    public int getPilotStatus() {
        int resultCode = 0;
        CosService cosService = service;
        if (cosService != null) {
            try {
                resultCode = cosService.getNetworkState();
            } catch (Exception e) {
                VLog.e(TAG, FendeVexErrors.getErrorMessage(-3), e);
                resultCode = -3;
            }
        } else {
            resultCode = -4;
        }
        return resultCode;
    }

    /**
     * Blocks for at most 3000 ms on the current latch and returns silently on timeout, so callers
     * should check isConnected afterwards. It returns at once when ToastUtils.shouldSkipWait says
     * so.
     */
    public void waitServiceReady() {
        if (ToastUtils.shouldSkipWait()) {
            return;
        }
        try {
            serviceReady.await(3000, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            VLog.e(TAG, "waitServiceReady error", e);
        }
    }

    public interface Listener {
        void onServiceStateChanged();
    }

    /**
     * A Callback instance is registered with the remote service on connect. Its onNotify does
     * nothing.
     */
    class Callback extends CosServiceCallback.CallbackStub {

        @Override
        public void onNotify() {
        }
    }
}
