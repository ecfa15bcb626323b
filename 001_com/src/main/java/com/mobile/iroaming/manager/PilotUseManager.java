/*
 * Decides whether a free trial (pilot) may start, then sets it up. checkPilotAvailable reads the
 * current MCC, preferring a valid system country code. It rejects the trial by throwing
 * OpenPlanException when the country already has a usable order, when the trial switch is off on a
 * domestic build, or when server settings forbid it. The instance methods store the trial IMSI and
 * slot in PrefSettings. They also drive FendeVexManager, waiting for its service before each call,
 * to read or reset the remaining trial count, register the IMSI with an expiry, and push a traffic
 * quota with the allowed package list. The extendedLimit flag is shared state that
 * saveLimitWithExpiry reads, so setExtendedLimit must run before that call.
 */
package com.mobile.iroaming.manager;

import android.text.TextUtils;

import com.mobile.cos.fendevex.client.imsi.ImsiTrafficStats;
import com.mobile.iroaming.bean.DirectedApps;
import com.mobile.iroaming.bean.OrderDataBean;
import com.mobile.iroaming.openplan.OpenPlanException;
import com.vivo.ic.BaseLib;
import com.vivo.ic.VLog;

import java.util.ArrayList;
import java.util.List;

import app.prefs.PrefSettings;
import app.fendevex.FendeVexManager;
import app.util.OrderLocalStore;
import app.util.OrderUtil;
import app.util.PlanUtil;
import app.util.SlotUtil;
import app.util.SystemUtils2;
import app.util.TelephonyUtil;
import app.util.TimeUtil;
import app.util.ValidationUtil;
import doraemon.DoraemonSettings;

public class PilotUseManager {

    private static final String TAG = "PilotUseManager";
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile PilotUseManager instance = null;

    /**
     * The first, unlocked check skips locking once the instance exists. The second check inside
     * the lock stops two threads that both saw null from each building an instance.
     */
    public static PilotUseManager getInstance() {
        if (instance != null)
            return instance;
        synchronized (PilotUseManager.class) {
            if (instance == null)
                instance = new PilotUseManager();
        }
        return instance;
    }

    /**
     * Picks the activation window in saveLimitWithExpiry: true gives 60 minutes and false gives
     * 30. It lives only in this singleton and is not saved to preferences here.
     */
    private boolean extendedLimit = false;

    /**
     * 获取包名接口
     *
     * @return
     */
    private String getPackageName2() {
        return BaseLib.getContext().getPackageName();
    }

    //检测该国家是否含有可用订单
    public static boolean hasUsableOrderByMcc(String networkMcc) {
        List<OrderDataBean> orderModels = OrderLocalStore.getOrders();
        if (orderModels == null || orderModels.isEmpty()) {
            VLog.i(TAG, "hasUsableOrderByMcc orderModels is null, false 1");
            return false;
        }
        for (OrderDataBean bean: orderModels) {
            // 只检查状态为2或3的订单
            if (bean.getOrderStatus() != 2 && bean.getOrderStatus() != 3) {
                continue;
            }
            // An order counts as expired once the current wall-clock time reaches its due time, so
            // a due time equal to now is already expired.
            boolean expireOrder = isExpired(OrderUtil.getOrderDueTime(bean));
            if (expireOrder) {
                VLog.i(TAG, "hasUsableOrderByMcc is expireOrder ");
                continue;
            }
            // Matching uses contains on the order's MCC value rather than equality.
            if (bean.getMcc().contains(networkMcc)) {
                VLog.i(TAG, "hasUsableOrderByMcc true");
                return true;
            }
        }
        VLog.i(TAG, "hasUsableOrderByMcc false 2");
        return false;
    }

    /**
     * 1.get mcc
     * 2.due to user,has available order
     * 3.dont open pilot use in china
     * 4.server switch and mcc blacklist for pilot use <br>
     * to check is pilot available
     */
    public static boolean checkPilotAvailable(boolean checkUsableOrder) throws OpenPlanException {
        // The radio country-code property wins when ValidationUtil accepts it; otherwise the MCC
        // from SlotUtil is used. An empty result aborts with DONT_GET_MCC_ERRORCODE.
        String mcc = SlotUtil.loadMcc();
        String cosCountryCode = SystemUtils2.getSystemProperty("gsm.radio.vivo.cos.code");
        VLog.i(TAG, "curMcc:" + mcc + " cosCountryCode:" + cosCountryCode);
        mcc = ValidationUtil.isValidCountryCode(cosCountryCode) ? cosCountryCode : mcc;
        if (TextUtils.isEmpty(mcc)) {
            VLog.i(TAG, "get mcc fail");
            throw new OpenPlanException(OpenPlanException.DONT_GET_MCC_ERRORCODE, "dont get mcc");
        }

        //检查用户订单
        if (checkUsableOrder && hasUsableOrderByMcc(mcc)) {
            VLog.i(TAG, "has usable order");
            throw new OpenPlanException(OpenPlanException.HAS_AVAILABLE_ORDER, "hasUsableOrderByMcc");
        }

        //开关检查,国内版本
        if (getPilotCfgEnabled() == false) {
            VLog.i(TAG, "get prop no allow");
            if (TelephonyUtil.isDomesticVersion(mcc)) {
                throw new OpenPlanException(OpenPlanException.DONT_OPEN_PILOT_IN_CHINA_ERRORCODE, "dont open pilot in china");
            }
        }
        //SERVICE SWITCH
        if ("off".equals(PrefSettings.getInstance(BaseLib.getContext()).getNoPurchaseState())) {
            VLog.i(TAG, "limit by server");
            throw new OpenPlanException(OpenPlanException.DONT_SUPPORT_PILOT_ERRORCODE, "dont support pilot by service switchState");
        }
        //在试用黑名单中，也不能试用
        if (PrefSettings.getInstance(BaseLib.getContext()).getNoBuyMcc().contains(mcc)) {
            VLog.i(TAG, "limit mcc by server");
            throw new OpenPlanException(OpenPlanException.DONT_SUPPORT_PILOT_ERRORCODE, "dont support pilot by service");
        }
        // All checks passed. Rejection is reported only by throwing, and the return value on this
        // path is false.
        return false;
    }

    /**
     * 检查试用开关
     *
     * @return
     */
    public static boolean getPilotCfgEnabled() {
        // A property value of exactly "1" enables the trial. Any other value, or none, defers to
        // DoraemonSettings.isUnNetBuy().
        String isPilotAllow = SystemUtils2.getSystemProperty("persist.iroaming.enable.pilot");
        if (TextUtils.isEmpty(isPilotAllow) || !("1").equals(isPilotAllow)) {
            //系统属性未打开时，由DoraemonSettings开关决定
            return DoraemonSettings.isUnNetBuy() ? true : false;
        } else {
            return true;
        }

    }

    private static boolean isExpired(long dueTime) {
        return System.currentTimeMillis() >= dueTime;
    }

    public void clearPilotImsiAndSlot() {
        VLog.i(TAG, "clearPilotImsiAndSlot");
        // Undoes savePilotImsiAndSlot by writing an empty IMSI and slot -1.
        PrefSettings.getInstance(BaseLib.getContext()).savePilotImsi("");
        PrefSettings.getInstance(BaseLib.getContext()).setPolitSlot(-1);
    }

    /**
     * Builds the packages allowed to use trial traffic: a fixed set of package names plus this
     * app's own package. setPilotLimitInfoToCos joins them into the permitted-package field.
     */
    public List<DirectedApps> getDirectedApps() {
        List<DirectedApps> appLists = new ArrayList<>();
        String packageName = getPackageName2();
        appLists.add(new DirectedApps("com.mobile.iroaming"));
        appLists.add(new DirectedApps("com.mobile.cos.iroaming"));
        appLists.add(new DirectedApps("com.vivo.sdkplugin"));
        appLists.add(new DirectedApps("com.tencent.mm"));
        appLists.add(new DirectedApps("com.eg.android.AlipayGphone"));
        appLists.add(new DirectedApps("com.vivo.wallet"));
        appLists.add(new DirectedApps("com.vivo.pay"));
        if (packageName != null) {
            appLists.add(new DirectedApps(packageName));
        }
        return appLists;
    }


    public boolean hasLimitInfo() {
        //剩余试用次数不为0时才有试用额度
        FendeVexManager fendeVexInstance = FendeVexManager.getInstance(true);
        fendeVexInstance.waitServiceReady();
        int remainTimes = fendeVexInstance.getPilotRemainTimes();
        if (remainTimes == 0) {
            return false;
        }
        return true;
    }

    public boolean getExtendedLimit() {
        return extendedLimit;
    }

    public void clearLimitInfo() {
        FendeVexManager fendeVexInstance = FendeVexManager.getInstance(true);
        fendeVexInstance.waitServiceReady();
        fendeVexInstance.getPilotStatus();
    }

    public void refreshLimitInfo() {
        FendeVexManager fendeVexInstance = FendeVexManager.getInstance(true);
        fendeVexInstance.waitServiceReady();
        fendeVexInstance.resetPilotRemainTimes();
    }

    /**
     * 保存试用的imsi和卡槽
     */
    public void savePilotImsiAndSlot(String pilotImsi, int pilotSlot) {
        VLog.i(TAG, "savePilotIsAndSlot pilotIs= " + pilotImsi + " ,slotId=" + pilotSlot);
        PrefSettings.getInstance(BaseLib.getContext()).savePilotImsi(pilotImsi);
        PrefSettings.getInstance(BaseLib.getContext()).setPolitSlot(pilotSlot);
    }

    public void setExtendedLimit(boolean isExtended) {
        extendedLimit = isExtended;
    }

    public void saveLimitWithExpiry(String resultImsi) {
        FendeVexManager fendeVexInstance = FendeVexManager.getInstance(true);
        fendeVexInstance.waitServiceReady();
        // Expiry is network time plus 3,600,000 ms (60 min) when extendedLimit is set, otherwise
        // plus 1,800,000 ms (30 min). Network time is used, not the device clock.
        if (extendedLimit) {
            fendeVexInstance.activateImsi(resultImsi, TimeUtil.getNetworkTime() + 60 * 60 * 1000);
        } else {
            fendeVexInstance.activateImsi(resultImsi, TimeUtil.getNetworkTime() + 30 * 60 * 1000);
        }
    }

    //设置试用部分参数到COS
    public void setPilotLimitInfoToCos(String pilotIs) {
        // Assembles one ImsiTrafficStats record for the trial IMSI, with the permitted packages
        // taken from getDirectedApps, and hands it to FendeVexManager once its service is ready.
        List<DirectedApps> appLists = getDirectedApps();
        ImsiTrafficStats trafficStats = new ImsiTrafficStats();
        trafficStats.putImsi(pilotIs);
        // Evaluates to 104,857,600 bytes, computed as a long.
        trafficStats.putQuota(100L * 1024 * 1024); //配额设置100M
        trafficStats.putWeight(1f); //权重设置
        trafficStats.putPlanType(3); // 3 表示试用
        trafficStats.putPermitPackage(PlanUtil.combinePackageNames(appLists));
        FendeVexManager fendeVexInstance = FendeVexManager.getInstance(true);
        fendeVexInstance.waitServiceReady();
        fendeVexInstance.updateTrafficStats(trafficStats);
        VLog.i(TAG, "setPilotLimitInfoToCos, pilotIS :" + pilotIs);
    }
}
